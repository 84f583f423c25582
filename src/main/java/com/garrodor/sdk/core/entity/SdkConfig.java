/*
 * Holds SDK configuration parsed from JSON: the "modules" key fills a list of ModuleInfo entries,
 * which toString prints.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;
import com.garrodor.sdk.core.module.ModuleInfo;

import java.util.List;

/**
 * Sdk配置
 */
public final class SdkConfig {
    @JsonField(key = "modules")
    public List<ModuleInfo> moduleInfos;

    @Override
    public String toString() {
        return "SdkConfig{" +
                "moduleInfos=" + moduleInfos +
                '}';
    }
}
