/*
 * Stand-in for the TapTap sign-in SDK's access token (com.taptap.sdk.AccessToken), as the local
 * sign-in stand-in issues it.
 */
package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    public final String kid;
    public final String accessToken;
    public final String macKey;

    AccessToken(String kid, String accessToken, String macKey) {
        this.kid = kid;
        this.accessToken = accessToken;
        this.macKey = macKey;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("kid", kid);
            json.put("access_token", accessToken);
            json.put("token_type", "mac");
            json.put("mac_key", macKey);
            json.put("mac_algorithm", "hmac-sha-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
