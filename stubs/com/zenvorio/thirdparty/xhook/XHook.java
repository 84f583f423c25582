/*
 * Stand-in for the native PLT hook engine behind com.zenvorio.thirdparty.xhook.XHook. No native
 * code runs here: each call is logged with its arguments.
 */
package com.zenvorio.thirdparty.xhook;

import android.content.Context;
import android.util.Log;

public class XHook {
    private static final XHook instance = new XHook();

    public static XHook getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.i("XHook", "init " + context.getPackageName());
    }

    public void refresh(boolean async) {
        Log.i("XHook", "refresh " + async);
    }
}
