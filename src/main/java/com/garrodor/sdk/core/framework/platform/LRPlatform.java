/*
 * Forwards each platform call (login, logout, account switch, pay, role info, product and
 * real-name queries, exit) to the module that ModuleManager installed under the platform id, so
 * callers use one shared instance instead of the module itself. Every method looks the module up
 * again through getModule, so a module installed after getInstance is still reached. No
 * availability check comes before forwarding, so if no platform module is installed, getModule
 * returns null and the forwarded call throws NullPointerException.
 */
package com.garrodor.sdk.core.framework.platform;

import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.BaseModuleFacade;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.platform.IPlatform;

import java.util.List;

/**
 * 平台模块外观类
 */
public final class LRPlatform extends BaseModuleFacade<IPlatform> implements IPlatform {

    private static LRPlatform sInstance;

    private LRPlatform() {

    }

    /**
     * Created on the first call and reused afterwards; the private constructor leaves this as the
     * only way to get the facade.
     */
    public static LRPlatform getInstance() {

        if (sInstance == null) {

            sInstance = new LRPlatform();
        }

        return sInstance;
    }

    @Override
    public void accountSwitch() {

        getModule().accountSwitch();
    }

    @Override
    public void exit() {

        getModule().exit();
    }

    @Override
    public int getPlatformId() {

        return getModule().getPlatformId();
    }

    @Override
    public UserInfo getUserInfo() {

        return getModule().getUserInfo();
    }

    @Override
    public String getVersion() {

        return getModule().getVersion();
    }

    @Override
    public void login() {

        getModule().login();
    }

    @Override
    public void logout() {

        getModule().logout();
    }

    @Override
    public void pay(PayInfo info) {

        getModule().pay(info);
    }

    @Override
    public void queryProductInfo(List<String> productIds) {

        getModule().queryProductInfo(productIds);
    }

    @Override
    public void queryRealNameInfo() {

        getModule().queryRealNameInfo();
    }

    @Override
    public void setRoleInfo(RoleInfo info) {

        getModule().setRoleInfo(info);
    }

    @Override
    public void updateRoleInfo(String target, String value) {

        getModule().updateRoleInfo(target, value);
    }

    @Override
    public IPlatform getModule() {

        // Looks up id 1 in the ModuleManager list each time and is not cached, returning null when
        // no module with that id was installed.
        return (IPlatform) ModuleManager.getInstance().getModule(LRPlatformConst.MODULE_ID);
    }
}
