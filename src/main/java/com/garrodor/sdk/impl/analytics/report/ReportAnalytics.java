/*
 * Base for per-vendor reporters: holds the Context and the last user id, and leaves the vendor id,
 * logout and trackEvent to subclasses.
 */
package com.garrodor.sdk.impl.analytics.report;

import android.content.Context;

import com.garrodor.sdk.core.analytics.IAnalytics;

/**
 * 厂商数据上报基类
 */
public abstract class ReportAnalytics implements IAnalytics {

    public Context context;

    public String userId;

    public ReportAnalytics(Context context) {
        this.context = context;
    }

    /** 返回厂商ID */
    public abstract int getVendorId();

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
