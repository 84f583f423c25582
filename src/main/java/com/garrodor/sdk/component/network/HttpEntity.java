/*
 * Envelope for the server's JSON reply, filled by JsonParser from the keys code, data and msg.
 * data stays untyped; the accessors convert it only when it is a JSONArray or a JSONObject and
 * return null otherwise.
 */
package com.garrodor.sdk.component.network;

import com.garrodor.sdk.component.common.json.JsonField;
import com.garrodor.sdk.component.common.json.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP统一返回数据格式对象
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class HttpEntity {

  @JsonField(key = "code")
  public int code;

  @JsonField(key = "data")
  public Object data;

  @JsonField(key = "msg")
  public String message;

  public <T> List<T> getDataEntities(Class<T> cls) {
    if (data != null && data instanceof JSONArray) {
      return JsonParser.parseArray((JSONArray) data, cls);
    } else {
      return null;
    }
  }

  public <T> T getDataEntity(Class<T> cls) {
    JSONObject jsonData = getJSONObjectData();
    return jsonData != null ? JsonParser.parse(jsonData, cls) : null;
  }

  // Formats as message(code), e.g. "ok" with 200 gives "ok(200)".
  public String getDetailMessage() {
    return String.format("%s(%d)", message, code);
  }

  public JSONObject getJSONObjectData() {
    return data != null && data instanceof JSONObject ? (JSONObject) data : null;
  }

  // Success means code equals 200; any other value, including other 2xx codes, is not OK.
  public boolean isOk() {
    return code == HttpErrorCode.SUCCESS;
  }

  @Override
  public String toString() {
    return "HttpEntity{" +
        "code=" + code +
        ", message='" + message + '\'' +
        ", data=" + data +
        '}';
  }
}
