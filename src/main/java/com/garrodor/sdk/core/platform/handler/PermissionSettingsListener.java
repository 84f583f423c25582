/*
 * Button handler for the notice shown after storage permissions are denied. It passes the denied
 * permission list to XXPermissions.startPermissionActivity on the current activity, so the user
 * can grant them there.
 */
package com.garrodor.sdk.core.platform.handler;

import android.content.DialogInterface;

import com.garrodor.sdk.component.permissions.XXPermissions;
import com.garrodor.sdk.core.common.SdkContext;

import java.util.List;

public class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public final UpdateHandler updateHandler;
    public final List<String> permissions;

    public PermissionSettingsListener(UpdateHandler handler, List<String> permissions) {
        updateHandler = handler;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XXPermissions.startPermissionActivity(SdkContext.getInstance().getActivity(), permissions);
    }
}
