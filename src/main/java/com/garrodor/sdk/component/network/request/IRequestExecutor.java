/*
 * Sends a Request and reports its outcome through the given callback.
 */
package com.garrodor.sdk.component.network.request;

public interface IRequestExecutor {

    void executeRequest(Request request, IRequestCallback callback);
}
