/*
 * Runnable posted by AasHandler every refresh interval; it sends a GET alive-time query with the
 * user's id and token and hands the reply to AliveTimeCallback.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.core.network.HttpServiceHolder;

public class AliveTimeQueryTask implements Runnable {
    public final AasHandler handler;

    public AliveTimeQueryTask(AasHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpServiceHolder.requestBuilder("aas/alive_time_query")
                .get()
                .addParam("user_id", handler.userInfo.id)
                .addParam("token", handler.userInfo.token)
                .build()
                .execute(new AliveTimeCallback(handler));
    }
}
