/*
 * Game-level checks of analytics and of the update offer, both driven by the config that the
 * platform fetches from the server when the activity is created. initAgain repeats that fetch, so
 * a test can remove analytics or change the server's data and then see the effect. The analytics
 * tests compare positions of vendor log lines from logIndex. The update tests change the server's
 * update entry through offerUpdate, act on its dialog and wait for a started activity. Every test
 * that edits the server's data restores it in a finally block, because that data is shared by the
 * whole class.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.platform.BasePlatform;
import com.lorritia.dwtd.Game;
import com.lorritia.dwtd.GameTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsUpdateTest extends GameTest {

    /** Where the first log of this tag holding this text stands among all logs, or -1. */
    private static int logIndex(String tag, String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            // The index is a position in the full log, so comparing two indices shows which call
            // happened first.
            if (tag.equals(logs.get(i).tag) && logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Asks the server for its config again, as the platform does when the activity is created. */
    private void initAgain() {
        ((BasePlatform) ModuleManager.getInstance().getModule(1)).onActivityCreate(activity);
        Game.settle();
    }

    @Test
    public void eventsQueueUntilConfigInstallsAnalyticsThenReachTheirVendors() {
        // With module 2 removed, analytics is not installed, so the three calls below must be
        // queued rather than sent.
        ModuleManager.getInstance().modules.remove(ModuleManager.getInstance().getModule(2));
        activity.sdk.uploadInfo("{\"type\":2,\"eventType\":\"level_up\",\"params\":{\"level\":3}}");
        activity.sdk.onEvent("EventKey_setUserId", "u-1");
        activity.sdk.uploadInfo("{\"type\":1,\"eventType\":\"purchase\",\"params\":{\"revenue\":6,\"product_id\":\"p1\",\"currency\":\"CNY\"}}");
        assertEquals(-1, logIndex("ThinkingData", "level_up"));

        // The repeated fetch installs analytics, which must flush the queue in its original order:
        // level_up to ThinkingData, then the user id and the purchase to AppsFlyer.
        initAgain();
        int levelUp = logIndex("ThinkingData", "track level_up {\"level\":3}");
        int userId = logIndex("AppsFlyer", "setCustomerUserId u-1");
        int purchase = logIndex("AppsFlyer", "logEvent af_purchase");
        assertTrue(levelUp >= 0 && levelUp < userId && userId < purchase);
        assertTrue(logIndex("ThinkingData", "login u-1") >= 0);
        // The purchase's revenue, product_id and currency must appear under their af_ names in the
        // sent log line.
        String sent = ShadowLog.getLogs().get(purchase).msg;
        assertTrue(sent.contains("af_revenue=6") && sent.contains("af_content_id=p1") && sent.contains("af_currency=CNY"));
        // level_up, a type 2 event, must not reach AppsFlyer.
        assertEquals(-1, logIndex("AppsFlyer", "level_up"));

        // Only logs after this index count from here on. An empty eventType and broken JSON must
        // track nothing, and a valid event after them must still be sent, which shows that the bad
        // input did not stop analytics.
        int logs = ShadowLog.getLogs().size();
        activity.sdk.uploadInfo("{\"type\":2,\"eventType\":\"\"}");
        activity.sdk.uploadInfo("{\"type\":2,");
        assertFalse(ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size()).stream()
                .anyMatch(l -> l.msg.contains("track")));
        activity.sdk.uploadInfo("{\"type\":2,\"eventType\":\"after\"}");
        assertTrue(logIndex("ThinkingData", "track after") > logs);
    }

    @Test
    public void initWithoutConfigDisablesAnalyticsAndDropsQueue() throws Exception {
        ModuleManager.getInstance().modules.remove(ModuleManager.getInstance().getModule(2));
        activity.sdk.uploadInfo("{\"type\":2,\"eventType\":\"dropped\"}");
        // Without the config entry the fetch fails, and that must disable analytics and drop the
        // queued event. The entry goes back even if initAgain throws.
        Object config = Game.server.data.remove("config");
        try {
            initAgain();
        } finally {
            Game.server.data.put("config", config);
        }
        // This second fetch has the config again, yet the event sent after it is still expected to
        // be ignored.
        initAgain();
        activity.sdk.uploadInfo("{\"type\":2,\"eventType\":\"ignored\"}");
        assertEquals(-1, logIndex("ThinkingData", "dropped"));
        assertEquals(-1, logIndex("ThinkingData", "ignored"));
    }

    /** Offers an update with these changes to the server's data, and returns its dialog. */
    private AlertDialog offerUpdate(JSONObject changes) throws Exception {
        // Changes are merged into the server's live update object, so callers must restore the
        // original afterwards.
        JSONObject update = Game.server.data.getJSONObject("update");
        for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            update.put(key, changes.get(key));
        }
        initAgain();
        return (AlertDialog) latestDialog();
    }

    private Intent startedActivity() {
        // Settles up to 40 times until an activity has been started. peek leaves the intent in
        // place, then getNext takes it, or gives null if none came.
        for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Game.settle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void updateNowDownloadsWithProgressAndOpensInstaller() throws Exception {
        String original = Game.server.data.getJSONObject("update").toString();
        try {
            // Setting vc to 100300 is enough to get an update offered here. The neutral button
            // stays visible when is_force is not set.
            AlertDialog offer = offerUpdate(new JSONObject().put("vc", 100300));
            assertEquals("提示: 新版本已发布", Game.describe(offer));
            assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
            // The negative button starts the download. A progress dialog must show, the saved
            // new.apk must match the server's file byte for byte, and the installer intent must
            // open it through the content provider.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent install = startedActivity();
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                    && "正在下载: 新版本已发布".equals(Game.describe(d))));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.lorritia.dwtd.provider", install.getData().getAuthority());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/files/dwtd-update.apk").toPath()),
                    Files.readAllBytes(new File(activity.getExternalCacheDir(), "new.apk").toPath()));
        } finally {
            Game.server.data.put("update", new JSONObject(original));
        }
    }

    @Test
    public void forcedBrowserUpdateOpensUrlAndFailedDownloadShowsNotice() throws Exception {
        String original = Game.server.data.getJSONObject("update").toString();
        try {
            // is_force 1 hides the neutral button, and mode 1 makes the negative button open the
            // file's URL in a browser instead of downloading it.
            AlertDialog offer = offerUpdate(new JSONObject().put("vc", 100300).put("is_force", 1).put("mode", 1));
            assertNotEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent browser = startedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Game.server.getHost() + "/files/dwtd-update.apk", browser.getDataString());

            // With file removed and mode 0, the download uses url. Both urls below must end in a
            // failure notice, with no new.apk saved and no activity started.
            Game.server.data.getJSONObject("update").remove("file");
            for (String url : new String[]{"http://127.0.0.1:1/new.apk", Game.server.getHost() + "/files/gone.apk"}) {
                // Clearing the shown dialogs means latestDialog sees only this round's dialogs.
                ShadowDialog.reset();
                offer = offerUpdate(new JSONObject().put("mode", 0).put("url", url));
                offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                Dialog notice = null;
                // Settles up to 40 times until the latest dialog holds the failure text.
                for (int i = 0; i < 40 && (notice == null || !Game.describe(notice).contains("下载失败")); i++) {
                    Game.settle();
                    notice = latestDialog();
                }
                assertTrue(Game.describe(notice).startsWith("提示: 下载失败，"));
                assertFalse(new File(activity.getExternalCacheDir(), "new.apk").exists());
                assertEquals(null, shadowOf(activity).getNextStartedActivity());
            }
        } finally {
            Game.server.data.put("update", new JSONObject(original));
        }
    }
}
