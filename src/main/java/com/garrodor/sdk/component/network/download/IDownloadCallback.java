/*
 * Callback for a Download's progress as current of total, its saved path on success, or its
 * failure.
 */
package com.garrodor.sdk.component.network.download;

public interface IDownloadCallback {

    void onDownloadSuccess(Download download, String savePath);

    void onDownloadFailure(Download download, Throwable throwable);

    void onDownloading(Download download, long current, long total);
}
