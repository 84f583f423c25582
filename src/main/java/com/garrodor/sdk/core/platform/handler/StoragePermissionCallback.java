/*
 * Result handler for the storage permission request made before an in-app update download. A grant
 * posts MSG_DOWNLOAD_BEGIN to the UpdateHandler. A denial shows a notice whose only button opens
 * permission settings through PermissionSettingsListener.
 */
package com.garrodor.sdk.core.platform.handler;

import android.app.AlertDialog;

import com.garrodor.sdk.component.common.util.StringUtil;
import com.garrodor.sdk.component.permissions.OnPermissionCallback;
import com.garrodor.sdk.core.common.SdkContext;

import java.util.List;

public class StoragePermissionCallback implements OnPermissionCallback {

    public final UpdateHandler updateHandler;

    public StoragePermissionCallback(UpdateHandler handler) {
        updateHandler = handler;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Posted regardless of the all flag, so a partial grant still starts the download.
        updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_DOWNLOAD_BEGIN).sendToTarget();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SdkContext.getInstance().getActivity());
        // Non-cancelable, so the notice can be left only through its button.
        builder.setCancelable(false);
        builder.setTitle(StringUtil.get("lr_notice"));
        builder.setMessage(StringUtil.get("lr_failed_to_obtain_permission"));
        builder.setNegativeButton(StringUtil.get("lr_confirm"),
                new PermissionSettingsListener(updateHandler, permissions));
        builder.show();
    }
}
