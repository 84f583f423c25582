/*
 * Connects the SDK's platform base class to TapTap login and a billing service. onActivityCreate
 * reads a client id from the module parameters, then initializes the login helper and reports init
 * success or failure. login runs only when the inherited sdkInitialized flag is set. It either
 * reuses a stored access token or registers a callback and starts the interactive login. A
 * successful token is flattened into a string map and handed, with the profile's openid, to
 * doLoginVerify. Billing results go to the pay success and failure hooks.
 */
package com.garrodor.sdk.impl.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.garrodor.sdk.component.AppContext;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.entity.PayOrder;
import com.garrodor.sdk.core.platform.BasePlatform;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.HashMap;
import java.util.Iterator;

import billing.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformImpl extends BasePlatform {
    /**
     * Copies each key of the token's JSON form into a map of strings. If parsing throws partway,
     * the map keeps the keys copied so far and verification still proceeds. The openid becomes an
     * empty string when no profile is available.
     */
    private void onTapTapLoginSuccess(AccessToken token, final boolean isAccountSwitch) {
        HashMap<String, String> dataMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(token.toJsonString());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString gives the text form of non-string values, so numbers and booleans are
                // stored as text.
                dataMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Profile profile = TapLoginHelper.getCurrentProfile();
        doLoginVerify((profile != null) ? profile.getOpenid() : "", "", dataMap, isAccountSwitch);
    }

    /**
     * isAccountSwitch only chooses which failure hook receives cancel and error results; success
     * goes through the same path either way.
     */
    private void tapTapLogin(final boolean isAccountSwitch) {
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        // An existing token skips the interactive login entirely.
        if (token != null) {
            onTapTapLoginSuccess(token, isAccountSwitch);
            return;
        }

        // The callback is registered before startTapLogin so that the login result has a receiver.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                onTapTapLoginSuccess(token, isAccountSwitch);
            }

            @Override
            public void onLoginCancel() {
                if (isAccountSwitch) {
                    onActionAccountSwitchFailure("登录取消");
                } else {
                    onActionLoginFailure("登录取消");
                }
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                if (isAccountSwitch) {
                    onActionAccountSwitchFailure(e.getError());
                } else {
                    onActionLoginFailure(e.getError());
                }
            }
        });
        TapLoginHelper.startTapLogin(getActivity(), "public_profile");
    }

    @Override
    public int getPlatformId() {
        return 4;
    }

    @Override
    public String getVersion() {
        return "3.3.0";
    }

    @Override
    public void login() {
        super.login();
        // super.login runs before this check, so its side effects happen even when login is
        // refused.
        if (!sdkInitialized) {
            Log.w("Sdk未初始化成功或正在初始化中");
            return;
        }
        tapTapLogin(false);
    }

    @Override
    public void logout() {
        // Success is reported right after the helper's logout call.
        TapLoginHelper.logout();
        onActionLogoutSuccess();
    }

    @Override
    public void doPay(PayOrder order) {
        // The platform's billing service answers whether the order was paid.
        BillingService.purchase(getActivity(), order, new BillingService.Listener() {
            @Override
            public void onPaid(PayOrder paidOrder) {
                onActionPaySuccess();
            }

            @Override
            public void onUnpaid(PayOrder unpaidOrder, String reason) {
                onActionPayFailure(reason);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // optString returns an empty string for a missing key, so a missing client id and an empty
        // one both end in init failure.
        String clientId = getModuleParams().optString("client_id");
        if (TextUtils.isEmpty(clientId)) {
            onActionInitFailure("ClientId为空");
            return;
        }

        // The helper is initialized with the application context rather than the activity passed
        // in.
        TapLoginHelper.init(AppContext.get(), clientId);
        onActionInitSuccess();
    }

    public boolean hasPrivacyPolicy() {
        return true;
    }
}
