/* Stand-in for the AIHelp SDK's callback type (net.aihelp). */
package net.aihelp.ui.listener;

public interface OnSpecificFormSubmittedCallback {
    void onFormSubmitted();
}
