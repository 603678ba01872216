// Stand-in for the AIHelp SDK's user description.
package net.aihelp.config;

public class UserConfig {
    public final String userId;
    public final String userName;
    public final String customData;

    private UserConfig(Builder builder) {
        userId = builder.userId;
        userName = builder.userName;
        customData = builder.customData;
    }

    @Override
    public String toString() {
        return "user " + userId + " (" + userName + ") " + customData;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
