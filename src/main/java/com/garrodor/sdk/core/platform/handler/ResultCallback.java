/*
 * Generic callback carrying either a success value or an error code and message.
 */
package com.garrodor.sdk.core.platform.handler;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
