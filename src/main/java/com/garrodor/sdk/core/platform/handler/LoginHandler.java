/*
 * Recovers from selected login errors. A response callback stores the failing HttpEntity in
 * errorEntity and calls handleErrorCode, which posts codes 2001, 2002 and 2004 to the handler for
 * handleCustomMessage. The dialog listeners created there read errorEntity and callback back from
 * this object.
 */
package com.garrodor.sdk.core.platform.handler;

import android.os.Message;

import com.garrodor.sdk.component.common.util.StringUtil;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.platform.BasePlatform;
import com.garrodor.sdk.core.platform.aas.LogoffAlertDialog;

import java.util.Arrays;
import java.util.List;

public final class LoginHandler extends LoadingHandler {

    public final BasePlatform platform;
    public ResultCallback callback;

    public boolean isAccountSwitch;

    public LoginHandler(BasePlatform platform) {
        this.platform = platform;
    }

    public boolean loginInProgress;

    public HttpEntity errorEntity;

    /**
     * Returns true only when the code was posted for later handling. On false, the caller reports
     * the error itself.
     */
    public boolean handleErrorCode(int statusCode) {
        List<Integer> list = Arrays.asList(
                2001,
                2002,
                2004);
        if (list.contains(statusCode)) {
            // The status code doubles as the message's what value, matching the cases below.
            getHandler().obtainMessage(statusCode).sendToTarget();
            return true;
        }
        return false;
    }

    public void setLoggingIn(boolean loggingIn) {
        loginInProgress = loggingIn;
    }

    @Override
    public void handleCustomMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                // With no platform, or while a login is already running, the stored error is
                // reported instead. This keeps repeated 2001 responses from stacking login
                // attempts.
                if (platform == null || loginInProgress) {
                    if (callback != null) {
                        callback.onError(errorEntity.code, errorEntity.getDetailMessage());
                    }
                    break;
                }
                // Set before calling the platform. UserInfoCallback clears it through
                // setLoggingIn(false) once a user info response is OK.
                loginInProgress = true;
                if (isAccountSwitch) {
                    // 切换账号
                    platform.accountSwitch();
                } else {
                    // 重新登录
                    platform.login();
                }
                break;
            case 2002:
                // Code 2002 shows a one-button notice with the server message. Pressing the button
                // reports the error through LoginErrorClickListener.
                AlertDialog.show(
                        SdkContext.getInstance().getActivity(),
                        StringUtil.get("lr_notice"),
                        errorEntity.message,
                        StringUtil.get("lr_confirm"),
                        new LoginErrorClickListener(this));
                break;
            case 2004:
                // When account switching is supported, a LogoffAlertDialog offers switching or
                // confirming through AccountSwitchListener. Otherwise a plain notice reports the
                // error through LoginRetryClickListener.
                if (platform.isFunctionSupported("accountSwitch")) {
                    LogoffAlertDialog dialog = new LogoffAlertDialog(SdkContext.getInstance().getActivity());
                    dialog.listener = new AccountSwitchListener(this);
                    dialog.titleView.setText(StringUtil.get("lr_notice"));
                    dialog.messageView.setText(errorEntity.message);
                    dialog.show();
                    break;
                }
                AlertDialog.show(
                        SdkContext.getInstance().getActivity(),
                        StringUtil.get("lr_notice"),
                        errorEntity.message,
                        StringUtil.get("lr_confirm"),
                        new LoginRetryClickListener(this));
                break;
        }
    }
}
