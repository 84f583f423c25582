/*
 * Checks the host side of MainActivity. Its lifecycle and callback methods must reach
 * ActivityEventManager observers with their arguments. The native library loader must clean or
 * hook the files under the app's Bin folder. The share bridge must log what it is given. Log lines
 * read through ShadowLog are the evidence for the native and share calls.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.garrodor.sdk.core.event.ActivityEventManager;
import com.garrodor.sdk.core.event.IActivityEvent;
import com.lorritia.dwtd.GameTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class BridgeTest extends GameTest {

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(l -> messages.add(l.msg));
        return messages;
    }

    @Test
    public void hostCallbacksReachActivityEventObserversWithTheirArguments() {
        List<String> events = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The first observer records each event with its arguments. The second removes itself on
        // its first event, which checks that leaving during dispatch does not stop delivery to the
        // first.
        ActivityEventManager.getInstance().addObserver((a, event, params) -> events.add(event + Arrays.deepToString(params)));
        ActivityEventManager.getInstance().addObserver(new IActivityEvent() {
            @Override
            public void onActivityEvent(Activity a, IActivityEvent.ActivityEventEnum event, Object... params) {
                ActivityEventManager.getInstance().removeObserver(this);
            }
        });
        Intent data = new Intent("result");
        Configuration config = new Configuration();
        // The controller drives the lifecycle steps, and the other callbacks are called straight
        // on the activity. create ran before the observers were added, so no ON_CREATE is
        // expected, and restart is followed by a second ON_START.
        controller.start().resume().pause().stop().restart();
        controller.get().onNewIntent(data);
        controller.get().onActivityResult(7, 8, data);
        controller.get().onConfigurationChanged(config);
        controller.get().onWindowFocusChanged(true);
        controller.get().onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        controller.get().onBackPressed();
        controller.destroy();
        // Arrays.deepToString prints the permission and result arrays as [p] and [0], and prints
        // the Intent and the Configuration through their toString.
        assertEquals(Arrays.asList("ON_START[]", "ON_RESUME[]", "ON_PAUSE[]", "ON_STOP[]", "ON_RESTART[]", "ON_START[]",
                "ON_NEW_INTENT[" + data + "]", "ON_ACTIVITY_RESULT[7, 8, " + data + "]",
                "ON_CONFIGURATION_CHANGED[" + config + "]", "ON_WINDOW_FOCUS_CHANGED[true]",
                "ON_REQUEST_PERMISSIONS_RESULT[9, [p], [0]]", "ON_BACK_PRESSED[]", "ON_DESTROY[]"), events);
    }

    /**
     * Creates the file and any missing parent folders, and leaves an existing file as it is.
     */
    private static File touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void loaderClearsStaleFilesThenHooksAndRedirectsWhatIsPresent() throws IOException {
        File bin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Bin");
        // The libraries sit under a folder named for the CPU architecture that Utils reports.
        File libs = new File(bin, "jniLibs/" + Utils.getCPUArchSODirName(Utils.getCPUArch()));
        File so = touch(new File(libs, "libil2cpp.so"));
        File metadata = touch(new File(bin, "Data/Managed/Metadata/global-metadata.dat"));
        // The stored version code 100220 differs from the app's 100221. The first launch must
        // therefore delete Bin as stale, store 100221 and hook nothing.
        Utils.setPrefInt(RuntimeEnvironment.getApplication(), "PrefKeyVersionCode", 100220);
        Robolectric.buildActivity(MainActivity.class).create();
        assertFalse(bin.exists());
        assertEquals(100221, Utils.getPrefInt(RuntimeEnvironment.getApplication(), "PrefKeyVersionCode", 0));
        assertTrue(logs("LRNativeHandler").isEmpty());

        // Now that the stored version matches, recreated files are kept. The loader hooks
        // libil2cpp.so with the metadata file, then redirects each other library by its file name
        // without .so.
        touch(so);
        touch(metadata);
        File era = touch(new File(libs, "libEraEngine.so"));
        File war = touch(new File(libs, "libWarLogic.so"));
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(Arrays.asList("Hook " + so.getAbsolutePath() + " " + metadata.getAbsolutePath(),
                "RedirectSo libEraEngine " + era.getAbsolutePath(), "RedirectSo libWarLogic " + war.getAbsolutePath()),
                logs("LRNativeHandler"));
        assertTrue(so.exists());
    }

    @Test
    public void shareLogsPlatformAndPayload() {
        // Each share call must log its platform and then its payload under the Gamety tag.
        activity.share.sharePhoto(1, "/sdcard/shot.png");
        activity.share.shareText(2, "hello");
        List<String> logged = logs("Gamety");
        assertTrue(logged.containsAll(Arrays.asList("[ShareBase:sharePhoto] platform: 1",
                "[ShareBase:sharePhoto] image path: /sdcard/shot.png", "[ShareBase:shareText] platform: 2",
                "[ShareBase:shareText] text: hello")));
    }
}
