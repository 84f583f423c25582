/*
 * Game-level login checks. The engine's messages, the recorded results and the server's login
 * requests are compared for a plain login, for a cancelled or failed sign-in, and for the notice
 * codes the server can answer with. noticeOnNextLogin stores a code and message under the local
 * openid in the server's pending notices, and the next login receives them.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.lorritia.dwtd.Game;
import com.lorritia.dwtd.GameTest;
import com.taptap.sdk.TapLoginHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends GameTest {

    private static JSONObject account(String openid) throws Exception {
        return Game.server.data.getJSONObject("accounts").getJSONObject(openid);
    }

    private static void noticeOnNextLogin(int code, String msg) throws Exception {
        Game.server.data.getJSONObject("pending_notices")
                .put(TapLoginHelper.LOCAL_OPENID, new JSONObject().put("code", code).put("msg", msg));
    }

    @Test
    public void loginGivesEngineTheServersUserAndToken() throws Exception {
        login();
        JSONObject account = account(TapLoginHelper.LOCAL_OPENID);
        assertTrue(actions.contains(103));
        // The success message carries the user_id and token that the server stores for the local
        // openid's account.
        assertEquals(Arrays.asList("ActionStartLogin()", "ActionLoginSuccess({\"userId\":\""
                + account.getString("user_id") + "\",\"token\":\"" + account.getString("token") + "\"})"), engineMessages());
        assertTrue(lastRequest("user/login").containsKey("plat_data"));
    }

    @Test
    public void cancelledOrFailedSignInReportsLoginFailure() {
        // Both failures stop before any login request reaches the server. The cancel reports the
        // SDK's own message, and the failure reports the helper's text.
        TapLoginHelper.cancelNextLogin();
        login();
        TapLoginHelper.failNextLogin("network down");
        login();
        assertEquals(Arrays.asList(104, 104), actions);
        assertEquals(Arrays.asList("登录取消", "network down"), Arrays.asList(results.get(0).data, results.get(1).data));
        assertEquals(Arrays.asList("ActionStartLogin()", "ActionLoginFailed()", "ActionStartLogin()", "ActionLoginFailed()"),
                engineMessages());
        assertEquals(0, requestCount("user/login"));
    }

    @Test
    public void code2001LogsInOnceMore() throws Exception {
        // Code 2001 is answered with one more login request on its own, after which the login
        // succeeds once.
        noticeOnNextLogin(2001, "请重新登录");
        login();
        assertEquals(2, requestCount("user/login"));
        assertEquals(Arrays.asList(103), actions);
    }

    @Test
    public void codes2002And2004ShowNoticesWhoseButtonsReportFailure() throws Exception {
        noticeOnNextLogin(2004, "账号已冻结");
        login();
        assertEquals("提示: 账号已冻结", Game.describe(latestDialog()));
        // Code 2004 shows its notice, and failure is reported only when its button is pressed.
        click(latestDialog(), "btn_default");
        assertEquals(Arrays.asList(104), actions);

        // Clearing the shown dialogs lets the loop count only the SDK AlertDialogs of the 2002
        // login, and exactly one must show. Its failure result adds the code in brackets to the
        // message.
        ShadowDialog.reset();
        noticeOnNextLogin(2002, "服务器维护中");
        login();
        List<Dialog> notices = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                notices.add(dialog);
            }
        }
        assertEquals(1, notices.size());
        assertEquals("提示: 服务器维护中", Game.describe(notices.get(0)));
        click(notices.get(0), "btn_default");
        assertEquals(Arrays.asList(104, 104), actions);
        assertEquals("服务器维护中(2002)", results.get(1).data);
    }
}
