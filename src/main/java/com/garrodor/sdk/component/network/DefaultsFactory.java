/*
 * Hands out one shared OkHttpExecutor that serves as both the default request executor and the
 * default download executor. The timeout matters only on the first call; later calls return the
 * existing executor whatever timeout they pass.
 */
package com.garrodor.sdk.component.network;

import com.garrodor.sdk.component.network.download.IDownloadExecutor;
import com.garrodor.sdk.component.network.request.IRequestExecutor;

/**
 * 默认参数生成类
 */
public final class DefaultsFactory {

  private static OkHttpExecutor sOkHttpExecutor;

  public static IDownloadExecutor getDefaultDownloadExecutor(int timeout) {
    return getOkHttpExecutor(timeout);
  }

  public static IRequestExecutor getDefaultRequestExecutor(int timeout) {
    return getOkHttpExecutor(timeout);
  }

  private static OkHttpExecutor getOkHttpExecutor(int timeout) {
    if (sOkHttpExecutor == null) {
      sOkHttpExecutor = new OkHttpExecutor(timeout);
    }
    return sOkHttpExecutor;
  }

}
