/*
 * Starts the SDK in order: it sets up the application context, creates the shared HTTP client
 * once, then notifies the module manager. A repeated call keeps the existing client and logs a
 * warning, but the other two steps run again.
 */
package com.garrodor.sdk.core;

import android.app.Application;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.component.network.HttpService;
import com.garrodor.sdk.component.network.params.AppParams;
import com.garrodor.sdk.component.network.params.DeviceParams;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.network.GlobalRequestCallback;
import com.garrodor.sdk.core.network.HttpServiceHolder;
import com.garrodor.sdk.core.network.params.GameIdParams;
import com.garrodor.sdk.core.network.params.PlatformUserParams;
import com.garrodor.sdk.core.network.params.SdkVersionParams;

public final class SdkEngine {
    public static void start(Application application) {
        // 初始化组件
        AppContext.setup(application);
        // 初始化网络
        if (HttpServiceHolder.httpService != null) {
            Log.w(HttpServiceHolder.class.getSimpleName() + "已经初始化");
        } else {
            // The host comes from the lrsdk.host system property, with a built-in default, and
            // every request carries the listed global parameters and callback.
            HttpService httpService = new HttpService.Builder()
                    .host(System.getProperty("lrsdk.host", "https://api.gamesdk.example"))
                    .timeout(30)
                    .addGlobalParams(new GameIdParams(), new AppParams(application), new DeviceParams(application), new PlatformUserParams(), new SdkVersionParams())
                    .globalCallback(new GlobalRequestCallback())
                    .build();
            // Stored before modules are notified, so the client is already in the holder when
            // onApplicationCreate runs.
            HttpServiceHolder.httpService = httpService;
        }
        // 初始化模块
        ModuleManager.getInstance().onApplicationCreate(application);
    }
}
