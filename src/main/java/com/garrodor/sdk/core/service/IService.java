package com.garrodor.sdk.core.service;

import com.garrodor.sdk.core.entity.ServiceUserInfo;

/**
 * 客服需要提供的方法
 */
public interface IService {

    /** 设置服务端的用户信息 */
    void setUserInfo(ServiceUserInfo userInfo);

    /** 显示客服界面 */
    void show();
}
