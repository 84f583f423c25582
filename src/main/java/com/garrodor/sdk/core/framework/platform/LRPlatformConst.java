package com.garrodor.sdk.core.framework.platform;

/**
 * 平台模块常量
 */
public final class LRPlatformConst {

    /**
     * 模块Id常量
     */
    public static final int MODULE_ID = 1;


    /**
     * 操作码常量
     */
    public static final class Action {

        /** 初始化成功 */
        public static final int INIT_SUCCESS = MODULE_ID * 100;
        /** 初始化失败 */
        public static final int INIT_FAILURE = INIT_SUCCESS + 1;

        /** 登录成功 */
        public static final int LOGIN_SUCCESS = INIT_FAILURE + 2;
        /** 登录失败 */
        public static final int LOGIN_FAILURE = LOGIN_SUCCESS + 1;

        /** 登出成功 */
        public static final int LOGOUT_SUCCESS = LOGIN_FAILURE + 1;
        /** 登出失败 */
        public static final int LOGOUT_FAILURE = LOGOUT_SUCCESS + 1;

        /** 切换账号成功 */
        public static final int ACCOUNT_SWITCH_SUCCESS = LOGOUT_FAILURE + 1;
        /** 切换账号失败 */
        public static final int ACCOUNT_SWITCH_FAILURE = ACCOUNT_SWITCH_SUCCESS + 1;

        /** 支付成功 */
        public static final int PAY_SUCCESS = ACCOUNT_SWITCH_FAILURE + 1;
        /** 支付失败 */
        public static final int PAY_FAILURE = PAY_SUCCESS + 1;

        /** 退出成功 */
        public static final int EXIT_SUCCESS = PAY_FAILURE + 1;
        /** 确认退出App */
        public static final int EXIT_FROM_APP = EXIT_SUCCESS + 1;

        /** 查询商品信息完成 */
        public static final int QUERY_PRODUCT_INFO_FINISHED = EXIT_FROM_APP + 1;
        /** 查询实名信息完成 */
        public static final int QUERY_REAL_NAME_INFO_FINISHED = QUERY_PRODUCT_INFO_FINISHED + 1;
    }
}
