/*
 * Lazily creates a main-looper handler that shows the loading hud for message 0, dismisses it for
 * message 1, and passes any other what value to handleCustomMessage, which subclasses may
 * override.
 */
package com.garrodor.sdk.core.platform.handler;

import android.os.Handler;
import android.os.Message;

import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.core.common.SdkContext;

public class LoadingHandler {
    public Handler handler;

    public final void dismissLoading() {
        getHandler().obtainMessage(1).sendToTarget();
    }

    public final Handler getHandler() {
        if (null == handler) {
            // Built on first use, so the SDK activity must be available by then; later calls reuse
            // the same handler.
            handler = new Handler(SdkContext.getInstance().getActivity().getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            Hud.showLoading(SdkContext.getInstance().getActivity());
                            break;
                        case 1:
                            Hud.dismissLoading();
                            break;
                        default:
                            handleCustomMessage(msg);
                    }
                }
            };
        }
        return handler;
    }

    public void handleCustomMessage(Message msg) {

    }
}
