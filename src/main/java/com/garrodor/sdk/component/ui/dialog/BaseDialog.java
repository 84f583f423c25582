/*
 * Base dialog that inflates a layout into its content view and ignores back presses and outside
 * touches.
 */
package com.garrodor.sdk.component.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 弹窗基类
 */
public class BaseDialog extends android.app.AlertDialog {

    private View mView;

    public BaseDialog(Context context, int layoutRes) {
        super(context);
        mView = View.inflate(getContext(), layoutRes, null);
        setView(mView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Searches the inflated layout, which subclasses such as AlertDialog rely on from their
     * constructors.
     */
    @Override
    public final <T extends View> T findViewById(int id) {
        return mView != null ? mView.findViewById(id) : findViewById(id);
    }
}
