/*
 * Opens the real-name dialog for the handler's user on the SDK activity. The
 * RealNameResultCallback passed in lets the dialog reach back through getTask() to this task's
 * AasHandler after a successful submit.
 */
package com.garrodor.sdk.core.platform.handler;

import android.app.Activity;

import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.platform.aas.RealNameDialog;

public class ShowRealNameTask implements Runnable {
    public final AasHandler handler;

    public ShowRealNameTask(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Activity activity = SdkContext.getInstance().getActivity();
        new RealNameDialog(activity, handler.userInfo, new RealNameResultCallback()).show();
    }

    public class RealNameResultCallback implements RealNameDialog.RealNameCallback {
        public ShowRealNameTask getTask() {
            return ShowRealNameTask.this;
        }
    }
}
