/*
 * Holds one module entry from the config. JsonField maps the id and params keys, while from has no
 * key, so it stays 0 (FROM_LOCAL) unless something sets it.
 */
package com.garrodor.sdk.core.module;

import com.garrodor.sdk.component.common.json.JsonField;

import org.json.JSONObject;

/**
 * 模块信息
 */
public final class ModuleInfo {

    public static final int FROM_LOCAL = 0;
    public static final int FROM_HTTP = 1;

    /** 模块Id */
    @JsonField(key = "id")
    public int id;

    /** 模块参数 */
    @JsonField(key = "params")
    public JSONObject params;

    /** 数据来源 */
    public int from;

    @Override
    public String toString() {
        return "ModuleInfo{" +
                "id=" + id +
                ", params=" + params +
                ", from=" + from +
                '}';
    }
}
