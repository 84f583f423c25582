/*
 * Handles the pay order response for a PayOrderHandler, calling dismissLoading first on every
 * outcome. A parsed PayOrder goes to the handler's callback. A failing response is stored, and
 * handleErrorCode chooses between a dialog and a direct error report.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.PayOrder;

public class PayOrderCallback extends HttpCallback {

    public final PayOrderHandler payHandler;

    public PayOrderCallback(PayOrderHandler handler) {
        payHandler = handler;
    }

    @Override
    public void onError(Request request, Throwable e) {
        payHandler.dismissLoading();
        if (payHandler.callback != null) {
            payHandler.callback.onError(-1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Request request, HttpEntity response) {
        payHandler.dismissLoading();
        // An OK response whose data does not parse into a PayOrder reports nothing to the
        // callback.
        if (response.isOk()) {
            PayOrder payOrder = response.getDataEntity(PayOrder.class);
            if (payOrder != null) {
                if (payHandler.callback != null) {
                    payHandler.callback.onSuccess(payOrder);
                }
            }
            return;
        }
        // Must be set before handleErrorCode, because the 4000 notice and PayErrorClickListener
        // read it when the posted message is handled.
        payHandler.errorEntity = response;
        if (!payHandler.handleErrorCode(response.code)) {
            if (payHandler.callback != null) {
                payHandler.callback.onError(response.code, response.getDetailMessage());
            }
        }
    }
}
