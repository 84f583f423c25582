/*
 * Stand-in for the AppsFlyer SDK's conversion listener (com.appsflyer). The served SDK
 * (com.appsflyer:af-android-sdk 6.13.0) can't run on the JVM here: its init needs
 * com.appsflyer.lvl, which no registry here serves.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> attributionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
