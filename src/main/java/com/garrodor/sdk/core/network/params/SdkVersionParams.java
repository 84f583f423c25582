/*
 * Supplies the sdk_ver parameter from a fixed string, building the map once and returning the same
 * map on every later call.
 */
package com.garrodor.sdk.core.network.params;

import com.garrodor.sdk.component.network.request.IRequestParams;

import java.util.HashMap;
import java.util.Map;

/***
 * 返回sdk版本参数
 */
public final class SdkVersionParams implements IRequestParams
{
    public Map<String, String> params;

    @Override
    public Map<String, String> mapValue()
    {
        if (params == null)
        {
            params = new HashMap<>();
            params.put("sdk_ver", "1.1.0");
        }
        return params;
    }
}
