/*
 * Builds and shows a dialog with an optional title, a message and one button. Builder collects the
 * values, and build() passes itself to the constructor, which copies the fields and then fills the
 * inflated layout. The static show helpers chain these steps and display the result.
 */
package com.garrodor.sdk.component.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrodor.sdk.component.common.util.ResUtil;

public final class AlertDialog extends BaseDialog {
    public final String title;
    public final String message;
    public final String defaultButtonTitle;
    public final View.OnClickListener defaultButtonOnClickListener;

    public AlertDialog(Builder builder) {
        super(builder.context, ResUtil.getLayout("lr_dialog_alert"));
        title = builder.title;
        message = builder.message;
        defaultButtonTitle = builder.defaultButtonTitle;
        defaultButtonOnClickListener = builder.defaultButtonOnClickListener;
        // Must run after the fields are assigned because it reads them; the views already exist
        // because BaseDialog inflated the layout in super().
        initView();
    }

    private void initView() {
        TextView titleTv = findViewById(ResUtil.getId("tv_title"));
        TextView messageTv = findViewById(ResUtil.getId("tv_message"));
        Button defaultButton = findViewById(ResUtil.getId("btn_default"));
        // A null or empty string leaves the layout's own text in place, so show(context, message)
        // keeps the layout's default title and button label.
        if (!TextUtils.isEmpty(title)) titleTv.setText(title);
        if (!TextUtils.isEmpty(message)) messageTv.setText(message);
        if (!TextUtils.isEmpty(defaultButtonTitle)) defaultButton.setText(defaultButtonTitle);
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's listener runs, and a null listener just
                // closes it; back presses and outside touches never cancel it.
                dismiss();
                if (defaultButtonOnClickListener != null) {
                    defaultButtonOnClickListener.onClick(v);
                }
            }
        });
    }

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).build().show();
    }

    /**
     * Any argument may be null or empty, which falls back as described in initView.
     */
    public static void show(Context context, String title, String message, String defaultButtonTitle, View.OnClickListener defaultButtonOnClickListener) {
        new Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setDefaultButton(defaultButtonTitle, defaultButtonOnClickListener)
                .build()
                .show();
    }

    /**
     * Each setter returns this for chaining, and a value that is never set stays null.
     */
    public static class Builder {
        private final Context context;
        private String defaultButtonTitle;
        private View.OnClickListener defaultButtonOnClickListener;
        private String message;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDefaultButton(String title, View.OnClickListener onClickListener) {
            this.defaultButtonTitle = title;
            this.defaultButtonOnClickListener = onClickListener;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog(this);
        }
    }
}
