// Stand-in for the AIHelp SDK's conversation settings.
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {
    public final ConversationIntent intent;
    public final boolean alwaysShowHumanSupportButton;

    private ConversationConfig(Builder builder) {
        intent = builder.intent;
        alwaysShowHumanSupportButton = builder.alwaysShowHumanSupportButton;
    }

    public static class Builder {
        private ConversationIntent intent = ConversationIntent.BOT_SUPPORT;
        private boolean alwaysShowHumanSupportButton;

        public Builder setConversationIntent(ConversationIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            this.alwaysShowHumanSupportButton = show;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
