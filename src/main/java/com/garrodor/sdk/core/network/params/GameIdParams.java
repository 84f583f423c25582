/*
 * Supplies the game_id request parameter. It reads the value from SdkContext once and caches the
 * map.
 */
package com.garrodor.sdk.core.network.params;

import com.garrodor.sdk.component.network.request.IRequestParams;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.GameInfo;

import java.util.HashMap;
import java.util.Map;

/***
 * gameId参数
 */
public final class GameIdParams implements IRequestParams
{
    public Map<String, String> params;

    @Override
    public Map<String, String> mapValue()
    {
        // Built only on the first call, so a later change to gameInfo.id is not picked up.
        if (params == null)
        {
            params = new HashMap<>();
            GameInfo gameInfo = SdkContext.getInstance().gameInfo;
            params.put("game_id", gameInfo.id);
        }
        return params;
    }
}
