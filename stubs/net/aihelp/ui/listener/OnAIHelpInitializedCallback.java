// Stand-in for the AIHelp customer-support SDK's callback that reports the SDK is ready.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
