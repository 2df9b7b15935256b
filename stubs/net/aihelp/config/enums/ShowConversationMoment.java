/* Stand-in for the AIHelp SDK (net.aihelp): when the FAQ page offers "Contact Us". */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    NEVER, ALWAYS
}
