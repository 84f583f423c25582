/*
 * Stand-in for the TapTap sign-in SDK (com.taptap.sdk.TapLoginHelper). No TapTap service is
 * reached: startTapLogin signs in a local account on this device and calls back at once. A test's
 * own call may make the next sign-in cancel or fail, or sign in as another account.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class TapLoginHelper {
    /** The account this device signs in as unless a test says otherwise. */
    public static final String LOCAL_OPENID = "tap-local-player";

    private static final String TAG = "TapLogin";
    private static String clientId;
    private static TapLoginResultCallback callback;
    private static AccessToken currentToken;
    private static Profile currentProfile;
    private static String nextOpenid = LOCAL_OPENID;
    private static String nextError;
    private static boolean cancelNext;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String id) {
        clientId = id;
        Log.i(TAG, "init " + id);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    /**
     * The permissions are ignored here, whereas TapTap's startTapLogin asks the user to grant
     * them.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        Log.i(TAG, "startTapLogin " + clientId);
        TapLoginResultCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (clientId == null) {
            cb.onLoginError(new AccountGlobalError("not initialized"));
        } else if (cancelNext) {
            cancelNext = false;
            cb.onLoginCancel();
        } else if (nextError != null) {
            String error = nextError;
            nextError = null;
            cb.onLoginError(new AccountGlobalError(error));
        } else {
            currentProfile = new Profile(nextOpenid);
            currentToken = new AccessToken(UUID.randomUUID().toString(),
                    UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString());
            cb.onLoginSuccess(currentToken);
        }
    }

    public static void logout() {
        currentToken = null;
        currentProfile = null;
        Log.i(TAG, "logout");
    }

    /** For tests: the next sign-in is cancelled. */
    public static void cancelNextLogin() {
        cancelNext = true;
    }

    /** For tests: the next sign-in fails with this error. */
    public static void failNextLogin(String error) {
        nextError = error;
    }

    /** For tests: later sign-ins are as this account. */
    public static void signInAs(String openid) {
        nextOpenid = openid;
    }
}
