/*
 * Helpers for a test run. startServer launches the local SDK server and points the app at it,
 * start builds the host activity and waits, settle drives the main looper until nothing changes,
 * and describe turns a shown dialog into text. The server is a static field shared by all of them,
 * so startServer must run before start or settle.
 */
package com.lorritia.dwtd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.component.ui.dialog.BaseDialog;
import com.zenvorio.gamety.MainActivity;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.SdkServer;

/**
 * What a run of the game needs under Robolectric: the SDK server stand-in, the host activity, and
 * a way to let the main looper and the requests finish.
 */
public final class Game {
    /**
     * Set by startServer and null until then, and settle reads its request list.
     */
    public static SdkServer server;

    /** Call inside Robolectric's sandbox before the app is created, which reads lrsdk.host. */
    public static void startServer() throws Exception {
        server = new SdkServer(new File("stubs/stubserver/sdk-server.json"));
        // Because this is a system property, the app picks up the local server's address when it
        // starts.
        System.setProperty("lrsdk.host", server.getHost());
    }

    public static MainActivity start() {
        // setup drives create, start, postCreate, resume and visible, so the plugins have seen
        // onResume before settle runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the requests have been answered and nothing more is posted. */
    public static void settle() {
        // quiet counts consecutive rounds in which the looper was idle and no new request reached
        // the server, and six such rounds end the wait.
        int quiet = 0;
        int seen = server.requests.size();
        // Capped at 200 rounds of about 25 ms, so it gives up after roughly 5 s even if the app
        // keeps posting.
        for (int i = 0; i < 200 && quiet < 6; i++) {
            ShadowLooper.idleMainLooper();
            try {
                // The pause gives requests on other threads time to reach the server and post
                // their results back.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            // Example: five quiet rounds followed by a new request in round six reset quiet to 0,
            // so six more quiet rounds are needed.
            quiet = idle && seen == server.requests.size() ? quiet + 1 : 0;
            seen = server.requests.size();
        }
        // One last pass runs anything posted during the final pause.
        ShadowLooper.idleMainLooper();
    }

    /** "title: message" of a dialog that shows them, else null. */
    public static String describe(Dialog dialog) {
        if (dialog instanceof BaseDialog) {
            // Views are looked up by resource name through ResUtil, the way the SDK's dialogs are
            // built.
            TextView title = dialog.findViewById(ResUtil.getId("tv_title"));
            TextView message = dialog.findViewById(ResUtil.getId("tv_message"));
            // Without a title view, the dialog's class name is returned instead of its text.
            return title == null ? dialog.getClass().getSimpleName()
                    : title.getText() + ": " + (message != null ? message.getText() : "");
        } else if (dialog instanceof AlertDialog) {
            return shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage();
        }
        return null;
    }
}
