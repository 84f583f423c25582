/*
 * Checks the SDK start-up that has already run before the test body. It must have sent sdk/init,
 * marked the platform module initialized, logged its success, and installed an analytics module
 * with two vendors from the server config. A further init then sends ActionStartInit and
 * ActionInitSuccess to the engine.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.impl.analytics.AnalyticsImpl;
import com.garrodor.sdk.impl.platform.PlatformImpl;
import com.lorritia.dwtd.GameTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkInitTest extends GameTest {

    @Test
    public void initReportsSuccessAndInstallsAnalyticsFromServerConfig() {
        assertNotNull(lastRequest("sdk/init"));
        assertTrue(((PlatformImpl) ModuleManager.getInstance().getModule(1)).sdkInitialized);
        assertTrue(ShadowLog.getLogsForTag("Gamety").stream().anyMatch(l -> l.msg.contains("LR SDK: 初始化成功")));
        assertTrue(ModuleManager.getInstance().getModule(2) instanceof AnalyticsImpl);
        assertEquals(2, ((AnalyticsImpl) ModuleManager.getInstance().getModule(2)).reports.vendors.size());

        activity.sdk.init();
        assertEquals(Arrays.asList("ActionStartInit()", "ActionInitSuccess()"), engineMessages());
    }
}
