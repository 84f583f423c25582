/*
 * Click handler for the single button of the 2002 login notice. It reports the LoginHandler's
 * stored errorEntity code and detail message to the handler's callback, if one is set.
 */
package com.garrodor.sdk.core.platform.handler;

import android.view.View;

public class LoginErrorClickListener implements View.OnClickListener {

    public final LoginHandler loginHandler;

    public LoginErrorClickListener(LoginHandler handler) {
        loginHandler = handler;
    }

    @Override
    public void onClick(View v) {
        if (loginHandler.callback != null) {
            loginHandler.callback.onError(loginHandler.errorEntity.code,
                    loginHandler.errorEntity.getDetailMessage());
        }
    }
}
