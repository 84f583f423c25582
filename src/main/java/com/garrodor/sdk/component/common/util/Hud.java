/*
 * Shows a single app-wide loading dialog and long toasts. The dialog lives in a static field:
 * showLoading always dismisses the previous dialog before building a new one, and dismissLoading
 * cancels it and clears the field. As with any Dialog or Toast, calls belong on the main thread.
 */
package com.garrodor.sdk.component.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public final class Hud
{
    private static Dialog sLoadingDialog;

    /**
     * When no dialog is showing this only clears the field, so it can be called any number of
     * times.
     */
    public static void dismissLoading()
    {
        if (sLoadingDialog != null)
            sLoadingDialog.cancel();

        sLoadingDialog = null;
    }

    public static void showLoading(Context context)
    {
        showLoading(context, null);
    }

    public static void showLoading(Context context, String message)
    {
        // Dismissing first keeps at most one dialog alive, even when the new context turns out to
        // be null.
        dismissLoading();

        if (context == null)
            return;

        try
        {
            // The style, layout and tv_status view are looked up by name through ResUtil, so they
            // must exist in the host package. If one is missing, an exception is printed and no
            // dialog is shown.
            sLoadingDialog = new Dialog(context, ResUtil.getStyle("lr_dialog_loading"));
            sLoadingDialog.setContentView(ResUtil.getLayout("lr_dialog_loading"));
            // Neither the back key nor an outside touch closes it, so only dismissLoading does.
            sLoadingDialog.setCancelable(false);
            sLoadingDialog.setCanceledOnTouchOutside(false);

            Window win = sLoadingDialog.getWindow();
            win.setBackgroundDrawableResource(android.R.color.transparent);
            win.getAttributes().gravity = Gravity.CENTER;

            // Without a message, the text already in the layout's tv_status is kept.
            if (!TextUtils.isEmpty(message))
            {
                TextView tv = sLoadingDialog.findViewById(ResUtil.getId("tv_status"));
                tv.setText(message);
            }

            sLoadingDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String text)
    {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text))
            return;

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
