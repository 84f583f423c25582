/*
 * Builds the module set at application start and answers lookups by id. onApplicationCreate stores
 * the Application and installs each entry of the bundled config, and it fails hard if the config
 * is unreadable or empty, or if no platform module (id 1) results. Each entry's id picks an
 * implementation class, which is created by reflection, registered, given its ModuleInfo and
 * announced to listeners. onActivityCreate then passes the activity to every installed module, so
 * it must run after onApplicationCreate.
 */
package com.garrodor.sdk.core.module;

import android.app.Activity;
import android.app.Application;

import com.garrodor.sdk.component.common.json.JsonParser;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.entity.SdkConfig;
import com.garrodor.sdk.core.framework.analytics.LRAnalyticsConst;
import com.garrodor.sdk.core.framework.platform.LRPlatformConst;
import com.garrodor.sdk.core.framework.service.LRServiceConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务模块管理类
 */
public final class ModuleManager {

    public static ModuleManager instance;

    public Application application;

    public ModuleListenerGroup listenerGroup;

    /** 当前可用的所有模块 */
    public final List<BaseModule> modules = new ArrayList<>();

    private ModuleManager() {

    }

    public static ModuleManager getInstance() {

        if (instance == null) {

            instance = new ModuleManager();
        }

        return instance;
    }

    /**
     * 安装所有本地模块
     */
    private void installAll() {

        SdkConfig config = readModuleConfig();
        // A null config stands for a read or parse failure in readModuleConfig, and a config with
        // a missing or empty module list is treated the same way.
        if (config == null || config.moduleInfos == null || config.moduleInfos.size() == 0) {

            throw new RuntimeException("读取Sdk配置失败，请检查配置是否正确！");
        }

        for (ModuleInfo moduleInfo : config.moduleInfos) {

            install(moduleInfo);
        }

        // Entries that fail to install are only logged, so this is the one check that stops
        // start-up, and it covers only the platform module.
        if (getMainModule() == null) {

            throw new RuntimeException("创建主模块实例失败，请检查配置！");
        }
    }

    /**
     * 从配置文件中读取模块配置
     *
     * @return 全局配置
     */
    private SdkConfig readModuleConfig() {

        InputStream inputStream;
        try {

            // Resolves to lrsdk/config.json under the app's assets.
            String fileName = "LRSdk".toLowerCase() + "/config.json";
            inputStream = application.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();

            JSONObject object = new JSONObject(new String(bytes));
            return JsonParser.parse(object, SdkConfig.class);
        } catch (IOException | JSONException e) {

            // Errors are printed, not rethrown, and the null return lets installAll report a
            // general config failure.
            e.printStackTrace();
        }

        return null;
    }

    public void addListener(IModuleListener listener) {

        // The group is created when the first listener is added; until then install skips
        // notification.
        if (listenerGroup == null) {
            listenerGroup = new ModuleListenerGroup();
        }

        listenerGroup.listeners.add(listener);
    }

    public BaseModule getMainModule() {

        return getModule(LRPlatformConst.MODULE_ID);
    }

    public BaseModule getModule(int moduleId) {

        for (BaseModule module : modules) {

            // A linear scan that returns the first match; install rejects duplicate ids, so at
            // most one module can match.
            if (moduleId == module.getId()) {

                return module;
            }
        }

        return null;
    }

    public void install(ModuleInfo moduleInfo) {

        if (moduleInfo == null) {

            Log.w("安装模块失败，ModuleInfo为空");
            return;
        }

        // 判断当前模块是否已经安装
        for (IModule module : modules) {

            // A repeated id, for example two entries with id 1, is logged and skipped, which keeps
            // the ids in modules unique.
            if (moduleInfo.id == module.getId()) {

                Log.w("安装模块失败，该模块已安装，" + moduleInfo.toString());
                return;
            }
        }

        BaseModule newModule = null;
        String className = null;

        switch (moduleInfo.id) {

            case LRPlatformConst.MODULE_ID:

                className = "com.garrodor.sdk.impl.platform.PlatformImpl";
                break;
            case LRAnalyticsConst.MODULE_ID:

                className = "com.garrodor.sdk.impl.analytics.AnalyticsImpl";
                break;
            case LRServiceConst.MODULE_ID:

                className = "com.garrodor.sdk.impl.service.ServiceImpl";
                break;
            // Any id other than the three known constants gets no class name and ends in the
            // creation-failure log below.
            default:

                // nothing to do
                break;
        }

        if (className != null) {

            try {

                Class clazz = Class.forName(className);
                // Needs an accessible no-argument constructor; a missing class, a failing
                // constructor or a type that is not a BaseModule is printed and leaves newModule
                // null.
                newModule = (BaseModule) clazz.newInstance();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (newModule == null) {

            Log.w("创建模块失败，" + moduleInfo.toString());
            return;
        }

        // 完成模块安装
        modules.add(newModule);
        // The module receives its ModuleInfo before any listener is told about it.
        newModule.onApplicationCreate(application, moduleInfo);
        Log.i(String.format("成功安装业务模块(%d)", newModule.getId()));

        if (listenerGroup != null) {

            // 回调所有模块监听器
            for (IModuleListener listener : listenerGroup.listeners) {

                listener.onModuleInstalled(newModule);
            }
        }
    }

    public void onActivityCreate(Activity activity) {

        // Catches the case where onApplicationCreate never ran, which leaves modules empty.
        if (getMainModule() == null) {

            throw new RuntimeException("主模块实例为空，请检查以下配置！\n1.Application继承LRSdkApplication\n2.正确放置Sdk配置文件");
        }

        // 初始化所有模块
        for (BaseModule module : modules) {

            module.onActivityCreate(activity);
        }
    }

    public void onApplicationCreate(Application application) {

        this.application = application;
        installAll();
    }
}
