/*
 * Holds what the lifecycle hands each installed module and gives it helpers for reporting.
 * ModuleManager calls onApplicationCreate first, which stores the ModuleInfo, and later
 * onActivityCreate, which stores a weak reference to the activity. A helper that needs either
 * value must run after the matching call, or activityRef or moduleInfo is still null. Action
 * results go to SdkContext tagged with this module's id.
 */
package com.garrodor.sdk.core.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.core.common.SdkContext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 业务模块基类
 */
public abstract class BaseModule extends ReflectiveBase implements IModule, IModuleLifecycle {

    /** Activity引用 */
    public WeakReference<Activity> activityRef;

    /** 模块信息 */
    public ModuleInfo moduleInfo;

    public final Activity getActivity() {

        // Returns null once the activity has been garbage collected, because only a weak reference
        // is kept.
        return activityRef.get();
    }

    public final ModuleInfo getModuleInfo() {

        return moduleInfo;
    }

    public final JSONObject getModuleParams() {

        return moduleInfo.params;
    }

    public final boolean isDebugEnabled() {

        return SdkContext.getInstance().isDebugEnabled();
    }

    public final void onActionCallback(int action, Object extras) {

        SdkContext.getInstance().onActionCallback(getId(), action, extras);
    }

    /**
     * 抛出错误
     *
     * @param message - 错误信息
     */
    public final void throwError(final String message) {

        // Dialogs and toasts must be built on the UI thread, so the display is posted there, and
        // message is final so the Runnable can capture it.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (isDebugEnabled()) {

                    // 调试模式下弹窗提示错误信息
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("调试错误");
                    builder.setMessage(message);
                    builder.setNegativeButton("确定", null);
                    builder.show();
                } else {
                    // 非调试模式下进行Toast提示
                    Hud.showToast(getActivity(), message);
                }
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onApplicationCreate(Context context, ModuleInfo info) {

        moduleInfo = info;
    }
}
