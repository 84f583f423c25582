/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK),
 * which no registry here serves. Nothing is sent anywhere: each call is logged with its arguments.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingData";
    private final String appId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "sharedInstance " + appId + " " + serverUrl);
        // This stub builds a new instance on every call, whereas ThinkingData's sharedInstance
        // returns one instance per app id.
        return new ThinkingAnalyticsSDK(appId);
    }

    public void login(String accountId) {
        Log.i(TAG, appId + " login " + accountId);
    }

    public void logout() {
        Log.i(TAG, appId + " logout");
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, appId + " track " + eventName + " " + properties);
    }
}
