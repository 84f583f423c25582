/*
 * main runs Session under JUnit so that Robolectric can build its Android sandbox. The server
 * starts before the sandboxed test and stops after it, and run reads commands until standard input
 * ends. Each command is resolved by reflection to a public method whose parameters are all String
 * or int. The line is then split to fit that parameter count, ints are parsed and the method is
 * called. After each call Game.settle lets the app finish its work, and printShown prints only the
 * dialogs and toasts not printed before.
 */
package com.lorritia.dwtd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Toast;

import com.zenvorio.gamety.MainActivity;
import com.zenvorio.gamety.SDK;
import com.zenvorio.gamety.ShareBase;
import com.zenvorio.thirdparty.localvideoserver.LocalVideoServerControl;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as its users do, with Android played by Robolectric and the engine by standard
 * input: the SDK server stand-in on a free loopback port, the app from its manifest, the host
 * activity through its lifecycle, then one engine call a line (a method of the SDK plugin, of the
 * share plugin as share.name or of LocalVideoServerControl as LocalVideoServerControl.name, and its
 * arguments, the last taking the rest of the line; back presses back). Prints the app's files
 * folder, the app's log, what each call returns, each message the engine receives and each dialog
 * and toast shown.
 */
public final class GameStart {

    public static void main(String[] args) {
        // Running through JUnitCore lets RobolectricTestRunner load the Android classes, which a
        // plain main could not do.
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("[error] " + f.getTrace()));
        // The exit code is 0 only when the session finished without a failure or an uncaught
        // exception.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * Number of shown dialogs already printed, which printShown advances so that each dialog
         * is printed once.
         */
        private int dialogsShown;
        private int toastsShown;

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
            // Sends the app's android.util.Log output to standard output.
            ShadowLog.stream = System.out;
            MainActivity activity = Game.start();
            System.out.println("[files] " + activity.getFilesDir());
            printShown();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                // Only the first word picks the method, and the rest is split later once the
                // parameter count is known.
                String name = line.split("\\s+", 2)[0];
                if (name.equals("back")) {
                    activity.onBackPressed();
                    Game.settle();
                    printShown();
                    continue;
                }
                // A name without a prefix is looked up on SDK.
                Object target = activity.sdk;
                Class<?> type = SDK.class;
                if (name.startsWith("share.")) {
                    target = activity.share;
                    type = ShareBase.class;
                } else if (name.startsWith("LocalVideoServerControl.")) {
                    // A null target makes invoke treat the method as static.
                    target = null;
                    type = LocalVideoServerControl.class;
                }
                // Example: "share.x" looks up x on ShareBase, and a name without a dot keeps its
                // whole text because indexOf returns -1.
                Method method = findMethod(type, name.substring(name.indexOf('.') + 1));
                if (method == null) {
                    System.out.println("[error] " + type.getSimpleName() + " has no such method");
                    continue;
                }
                // Splitting into one more piece than there are parameters lets the last argument
                // keep its spaces. Example: with two parameters, "pay a b c" gives "a" and "b c".
                String[] words = line.split("\\s+", method.getParameterCount() + 1);
                Object[] arguments = new Object[method.getParameterCount()];
                // Missing words leave null arguments, and a missing int fails the parse below as
                // "not a number".
                System.arraycopy(words, 1, arguments, 0, Math.min(arguments.length, words.length - 1));
                try {
                    for (int i = 0; i < arguments.length; i++) {
                        if (method.getParameterTypes()[i] == int.class) {
                            arguments[i] = Integer.valueOf((String) arguments[i]);
                        }
                    }
                } catch (NumberFormatException e) {
                    System.out.println("[error] not a number: " + e.getMessage());
                    continue;
                }
                // An exception thrown by the method leaves run and ends the session as a failure.
                Object returned = method.invoke(target, arguments);
                Game.settle();
                printShown();
                if (method.getReturnType() != void.class) {
                    // A null return is printed as "null".
                    System.out.println("[returned] " + returned);
                }
            }
        }

        private static Method findMethod(Class<?> owner, String name) {
            // getMethods also includes inherited public methods, and the first match wins, so with
            // overloads the order of reflection decides which one is called.
            for (Method method : owner.getMethods()) {
                boolean allWords = true;
                for (Class<?> type : method.getParameterTypes()) {
                    // Only String and int parameters can be filled from a line of words, so
                    // methods with any other parameter type are skipped.
                    allWords &= type == String.class || type == int.class;
                }
                if (method.getName().equals(name) && allWords) {
                    return method;
                }
            }
            return null;
        }

        private void printShown() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Starting from the last printed count means each call prints only what it newly
            // showed.
            for (; dialogsShown < shown.size(); dialogsShown++) {
                String text = Game.describe(shown.get(dialogsShown));
                // Dialogs that describe can't read return null and are counted but not printed.
                if (text != null) {
                    System.out.println("[dialog] " + text);
                }
            }
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++) {
                // The toast's text is read by reflection from a field of its shadow.
                Object toast = Shadow.extract(toasts.get(toastsShown));
                System.out.println("[toast] " + ReflectionHelpers.getField(toast, "text"));
            }
        }
    }
}
