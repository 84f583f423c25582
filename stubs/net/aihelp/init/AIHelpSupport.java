/*
 * Stand-in for the AIHelp customer-service SDK (net.aihelp.init.AIHelpSupport). The only served
 * AIHelp lacks showAllFAQSections, and its service can't be reached from here: this keeps the
 * user it is given, reports itself initialized once init has its keys, logs the FAQ it is asked
 * to show, and polls an unread count of 0 (no conversation exists on this device).
 */
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";
    private static boolean initialized;
    private static UserConfig user;

    public static void init(Context context, String appKey, String domain, String appId) {
        initialized = appKey != null && domain != null && appId != null;
        Log.i(TAG, "init " + appId + "@" + domain);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        // A callback set before init is dropped here, never called; AIHelp calls it once
        // initialization completes.
        if (initialized) {
            callback.onAIHelpInitialized();
        }
    }

    public static void updateSDKLanguage(String language) {
        Log.i(TAG, "updateSDKLanguage " + language);
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
        Log.i(TAG, "updateUserInfo " + config);
    }

    public static void resetUserInfo() {
        user = null;
        Log.i(TAG, "resetUserInfo");
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        // Answers 0 once, at once, here; AIHelp polls its service for the count repeatedly.
        callback.onMessageCountArrived(0);
    }

    public static void showAllFAQSections(FaqConfig config) {
        Log.i(TAG, "showAllFAQSections " + config + " for " + user);
    }
}
