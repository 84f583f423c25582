/*
 * Static helpers with no state of their own. They log under one tag, keep int values in one
 * private preferences file, delete directories recursively, map the JVM's CPU architecture name to
 * an Android ABI folder, load native libraries while logging failures instead of throwing, and
 * send messages to one fixed engine object.
 */
package com.zenvorio.gamety;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Helpers shared by the bridge: logging, the app's preferences, files, native libraries and the
 * messages sent to the engine.
 */
public class Utils {

    private static final String TAG = "Gamety";
    private static final String PREF_NAME = "gamety";
    /** The engine object that receives the bridge's messages. */
    public static final String UNITY_OBJECT = "GameSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log("getVersionCode failed " + e.getMessage());
            return 0;
        }
    }

    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because delete fails on a non-empty directory, and the result
        // of delete is not checked.
        file.delete();
    }

    public static String getCPUArch() {
        return System.getProperty("os.arch");
    }

    public static String getCPUArchSODirName(String cpuArch) {
        // A null name becomes empty and falls through to x86.
        String arch = cpuArch == null ? "" : cpuArch.toLowerCase();
        // arm64 names must be tested before the broader arm prefix. Example: aarch64 gives
        // arm64-v8a, armv7l gives armeabi-v7a and i686 gives x86.
        if (arch.equals("aarch64") || arch.startsWith("arm64")) {
            return "arm64-v8a";
        } else if (arch.startsWith("arm")) {
            return "armeabi-v7a";
        } else if (arch.equals("x86_64") || arch.equals("amd64")) {
            return "x86_64";
        }
        return "x86";
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    public static void loadLibrary(String name) {
        try {
            // Catching Throwable turns an UnsatisfiedLinkError into a log line, so callers can't
            // tell from the return whether the library loaded.
            System.loadLibrary(name);
        } catch (Throwable e) {
            log("loadLibrary " + name + " failed " + e.getMessage());
        }
    }

    public static void load(String path) {
        try {
            System.load(path);
        } catch (Throwable e) {
            log("load " + path + " failed " + e.getMessage());
        }
    }

    public static void unitySendMessage(String method, String message) {
        // Every message goes to the engine object named by UNITY_OBJECT, and the method argument
        // names the handler on it.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
    }
}
