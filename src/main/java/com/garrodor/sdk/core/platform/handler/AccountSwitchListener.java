/*
 * Routes the choice made in a LogoffAlertDialog back into a LoginHandler. AccountSwitch starts the
 * platform's account switch, and Confirm reports the stored error to the handler's callback.
 */
package com.garrodor.sdk.core.platform.handler;

import com.garrodor.sdk.core.platform.aas.LogoffAlertDialog;

public class AccountSwitchListener implements LogoffAlertDialog.LogoffListener {

    public final LoginHandler loginHandler;

    public AccountSwitchListener(LoginHandler handler) {
        loginHandler = handler;
    }

    /**
     * Other LogoffChoice values do nothing. Confirm reads loginHandler.errorEntity, so that field
     * must be set before the dialog appears.
     */
    public void onAction(LogoffChoice choice) {
        switch (choice) {
            case AccountSwitch:
                // 切换账号
                loginHandler.platform.accountSwitch();
                break;
            case Confirm:
                // 确定
                if (loginHandler.callback != null) {
                    loginHandler.callback.onError(loginHandler.errorEntity.code,
                            loginHandler.errorEntity.getDetailMessage());
                }
                break;
        }
    }
}
