/*
 * Runs a Download and reports its progress and result through the callback.
 */
package com.garrodor.sdk.component.network.download;

public interface IDownloadExecutor {
    void executeDownload(Download download, IDownloadCallback callback);
}
