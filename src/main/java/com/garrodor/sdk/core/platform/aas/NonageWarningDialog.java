/*
 * Shows the policy page from an AasInfo in a WebView and lets the user cancel or continue. Cancel
 * dismisses the dialog and reports Cancel at once. Continue reports directly when there are no
 * tips. Otherwise it first shows an alert with the tips, and this dialog is dismissed and Continue
 * reported only from that alert's button. A null listener means the choices are not reported.
 */
package com.garrodor.sdk.core.platform.aas;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.component.ui.dialog.BaseDialog;
import com.garrodor.sdk.core.entity.AasInfo;

public final class NonageWarningDialog extends BaseDialog {
    public interface NonageListener {
        enum NonageChoice {
            Cancel, Continue
        }

        void onChoice(NonageChoice choice);
    }

    public WebView webView;
    public AasInfo aasInfo;
    public NonageListener listener;

    public NonageWarningDialog(Context context, AasInfo aasInfo, NonageListener listener) {
        super(context, ResUtil.getLayout("lr_dialog_nonage_warning"));
        this.aasInfo = aasInfo;
        this.listener = listener;
        initViews();
    }

    public final void initViews() {
        // Colour 0 is fully transparent, so neither the window nor the web view draws a background
        // of its own.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        webView = findViewById(ResUtil.getId("web_view"));
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link that is followed loads inside this WebView; returning true tells
                // WebView that the navigation has been handled.
                view.loadUrl(url);
                return true;
            }
        });
        // aasInfo is already set here because the constructor stores it before calling initViews.
        webView.loadUrl(aasInfo.aasPolicyUrl);

        View cancelView = findViewById(ResUtil.getId("btn_cancel"));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onChoice(NonageListener.NonageChoice.Cancel);
                }
            }
        });

        View continueView = findViewById(ResUtil.getId("btn_continue"));
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there are tips, this dialog stays open behind the tips alert until that
                // alert's button is pressed.
                if (TextUtils.isEmpty(aasInfo.aasTips)) {
                    dismiss();
                    if (null != listener) {
                        listener.onChoice(NonageListener.NonageChoice.Continue);
                    }
                } else {
                    AlertDialog.show(getContext(), "认证提示", aasInfo.aasTips, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                            if (null != listener) {
                                listener.onChoice(NonageListener.NonageChoice.Continue);
                            }
                        }
                    });
                }
            }
        });
    }
}
