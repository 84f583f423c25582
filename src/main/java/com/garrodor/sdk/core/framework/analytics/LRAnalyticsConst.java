/*
 * Constants shared by the analytics facade and its callers: the module id the facade looks up in
 * the module manager, vendor ids for vendor-specific tracking, and common event and parameter
 * names.
 */
package com.garrodor.sdk.core.framework.analytics;

/**
 * 数据分析模块常量定义
 */

public final class LRAnalyticsConst {
    /**
     * LRAnalytics uses this id both to fetch the analytics module and to pick its install
     * notification out of all module installs.
     */
    public static final int MODULE_ID = 2;

    /**
     * 数据分析渠道ID
     */
    public static final class Vendor{

        public static final int APPS_FLYER = 1;

        public static final int THINKING_DATA = 2;

        public static Integer[] allVendors(){
            // A new array is built on each call, so callers may change it. Vendor 0 is not listed,
            // since LRAnalytics uses it to mark events tracked without a vendor.
            return new Integer[]{
                    APPS_FLYER,
                    THINKING_DATA
            };
        }
    }

    /**
     * 事件名称
     */
    public static final class EventName{
        /**
         * 付费埋点
         */
        public static final String PURCHASE = "purchase";
    }

    /**
     * 埋点数据参数须传常用字段
     */
    public static final class EventParamName{
        /**
         * 付费金额
         */
        public static final String REVENUE = "revenue";
        /**
         * 货币类型
         */
        public static final String CURRENCY = "currency";
        /**
         * 商品ID
         */
        public static final String PRODUCT_ID = "product_id";
        /**
         * 商品名称
         */
        public static final String PRODUCT_NAME = "product_name";
    }
}
