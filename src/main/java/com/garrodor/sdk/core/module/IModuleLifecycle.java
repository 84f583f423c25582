package com.garrodor.sdk.core.module;

import android.app.Activity;
import android.content.Context;

/**
 * 模块生命周期接口
 */
public interface IModuleLifecycle {

    /**
     * Activity.OnCreate时调用
     *
     * @param activity - 被创建的Activity
     */
    void onActivityCreate(Activity activity);

    /**
     * Application.OnCreate时调用
     *
     * @param context - 上下文
     * @param info    - 模块信息
     */
    void onApplicationCreate(Context context, ModuleInfo info);
}
