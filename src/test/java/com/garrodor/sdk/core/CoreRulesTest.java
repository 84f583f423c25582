/*
 * Unit checks on single SDK pieces under Robolectric: the result queue in SdkContext,
 * ModuleManager's config and install rules, the event queue in LRAnalytics and language matching
 * in LanguageManager. Each test reaches the singletons through getInstance. Two places null
 * ModuleManager.instance themselves so that the next getInstance call builds a manager that has
 * read no config. tearDown wipes all shared static state through AppState.reset, so no test sees
 * another's singletons.
 */
package com.garrodor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.garrodor.sdk.component.common.util.SPUtil;
import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;
import com.garrodor.sdk.core.module.ModuleInfo;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.impl.analytics.AnalyticsImpl;
import com.lorritia.dwtd.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void tearDown() {
        // Without this reset, the singletons filled here would carry into the next test, because
        // the class loader is shared.
        AppState.reset();
    }

    @Test
    public void sdkContextQueuesResultsUntilACallbackIsSet() {
        SdkContext context = SdkContext.getInstance();
        // Two results arrive while no callback is set. They must be held and then delivered in
        // arrival order as soon as setCallback runs, ahead of result 105, which comes after it.
        context.onActionCallback(1, 100, null);
        context.onActionCallback(1, 103, "u");
        List<Integer> seen = new ArrayList<>();
        context.setCallback(result -> seen.add(result.action));
        context.onActionCallback(1, 105, null);
        assertEquals(Arrays.asList(100, 103, 105), seen);
        // Results that have been delivered must also leave the pending queue.
        assertTrue(context.pendingResults.isEmpty());
    }

    @Test
    public void moduleManagerNeedsItsConfigAndMainModuleAndSkipsUnknownOrDuplicateOnes() throws Exception {
        // With the singleton cleared, getInstance gives a manager that must read the config afresh
        // in onApplicationCreate.
        ModuleManager.instance = null;
        try {
            // This Application hands out only the system assets, where reading the SDK config is
            // expected to fail with the message checked below.
            ModuleManager.getInstance().onApplicationCreate(new Application() {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            });
            fail("no config");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("读取Sdk配置失败"));
        }
        ModuleManager.instance = null;
        // The Robolectric application does carry the config, and the install checks below run on
        // the manager that this call fills.
        ModuleManager.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());

        ModuleManager manager = ModuleManager.getInstance();
        ModuleInfo unknown = new ModuleInfo();
        unknown.id = 9;
        // Id 9 matches no known module, id 1 is already installed from the config, and null is
        // ignored. None of the three may add a module, so the count stays at the 2 that the config
        // installed.
        manager.install(unknown);
        ModuleInfo duplicate = new ModuleInfo();
        duplicate.id = 1;
        duplicate.params = new JSONObject();
        manager.install(duplicate);
        manager.install(null);
        assertEquals(2, manager.modules.size());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A manager that never ran onApplicationCreate has no main module, so onActivityCreate
        // must throw.
        ModuleManager.instance = null;
        try {
            ModuleManager.getInstance().onActivityCreate(activity);
            fail("no main module");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("主模块实例为空"));
        }
    }

    @Test
    public void analyticsDropsQueuedEventsOfAnotherUserAndWhenDisabled() throws Exception {
        LRAnalytics analytics = LRAnalytics.getInstance();
        // before_a is queued with no user id and after_a under user a. Switching to b must drop
        // both, so installing module 2 logs only the vendor setup, the login of b and after_b.
        analytics.trackEvent(2, "before_a", (JSONObject) null);
        analytics.setUserId("a");
        analytics.trackEvent(2, "after_a", (JSONObject) null);
        analytics.setUserId("b");
        analytics.trackEvent(2, "after_b", (JSONObject) null);
        ModuleInfo info = new ModuleInfo();
        info.id = 2;
        // The params name one vendor with id 2, and the expected log lines reuse its app_id t and
        // its server_url.
        info.params = new JSONObject("{\"vendors\":[{\"id\":2,\"app_id\":\"t\",\"server_url\":\"http://127.0.0.1/td\"}]}");
        ModuleManager.getInstance().install(info);
        assertTrue(ModuleManager.getInstance().getModule(2) instanceof AnalyticsImpl);
        List<String> sent = new ArrayList<>();
        ShadowLog.getLogsForTag("ThinkingData").forEach(l -> sent.add(l.msg));
        assertEquals(Arrays.asList("sharedInstance t http://127.0.0.1/td", "t login b", "t track after_b null"), sent);

        // Once analytics is disabled, trackEvent must send nothing, so the log count stays at the
        // 3 lines above.
        analytics.setEnabled(false);
        analytics.trackEvent(2, "off", (JSONObject) null);
        assertEquals(3, ShadowLog.getLogsForTag("ThinkingData").size());
    }

    @Test
    public void languageManagerAcceptsSupportedLanguagesInAnyCase() {
        LanguageManager languages = LanguageManager.getInstance();
        // The match ignores case: ZH_cn comes back from getLanguage as zh_CN, while the preference
        // keeps the text exactly as given.
        languages.setLanguage("ZH_cn");
        assertEquals("zh_CN", languages.getLanguage());
        assertEquals("ZH_cn", SPUtil.standard().getString("lang"));
        // An unsupported language such as de leaves the current language unchanged.
        languages.setLanguage("de");
        assertEquals("zh_CN", languages.getLanguage());
        // auto is expected to put the default locale first in the app's resource configuration.
        languages.setLanguage("auto");
        assertEquals(Locale.getDefault(), RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
    }
}
