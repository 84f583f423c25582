/*
 * Acts on the update prompt's button according to updateInfo.mode. In-app mode starts the APK
 * download, requesting storage permission first on older platform versions. Browser mode opens
 * updateInfo.url with an ACTION_VIEW intent. Any other mode does nothing.
 */
package com.garrodor.sdk.core.platform.handler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garrodor.sdk.component.permissions.Permission;
import com.garrodor.sdk.component.permissions.XXPermissions;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.UpdateInfo;

public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final UpdateHandler updateHandler;

    public UpdateClickListener(UpdateHandler handler) {
        updateHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (updateHandler.updateInfo.mode) {
            case UpdateInfo.MODE_IN_APP: // 安装包更新，下载安装包
                // Only at API level KITKAT or below is storage permission requested first.
                // StoragePermissionCallback then posts MSG_DOWNLOAD_BEGIN itself, which is why
                // this branch returns early.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    XXPermissions.with(SdkContext.getInstance().getActivity())
                            .permission(Permission.Group.STORAGE)
                            .request(new StoragePermissionCallback(updateHandler));
                    return;
                }
                // Newer platform versions skip the permission request and post the download start
                // directly.
                updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_DOWNLOAD_BEGIN).sendToTarget();
                break;
            case UpdateInfo.MODE_IN_BROWSER: // 网页跳转更新，打开网页
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateHandler.updateInfo.url));
                SdkContext.getInstance().getActivity().startActivity(intent);
                break;
        }
    }
}
