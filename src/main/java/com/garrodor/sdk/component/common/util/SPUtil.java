/*
 * Wraps a private SharedPreferences file for string and int values. standard() lazily creates one
 * shared instance whose file is named after the application package. withName opens a new wrapper
 * on any named file each time it is called. Both need AppContext to be set up first.
 */
package com.garrodor.sdk.component.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrodor.sdk.component.AppContext;

public final class SPUtil
{
    private static SPUtil sStandardInstance;

    private SharedPreferences mSharedPreferences;

    private SPUtil(String fileName)
    {
        mSharedPreferences = AppContext.get().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The first call fixes the file for the rest of the process, and later calls reuse it.
     */
    public static SPUtil standard()
    {
        if (sStandardInstance == null)
            sStandardInstance = withName(AppContext.get().getPackageName());

        return sStandardInstance;
    }

    public static SPUtil withName(String name)
    {
        return new SPUtil(name);
    }

    public String getString(String key)
    {
        // Missing keys give null here but 0 from getInt, so a stored int 0 reads the same as an
        // absent key.
        return mSharedPreferences.getString(key, null);
    }

    public boolean set(String key, String value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, so the caller
        // blocks until the file is saved.
        return editor.commit();
    }

    public int getInt(String key)
    {
        return mSharedPreferences.getInt(key, 0);
    }

    public boolean set(String key, int value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}
