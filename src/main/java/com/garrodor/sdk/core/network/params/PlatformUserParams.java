/*
 * Supplies the platform id, platform version and, when someone is logged in, user_id and token.
 * The platform fields are cached after the first call; the user fields are rebuilt on every call.
 */
package com.garrodor.sdk.core.network.params;

import com.garrodor.sdk.component.network.request.IRequestParams;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.platform.IPlatform;

import java.util.HashMap;
import java.util.Map;

/***
 * 平台和用户信息参数
 */
public final class PlatformUserParams implements IRequestParams
{
    public Map<String, String> params;

    @Override
    public Map<String, String> mapValue()
    {
        if (params == null)
        {
            params = new HashMap<>();
            IPlatform platform = (IPlatform) ModuleManager.getInstance().getMainModule();
            params.put("plat_id", String.valueOf(platform.getPlatformId()));
            params.put("plat_vn", platform.getVersion());
        }

        // The user entries are dropped first. After a logout they are absent, and after a new
        // login they carry the new account.
        params.remove("user_id");
        params.remove("token");
        UserInfo userInfo = ((IPlatform) ModuleManager.getInstance().getMainModule()).getUserInfo();
        if (userInfo != null)
        {
            params.put("user_id", userInfo.id);
            params.put("token", userInfo.token);
        }

        return params;
    }
}
