/*
 * Describes one HTTP call, with its method, url, headers, parameters and an opaque user object,
 * and hands itself to an HttpService for execution. The Builder defaults to POST, creates header
 * and parameter maps lazily, and ignores null keys, null values or null maps. At build time it
 * merges the service's global header and parameter sources on top of what the caller added.
 * Because the global entries are merged last, a global key overwrites a caller entry with the same
 * name. getUrl renders the parameters as a query string for callers that need them in the url.
 */
package com.garrodor.sdk.component.network.request;

import android.net.Uri;

import com.garrodor.sdk.component.network.HttpService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final HttpMethod method;
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public final Object userObject;
    private final HttpService service;

    /**
     * The builder's map instances are taken as they are; headers or params stay null when no add
     * call or global source touched them.
     */
    public Request(Builder builder) {
        service = builder.service;
        method = builder.method;
        url = builder.url;
        headers = builder.headers;
        params = builder.params;
        userObject = builder.userObject;
    }

    public void execute(IRequestCallback callback) {
        service.executeRequest(this, callback);
    }

    // 将参数拼接到 url 后作为查询串
    public String getUrl() {
        // With url /p and params {a=1, b=2} this returns /p?a=1&b=2. Keys and values are
        // URL-encoded, order follows HashMap iteration, and a url that already has '?' goes on
        // with '&'.
        if (params == null || params.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        int count = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(Uri.encode(entry.getKey()));
            sb.append("=");
            sb.append(Uri.encode(entry.getValue()));
            // The separator goes only between entries, so the query never ends with '&'.
            if (count != params.size() - 1) {
                sb.append("&");
            }
            count++;
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // userObject is left out of the string.
        return "Request{" +
                "method=" + method +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", params=" + params +
                '}';
    }

    public enum HttpMethod {
        GET, POST
    }

    public static class Builder {

        private HttpService service;
        private HttpMethod method;
        private String url;
        private Map<String, String> headers;
        private Map<String, String> params;
        private Object userObject;

        public Builder(HttpService service) {
            this.service = service;
            // POST stays the method unless get(), post() or method() is called.
            method = HttpMethod.POST;
        }

        private Map<String, String> getHeaders() {
            if (headers == null) {
                headers = new HashMap<>();
            }
            return headers;
        }

        private Map<String, String> getParams() {
            if (params == null) {
                params = new HashMap<>();
            }
            return params;
        }

        public Builder addHeader(String key, String value) {
            // A pair with a null key or value is dropped rather than stored.
            if (key == null || value == null) {
                return this;
            }
            getHeaders().put(key, value);
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers == null) {
                return this;
            }
            getHeaders().putAll(headers);
            return this;
        }

        public Builder addParam(String key, String value) {
            if (key == null || value == null) {
                return this;
            }
            getParams().put(key, value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params == null) {
                return this;
            }
            getParams().putAll(params);
            return this;
        }

        public Request build() {
            // 全局 header 参数 key，value 放到 header
            List<IRequestParams> globalHeaders = service.globalHeaders;
            if (globalHeaders != null) {
                for (IRequestParams header : globalHeaders) {
                    // Sources are merged in list order, so a later source overrides an earlier
                    // one, and every source overrides caller entries. mapValue runs once per
                    // build, which for DeviceParams refreshes the time and network type.
                    getHeaders().putAll(header.mapValue());
                }
            }

            // 全局参数 key,value 放到 params
            List<IRequestParams> globalParams = service.globalParams;
            if (globalParams != null) {
                for (IRequestParams param : globalParams) {
                    // Parameters follow the same override order as headers, and each build adds
                    // the global entries again into the builder's own map.
                    getParams().putAll(param.mapValue());
                }
            }

            // Building runs the merge again, so calling build twice on one builder refreshes the
            // global values in the shared maps.
            return new Request(this);
        }

        public Builder get() {
            return method(HttpMethod.GET);
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder post() {
            return method(HttpMethod.POST);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder userObject(Object userObject) {
            this.userObject = userObject;
            return this;
        }
    }
}
