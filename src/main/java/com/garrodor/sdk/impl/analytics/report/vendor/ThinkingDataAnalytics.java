/*
 * Adapts the ThinkingData SDK: the constructor requires app_id and server_url and gets an SDK
 * instance from sharedInstance, and later user id, logout and event calls map onto that instance.
 */
package com.garrodor.sdk.impl.analytics.report.vendor;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.impl.analytics.report.ReportAnalytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * ThinkingData数据分析
 */
public final class ThinkingDataAnalytics extends ReportAnalytics {

    public ThinkingAnalyticsSDK sdk;

    public ThinkingDataAnalytics(Context context, JSONObject vendorConfig) {
        super(context);

        String app_id = vendorConfig.optString("app_id");
        String server_url = vendorConfig.optString("server_url");
        if(TextUtils.isEmpty(app_id) || TextUtils.isEmpty(server_url)) {
            throw new IllegalArgumentException("ThinkingData初始化失败，app_id或server_url为空");
        }
        sdk = ThinkingAnalyticsSDK.sharedInstance(context, app_id, server_url);
    }

    @Override
    public void setUserId(String userId) {
        // Logs out only when a different id was already set: "a" then "b" gives logout then
        // login("b"), "a" then "a" only logs in again, and the first call only logs in.
        if(null != this.userId && !this.userId.equals(userId)) {
            sdk.logout();
        }
        this.userId = userId;
        sdk.login(this.userId);
    }

    @Override
    public void logout() {
        sdk.logout();
    }

    @Override
    public void trackEvent(String name, Map<String, Object> value) {
        // A null map sends null properties; otherwise the map is converted into a JSONObject.
        JSONObject properties = null;
        if(null != value) {
            properties = new JSONObject(value);
        }
        sdk.track(name, properties);
    }

    @Override
    public int getVendorId() {
        return LRAnalyticsConst.Vendor.THINKING_DATA;
    }
}
