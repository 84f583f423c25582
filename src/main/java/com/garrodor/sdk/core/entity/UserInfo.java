/*
 * Represents a signed-in user parsed from JSON: the SDK user id, an auth token and a flag for
 * real-name checks.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;

/**
 * 用户信息
 */
public final class UserInfo {
    // SDK 用户id
    @JsonField(key = "user_id")
    public String id;
    // 认证 token
    @JsonField(key = "token")
    public String token;
    // 是否启用实名验证: 0 未启用; 1 已启用
    @JsonField(key = "real_name_enabled")
    public int realNameEnabled;

    /**
     * Only exactly 1 means enabled; 0 and any other value, such as 2, return false.
     */
    public boolean isRealNameEnabled() {
        return this.realNameEnabled == 1;
    }

    /**
     * Prints the token along with the other fields.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", realNameEnabled=" + realNameEnabled +
                '}';
    }
}
