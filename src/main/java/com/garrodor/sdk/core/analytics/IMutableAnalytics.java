/*
 * Adds a trackEvent overload that takes an extra int index.
 */
package com.garrodor.sdk.core.analytics;

import java.util.Map;

public interface IMutableAnalytics extends IAnalytics {
    void trackEvent(int index, String eventName, Map<String, Object> properties);
}
