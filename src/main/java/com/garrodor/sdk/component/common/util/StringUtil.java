/*
 * Looks up string resources by id or by name in the host package through AppContext.
 */
package com.garrodor.sdk.component.common.util;

import com.garrodor.sdk.component.AppContext;

public final class StringUtil
{
    public static String get(int resId)
    {
        return AppContext.get().getResources().getString(resId);
    }

    public static String get(String resName)
    {
        int resId = AppContext.get().getResources().getIdentifier(resName, "string", AppContext.get().getPackageName());
        // A name with no matching string resource gives id 0, and null is returned instead of
        // throwing.
        return resId != 0 ? get(resId) : null;
    }
}
