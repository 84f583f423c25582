/*
 * Callback for the periodic alive-time query posted by AliveTimeQueryTask. An ok response goes to
 * AasHandler.handleAasInfo, which re-arms the timers, while an error or a non-ok response goes to
 * notifyFailure.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.AasInfo;

public class AliveTimeCallback extends HttpCallback {
    public final AasHandler handler;

    public AliveTimeCallback(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Request request, Throwable throwable) {
        // After a failure no further sync is scheduled, though an end task that is already posted
        // still fires.
        AasHandler.notifyFailure(handler, throwable.getMessage());
    }

    @Override
    public void onResponse(Request request, HttpEntity entity) {
        if (entity.isOk()) {
            AasHandler.handleAasInfo(handler, entity.getDataEntity(AasInfo.class));
        } else {
            AasHandler.notifyFailure(handler, entity.getDetailMessage());
        }
    }
}
