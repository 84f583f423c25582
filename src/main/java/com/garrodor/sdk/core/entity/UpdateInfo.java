/*
 * Describes an available app update parsed from JSON: version code and name, download URL, release
 * notes, a force flag and a delivery mode that matches MODE_IN_APP or MODE_IN_BROWSER.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;

/**
 * 更新信息
 */
public final class UpdateInfo {
    // [定义] 更新模式: 站内更新
    public static final int MODE_IN_APP = 0;
    // [定义] 更新模式: 浏览器更新
    public static final int MODE_IN_BROWSER = 1;

    // 版本号
    @JsonField(key = "vc")
    public int versionCode;
    // 版本: 版本号对应的字符串表现形式
    @JsonField(key = "vn")
    public String versionName;
    // 更新url
    @JsonField(key = "url")
    public String url;
    // 更新内容
    @JsonField(key = "content")
    public String content;
    // 是否强制更新: 0 不强制; 1强制
    @JsonField(key = "is_force")
    public int force;
    // 更新方式: 0 站内更新; 1浏览器更新
    @JsonField(key = "mode")
    public int mode;

    /**
     * Only exactly 1 counts as forced; 0 or any other value, such as 2, returns false.
     */
    public boolean isForce() {
        return this.force == 1;
    }

    /**
     * Prints every field for logging, including the URL and the content text.
     */
    @Override
    public String toString() {
        return "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", force=" + force +
                ", mode=" + mode +
                '}';
    }
}
