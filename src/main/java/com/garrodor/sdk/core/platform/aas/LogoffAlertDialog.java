/*
 * Two-button alert dialog built from a layout resource: one button confirms, and an underlined
 * text button asks for an account switch. Each button dismisses the dialog first and then reports
 * its choice to the listener field, if one is set. The click handlers read that field only when
 * clicked, so the listener can be assigned after construction. The title and message views are
 * kept in public fields and are not filled in here.
 */
package com.garrodor.sdk.core.platform.aas;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.component.ui.dialog.BaseDialog;

public final class LogoffAlertDialog extends BaseDialog {
    public interface LogoffListener {
        enum LogoffChoice {
            Confirm, AccountSwitch
        }

        void onAction(LogoffChoice choice);
    }

    public TextView titleView;
    public TextView messageView;
    public LogoffListener listener;

    public LogoffAlertDialog(Context context) {
        super(context, ResUtil.getLayout("lr_dialog_logoff_alert"));
        initViews();
    }

    public final void initViews() {
        titleView = findViewById(ResUtil.getId("tv_title"));
        messageView = findViewById(ResUtil.getId("tv_message"));
        View confirmButton = findViewById(ResUtil.getId("btn_default"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onAction(LogoffListener.LogoffChoice.Confirm);
                }
            }
        });
        TextView accountSwitchButton = findViewById(ResUtil.getId("btn_account_switch"));
        // setFlags replaces every paint flag with only the underline flag, which clears
        // anti-aliasing, so the next line turns it back on.
        accountSwitchButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        accountSwitchButton.getPaint().setAntiAlias(true);
        accountSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onAction(LogoffListener.LogoffChoice.AccountSwitch);
                }
            }
        });
    }
}
