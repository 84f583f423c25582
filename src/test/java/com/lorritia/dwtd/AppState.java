/*
 * Puts the SDK's static state back to a fresh start. Public singleton fields are nulled directly,
 * the loading hud is dismissed, and the TapTap helper is logged out and signed in again as its
 * local openid. Private static fields that have no setter are nulled by reflection through clear.
 */
package com.lorritia.dwtd;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.component.common.util.DeviceUtil;
import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.component.common.util.SPUtil;
import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.event.ActivityEventManager;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.network.HttpServiceHolder;
import com.taptap.sdk.TapLoginHelper;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for a run: the app's static state is cleared after each
 * test, so that the next test's application starts the SDK afresh.
 */
public final class AppState {

    public static void reset() {
        HttpServiceHolder.httpService = null;
        ModuleManager.instance = null;
        SdkContext.instance = null;
        ActivityEventManager.instance = null;
        Hud.dismissLoading();
        TapLoginHelper.logout();
        // Tests that pick no account of their own start signed in as LOCAL_OPENID, the openid that
        // LoginTest looks up in the server's accounts.
        TapLoginHelper.signInAs(TapLoginHelper.LOCAL_OPENID);
        clear(AppContext.class, "sApplication");
        clear(LRAnalytics.class, "sInstance");
        clear(LanguageManager.class, "sInstance");
        clear(SPUtil.class, "sStandardInstance");
        clear(DeviceUtil.class, "sUniqueId");
    }

    /**
     * Nulls a static field by name, whatever its access. A renamed or missing field throws
     * IllegalStateException, so the teardown fails instead of leaving state behind.
     */
    private static void clear(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
