/*
 * Shows or hides the soft keyboard for one view through the system input method service, and does
 * nothing when that service is unavailable.
 */
package com.garrodor.sdk.component.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil
{
    public static void show(Context context, View view)
    {
        // Focus comes first because the input method only shows for a focused view, so without it
        // showSoftInput may have no effect.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
