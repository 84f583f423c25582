/*
 * Passes a product list response straight to the given ResultCallback. An OK response yields the
 * parsed Product entities, a failed one yields its code and detail message, and a transport error
 * yields -1 with the exception message.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.Product;

public class ProductListCallback extends HttpCallback {

    public final ResultCallback callback;

    public ProductListCallback(PayOrderHandler handler, ResultCallback call) {
        callback = call;
    }

    @Override
    public void onError(Request request, Throwable e) {
        // The callback is called without a null check, so the constructor must receive a non-null
        // ResultCallback.
        callback.onError(-1, e.getMessage());
    }

    @Override
    public void onResponse(Request request, HttpEntity response) {
        if (response.isOk()) {
            callback.onSuccess(response.getDataEntities(Product.class));
        } else {
            callback.onError(response.code, response.getDetailMessage());
        }
    }
}
