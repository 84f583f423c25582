/*
 * Turns download events into UpdateHandler messages: a progress percentage, the saved path on
 * success, or the error text on failure. All dialog work is left to
 * UpdateHandler.handleCustomMessage.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.download.Download;
import com.garrodor.sdk.component.network.download.IDownloadCallback;

public class DownloadCallback implements IDownloadCallback {

    public final UpdateHandler updateHandler;

    public DownloadCallback(UpdateHandler handler) {
        updateHandler = handler;
    }

    @Override
    public void onDownloading(Download download, long bytesCount, long totalCount) {
        // Casting to float first avoids integer division. For example, 512 of 2048 bytes gives
        // 0.25 × 100 = 25.
        int progress = (int) ((float) bytesCount / totalCount * 100);
        updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_DOWNLOADING, progress).sendToTarget();
    }

    @Override
    public void onDownloadSuccess(Download download, String savePath) {
        updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_DOWNLOAD_SUCCESS, savePath).sendToTarget();
    }

    @Override
    public void onDownloadFailure(Download download, Throwable e) {
        updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_DOWNLOAD_FAILURE, e.getMessage()).sendToTarget();
    }
}
