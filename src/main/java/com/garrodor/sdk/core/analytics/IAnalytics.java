package com.garrodor.sdk.core.analytics;

import java.util.Map;

/**
 * Common event tracking contract used by analytics modules.
 */
public interface IAnalytics {
    /**
     * 退出登录
     */
    void logout();

    /**
     * 设置用户ID
     */
    void setUserId(String userId);

    /**
     * 发送事件
     *
     * @param eventName  事件名称
     * @param properties 事件扩展属性
     */
    void trackEvent(String eventName, Map<String, Object> properties);
}
