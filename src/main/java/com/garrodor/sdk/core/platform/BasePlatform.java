/*
 * Gives the default behaviour behind IPlatform. It keeps session state (user, role, pay info,
 * created order) and turns each game call into a request built through HttpServiceHolder. Outcomes
 * reach the game through onActionCallback, tagged with an LRPlatformConst.Action value. For login,
 * a subclass obtains platform credentials and calls doLoginVerify. The result either goes through
 * a real-name query or straight to onActionGetUserInfoSuccess, which stores userInfo. The order of
 * calls matters: pay and updateRoleInfo need a logged-in user and a role set by setRoleInfo first.
 * pay creates a server order, then DoPayTask hands that order to the subclass's doPay on the UI
 * thread.
 */
package com.garrodor.sdk.core.platform;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.garrodor.sdk.component.common.field.FieldChecker;
import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.component.network.HttpCallback;
import com.garrodor.sdk.component.network.HttpEntity;
import com.garrodor.sdk.component.network.request.Request;
import com.garrodor.sdk.core.common.Log;
import com.garrodor.sdk.core.entity.AasInfo;
import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.PayOrder;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.platform.LRPlatformConst;
import com.garrodor.sdk.core.module.BaseModule;
import com.garrodor.sdk.core.network.HttpServiceHolder;
import com.garrodor.sdk.core.platform.handler.AasHandler;
import com.garrodor.sdk.core.platform.handler.AasQueryCallback;
import com.garrodor.sdk.core.platform.handler.ConfigCallback;
import com.garrodor.sdk.core.platform.handler.LoginHandler;
import com.garrodor.sdk.core.platform.handler.PayOrderCallback;
import com.garrodor.sdk.core.platform.handler.PayOrderHandler;
import com.garrodor.sdk.core.platform.handler.ProductListCallback;
import com.garrodor.sdk.core.platform.handler.ResultCallback;
import com.garrodor.sdk.core.platform.handler.UpdateHandler;
import com.garrodor.sdk.core.platform.handler.UserInfoCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 基类，默认提供一些实现，特色游戏可子类化
 */
public abstract class BasePlatform extends BaseModule implements IPlatform
{
    /***
     * 真名模块操作场景
     */
    public enum RealNameAction
    {
        QueryOnly,          // 仅查询
        QueryForLogin,      // 登录中查询
        QueryForAccountSwitch,      // 账号切换中查询
    }

    /**
     * Set to true by onActionInitSuccess and to false by onActionInitFailure.
     */
    public boolean sdkInitialized;
    /**
     * Set by login() and reset by clear(). onActionInitSuccess checks it to rerun login() after
     * init succeeds.
     */
    public boolean loginRequested;
    public UpdateHandler initHandler;
    /**
     * Created lazily by doLoginVerify and then reused for every later login verification.
     */
    public LoginHandler loginHandler;
    /**
     * Null means no user is logged in. pay, setRoleInfo, updateRoleInfo and queryRealNameInfo
     * reject calls while it is null.
     */
    public UserInfo userInfo;
    /**
     * Assigned by setRoleInfo after validation. updateRoleInfo then changes its name or level in
     * place.
     */
    public RoleInfo roleInfo;
    public PayInfo payInfo;
    /**
     * Set by pay's success callback before DoPayTask is posted, because DoPayTask reads this field
     * when it runs.
     */
    public PayOrder payOrder;
    /**
     * Shared by queryProductInfo and pay, and created on first use by getPayHandler.
     */
    public PayOrderHandler payHandler;

    /**
     * Shows a debug toast when debug is enabled, then sends a GET to sdk/init. The callback set
     * here only logs whether init worked.
     */
    @Override
    public void onActivityCreate(Activity activity)
    {
        super.onActivityCreate(activity);

        if (isDebugEnabled())
        {
            Hud.showToast(getActivity(), "正在使用调试模式");
        }

        // 初始化SDK
        initHandler = new UpdateHandler();
        initHandler.callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                Log.i("LRSdk初始化成功");
            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {
                Log.e("LRSdk初始化失败，" + errorMessage);
            }
        };

        Request request = HttpServiceHolder.requestBuilder("sdk/init")
                .get()
                .addParams(null)
                .build();
        request.execute(new ConfigCallback(initHandler));

