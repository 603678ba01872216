// Stand-in for the AIHelp customer-support SDK: there is no support server here, so it keeps the
// user and language it is given, reports itself initialised on the main looper after init, and
// writes to the log what it would show.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    private static OnAIHelpInitializedCallback initializedCallback;
    private static UserConfig userConfig;
    private static String language;

    public static void init(Context context, String appKey, String domain, String appId) {
        Log.i(TAG, "init " + appId + " at " + domain);
        // Reported later, as the SDK does once its set-up ends, never from inside this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initializedCallback != null)
                initializedCallback.onAIHelpInitialized();
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.i(TAG, "updateUserInfo " + config);
    }

    public static void resetUserInfo() {
        userConfig = null;
        Log.i(TAG, "resetUserInfo");
    }

    public static void updateSDKLanguage(String code) {
        language = code;
        Log.i(TAG, "updateSDKLanguage " + code);
    }

    public static void showConversation(ConversationConfig config) {
        Log.i(TAG, "showConversation " + config.intent + " humanButton=" + config.alwaysShowHumanSupportButton
                + " language=" + language + " " + (userConfig == null ? "anonymous user" : userConfig));
    }
}
