/*
 * Callback for an AasInfo query: an ok response with a parseable data entity goes to
 * AasHandler.handleAasInfo. An error, a non-ok entity or missing data is reported through
 * notifyFailure with the throwable's or the entity's message.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.AasInfo;

public class AasQueryCallback extends HttpCallback {
    public final AasHandler handler;

    public AasQueryCallback(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Request request, Throwable throwable) {
        AasHandler.notifyFailure(handler, throwable.getMessage());
    }

    @Override
    public void onResponse(Request request, HttpEntity entity) {
        AasInfo data;
        if (entity.isOk() && (data = entity.getDataEntity(AasInfo.class)) != null) {
            AasHandler.handleAasInfo(handler, data);
        } else {
            AasHandler.notifyFailure(handler, entity.getDetailMessage());
        }
    }
}
