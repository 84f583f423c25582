package com.lorritia.dwtd;

import android.app.Dialog;

import com.zenvorio.gamety.MainActivity;
import com.zenvorio.gamety.SDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as its users do, with Android played by Robolectric and the engine by standard
 * input: the SDK server stand-in on a free loopback port, the app from its manifest, the host
 * activity through its lifecycle, then one engine call a line (a method of the SDK plugin and its
 * string arguments, the last taking the rest of the line). Prints what each call returns, each
 * message the engine receives and each dialog shown.
 */
public final class GameStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("[error] " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private int dialogsShown;

        @BeforeClass
        public static void startServer() throws Exception {
            Game.startServer();
        }

        @AfterClass
        public static void stopServer() {
            Game.server.stop();
        }

        @Test
        public void run() throws Exception {
            MainActivity activity = Game.start();
            printDialogs();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                Method method = findMethod(line.split("\\s+", 2)[0]);
                if (method == null) {
                    System.out.println("[error] the SDK plugin has no such method");
                    continue;
                }
                String[] words = line.split("\\s+", method.getParameterCount() + 1);
                Object[] arguments = new Object[method.getParameterCount()];
                System.arraycopy(words, 1, arguments, 0, Math.min(arguments.length, words.length - 1));
                Object returned = method.invoke(activity.sdk, arguments);
                Game.settle();
                printDialogs();
                if (method.getReturnType() != void.class) {
                    System.out.println("[returned] " + returned);
                }
            }
        }

        private static Method findMethod(String name) {
            for (Method method : SDK.class.getMethods()) {
                boolean allStrings = true;
                for (Class<?> type : method.getParameterTypes()) {
                    allStrings &= type == String.class;
                }
                if (method.getName().equals(name) && allStrings) {
                    return method;
                }
            }
            return null;
        }

        private void printDialogs() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; dialogsShown < shown.size(); dialogsShown++) {
                String text = Game.describe(shown.get(dialogsShown));
                if (text != null) {
                    System.out.println("[dialog] " + text);
                }
            }
        }
    }
}
