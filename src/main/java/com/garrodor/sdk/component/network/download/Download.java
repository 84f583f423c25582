/*
 * Holds one download's url and target path, built through a fluent Builder bound to an
 * HttpService; execute hands this object and a callback to that service, which does the transfer.
 */
package com.garrodor.sdk.component.network.download;

import com.garrodor.sdk.component.network.HttpService;

public final class Download {

    private final HttpService service;
    public final String url;
    public final String savePath;

    /**
     * Fields are copied as they stand in the builder, so an unset url or savePath stays null.
     */
    public Download(Builder builder) {
        service = builder.service;
        url = builder.url;
        savePath = builder.savePath;
    }

    public void execute(IDownloadCallback callback) {
        service.executeDownload(this, callback);
    }

    public static class Builder {

        private HttpService service;
        private String url;
        private String savePath;

        public Builder(HttpService service) {
            this.service = service;
        }

        public Download build() {
            return new Download(this);
        }

        public Builder savePath(String path) {
            savePath = path;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
