package com.garrodor.sdk.core.module;

/**
 * 模块监听器接口
 */
public interface IModuleListener {

    /**
     * 当新模块被安装时回调
     *
     * @param module - 模块实例
     */
    void onModuleInstalled(final BaseModule module);
}
