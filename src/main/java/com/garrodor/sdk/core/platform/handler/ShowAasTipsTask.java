/*
 * Shows a system alert with the stored AasInfo tips to a user who has not completed real-name
 * verification. The confirm button posts ShowRealNameTask, so the real-name dialog follows. The
 * neutral button carries the handler's cancel title and leaves through the platform callback. The
 * task runs on the handler's main thread, posted from handleAasInfo.
 */
package com.garrodor.sdk.core.platform.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.platform.BasePlatform.LogoutCallback;

public class ShowAasTipsTask implements Runnable {
    public final AasHandler handler;

    public ShowAasTipsTask(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Activity activity = SdkContext.getInstance().getActivity();
        // Reads handler.aasInfo at run time, which handleAasInfo set before posting; the dialog is
        // not cancelable, so back and outside touches cannot close it and one of its two buttons
        // must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(handler.aasInfo.aasTips)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.getHandler().post(new ShowRealNameTask(handler));
                    }
                })
                .setNeutralButton(handler.cancelTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The neutral button, labelled with the cancel title, leaves verification
                        // by switching account or exiting, depending on switchAccount. Without a
                        // platform callback it only closes the dialog.
                        if (handler.platformCallback != null) {
                            // platformCallback must be a LogoutCallback when it is set.
                            LogoutCallback callback = (LogoutCallback) handler.platformCallback;
                            if (callback.switchAccount) {
                                callback.platform.accountSwitch();
                            } else {
                                callback.platform.onActionExitSuccess();
                            }
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
