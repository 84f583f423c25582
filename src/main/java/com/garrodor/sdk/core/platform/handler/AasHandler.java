/*
 * Runs the anti-addiction flow for one user from AasInfo results. handleAasInfo cancels the
 * pending timers and then chooses a path: tips or the real-name dialog for unverified users, a
 * success report for adults, or, for minors, a success report plus an end-of-play timer and
 * periodic alive-time queries that feed back into handleAasInfo. Results and failures go to
 * resultListener, cast to LoginCallback and routed by its action. All tasks are posted on the
 * inherited main-thread handler.
 */
package com.garrodor.sdk.core.platform.handler;

import android.text.TextUtils;
import android.view.View;

import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.common.SdkContext;
import com.garrodor.sdk.core.entity.AasInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.platform.BasePlatform.LoginCallback;

public final class AasHandler extends LoadingHandler {
    public final UserInfo userInfo;
    public final String cancelTitle;
    public final PlatformCallback platformCallback;
    /**
     * Must be a BasePlatform.LoginCallback when set, because the notify methods cast it without
     * checking.
     */
    public ResultListener resultListener;
    public AasInfo aasInfo;
    /**
     * Both runnables are kept so handleAasInfo can remove the pending ones before it schedules
     * again.
     */
    public Runnable endTask;
    public Runnable syncTask;
    /**
     * Set after the first notifyResult call, even when no listener was set, so successes from
     * later resyncs are not reported.
     */
    public boolean notified;

    public AasHandler(AasHandlerConfig config) {
        this.userInfo = config.getUserInfo();
        this.cancelTitle = config.getCancelTitle();
        this.platformCallback = config.getPlatformCallback();
    }

    public final void notifyResult(AasInfo aasInfo) {
        // Only QueryOnly receives the AasInfo; login and account switch report the callback's user
        // info instead.
        if (!notified && null != resultListener) {
            LoginCallback callback = (LoginCallback) resultListener;
            // The action picks the target: the query result, login or account switch.
            switch (callback.action) {
                case QueryOnly:
                    callback.platform.onActionQueryRealNameInfoFinished(aasInfo);
                    break;
                case QueryForLogin:
                    callback.platform.onActionGetUserInfoSuccess(false, callback.userInfo);
                    break;
                case QueryForAccountSwitch:
                    callback.platform.onActionGetUserInfoSuccess(true, callback.userInfo);
                    break;
            }
        }
        notified = true;
    }

    /**
     * This is not guarded by notified, so a failure from a later resync still reaches the
     * listener, with the same routing.
     */
    public static void notifyFailure(AasHandler handler, String message) {
        Log.e("获取实名信息失败，" + message);
        // QueryOnly gets a null result rather than the failure message.
        if (null != handler.resultListener) {
            LoginCallback callback = (LoginCallback) handler.resultListener;
            switch (callback.action) {
                case QueryOnly:
                    callback.platform.onActionQueryRealNameInfoFinished(null);
                    break;
                case QueryForLogin:
                    callback.platform.onActionLoginFailure(message);
                    break;
                case QueryForAccountSwitch:
                    callback.platform.onActionAccountSwitchFailure(message);
                    break;
            }
        }
    }

    public static void handleAasInfo(AasHandler handler, AasInfo aasInfo) {
        // Stored first, because ShowAasTipsTask and showOfflineNotice read this field later.
        handler.aasInfo = aasInfo;
        // Removing both pending runnables before posting keeps at most one end task and one sync
        // task queued across repeated calls.
        if (null != handler.endTask) {
            handler.getHandler().removeCallbacks(handler.endTask);
        }
        if (null != handler.syncTask) {
            handler.getHandler().removeCallbacks(handler.syncTask);
        }
        if (AasInfo.AGE_GROUP_NONE == aasInfo.ageGroup) { // 0：未实名认证
            if (!TextUtils.isEmpty(handler.aasInfo.aasTips)) {
                handler.getHandler().post(new ShowAasTipsTask(handler));
            } else {
                handler.getHandler().post(new ShowRealNameTask(handler));
            }
        } else if (AasInfo.AGE_GROUP_ADULT == aasInfo.ageGroup || aasInfo.aliveTime >= 86400) {
            handler.endTask = null;
            handler.syncTask = null;
            Log.i("已成年或已关闭防沉迷功能");
            handler.notifyResult(aasInfo);
        } else {
            if (!TextUtils.isEmpty(aasInfo.warningTips)) {
                Log.w(aasInfo.warningTips);
                handler.getHandler().post(new WarningToastTask(handler, aasInfo));
            }
            // Zero or negative time left shows the offline notice at once and reports no success.
            if (aasInfo.aliveTime <= 0) {
                handler.showOfflineNotice();
            } else {
                handler.notifyResult(aasInfo);
                Log.i("今日剩余可玩时间为" + aasInfo.aliveTime + "秒");
                if (null == handler.endTask) {
                    handler.endTask = new OfflineNoticeTask(handler);
                }
                // Example: an aliveTime of 3600 posts the end task 3,600,000 ms later, one hour
                // from now.
                handler.getHandler().postDelayed(handler.endTask, aasInfo.aliveTime * 1000L);
                // A sync is scheduled only if it would fire before the end: refreshInterval 600
                // with aliveTime 3600 queries after 600 s, while with aliveTime 300 no sync is
                // posted.
                if (aasInfo.refreshInterval > 0 && aasInfo.aliveTime > aasInfo.refreshInterval) {
                    Log.i("同步服务器时间间隔为" + aasInfo.refreshInterval + "秒");
                    if (null == handler.syncTask) {
                        handler.syncTask = new AliveTimeQueryTask(handler);
                    }
                    handler.getHandler().postDelayed(handler.syncTask, aasInfo.refreshInterval * 1000L);
                }
            }
        }
    }

    /**
     * Reached directly when no time is left, and from OfflineNoticeTask when the end timer fires.
     */
    public final void showOfflineNotice() {
        Log.w("下线通知");
        // Falls back to the built-in notice text when no info is stored or its end tips are empty.
        String tips = null != aasInfo ? aasInfo.endTips : null;
        if (TextUtils.isEmpty(tips)) {
            tips = "系统检测到您是未成年人，根据国家新闻出版署发布的《关于防止未成年人沉迷网络游戏的通知》的相关要求，您今日已经达到游戏时长上限，当前无法进行游戏，谢谢配合！";
        }
        final String finalTips = tips;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.show(SdkContext.getInstance().getActivity(), "下线通知", finalTips, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button reports exit through the LoginCallback; without a listener
                        // nothing is reported.
                        if (null != resultListener) {
                            ((LoginCallback) resultListener).platform.onActionExitSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Constructor inputs for AasHandler. cancelTitle and platformCallback stay null unless their
     * public fields are set.
     */
    public static class AasHandlerConfig {
        public UserInfo userInfo;
        public String cancelTitle;
        public PlatformCallback platformCallback;

        public AasHandlerConfig(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getCancelTitle() {
            return cancelTitle;
        }

        public PlatformCallback getPlatformCallback() {
            return platformCallback;
        }
    }

    public interface PlatformCallback {
    }

    public interface ResultListener {
    }
}
