/*
 * Static entry point for start-up. It checks its arguments and the game info, sets how much is
 * logged, fills the shared SDK context and then tells the module manager about the activity, in
 * that order. It also passes the result callback and the display language to their managers and
 * exposes the version string.
 */
package com.garrodor.sdk.core.framework;

import android.app.Activity;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.component.common.field.FieldChecker;
import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.GameInfo;
import com.garrodor.sdk.core.module.ModuleManager;

import java.util.List;

public final class LRSdk {
    /**
     * SDK版本
     */
    private static final String VER = "1.1.0";

    /**
     * SDK版本号
     */
    private static final int VER_CODE = 9;

    /**
     * 初始化SDK
     *
     * @param activity activity
     * @param gameInfo 必须携带
     * @param isDebug  true:打印sdk日志
     */
    public static void init(Activity activity, GameInfo gameInfo, boolean isDebug) {
        /*参数检查*/
        if (activity == null) {
            // The argument checks run before any state changes, so a failed init leaves nothing
            // half set up.
            throw new IllegalArgumentException("初始化失败，Activity为空");
        } else if (gameInfo == null) {
            throw new IllegalArgumentException("初始化失败，GameInfo为空");
        }

        // A null list means no field errors; any non-null list, even an empty one, aborts init.
        List<String> errorList = FieldChecker.getFieldErrors(gameInfo);
        if (errorList != null) {
            throw new IllegalArgumentException("初始化失败，" + errorList.toString());
        }

        // DEBUG模式下设置日志输出等级
        Log.setLogPriority(isDebug ? android.util.Log.VERBOSE : android.util.Log.INFO);

        // This runs before the module manager hears of the activity, so the context is already
        // filled when that call is made.
        SdkContext.getInstance().init(activity, gameInfo,isDebug);

        ModuleManager.getInstance().onActivityCreate(activity);

        // VER_CODE appears only in this log line; getVersion returns just VER.
        Log.i(String.format("LRSdk version:%s(%d), Component version:%s(%d)", VER, VER_CODE,
                AppContext.getVersionName(), AppContext.getVersionCode()));
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public static void setCallback(ICallback callback) {
        SdkContext.getInstance().setCallback(callback);
    }

    /**
     * SDK对外显示语言
     *
     * @param language       语言标识
     */
    public static void setLanguage(String language) {
        LanguageManager.getInstance().setLanguage(language);
    }

    /**
     * @return SDK版本
     */
    public static String getVersion() {
        return VER;
    }
}
