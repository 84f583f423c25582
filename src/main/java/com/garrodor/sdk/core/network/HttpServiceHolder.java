/*
 * Holds the static HttpService that every module uses to build requests. httpService must be
 * assigned before the first requestBuilder call.
 */
package com.garrodor.sdk.core.network;

import com.garrodor.sdk.component.network.HttpService;
import com.garrodor.sdk.component.network.request.Request;

public final class HttpServiceHolder
{
    public static HttpService httpService;

    public static Request.Builder requestBuilder(String path)
    {
        checkInitialized();
        return httpService.requestWithPath(path);
    }

    public static void checkInitialized()
    {
        // Fails fast with IllegalStateException when httpService was never assigned.
        if (httpService == null)
              throw new IllegalStateException("未初始化" + HttpServiceHolder.class.getSimpleName());
    }
}
