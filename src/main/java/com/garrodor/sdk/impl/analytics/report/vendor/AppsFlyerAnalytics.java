/*
 * Adapts the AppsFlyer SDK to the reporter interface. The constructor requires dev_key from the
 * vendor config and registers a conversion listener that only logs attribution results. It then
 * initializes the shared AppsFlyerLib instance and starts it with the current Activity or the
 * Context. User id, logout and events all go to that same shared instance, with purchase events
 * renamed to AppsFlyer's own event and field names.
 */
package com.garrodor.sdk.impl.analytics.report.vendor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.impl.analytics.report.ReportAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AppsFlyer数据分析
 */
public class AppsFlyerAnalytics extends ReportAnalytics {

    public AppsFlyerAnalytics(Context context, JSONObject vendorConfig, boolean startWithActivity) {
        super(context);

        // optString returns an empty string for a missing key, so a missing or empty dev_key
        // throws here, before init, and the exception leaves the constructor.
        String dev_key = vendorConfig.optString("dev_key");
        if(TextUtils.isEmpty(dev_key)) {
            throw new IllegalArgumentException("AppsFlyer初始化失败，dev_key为空");
        }

        // Each callback only writes to the log; attribution data is neither stored nor passed on.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> attributionData) {
                Log.i("Analytics=> AF onConversionDataSuccess:" + attributionData.toString());
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e("Analytics=> AF onConversionDataFail，" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.i("Analytics=> AF onAppOpenAttribution:" + attributionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e("Analytics=> AF onAttributionFailure，" + errorMessage);
            }
        };
        // Initializes the shared AppsFlyerLib singleton with the key and listener before it is
        // started, so every instance of this class works on one SDK state.
        AppsFlyerLib.getInstance().init(dev_key, conversionDataListener, context);
        // When startWithActivity is true, the current Activity is preferred and the Context is used
        // if there is none.
        if(!startWithActivity) {
            AppsFlyerLib.getInstance().start(context);
        }
        else {
            Activity activity = SdkContext.getInstance().getActivity();
            AppsFlyerLib.getInstance().start(activity != null ? activity : context);
        }
        Activity attached = startWithActivity ? SdkContext.getInstance().getActivity() : null;
        AppsFlyerLib.getInstance().start(attached != null ? attached : context);
        Log.i("Analytics=> AF start with " + (startWithActivity ? "Activity" : "Application")
                + ", " + AppsFlyerLib.getInstance().getSdkVersion());
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        // Kept in the inherited userId field as well as sent to AppsFlyer as the customer user id.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    @Override
    public void logout() {
        // Clears the customer user id in AppsFlyer; the inherited userId field keeps its last
        // value.
        AppsFlyerLib.getInstance().setCustomerUserId(null);
    }

    @Override
    public void trackEvent(final String name, final Map<String, Object> value) {
        String afName = name;
        Map<String, Object> afValue = value;
        // A switch on a null String throws NullPointerException, so name must not be null. Only
        // purchase is remapped; other names and values pass through unchanged.
        switch(name) {
            case "purchase":
                afName = "af_purchase";
                // Example: {revenue=9.99, product_id=gem_1, currency=USD} becomes af_purchase with
                // {af_revenue=9.99, af_content_id=gem_1, af_currency=USD}. Other keys are dropped,
                // absent ones map to null, and a null or empty map is sent as it is.
                if (value != null && value.size() > 0) {
                    afValue = new HashMap<>();
                    afValue.put("af_revenue", value.get("revenue"));
                    afValue.put("af_content_id", value.get("product_id"));
                    afValue.put("af_currency", value.get("currency"));
                }
                break;
            default:
                break;
        }

        // The listener logs the caller's original name and value, not the mapped AppsFlyer ones.
        AppsFlyerLib.getInstance().logEvent(context, afName, afValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.i(String.format("Analytics=> AF track name:%s value:%s success", name, value != null ? value.toString() : null));
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Log.e(String.format("Analytics=> AF track name:%s value:%s error:%s", name, value != null ? value.toString() : null, errorDesc));
            }
        });
    }

    @Override
    public int getVendorId() {
        return LRAnalyticsConst.Vendor.APPS_FLYER;
    }
}
