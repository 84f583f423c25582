/*
 * Base for customer-service modules: it reports the fixed service module id and passes unread
 * message counts to the module's action callback as MESSAGE_COUNT_ARRIVED.
 */
package com.garrodor.sdk.core.service;

import com.garrodor.sdk.core.framework.service.LRServiceConst;
import com.garrodor.sdk.core.module.BaseModule;

/**
 * 客服模块基类
 */
public abstract class BaseService extends BaseModule implements IService {

    @Override
    public int getId() {
        return LRServiceConst.MODULE_ID;
    }

    public void onMessageCountArrived(int totalUnreadCount) {
        onActionCallback(LRServiceConst.Action.MESSAGE_COUNT_ARRIVED, totalUnreadCount);
    }
}
