/*
 * Stand-in for the native hook handler (libEraEngine/libil2cpp redirection) behind
 * com.zenvorio.gamety.LRNativeHandler. No native code runs here: each call is logged with its
 * arguments.
 */
package com.zenvorio.gamety;

import android.util.Log;

public class LRNativeHandler {
    private static final LRNativeHandler instance = new LRNativeHandler();

    public static LRNativeHandler getInstance() {
        return instance;
    }

    public void Hook(String soPath, String metadataPath) {
        Log.i("LRNativeHandler", "Hook " + soPath + " " + metadataPath);
    }

    public void RedirectSo(String soName, String soPath) {
        Log.i("LRNativeHandler", "RedirectSo " + soName + " " + soPath);
    }
}
