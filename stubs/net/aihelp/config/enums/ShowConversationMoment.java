/*
 * Stand-in for the AIHelp customer-service SDK's enum (net.aihelp.config.enums).
 */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    ALWAYS
}
