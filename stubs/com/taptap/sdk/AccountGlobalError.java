/*
 * Stand-in for the TapTap sign-in SDK's error (com.taptap.sdk.AccountGlobalError).
 */
package com.taptap.sdk;

public class AccountGlobalError {
    private final String error;

    AccountGlobalError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
