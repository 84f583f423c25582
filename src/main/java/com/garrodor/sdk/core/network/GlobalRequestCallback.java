/*
 * Signs each request's parameters with the game key just before it is sent, and writes a debug log
 * for every start, response and error.
 */
package com.garrodor.sdk.core.network;

import com.garrodor.sdk.component.network.HttpSigner;
import com.garrodor.sdk.component.network.request.IRequestCallback;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.common.SdkContext;

import java.util.Map;

public final class GlobalRequestCallback implements IRequestCallback
{
    @Override
    public void onWillStart(Request request)
    {
        // 请求发出前，用游戏key对请求参数签名
        Map<String, String> params = request.params;
        if (params != null)
        {
            // The signature covers the map as it stands before "sign" is added, and uses the key
            // from SdkContext's gameInfo.
            String sign = HttpSigner.sign(params, SdkContext.getInstance().gameInfo.key);
            // Writes into request.params, the same map that was just signed.
            request.params.put("sign", sign);
        }

        Log.d("Global onWillStart " + (request.method == Request.HttpMethod.GET ? "GET:" : "POST:") + request.getUrl());
    }

    @Override
    public void onResponse(Request request, String result)
    {
        Log.d("Global onResponse:" + result);
    }

    @Override
    public void onError(Request request, Throwable e)
    {
        Log.e("Global onError:" + e);
    }
}
