package com.garrodor.sdk.core.framework.service;

/**
 * 服务模块常量
 */
public final class LRServiceConst {

    /**
     * 模块Id常量
     */
    public static final int MODULE_ID = 3;


    /**
     * 操作码常量
     */
    public static final class Action {

        /** 未读消息数量到达 */
        public static final int MESSAGE_COUNT_ARRIVED = MODULE_ID * 100;
    }
}
