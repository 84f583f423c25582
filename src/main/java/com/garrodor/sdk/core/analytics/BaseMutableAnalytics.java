/*
 * Analytics module base that reports the shared analytics module ID and leaves all tracking
 * methods to subclasses.
 */
package com.garrodor.sdk.core.analytics;

import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.module.BaseModule;

/**
 * 事件统计模块的基类
 */
public abstract class BaseMutableAnalytics extends BaseModule implements IMutableAnalytics {

    @Override
    public int getId() {
        return LRAnalyticsConst.MODULE_ID;
    }
}
