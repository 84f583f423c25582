/*
 * Sends each analytics call to every report in vendors, in list order, so one call reaches all
 * loaded vendor SDKs; an empty list makes each call do nothing.
 */
package com.garrodor.sdk.impl.analytics.report;

import com.garrodor.sdk.core.analytics.IAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合成数据上报(多厂商上报)
 */
public class CompositeAnalytics implements IAnalytics {

    /**
     * Filled by AnalyticsImpl during application creation.
     */
    public final List<ReportAnalytics> vendors = new ArrayList<>();

    @Override
    public void setUserId(String userId) {
        for(IAnalytics analytics : vendors) {
            analytics.setUserId(userId);
        }
    }

    @Override
    public void logout() {
        for(IAnalytics analytics : vendors) {
            analytics.logout();
        }
    }

    @Override
    public void trackEvent(String name, Map<String, Object> value) {
        for(IAnalytics analytics : vendors) {
            analytics.trackEvent(name, value);
        }
    }
}
