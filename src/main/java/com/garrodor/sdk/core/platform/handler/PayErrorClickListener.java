/*
 * Click handler for the confirm button of the notice PayOrderHandler shows for code 4000. It
 * passes the stored errorEntity code and detail message to the handler's callback, if one is set.
 */
package com.garrodor.sdk.core.platform.handler;

import android.view.View;

public class PayErrorClickListener implements View.OnClickListener {

    public final PayOrderHandler payHandler;

    public PayErrorClickListener(PayOrderHandler handler) {
        payHandler = handler;
    }

    @Override
    public void onClick(View v) {
        if (payHandler.callback != null) {
            payHandler.callback.onError(payHandler.errorEntity.code,
                    payHandler.errorEntity.getDetailMessage());
        }
    }
}
