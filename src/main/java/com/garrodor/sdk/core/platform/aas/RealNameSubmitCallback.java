/*
 * Handles the real-name submit result, doing all UI work on the main thread through the dialog's
 * handler. An error or a non-ok entity shows an alert and leaves the dialog open for another try.
 * A minor with a policy URL gets the nonage warning, and its Continue resubmits with confirmed
 * set. Otherwise a success alert closes the dialog and passes the AasInfo back to the AasHandler
 * that opened it.
 */
package com.garrodor.sdk.core.platform.aas;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.core.entity.AasInfo;
import com.garrodor.sdk.core.platform.handler.AasHandler;
import com.garrodor.sdk.core.platform.handler.ShowRealNameTask;

public class RealNameSubmitCallback extends HttpCallback {
    public final RealNameDialog dialog;

    public RealNameSubmitCallback(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Request request, Throwable throwable) {
        // The handler is created here on first use and shared with the dialog, which clears it on
        // dismiss.
        if (null == dialog.handler) {
            dialog.handler = new Handler(Looper.getMainLooper());
        }
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                Hud.dismissLoading();
                AlertDialog.show(dialog.getContext(), "实名认证发生异常，" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Request request, HttpEntity entity) {
        // Cleared before the result is checked, so a later submit sends confirmed=0 unless
        // Continue is chosen again.
        dialog.confirmed = false;
        if (null == dialog.handler) {
            dialog.handler = new Handler(Looper.getMainLooper());
        }
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                Hud.dismissLoading();
                if (entity.isOk()) {
                    AasInfo data = entity.getDataEntity(AasInfo.class);
                    if (null == data) {
                        AlertDialog.show(dialog.getContext(), "实名认证失败，请稍后重试！");
                    } else {
                        // Adults, and minors without a policy URL, go straight to the success
                        // alert.
                        if (AasInfo.AGE_GROUP_ADULT != data.ageGroup && !TextUtils.isEmpty(data.aasPolicyUrl)) {
                            new NonageWarningDialog(dialog.getContext(), data, new ContinueChoiceListener(dialog)).show();
                        } else {
                            AlertDialog.show(dialog.getContext(), "认证提示", "恭喜您通过实名认证！", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    if (null != dialog.listener) {
                                        // In the shown code the listener is a
                                        // RealNameResultCallback from ShowRealNameTask;
                                        // getTask().handler reaches the AasHandler, which routes
                                        // the new info.
                                        AasHandler.handleAasInfo(((ShowRealNameTask.RealNameResultCallback) dialog.listener).getTask().handler, data);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    AlertDialog.show(dialog.getContext(), entity.getDetailMessage());
                }
            }
        });
    }
}
