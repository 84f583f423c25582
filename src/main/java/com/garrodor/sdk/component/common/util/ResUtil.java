/*
 * Resolves resources by name at runtime in the package of the Application held by AppContext. This
 * lets the library use resources supplied by the host app without generated R constants. Each
 * typed getter only passes its resource type name to get.
 */
package com.garrodor.sdk.component.common.util;

import com.garrodor.sdk.component.AppContext;

public final class ResUtil
{
    public static final String DEF_TYPE_ID = "id";
    public static final String DEF_TYPE_LAYOUT = "layout";
    public static final String DEF_TYPE_MIPMAP = "mipmap";
    public static final String DEF_TYPE_COLOR = "color";
    public static final String DEF_TYPE_STYLE = "style";
    public static final String DEF_TYPE_ANIM = "anim";

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, and callers receive
     * that 0 rather than an exception. AppContext must already be set up, since get() is
     * dereferenced here.
     */
    public static int get(String resType, String resName)
    {
        return AppContext.get().getResources().getIdentifier(resName, resType, AppContext.get().getPackageName());
    }

    public static int getId(String resName)
    {
        return get(DEF_TYPE_ID, resName);
    }

    public static int getLayout(String resName)
    {
        return get(DEF_TYPE_LAYOUT, resName);
    }

    public static int getMipmap(String resName)
    {
        return get(DEF_TYPE_MIPMAP, resName);
    }

    public static int getColor(String resName)
    {
        // Unlike the other getters, this returns the colour value itself, not its id. A missing
        // name passes id 0 to getColor, which throws Resources.NotFoundException.
        return AppContext.get().getResources().getColor(get(DEF_TYPE_COLOR, resName));
    }

    public static int getStyle(String resName)
    {
        return get(DEF_TYPE_STYLE, resName);
    }

    public static int getAnim(String resName)
    {
        return get(DEF_TYPE_ANIM, resName);
    }
}
