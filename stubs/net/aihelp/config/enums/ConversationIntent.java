// Stand-in for the AIHelp SDK's conversation kinds.
package net.aihelp.config.enums;

public enum ConversationIntent {
    BOT_SUPPORT, HUMAN_SUPPORT
}
