/*
 * Base for facades in front of a module that may or may not be installed. The subclass supplies
 * the module through getModule, and the module counts as available whenever that call returns
 * non-null. Checks for a function and calls to it are forwarded to the module cast to
 * ReflectiveBase, and are skipped when the module is absent.
 */
package com.garrodor.sdk.core.framework;

import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.module.ReflectiveBase;

/**
 * 模块Facade的基类
 */
public abstract class BaseModuleFacade<T> {

    /**
     * 模块可用检查 & 日志
     */
    public boolean isAvailableWithMessage() {
        boolean available = isAvailable();
        if (!available) Log.e(getClass().getSimpleName() + "模块不可用，请检查参数配置。");
        return available;
    }

    /**
     * 模块是否可用
     *
     * @return true可用，false不可用
     */
    public boolean isAvailable() {
        return getModule() != null;
    }

    /**
     * 是否支持此功能
     *
     * @param funcName 功能名
     */
    public boolean isFunctionSupported(String funcName) {
        // The check stops early on an absent module, so the cast only runs once getModule has
        // returned non-null.
        return isAvailable() && ((ReflectiveBase)getModule()).isFunctionSupported(funcName);
    }

    /**
     * 调用函数
     *
     * @param funcName 功能名
     * @param args     参数列表
     */
    public void callFunction(String funcName, Object... args) {
        // Does nothing when the module is absent, and any result of invoke is discarded.
        if (isAvailable()) ((ReflectiveBase)getModule()).invoke(funcName, args);
    }

    /**
     * 获取对应模块对象
     *
     * @return 对应模块对象，未安装为null
     */
    public abstract T getModule();
}
