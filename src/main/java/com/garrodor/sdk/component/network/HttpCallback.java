/*
 * Base request callback that turns the raw response body into an HttpEntity before handing it on.
 * Subclasses receive the parsed entity through onResponse(Request, HttpEntity); onWillStart does
 * nothing here.
 */
package com.garrodor.sdk.component.network;

import android.text.TextUtils;

import com.garrodor.sdk.component.R;
import com.garrodor.sdk.component.common.json.JsonParser;
import com.garrodor.sdk.component.common.util.StringUtil;
import com.garrodor.sdk.component.network.request.IRequestCallback;
import com.garrodor.sdk.component.network.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求回调
 */
@SuppressWarnings({"UnusedDeclaration"})
public abstract class HttpCallback implements IRequestCallback {

  @Override
  public void onResponse(Request request, String content) {
    // An empty or null body is reported as an error and never reaches the entity callback.
    if (TextUtils.isEmpty(content)) {
      onError(request, new Throwable(StringUtil.get(R.string.lr_network_error_response_empty)));
      return;
    }

    HttpEntity entity;
    try {
      JSONObject json = new JSONObject(content);
      entity = JsonParser.parse(json, HttpEntity.class);
      onResponse(request, entity);
    } catch (JSONException e) {
      e.printStackTrace();
      // Malformed JSON, such as an HTML error page, goes to onError with the parser's message
      // appended to the localized text.
      onError(request, new Throwable(StringUtil.get(R.string.lr_network_error_parse_fail)
          + ", " + e.getMessage()));
    }
  }

  public abstract void onResponse(Request request, HttpEntity entity);

  @Override
  public void onWillStart(Request request) {
    // 这里不做实现
  }
}
