/*
 * Stand-in for the AIHelp customer-service SDK's conversation settings (net.aihelp.config).
 */
package net.aihelp.config;

public class ConversationConfig {
    public final boolean alwaysShowHumanSupportButtonInBotPage;

    ConversationConfig(Builder builder) {
        alwaysShowHumanSupportButtonInBotPage = builder.alwaysShowHumanSupportButtonInBotPage;
    }

    public static class Builder {
        private boolean alwaysShowHumanSupportButtonInBotPage;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            alwaysShowHumanSupportButtonInBotPage = show;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }

    @Override
    public String toString() {
        return "ConversationConfig{alwaysShowHumanSupportButtonInBotPage=" + alwaysShowHumanSupportButtonInBotPage + "}";
    }
}
