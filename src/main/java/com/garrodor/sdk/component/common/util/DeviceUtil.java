/*
 * Gives the device a random 32-character lowercase hex id. It is created once and saved in the
 * standard preferences under "uuid" so it survives restarts, and the static field caches it for
 * the process.
 */
package com.garrodor.sdk.component.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil
{
    private static String sUniqueId;
    public static String getUUID(Context context)
    {
        if (TextUtils.isEmpty(sUniqueId))
        {
            // Preferences are reached through SPUtil, so AppContext.setup must already have run.
            sUniqueId = SPUtil.standard().getString("uuid");

            if (TextUtils.isEmpty(sUniqueId))
            {
                sUniqueId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
                SPUtil.standard().set("uuid", sUniqueId);
            }
        }

        return sUniqueId;
    }
}
