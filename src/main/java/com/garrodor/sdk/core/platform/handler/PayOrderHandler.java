/*
 * Holds the result callback and the last failing response for a pay order, and turns selected
 * error codes into dialogs. handleErrorCode posts code 4000 to the handler, and
 * handleCustomMessage shows a notice whose button reports errorEntity to callback through
 * PayErrorClickListener.
 */
package com.garrodor.sdk.core.platform.handler;

import android.os.Message;

import com.garrodor.sdk.component.common.util.StringUtil;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.core.common.SdkContext;

import java.util.Arrays;
import java.util.List;

public final class PayOrderHandler extends LoadingHandler {

    public ResultCallback callback;

    public HttpEntity errorEntity;

    /**
     * Returns true only for 4000, whose error reaches callback after the notice is confirmed. Any
     * other code returns false, and the caller reports it.
     */
    public boolean handleErrorCode(int statusCode) {
        List<Integer> list = Arrays.asList(4000);
        if (list.contains(statusCode)) {
            getHandler().obtainMessage(statusCode).sendToTarget();
            return true;
        }
        return false;
    }

    @Override
    public void handleCustomMessage(Message msg) {
        switch (msg.what) {
            case 4000:
                AlertDialog.show(
                        SdkContext.getInstance().getActivity(),
                        StringUtil.get("lr_notice"),
                        errorEntity.message,
                        StringUtil.get("lr_confirm"),
                        new PayErrorClickListener(this));
                break;
        }
    }
}
