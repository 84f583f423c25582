/*
 * Holds the one Application that the library's static helpers read through get. setup must run
 * before ResUtil, SPUtil or StringUtil are used.
 */
package com.garrodor.sdk.component;

import android.app.Application;

import com.garrodor.sdk.component.language.LanguageManager;

public final class AppContext
{
    private static Application sApplication;

    public static Application get()
    {
        return sApplication;
    }

    public static void setup(Application app)
    {
        // Only the first call takes effect. Later calls, even with a different Application, are
        // ignored and do not initialise LanguageManager again.
        if (sApplication != null)
            return;

        sApplication = app;
        LanguageManager.getInstance().init(app);
    }

    public static int getVersionCode()
    {
        return 9;
    }

    public static String getVersionName()
    {
        return "1.0.2";
    }
}
