/*
 * Base for tests that run the whole game. The class starts Game's server once, and each test
 * starts the game's MainActivity and wraps the SDK callback so every result is recorded before it
 * reaches the game's own callback. Standard output is copied into a buffer so that engineMessages
 * can pick out the engine's lines, and lastRequest and requestCount read the server's request
 * list. After each test, stdout is restored and AppState.reset clears the SDK.
 */
package com.lorritia.dwtd;

import android.app.Dialog;
import android.view.View;

import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.ActionResult;
import com.garrodor.sdk.core.framework.ICallback;
import com.garrodor.sdk.core.framework.LRSdk;
import com.zenvorio.gamety.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game started as the program joins itself: the SDK server stand-in, the app, the host activity.
 * Records the SDK's results and the messages the engine receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected MainActivity activity;
    /**
     * Action codes of every result in arrival order. results holds the full results in the same
     * order.
     */
    protected final List<Integer> actions = new ArrayList<>();
    protected final List<ActionResult> results = new ArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeClass
    public static void startServer() throws Exception {
        Game.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Game.server.stop();
    }

    @Before
    public void startGame() {
        stdout = System.out;
        // Each byte goes both to the buffer and to the real stdout, so output still shows in the
        // console. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                stdout.write(b);
            }
        }, true));
        // The server lives for the whole class, so requests from earlier tests are cleared here
        // before lastRequest and requestCount can see them.
        Game.server.requests.clear();
        activity = Game.start();
        // The game's callback is read before it is replaced, so results still reach it after they
        // are recorded.
        ICallback sdkCallback = SdkContext.getInstance().callback;
        LRSdk.setCallback(result -> {
            actions.add(result.action);
            results.add(result);
            sdkCallback.onResult(result);
        });
    }

    @After
    public void stopGame() {
        System.setOut(stdout);
        AppState.reset();
    }

    /** The engine's messages so far, as "Method(message)". */
    protected List<String> engineMessages() {
        List<String> messages = new ArrayList<>();
        // For example, the line "[engine] GameSDK.ActionStartLogin()" yields "ActionStartLogin()",
        // and every other line is skipped.
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("[engine] GameSDK.")) {
                messages.add(line.substring("[engine] GameSDK.".length()));
            }
        }
        return messages;
    }

    /** The parameters of the latest request to this path, or null. */
    protected Map<String, String> lastRequest(String path) {
        List<Map<String, String>> requests = Game.server.requests;
        // Walks from the end, so the most recent matching request wins.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.equals(requests.get(i).get("path"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    protected int requestCount(String path) {
        int count = 0;
        // Iterates over a copy of the request list, not the live list.
        for (Map<String, String> request : new ArrayList<>(Game.server.requests)) {
            count += path.equals(request.get("path")) ? 1 : 0;
        }
        return count;
    }

    protected void login() {
        activity.sdk.login();
        Game.settle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, String viewId) {
        // The view is looked up by its resource name through ResUtil.getId. Game.settle runs after
        // the click, so the caller can assert the click's effects.
        View view = dialog.findViewById(ResUtil.getId(viewId));
        view.performClick();
        Game.settle();
    }
}
