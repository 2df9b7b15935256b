/* Stand-in for the AIHelp SDK (net.aihelp): whom a conversation starts with. */
package net.aihelp.config.enums;

public enum ConversationIntent {
    BOT_SUPPORT
}
