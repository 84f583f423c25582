/*
 * Forwards service calls to the module installed under id 3, but each call first runs the
 * inherited isAvailableWithMessage check and returns without forwarding when it reports false.
 */
package com.garrodor.sdk.core.framework.service;

import com.garrodor.sdk.core.entity.ServiceUserInfo;
import com.garrodor.sdk.core.framework.BaseModuleFacade;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.service.IService;

/**
 * 服务模块外观类
 */
public final class LRService extends BaseModuleFacade<IService> implements IService {

    private static LRService sInstance;

    private LRService() {

    }

    public static LRService getInstance() {

        if (sInstance == null) {

            sInstance = new LRService();
        }

        return sInstance;
    }

    @Override
    public void setUserInfo(ServiceUserInfo info) {
        if (!isAvailableWithMessage()) {
            return;
        }

        getModule().setUserInfo(info);
    }

    @Override
    public void show() {
        if (!isAvailableWithMessage()) {
            return;
        }

        getModule().show();
    }

    @Override
    public IService getModule() {

        // Resolved on every call rather than cached, so it follows the current contents of
        // ModuleManager.
        return (IService) ModuleManager.getInstance().getModule(LRServiceConst.MODULE_ID);
    }
}
