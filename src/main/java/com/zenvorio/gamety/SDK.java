/*
 * Connects the game to an external platform SDK and sends the platform's results back to the game.
 * onCreate runs initSDK, which builds a GameInfo from appID and appKey, initialises LRSdk with
 * mActivity and then registers sdkCallback. The outcomes of init, login, logout, account switch,
 * pay, exit and product queries all come back through that single callback, which updates the
 * login state inherited from SDKBase and notifies the game through unitySendMessage. The game's
 * requests arrive through init, login, logout, pay, uploadInfo and onEvent. onEvent routes string
 * keys to private helpers that parse JSON, comma-separated or pipe-separated parameters. The
 * lifecycle overrides call super first and then the matching LRActivityWrapper method, except
 * onBackPressed.
 */
package com.zenvorio.gamety;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.garrodor.sdk.core.entity.ActionResult;
import com.garrodor.sdk.core.entity.GameInfo;
import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.ICallback;
import com.garrodor.sdk.core.framework.LRActivityWrapper;
import com.garrodor.sdk.core.framework.LRSdk;
import com.garrodor.sdk.core.framework.analytics.LRAnalytics;
import com.garrodor.sdk.core.framework.platform.LRPlatform;
import com.garrodor.sdk.core.framework.platform.LRPlatformConst;
import com.garrodor.sdk.core.framework.service.LRService;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK extends SDKBase {

    /**
     * Read only by initSDK, which passes it and appKey into the GameInfo given to LRSdk.init.
     */
    private final String appID = "YOUR_APP_ID";
    private final String appKey="YOUR_APP_KEY";

    /**
     * Created in the constructor and registered with LRSdk.setCallback only after LRSdk.init has
     * been called in initSDK.
     */
    private ICallback sdkCallback;

    /**
     * The overridden log prepends this to every message, so calls that also add TAG themselves
     * carry it twice.
     */
    final String TAG = " LRSdk：";
    private final static String eventKey_SetRoleInfo = "SetRoleInfo";
    /**
     * Set by the EventKeySetLanguage event; initSDK only tests it for emptiness to decide whether
     * to log.
     */
    private String currentLanguage = ""; // 当前的游戏语言

    public SDK(){
        // Dispatches on result.action. Each handled case sets msg, and msg is logged once after
        // the switch. An action not listed here leaves msg empty, so only the prefix is logged.
        sdkCallback = new ICallback(){
            public void onResult(ActionResult result){
                String msg = "";
                switch(result.action)
                {
                    // init
                    case LRPlatformConst.Action.INIT_SUCCESS:
                    {
                        msg = "初始化成功";
                    }
                    break;
                    case LRPlatformConst.Action.INIT_FAILURE:
                    {
                        msg = "初始化失败，" + result.data;
                    }
                    break;

                    // login
                    case LRPlatformConst.Action.LOGIN_SUCCESS:
                    {
                        // The cast relies on the platform sending a UserInfo as data for this
                        // action; anything else throws ClassCastException.
                        UserInfo userInfo = (UserInfo)result.data;
                        msg = "登录成功，" + userInfo.toString();
                        // Stores the id and token in the base fields before notifying the game.
                        sdkLoginSuccess(userInfo);
                    }
                    break;
                    case LRPlatformConst.Action.LOGIN_FAILURE:
                    {
                        msg = "登录失败，" + result.data;
                        loginFailed();
                    }
                    break;

                    // logout
                    case LRPlatformConst.Action.LOGOUT_SUCCESS:
                    {
                        // Clears local login state first, then ends the analytics session, and
                        // only then tells the game that the account changed.
                        logoutSuccess();
                        LRAnalytics.getInstance().logout();
                        unitySendMessage("ActionAccountChanged", "账号改变");
                        msg = "登出成功";
                    }
                    break;
                    case LRPlatformConst.Action.LOGOUT_FAILURE:
                    {
                        msg = "登出失败，" + result.data;
                        logoutFailed();
                    }
                    break;
                    // switch account
                    case LRPlatformConst.Action.ACCOUNT_SWITCH_SUCCESS:
                    {
                        UserInfo userInfo = (UserInfo)result.data;
                        msg = "账号切换成功，" + userInfo.toString();
                        // A successful switch clears the login state through logoutSuccess instead
                        // of storing the new user's id and token, then reports "True" to the game.
                        logoutSuccess();
                        unitySendMessage("ActionSwitchAccountSuccess", "True");
                    }
                    break;
                    case LRPlatformConst.Action.ACCOUNT_SWITCH_FAILURE:
                    {
                        msg = "账号切换失败，" + result.data;
                        unitySendMessage("ActionSwitchAccountSuccess", "False");
                    }
                    break;

                    // pay
                    case LRPlatformConst.Action.PAY_SUCCESS:
                    {
                        msg = "支付成功";
                    }
                    break;
                    case LRPlatformConst.Action.PAY_FAILURE:
                    {
                        msg = "支付失败，" + result.data;
                    }
                    break;

                    // exit
                    case LRPlatformConst.Action.EXIT_SUCCESS:
                    {
                        // Finishes the activity and then ends the whole process with exit status
                        // 0.
                        mActivity.finish();
                        System.exit(0);
                        msg = "退出成功";
                        break;
                    }
                    case LRPlatformConst.Action.EXIT_FROM_APP:
                    {
                        msg = "App退出";
                        break;
                    }

                    // get product information
                    case LRPlatformConst.Action.QUERY_PRODUCT_INFO_FINISHED:
                    {
                        // 查询商品详情结果回调，回调结果为List<Product>，包含商品对应的详细信息
                        if (result.data == null) {
                            // Leaves the switch before msg is set, so a null result sends nothing
                            // to the game and logs an empty message.
                            break;
                        } else {
                            // Unchecked cast; it assumes the query result is a list of Product.
                            List<Product> products = (List<Product>) result.data;

                            JSONArray productsJson = new JSONArray();
                            // Each product becomes an object holding only two fields. For example,
                            // two products give
                            // [{"productId":"a","price":"1"},{"productId":"b","price":"2"}].
                            for (Product product: products){
                                // Product类中常用字段
                                String productId = product.originalIdentifier;
                                String price = product.price;
                                JSONObject productJson = new JSONObject();
                                try {
                                    productJson.put("productId", productId);
                                    productJson.put("price", price);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If a put failed, the partly filled object is still appended, so
                                // the array keeps one entry per product.
                                productsJson.put(productJson);
                                Log.d(TAG, "products:" + product.toJSONString());
                            }
                            String jsonStr = productsJson.toString();
                            log(TAG +"Get Products Info result = " + jsonStr);
                            Utils.unitySendMessage("OnGetProductDetails", jsonStr);
                        }
                        msg = "查询产品信息完成";
                    }
                    break;
                }
                log("LR SDK: " + msg);
            }
        };
    }


    /**
     * initSDK works with mActivity, so it runs after the base onCreate.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        initSDK();
    }

    @Override
    public void onStart() {
        super.onStart();
        LRActivityWrapper.onStart(mActivity);
    }
    @Override
    public void onPause() {
        super.onPause();
        LRActivityWrapper.onPause(mActivity);
    }
    @Override
    public void onStop() {
        super.onStop();
        LRActivityWrapper.onStop(mActivity);
    }
    @Override
    public void onRestart() {
        super.onRestart();
        LRActivityWrapper.onRestart(mActivity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LRActivityWrapper.onDestroy(mActivity);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LRActivityWrapper.onNewIntent(mActivity, intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LRActivityWrapper.onActivityResult(mActivity, requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LRActivityWrapper.onConfigurationChanged(mActivity, newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LRActivityWrapper.onWindowFocusChanged(mActivity, hasFocus);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LRActivityWrapper.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }
    /**
     * Does not call super. It forwards the event and asks the platform to exit, and the outcome
     * arrives as EXIT_SUCCESS or EXIT_FROM_APP in sdkCallback.
     */
    @Override
    public void onBackPressed() {
        LRActivityWrapper.onBackPressed(mActivity);
        LRPlatform.getInstance().exit();
    }
    @Override
    public void onResume() {
        super.onResume();
        LRActivityWrapper.onResume(mActivity);
    }


    /////////////////////////////////////////////////////////////////

    @Override
    public void init(){
        // Reports success at once without waiting for INIT_SUCCESS; the platform itself was
        // already initialised in onCreate.
        log("sdk init");
        startInit(); // 通知U3D开始初始化

        initSuccess();
    }
    @Override
    public void login(){
        log("sdk start login");
        startLogin(); // 通知U3D开始登录

        // When the platform already holds a user, that session is reused and no platform login is
        // started. Otherwise the result arrives later as LOGIN_SUCCESS or LOGIN_FAILURE.
        UserInfo userInfo = LRPlatform.getInstance().getUserInfo();
        if (userInfo != null) {
            sdkLoginSuccess(userInfo);
        } else {
            LRPlatform.getInstance().login();
        }
    }
    @Override
    public void logout()
    {
        log("sdk start logout");
        startLogout(); // 通知U3D开始登出
        // The outcome arrives later through sdkCallback as LOGOUT_SUCCESS or LOGOUT_FAILURE.
        LRPlatform.getInstance().logout();
    }
    @Override
    public void pay(String pInfo)
    {
        // pInfo: Json格式字符串，包含 "ProductId" 和 "OrderId"
        log(TAG + "pay begin. data = " + pInfo);

        //解析字符串
        PayInfo payInfo;
        try{
            // For {"ProductId":"gem_10","OrderId":"A1"}, the request uses product gem_10, product
            // type 0 and extra "A1". A missing key or malformed JSON throws JSONException, which
            // is logged and returns before any payment starts.
            JSONObject payInfoJson = new JSONObject(pInfo);
            log(TAG + "OrderId = " + payInfoJson.getString("OrderId"));

            payInfo = new PayInfo.Builder()
                    .setProductId(payInfoJson.getString("ProductId")) // 设置商品ID
                    .setProductType(0) // 设置商品类型
                    .setExtra(payInfoJson.getString("OrderId")) // 设置订单额外信息，透传游戏订单号
                    .build();
        }catch (JSONException e){
            log(TAG + "JSONException pay error " + e.getMessage());
            return;
        }

        // The outcome arrives later as PAY_SUCCESS or PAY_FAILURE in sdkCallback.
        LRPlatform.getInstance().pay(payInfo);
    }


    @Override
    public String onEvent(String eventKey, String jsonParams){
        if (eventKey.equals("EventKeySetLanguage")) { // 设置语言
            log("set language :" + jsonParams);
            // The raw value is stored before it is mapped to the platform's language code.
            currentLanguage = jsonParams;
            setLanguage(jsonParams);
        } else if (eventKey.equals("EventKeyOpenUserCenter")) { // 打开游戏中心
            log("onEvent EventKey_OpenGameCenter");
            openUserCenter(jsonParams);
        }
        // 收集游戏信息
        else if (eventKey.equals(eventKey_SetRoleInfo)) {
            log("onEvent EventKey_SetRoleInfo");
            setRoleInfo(jsonParams);
        }
        else if(eventKey.equals("EventKey_UpdateRoleInfo")) {
            log("onEvent EventKey_UpdateRoleInfo");
            updateRoleInfo(jsonParams);
        }
        else if(eventKey.equals("EventKey_setUserId")) {
            log("onEvent EventKey_setUserId");
            // The whole parameter string is passed on unparsed as the analytics user id.
            LRAnalytics.getInstance().setUserId(jsonParams);
        }
        // 渠道查询商品
        else if (eventKey.equals("EA_SendGetProductsInfo")) { // 渠道查询商品
            log("get product info");
            log("onEvent EA_SendGetProductsInfo" + jsonParams);
            getProductInfo(jsonParams);
        }
        else if (eventKey.equals("EventKeyHasCustomerService")) { // 是否有客服
            log("onEvent EventKey_HasCustomerService");
            return String.valueOf(LRService.getInstance().isAvailable());
        }
        else if (eventKey.equals("EventKeyEnterCustomerService")) { // 进入客服中心
            log("onEvent EventKey_EnterCustomerService");
            LRService.getInstance().show();
        }
        return "";
    }


    @Override
    public boolean hasUserCenter(){
        // Checks support for the same function name that openUserCenter later calls.
        return LRPlatform.getInstance().isFunctionSupported("showUserCenter");
    }

    ///////////////////////////////////////////////////////////////////
    /*
     * 上报数据接口
     */
    @Override
    public void uploadInfo(String msg) {
        log("uploadInfo date = " + msg);
        // Null or empty input is dropped silently.
        if (msg == null || msg.isEmpty()) {
            return;
        }

        // For {"type":1,"eventType":"level_up","params":{"lv":5}}, trackEvent receives 1,
        // "level_up" and the params object. A missing type or eventType throws and only prints a
        // stack trace. params is optional and becomes null when it is absent or not an object.
        try {
            JSONObject  dataJson = new JSONObject(msg);
            int type = dataJson.getInt("type");
            String eventType = dataJson.getString("eventType");
            JSONObject params = dataJson.optJSONObject("params");
            if(eventType.isEmpty()) {
                return;
            }

            LRAnalytics.getInstance().trackEvent(type, eventType, params);
            log("uploadInfo Later date = " + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void updateRoleInfo(String str){
        // The input is split on commas; for "role1,5", params[0] is "role1" and params[1] is "5",
        // and fields after the second are ignored. Trailing empty parts are dropped, so "role1,"
        // gives one part and is skipped. A null str throws NullPointerException.
        String [] params = str.split(",");
        if(params == null || params.length < 2)
            return;
        LRPlatform.getInstance().updateRoleInfo(params[0],params[1]);
    }

    private void sdkLoginSuccess(UserInfo pUserInfo) {
        // Stored before loginSuccess so the values are already set when the game is told the login
        // succeeded.
        mUserId = pUserInfo.id;
        mUserToken = pUserInfo.token;
        loginSuccess(); // 通知U3D登录成功
    }

    private void initSDK(){
        log("init lr SDK");
        // Only logs; no default language is applied here.
        if (currentLanguage.isEmpty()) { // 游戏语言没有获取到
            log("Not Get Game Language,use Default:en");
        }

        GameInfo gameInfo = new GameInfo.Builder()
                .setId(appID)
                .setKey(appKey)
                .build();
        LRSdk.init(mActivity, gameInfo, false);

        // The callback is registered after LRSdk.init has been called.
        LRSdk.setCallback(sdkCallback);
    }


    private void openUserCenter(String params) {
        // The params argument is not used; the platform function is called by name.
        LRPlatform.getInstance().callFunction("showUserCenter");
    }

    private void setRoleInfo(String jsonData) {
        RoleInfo.Builder builder = null;

        String roleId;
        String roleName;
        String zoneId;
        String zoneName;
        int level;

        // The opt getters fill missing keys instead of throwing, so only malformed JSON aborts. A
        // missing serverName becomes "" and a missing roleLevel becomes 0.
        try {
            JSONObject  dataJson = new JSONObject(jsonData);
            roleId = dataJson.optString("roleId");
            roleName = dataJson.optString("roleName");
            level = dataJson.optInt("roleLevel");
            zoneId = dataJson.optString("serverId");
            zoneName = dataJson.optString("serverName");
        } catch (JSONException e) {
            log("ParseJson error " + e.getMessage());
            return;
        }

        builder = new RoleInfo.Builder()
                .setId(roleId)
                .setName(roleName)
                .setZoneId(zoneId)
                .setZoneName(zoneName)
                .setLevel(level);

        RoleInfo roleInfo = builder.build();

        LRPlatform.getInstance().setRoleInfo(roleInfo);
    }


    private void getProductInfo(String params) {
        log("return produce info");
        // The pipe is escaped because split takes a regex, where | means alternation. "a|b|c"
        // gives [a, b, c], and input without a pipe gives a one-element list. Arrays.asList
        // returns a fixed-size list.
        List<String> productIds = Arrays.asList(params.split("\\|"));
        LRPlatform.getInstance().queryProductInfo(productIds);
    }

    private void setLanguage(String lang) {
        String language = null;
        // Maps "zh-cn" to zh_CN and keeps "en". Any other value passes null to LRSdk.setLanguage,
        // and a null lang throws NullPointerException in the switch.
        switch (lang) {
            case "zh-cn":
                language = "zh_CN";
                break;
            case "en":
                language = "en";
                break;
        }
        LRSdk.setLanguage(language);
    }


    @Override
    protected void log(String msg){
        super.log(TAG + msg);
    }



    /////////////////////////////////////////////////////////////////

}
