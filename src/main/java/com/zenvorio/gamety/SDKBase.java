/*
 * Declares the engine-facing SDK operations as abstract methods and gives subclasses helpers that
 * report each stage of init, login and logout to the engine by message name. The user id and token
 * are shared state: a subclass sets them before loginSuccess sends them as JSON, and logoutSuccess
 * clears them.
 */
package com.zenvorio.gamety;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine's calls into the game SDK, and the notices the SDK sends back to the engine, one
 * message each.
 */
public abstract class SDKBase extends PluginBase {

    /**
     * Starts empty rather than null, so loginSuccess always sends string values, even before any
     * login.
     */
    protected String mUserId = "";
    protected String mUserToken = "";

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(String pInfo);

    public abstract String onEvent(String eventKey, String jsonParams);

    public abstract boolean hasUserCenter();

    public abstract void uploadInfo(String msg);

    protected void startInit() {
        unitySendMessage("ActionStartInit", "");
    }

    protected void initSuccess() {
        unitySendMessage("ActionInitSuccess", "");
    }

    protected void startLogin() {
        unitySendMessage("ActionStartLogin", "");
    }

    protected void loginSuccess() {
        JSONObject user = new JSONObject();
        try {
            user.put("userId", mUserId);
            // put throws only for a null name or a non-finite number, so with these string values
            // the catch is not expected to run.
            user.put("token", mUserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: id 42 and token t produce {"userId":"42","token":"t"}.
        unitySendMessage("ActionLoginSuccess", user.toString());
    }

    protected void loginFailed() {
        unitySendMessage("ActionLoginFailed", "");
    }

    protected void startLogout() {
        unitySendMessage("ActionStartLogout", "");
    }

    protected void logoutSuccess() {
        // Cleared before the message is sent, so anything reading them once the engine hears of
        // the logout sees empty strings.
        mUserId = "";
        mUserToken = "";
        unitySendMessage("ActionLogoutSuccess", "");
    }

    protected void logoutFailed() {
        unitySendMessage("ActionLogoutFailed", "");
    }

    protected void unitySendMessage(String method, String message) {
        Utils.unitySendMessage(method, message);
    }
}
