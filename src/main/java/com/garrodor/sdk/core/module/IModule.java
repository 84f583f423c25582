package com.garrodor.sdk.core.module;

/**
 * 业务模块接口
 */
public interface IModule {

    /**
     * 获取模块Id
     *
     * @return 模块Id
     */
    int getId();
}
