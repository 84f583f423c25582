/*
 * Handles the config request's answer for an UpdateHandler. A transport failure or a non-OK
 * response is passed to the handler's callback as an error. An OK response posts the analytics
 * config and the update info to the handler as messages, then reports success with a null result.
 * UpdateHandler.handleCustomMessage processes those messages later and reads the updateInfo field
 * set here.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.common.json.JsonParser;
import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.UpdateInfo;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;

import org.json.JSONObject;

public class ConfigCallback extends HttpCallback {

    public final UpdateHandler updateHandler;

    public ConfigCallback(UpdateHandler handler) {
        updateHandler = handler;
    }

    @Override
    public void onError(Request request, Throwable e) {
        if (updateHandler.callback != null) {
            // Transport failures carry no server code, so -1 is reported.
            updateHandler.callback.onError(-1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Request request, HttpEntity response) {
        if (!response.isOk()) {
            if (updateHandler.callback != null) {
                updateHandler.callback.onError(response.code, response.getDetailMessage());
            }
            return;
        }
        JSONObject data = response.getJSONObjectData();
        if (data != null) {
            JSONObject config = data.optJSONObject("config");
            // An absent or empty config object turns analytics off here. UpdateHandler reaches the
            // same result when a config yields no vendors.
            if (config != null && config.length() != 0) {
                updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_ANALYTICS_INFO, config).sendToTarget();
            } else {
                LRAnalytics.getInstance().setEnabled(false);
            }
            // updateInfo is assigned before MSG_UPDATE_INFO is posted, because that message
            // carries no object and the handler reads the field instead.
            updateHandler.updateInfo = JsonParser.parse(data.optJSONObject("update"), UpdateInfo.class);
            if (updateHandler.updateInfo != null) {
                updateHandler.getHandler().obtainMessage(UpdateHandler.MSG_UPDATE_INFO).sendToTarget();
            }
        }
        // Success is reported even when data is null, so the caller learns only that the request
        // finished.
        if (updateHandler.callback != null) {
            updateHandler.callback.onSuccess(null);
        }
    }
}
