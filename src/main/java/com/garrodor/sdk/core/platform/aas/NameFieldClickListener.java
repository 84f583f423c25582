/*
 * Click handler for the alert shown on an empty name; it brings up the keyboard on the dialog's
 * name field so the user can type it in.
 */
package com.garrodor.sdk.core.platform.aas;

import android.view.View;

import com.garrodor.sdk.component.common.util.KeyboardUtil;

public class NameFieldClickListener implements View.OnClickListener {
    public final RealNameDialog dialog;

    public NameFieldClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.show(dialog.getContext(), dialog.nameInput);
    }
}
