/*
 * Callback for a Request: notice before start, then body or error.
 */
package com.garrodor.sdk.component.network.request;

public interface IRequestCallback {

    void onError(Request request, Throwable t);

    void onResponse(Request request, String body);

    void onWillStart(Request request);
}
