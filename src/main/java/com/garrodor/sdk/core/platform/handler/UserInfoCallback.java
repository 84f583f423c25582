/*
 * Handles the user info response that completes a login for a LoginHandler, calling dismissLoading
 * first on every outcome. An OK response clears the in-progress flag and hands the parsed UserInfo
 * to the callback given to this object. Failures go instead to the handler's own callback, either
 * directly or after handleErrorCode posts them for a dialog or a retry.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.entity.UserInfo;

public class UserInfoCallback extends HttpCallback {

    public final LoginHandler loginHandler;
    public final ResultCallback callback;

    public UserInfoCallback(LoginHandler handler, ResultCallback result) {
        loginHandler = handler;
        callback = result;
    }

    @Override
    public void onError(Request request, Throwable e) {
        loginHandler.dismissLoading();
        if (loginHandler.callback != null) {
            loginHandler.callback.onError(-1, e.getMessage());
        }
    }

    @Override
    public void onResponse(Request request, HttpEntity entity) {
        loginHandler.dismissLoading();

        if (entity.isOk()) {
            // The in-progress flag is cleared only here. While it is set, LoginHandler answers
            // code 2001 by reporting the error instead of logging in again.
            loginHandler.setLoggingIn(false);
            UserInfo userInfo = entity.getDataEntity(UserInfo.class);
            if (userInfo != null) {
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }
            return;
        }
        // Stored before handleErrorCode, so the posted message's dialogs and listeners can read
        // it.
        loginHandler.errorEntity = entity;
        if (!loginHandler.handleErrorCode(entity.code)) {
            if (loginHandler.callback != null) {
                loginHandler.callback.onError(entity.code, entity.getDetailMessage());
            }
        }
    }
}
