/*
 * Click handler for the alert shown on an invalid ID card number; it brings up the keyboard on the
 * dialog's ID field so the user can retype it.
 */
package com.garrodor.sdk.core.platform.aas;

import android.view.View;

import com.garrodor.sdk.component.common.util.KeyboardUtil;

public class IdFieldClickListener implements View.OnClickListener {
    public final RealNameDialog dialog;

    public IdFieldClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.show(dialog.getContext(), dialog.idCardInput);
    }
}
