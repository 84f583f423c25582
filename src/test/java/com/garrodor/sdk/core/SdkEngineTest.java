/*
 * Checks what starting the Robolectric application does: the application registers itself in
 * AppContext, sets the HTTP service and installs the modules its config lists. The config holds
 * modules 1 and 3 but not 2, so analytics stays absent and exactly two modules are installed.
 */
package com.garrodor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.network.HttpServiceHolder;
import com.garrodor.sdk.impl.platform.LRApplication;
import com.garrodor.sdk.impl.platform.PlatformImpl;
import com.garrodor.sdk.impl.service.ServiceImpl;
import com.lorritia.dwtd.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkEngineTest {

    @After
    public void tearDown() {
        AppState.reset();
    }

    @Test
    public void appStartInstallsModulesFromConfig() {
        // The cast expects Robolectric's application to be an LRApplication, and its startup has
        // already run by the time the test body starts.
        LRApplication app = (LRApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.get());
        assertNotNull(HttpServiceHolder.httpService);
        ModuleManager manager = ModuleManager.getInstance();
        assertTrue(manager.getModule(1) instanceof PlatformImpl);
        assertTrue(manager.getModule(3) instanceof ServiceImpl);
        assertNull(manager.getModule(2));
        assertEquals(2, manager.modules.size());
        // Module 1 gets its params from the config, so this client_id must match the config entry.
        assertEquals("dwtd-taptap-client", manager.getModule(1).getModuleParams().optString("client_id"));
    }
}
