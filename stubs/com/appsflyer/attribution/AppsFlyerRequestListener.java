/*
 * Stand-in for the AppsFlyer SDK's request listener (com.appsflyer.attribution); see
 * com.appsflyer.AppsFlyerConversionListener for why the served SDK is not used.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