        Log.i(String.format("平台(%d)SDK版本:%s", getPlatformId(), getVersion()));
    }

    /**
     * The base version only records the request. onActionInitSuccess calls login() again while the
     * flag is set, so an overriding login() that was asked for early runs once init succeeds.
     */
    @Override
    public void login()
    {
        loginRequested = true;
    }

    /**
     * Reports EXIT_FROM_APP through onActionExitFromApp.
     */
    @Override
    public void exit()
    {
        onActionExitFromApp();
    }

    @Override
    public void accountSwitch()
    {
        // 默认不做任何处理
    }

    /**
     * Needs a logged-in user; otherwise it calls throwError and sends nothing. It queries the
     * current user with QueryOnly.
     */
    @Override
    public final void queryRealNameInfo()
    {
        if (getUserInfo() == null)
        {
            throwError("用户未登录");
            return;
        }

        queryRealNameInfo(RealNameAction.QueryOnly, getUserInfo());
    }

    /**
     * The cancel button is titled "account switch" or "cancel" depending on whether
     * "accountSwitch" is supported, and LogoutCallback gets the same flag. LoginCallback keeps the
     * action and user so the answer can be tied back to the flow that asked. The id and token sent
     * come from handler.userInfo.
     */
    public void queryRealNameInfo(BasePlatform.RealNameAction action, UserInfo userInfo)
    {
        final boolean isSwitch = isFunctionSupported("accountSwitch");

        String cancelTitle = isSwitch ? "账号切换" : "取消";
        AasHandler.AasHandlerConfig config = new AasHandler.AasHandlerConfig(userInfo);
        AasHandler.PlatformCallback callback = new LogoutCallback(this, isSwitch);
        config.cancelTitle = cancelTitle;
        config.platformCallback = callback;

        AasHandler handler = new AasHandler(config);
        handler.resultListener = new LoginCallback(this, action, userInfo);
        handler.notified = false;

        Request request = HttpServiceHolder.requestBuilder("aas/real_name_query")
                .get()
                .addParam("user_id", handler.userInfo.id)
                .addParam("token", handler.userInfo.token)
                .build();
        request.execute(new AasQueryCallback(handler));
    }

    /**
     * Success casts the data to List<Product>, and an error passes null. Either way the game gets
     * QUERY_PRODUCT_INFO_FINISHED exactly once per answer.
     */
    @Override
    public final void queryProductInfo(List<String> productIds)
    {
        PayOrderHandler handler = getPayHandler();
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                List<Product> productList = (List<Product>) data;
                onActionQueryProductInfoFinished(productList);
            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {
                Log.e("查询产品信息失败，" + errorMessage);
                onActionQueryProductInfoFinished(null);
            }
        };

        String ids = null;
        // A null or empty list leaves ids as null, and only a warning is logged.
        if (productIds != null && productIds.size() > 0)
        {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < productIds.size(); ++i)
            {
                String pid = productIds.get(i);
                builder.append(pid);

                // Adds a comma between items but not after the last one, so ["p1","p2","p3"]
                // becomes "p1,p2,p3".
                if (i != productIds.size() - 1)
                    builder.append(",");
            }
            ids = builder.toString();
        }
        else
        {
            Log.w("查询的产品ID为空，默认查询所有产品");
        }

        Request request = HttpServiceHolder.requestBuilder("product/list")
                .get()
                .addParam("ids", ids)
                .build();
        request.execute(new ProductListCallback(handler, callback));
    }

    /**
     * Checks, in order: logged in, payInfo present, role set, FieldChecker finds no field errors,
     * and price or product id usable. The first failure calls throwError and returns before any
     * request.
     */
    @Override
    public void pay(PayInfo payInfo)
    {
        if (getUserInfo() == null)
        {
            throwError("用户未登录");
            return;
        }

        if (payInfo == null)
        {
            throwError("支付信息为空");
            return;
        }

        if (getRoleInfo() == null)
        {
            throwError("角色信息为空");
            return;
        }

        List<String> errors = FieldChecker.getFieldErrors(payInfo);
        // A non-null list means at least one field failed, and its toString text becomes the
        // error.
        if (errors != null)
        {
            throwError(errors.toString());
            return;
        }

        // Rejects only when both are unusable. A price of 0 with productId "x" passes, and so does
        // a price of 6 with an empty productId.
        if (payInfo.productPrice <= 0 && TextUtils.isEmpty(payInfo.productId))
        {
            throwError("支付信息中产品单价和产品ID均无效");
            return;
        }

        // Stored before the request, so getPayInfo already returns it while the order is being
        // created.
        this.payInfo = payInfo;

        PayOrderHandler handler = getPayHandler();
        final PayInfo finalPayInfo = getPayInfo();
        final RoleInfo finalRoleInfo = getRoleInfo();
        handler.callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                // The order must be stored on the platform before DoPayTask runs, because
                // DoPayTask reads platform.payOrder rather than getting the order passed in.
                PayOrder payOrder = (PayOrder) data;
                BasePlatform.this.payOrder = payOrder;
                getActivity().runOnUiThread(new DoPayTask(BasePlatform.this));
            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {
                onActionPayFailure(errorMessage);
            }
        };

        Map<String, String> data = new HashMap<>();
        // The amount comes from getAmount() rather than straight from productPrice.
        data.put("amount", String.valueOf(finalPayInfo.getAmount()));
        data.put("product_type", String.valueOf(finalPayInfo.productType));
        data.put("product_id", finalPayInfo.productId);
        data.put("product_name", finalPayInfo.productName);
        data.put("product_desc", finalPayInfo.productDesc);
        data.put("extra", finalPayInfo.extra);
        data.put("role_id", finalRoleInfo.id);
        data.put("role_name", finalRoleInfo.name);
        data.put("server_id", finalRoleInfo.zoneId);
        data.put("server_name", finalRoleInfo.zoneName);

        Message msgWaiting = handler.getHandler().obtainMessage(0);
        msgWaiting.sendToTarget();

        // Built without .get(), unlike sdk/init and product/list.
        Request request = HttpServiceHolder.requestBuilder("order/create")
                .addParams(data)
                .build();
        request.execute(new PayOrderCallback(handler));
    }

    /**
     * Validates the arguments, login, role and target, then updates the local role and sends
     * role/update.
     */
    @Override
    public void updateRoleInfo(String target, String value)
    {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(value))
        {
            throwError("更新角色信息参数非法");
            return;
        }

        if (getUserInfo() == null)
        {
            throwError("用户未登录");
            return;
        }

        if (getRoleInfo() == null)
        {
            throwError("未设置角色信息");
            return;
        }

        // The target must be one of RoleInfo.allTargets(). A valid target other than role_name or
        // role_level skips the switch but is still sent.
        List<String> infos = Arrays.asList(RoleInfo.allTargets());
        if (!infos.contains(target))
        {
            throwError("更新角色信息无效，target:" + target);
            return;
        }

        switch (target)
        {
            case "role_name":
            {
                // An unchanged name logs a warning and returns without sending anything.
                if (value.equals(getRoleInfo().name))
                {
                    Log.w(String.format("更新角色信息无效，target:%s value:%s", target, value));
                    return;
                }
                getRoleInfo().name = value;
            }
                break;

            case "role_level":
            {
                // A non-numeric value throws NumberFormatException here. Only a higher level is
                // accepted: with level 10, "10" or "9" return, while "11" sets 11 and is sent.
                final int level = Integer.valueOf(value);
                if (level <= getRoleInfo().level)
                {
                    Log.w(String.format("更新角色信息无效，target:%s value:%s", target, value));
                    return;
                }
                getRoleInfo().level = level;
            }
                break;
        }

        // The value goes under a key named by target. For example, target "role_level" with value
        // "11" sends target=role_level and role_level=11.
        Map<String, String> map = new HashMap<>();
        map.put("role_id", getRoleInfo().id);
        map.put("server_id", getRoleInfo().zoneId);
        map.put("target", target);
        map.put(target, value);

        Request request = HttpServiceHolder.requestBuilder("role/update")
                .addParams(map)
                .build();
        // The local role has already been changed, so a failed or erroring response is only logged
        // and does not roll it back.
        request.execute(new HttpCallback()
        {
            @Override
            public void onResponse(Request request, HttpEntity entity)
            {
                if (entity.isOk())
                {
                    Log.i(String.format("更新角色信息成功，target:%s value:%s", target, value));
                }
                else
                {
                    Log.e(String.format("更新角色信息失败，target:%s value:%s，%s", target, value, entity.getDetailMessage()));
                }
            }

            @Override
            public void onError(Request request, Throwable e)
            {
                Log.e("更新角色信息异常，" + e.getMessage());
            }
        });
    }

    public final PayOrder getPayOrder()
    {
        return payOrder;
    }

    public final PayInfo getPayInfo()
    {
        return payInfo;
    }

    @Override
    public final UserInfo getUserInfo()
    {
        return userInfo;
    }

    public final RoleInfo getRoleInfo()
    {
        return roleInfo;
    }

    /**
     * Validates login and role fields, then stores the role before sending role/set. A failed
     * request is only logged, and the local role stays set.
     */
    @Override
    public void setRoleInfo(RoleInfo roleInfo)
    {
        if (getUserInfo() == null)
        {
            throwError("用户未登录");
            return;
        }

        if (roleInfo == null)
        {
            throwError("角色信息为空");
            return;
        }

        List<String> errors = FieldChecker.getFieldErrors(roleInfo);
        if (errors != null)
        {
            throwError(errors.toString());
            return;
        }

        this.roleInfo = roleInfo;

        Map<String, String> map = new HashMap<>();
        map.put("role_id", roleInfo.id);
        map.put("role_name", roleInfo.name);
        map.put("server_id", roleInfo.zoneId);
        map.put("server_name", roleInfo.zoneName);
        // The int level is sent as text, for example 12 becomes "12".
        map.put("role_level", String.valueOf(roleInfo.level));

        Request request = HttpServiceHolder.requestBuilder("role/set")
                .addParams(map)
                .build();
        request.execute(new HttpCallback()
        {
            @Override
            public void onResponse(Request request, HttpEntity entity)
            {
                if (entity.isOk())
                {
                    Log.i("设置角色信息成功");
                }
                else
                {
                    Log.e("设置角色信息失败，" + entity.getDetailMessage());
                }
            }

            @Override
            public void onError(Request request, Throwable e)
            {
                Log.e("设置角色信息异常，" + e.getMessage());
            }
        });
    }

    /**
     * Final, so every platform subclass reports the same LRPlatformConst.MODULE_ID.
     */
    @Override
    public final int getId()
    {
        return LRPlatformConst.MODULE_ID;
    }

    /**
     * Treated as a plain login, not an account switch, with no extra data.
     */
    public final void doLoginVerify(String platUID, String platToken)
    {
        doLoginVerify(platUID, platToken, null, false);
    }

    public final void doLoginVerify(String puid, String ptoken, boolean isAccountSwitch)
    {
        doLoginVerify(puid, ptoken, null, isAccountSwitch);
    }

    /**
     * Packs puid, ptoken and any extra entries into JSON, Base64-encodes it as plat_data, and
     * sends it to user/login. UserInfoCallback feeds the result into the callback below.
     */
    public final void doLoginVerify(String puid, String ptoken, Map<String, String> data, boolean isAccountSwitch)
    {
        Map<String, String> params = new HashMap<>();
        params.put("puid", puid);
        params.put("ptoken", ptoken);
        // Added after puid and ptoken, so an entry in data with the same key replaces them.
        if (data != null)
        {
            params.putAll(data);
        }

        // The handler is shared, so each call overwrites its isAccountSwitch and callback. A newer
        // verification replaces the callback of one still in flight.
        if (loginHandler == null)
        {
            loginHandler = new LoginHandler(this);
        }
        LoginHandler handler = loginHandler;
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                UserInfo info = (UserInfo) data;
                userInfo = null;
                // With real-name enabled, completing the login is handed to the real-name query,
                // tagged as a login or an account switch. Otherwise the user is stored and
                // reported at once.
                if (info.isRealNameEnabled())
                {
                    queryRealNameInfo(isAccountSwitch ? RealNameAction.QueryForAccountSwitch : RealNameAction.QueryForLogin, info);
                }
                else
                {
                    onActionGetUserInfoSuccess(isAccountSwitch, info);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage)
            {
                // The error is reported as an account-switch failure or a login failure, matching
                // the flag captured for this call.
                if (isAccountSwitch)
                    onActionAccountSwitchFailure(errorMessage);
                else
                    onActionLoginFailure(errorMessage);
            }
        };
        handler.isAccountSwitch = isAccountSwitch;
        handler.callback = callback;

        JSONObject json = new JSONObject(params);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks added to the parameter.
        String plat_data = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

        Message msgWaiting = handler.getHandler().obtainMessage(0);
        msgWaiting.sendToTarget();

        Request request = HttpServiceHolder.requestBuilder("user/login")
                .addParam("plat_data", plat_data)
                .build();
        request.execute(new UserInfoCallback(handler, callback));
    }

    private PayOrderHandler getPayHandler()
    {
        if (payHandler == null)
        {
            payHandler = new PayOrderHandler();
        }
        return payHandler;
    }

    /**
     * Runs on the UI thread from DoPayTask with the order the server just created. The subclass
     * starts the actual platform payment here.
     */
    public abstract void doPay(final PayOrder payOrder);

    /**
     * Marks the SDK as initialized and reports it, then reruns a login that was requested earlier.
     */
    public final void onActionInitSuccess()
    {
        sdkInitialized = true;
        onActionCallback(LRPlatformConst.Action.INIT_SUCCESS, null);

        if (loginRequested)
            login();
    }

    public final void onActionInitFailure(String desc)
    {
        sdkInitialized = false;
        onActionCallback(LRPlatformConst.Action.INIT_FAILURE, desc);
    }

    /**
     * userInfo is stored before the callback, so getUserInfo() already returns the new user when
     * the game is notified.
     */
    public final void onActionGetUserInfoSuccess(boolean isAccountSwitch, UserInfo user)
    {
        userInfo = user;

        if (isAccountSwitch)
            onActionCallback(LRPlatformConst.Action.ACCOUNT_SWITCH_SUCCESS, user);
        else
            onActionCallback(LRPlatformConst.Action.LOGIN_SUCCESS, user);
    }

    public final void onActionLoginFailure(String desc)
    {
        onActionCallback(LRPlatformConst.Action.LOGIN_FAILURE, desc);
    }

    public final void onActionAccountSwitchFailure(String desc)
    {
        onActionCallback(LRPlatformConst.Action.ACCOUNT_SWITCH_FAILURE, desc);
    }

    /**
     * State is cleared before LOGOUT_SUCCESS, so listeners see no user, role or payment.
     */
    public final void onActionLogoutSuccess()
    {
        // 清理SDK
        clear();
        onActionCallback(LRPlatformConst.Action.LOGOUT_SUCCESS, null);
    }

    public final void onActionLogoutFailure(String desc)
    {
        onActionCallback(LRPlatformConst.Action.LOGOUT_FAILURE, desc);
    }

    public final void onActionPaySuccess()
    {
        onActionCallback(LRPlatformConst.Action.PAY_SUCCESS, null);
    }

    public final void onActionPayFailure(String desc)
    {
        onActionCallback(LRPlatformConst.Action.PAY_FAILURE, desc);
    }

    public final void onActionExitFromApp()
    {
        // 从应用开始退出
        onActionCallback(LRPlatformConst.Action.EXIT_FROM_APP, null);
    }

    public final void onActionExitSuccess()
    {
        onActionCallback(LRPlatformConst.Action.EXIT_SUCCESS, null);
    }

    public void onActionQueryProductInfoFinished(List<Product> productList)
    {
        onActionCallback(LRPlatformConst.Action.QUERY_PRODUCT_INFO_FINISHED, productList);
    }

    public void onActionQueryRealNameInfoFinished(AasInfo realNameInfo)
    {
        onActionCallback(LRPlatformConst.Action.QUERY_REAL_NAME_INFO_FINISHED, realNameInfo);
    }

    /**
     * Resets the session and the pending-login flag. sdkInitialized and the handlers are kept.
     */
    private void clear()
    {
        userInfo = null;
        roleInfo = null;
        payInfo = null;
        payOrder = null;
        loginRequested = false;
    }

    /**
     * Reports a real-name answer to this platform for the action and user it was asked for.
     */
    public static class LoginCallback implements AasHandler.ResultListener
    {
        public final BasePlatform platform;
        public final RealNameAction action;
        public final UserInfo userInfo;

        public LoginCallback(BasePlatform platform, RealNameAction action, UserInfo userInfo)
        {
            this.platform = platform;
            this.action = action;
            this.userInfo = userInfo;
        }
    }

    /**
     * Leaves the real-name check by switching account or exiting.
     */
    public static class LogoutCallback implements AasHandler.PlatformCallback
    {
        public final BasePlatform platform;
        /**
         * Holds the isFunctionSupported("accountSwitch") result that queryRealNameInfo also used
         * to title the cancel button.
         */
        public final boolean switchAccount;

        public LogoutCallback(BasePlatform platform, boolean switchAccount)
        {
            this.platform = platform;
            this.switchAccount = switchAccount;
        }
    }
}
