package com.garrodor.sdk.core.platform;

import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;

import java.util.List;

/***
 * SDK接口，游戏和平台SDK操作的接口
 */
public interface IPlatform
{
    /***
     * 登录游戏
     */
    void login();

    /***
     * 退出登录
     */
    void logout();

    /***
     * 退出游戏
     */
    void exit();

    /***
     * 查询实名信息
     */
    void queryRealNameInfo();

    /***
     * 切换账号
     */
    void accountSwitch();

    /***
     * 获取Sdk版本号
     */
    String getVersion();

    /***
     * 获取Sdk平台ID
     */
    int getPlatformId();

    /***
     * 获取登录用户信息
     * @return 为空表示未登录
     */
    UserInfo getUserInfo();

    /***
     * 设置角色信息
     */
    void setRoleInfo(RoleInfo roleInfo);

    /***
     * 更新角色信息
     * @param target 更新目标
     * @param value 更新后的值
     */
    void updateRoleInfo(String target, String value);

    /***
     * 查询产品信息
     * @param productIds 要查询的产品ID列表
     */
    void queryProductInfo(List<String> productIds);

    /***
     * 支付充值
     */
    void pay(PayInfo payInfo);
}
