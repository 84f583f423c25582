/*
 * Stand-in for the TapTap sign-in SDK's profile (com.taptap.sdk.Profile) of the signed-in local
 * account.
 */
package com.taptap.sdk;

public class Profile {
    private final String openid;

    Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
