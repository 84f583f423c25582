/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). The served SDK
 * (com.appsflyer:af-android-sdk 6.13.0) can't run on the JVM here: its init needs
 * com.appsflyer.lvl, which no registry here serves. Nothing is sent anywhere: each call is logged
 * with its arguments, and an event is reported logged once the SDK has been started.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.i(TAG, "init " + key);
        return this;
    }

    public void start(Context context) {
        // Only sets a flag here; AppsFlyer's start begins tracking and reporting.
        started = devKey != null;
        Log.i(TAG, "start " + context.getClass().getSimpleName());
    }

    public String getSdkVersion() {
        // A fixed string here; AppsFlyer returns its SDK version.
        return "stand-in";
    }

    public void setCustomerUserId(String userId) {
        Log.i(TAG, "setCustomerUserId " + userId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener == null) {
            return;
        }
        if (started) {
            listener.onSuccess();
        } else {
            listener.onError(41, "not started");
        }
    }
}
