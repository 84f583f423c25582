/*
 * Entry point for HTTP calls. A Builder collects the host, global headers, global params, a global
 * callback and the executors; build fills in a 10-second timeout and the shared OkHttp executors
 * when they are missing. Callers start from requestWithPath, requestWithUrl or downloadWithUrl to
 * get a Request or Download builder tied to this service. They then run it through executeRequest
 * or executeDownload, which hand the work to the configured executors. The global header and param
 * lists are public and stay null when nothing was added.
 */
package com.garrodor.sdk.component.network;

import android.text.TextUtils;

import com.garrodor.sdk.component.network.download.Download;
import com.garrodor.sdk.component.network.download.IDownloadCallback;
import com.garrodor.sdk.component.network.download.IDownloadExecutor;
import com.garrodor.sdk.component.network.request.IRequestCallback;
import com.garrodor.sdk.component.network.request.IRequestExecutor;
import com.garrodor.sdk.component.network.request.IRequestParams;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.component.network.request.RequestCallbackSet;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP网络请求类
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class HttpService {

  public static class Builder {

    private IDownloadExecutor downloadExecutor;
    private IRequestCallback globalCallback;
    private List<IRequestParams> globalHeaders;
    private List<IRequestParams> globalParams;
    private String host;
    private IRequestExecutor requestExecutor;
    private int timeout;

    /**
     * A timeout of zero or less becomes 10 seconds. The timeout is applied only to executors
     * created here, not to executors passed in.
     */
    private void initEmptyFieldsWithDefaultValues() {
      if (timeout <= 0) {
        timeout = 10;
      }

      if (requestExecutor == null) {
        requestExecutor = DefaultsFactory.getDefaultRequestExecutor(timeout);
      }

      if (downloadExecutor == null) {
        downloadExecutor = DefaultsFactory.getDefaultDownloadExecutor(timeout);
      }
    }

    /**
     * Null entries are skipped and repeated calls append, so the same header can appear more than
     * once.
     */
    public Builder addGlobalHeaders(IRequestParams... headers) {
      if (headers == null || headers.length <= 0) {
        return this;
      }

      if (globalHeaders == null) {
        globalHeaders = new ArrayList<>();
      }

      for (IRequestParams param : headers) {
        if (param != null) {
          globalHeaders.add(param);
        }
      }
      return this;
    }

    /**
     * Same rules as addGlobalHeaders: null entries are skipped and repeated calls append.
     */
    public Builder addGlobalParams(IRequestParams... params) {
      if (params == null || params.length <= 0) {
        return this;
      }

      if (globalParams == null) {
        globalParams = new ArrayList<>();
      }

      for (IRequestParams param : params) {
        if (param != null) {
          globalParams.add(param);
        }
      }
      return this;
    }

    public HttpService build() {
      initEmptyFieldsWithDefaultValues();
      return new HttpService(this);
    }

    public Builder downloadExecutor(IDownloadExecutor downloadExecutor) {
      this.downloadExecutor = downloadExecutor;
      return this;
    }

    public Builder globalCallback(IRequestCallback globalCallback) {
      this.globalCallback = globalCallback;
      return this;
    }

    public Builder host(String host) {
      this.host = host;
      return this;
    }

    public Builder requestExecutor(IRequestExecutor requestExecutor) {
      this.requestExecutor = requestExecutor;
      return this;
    }

    public Builder timeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

  }

  private final IDownloadExecutor downloadExecutor;
  private final String host;
  private final IRequestCallback globalCallback;
  public final List<IRequestParams> globalHeaders;
  public final List<IRequestParams> globalParams;
  private final IRequestExecutor requestExecutor;

  // Shares the builder's lists rather than copying them. Items added to the same builder after
  // build therefore also reach this service, unless the list was still null at build time.
  public HttpService(Builder builder) {
    this.host = builder.host;
    this.globalCallback = builder.globalCallback;
    this.requestExecutor = builder.requestExecutor;
    this.downloadExecutor = builder.downloadExecutor;
    this.globalHeaders = builder.globalHeaders;
    this.globalParams = builder.globalParams;
  }

  // Joins host and path with exactly one slash. Host "h" with path "p" gives "h/p", and host "h/"
  // with path "/p" also gives "h/p". When only one side has the slash, the two are joined as they
  // are. Needs a non-null host, which requestWithPath checks first.
  private String generateUrl(String path) {
    StringBuilder sb = new StringBuilder();
    sb.append(host);
    if (!(host.endsWith("/") || path.startsWith("/"))) {
      sb.append("/");
    }
    sb.append(host.endsWith("/") && path.startsWith("/") ? path.substring(1) : path);
    return sb.toString();
  }

  /**
   * 使用HTTP下载方式
   *
   * @param url 请求地址
   */
  public Download.Builder downloadWithUrl(String url) {
    return new Download.Builder(this).url(url);
  }

  /** 执行下载 */
  public void executeDownload(Download download, IDownloadCallback callback) {
    // Download callbacks are passed straight through, so the global callback never sees downloads.
    downloadExecutor.executeDownload(download, callback);
  }

  /** 执行请求 */
  public void executeRequest(Request request, IRequestCallback callback) {
    // Every request goes through a RequestCallbackSet built from the global and per-call
    // callbacks. That set receives onWillStart before the executor runs, and then the executor's
    // results.
    callback = new RequestCallbackSet(globalCallback, callback);
    callback.onWillStart(request);
    requestExecutor.executeRequest(request, callback);
  }

  /**
   * 使用HTTP请求方式
   *
   * @param path 请求Path
   */
  public Request.Builder requestWithPath(String path) {
    // Only path-based requests need a host; requestWithUrl works without one.
    if (TextUtils.isEmpty(host)) {
      throw new IllegalArgumentException("未设置HttpService的Host");
    }
    return new Request.Builder(this).url(generateUrl(path));
  }

  /**
   * 使用HTTP请求方式
   *
   * @param url 请求地址
   */
  public Request.Builder requestWithUrl(String url) {
    return new Request.Builder(this).url(url);
  }

}
