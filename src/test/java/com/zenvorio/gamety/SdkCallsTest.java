package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.garrodor.sdk.component.common.util.SPUtil;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.framework.LRSdk;
import com.garrodor.sdk.core.framework.platform.LRPlatform;
import com.lorritia.dwtd.Game;
import com.lorritia.dwtd.GameTest;
import com.taptap.sdk.TapLoginHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SdkCallsTest extends GameTest {

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Settling here lets the role/set request finish before the caller asserts. The
     * customer-service test relies on this role (r1, Hero, s1) having reached AIHelp.
     */
    private void loginWithRole() {
        login();
        activity.sdk.onEvent("SetRoleInfo", PayTest.ROLE);
        Game.settle();
    }

    @Test
    public void logoutTellsEngineAndClearsUser() {
        login();
        activity.sdk.logout();
        Game.settle();
        // Login reports 103 and logout 105, in that order.
        assertEquals(Arrays.asList(103, 105), actions);
        List<String> messages = engineMessages();
        // Indexes 2 to 4 hold the logout messages; the two messages before them come before
        // logout.
        assertEquals(Arrays.asList("ActionStartLogout()", "ActionLogoutSuccess()", "ActionAccountChanged(账号改变)"),
                messages.subList(2, 5));
        assertNull(LRPlatform.getInstance().getUserInfo());
        assertTrue(logged("AppsFlyer", "setCustomerUserId null"));
        assertTrue(logged("ThinkingData", "logout"));
    }

    @Test
    public void setRoleSendsRoleOrReportsItsError() {
        activity.sdk.onEvent("SetRoleInfo", PayTest.ROLE);
        // Before login the role is refused with a toast.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        login();
        // This role has no roleName, so it is rejected with a toast mentioning 角色名, and role/set
        // is never sent.
        activity.sdk.onEvent("SetRoleInfo", "{\"roleId\":\"r1\",\"roleLevel\":1,\"serverId\":\"s1\",\"serverName\":\"S1\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("角色名"));
        Game.settle();
        assertNull(lastRequest("role/set"));

        activity.sdk.onEvent("SetRoleInfo", PayTest.ROLE);
        Game.settle();
        Map<String, String> role = lastRequest("role/set");
        // Every role field goes out as a string, the level 10 included.
        assertEquals(Arrays.asList("r1", "Hero", "10", "s1", "S1"), Arrays.asList(role.get("role_id"),
                role.get("role_name"), role.get("role_level"), role.get("server_id"), role.get("server_name")));
    }

    @Test
    public void updateRoleSendsOnlyARisenLevelOfAKnownTarget() {
        loginWithRole();
        activity.sdk.onEvent("EventKey_UpdateRoleInfo", "role_level,11");
        Game.settle();
        Map<String, String> update = lastRequest("role/update");
        assertEquals("role_level", update.get("target"));
        assertEquals("11", update.get("role_level"));

        // These are a repeat of level 11 (not a rise), a target with no value, and the unknown
        // target role_power. All three are dropped, the last toast names role_power, and
        // role/update still counts one request.
        activity.sdk.onEvent("EventKey_UpdateRoleInfo", "role_level,11");
        activity.sdk.onEvent("EventKey_UpdateRoleInfo", "role_level");
        activity.sdk.onEvent("EventKey_UpdateRoleInfo", "role_power,5");
        assertEquals("更新角色信息无效，target:role_power", ShadowToast.getTextOfLatestToast());
        Game.settle();
        assertEquals(1, requestCount("role/update"));
    }

    @Test
    public void productsReachEngineOrFailWithNone() throws Exception {
        // Ids arrive joined by | and are sent to the server comma-separated.
        activity.sdk.onEvent("EA_SendGetProductsInfo", "p1|p2");
        Game.settle();
        assertEquals("p1,p2", lastRequest("product/list").get("ids"));
        // Action 113 carries the list of products in results.
        assertEquals(Arrays.asList(113), actions);
        assertEquals(2, ((List<Product>) results.get(0).data).size());
        assertEquals(Arrays.asList("OnGetProductDetails([{\"productId\":\"p1\",\"price\":\"6\"},{\"productId\":\"p2\",\"price\":\"30\"}])"),
                engineMessages());

        // Emptying games in the test server's data makes the lookup find no product. The finally
        // block restores the data, so later tests see it whole even if this call throws.
        JSONObject games = Game.server.data.getJSONObject("games");
        Game.server.data.put("games", new JSONObject());
        try {
            activity.sdk.onEvent("EA_SendGetProductsInfo", "p1");
            Game.settle();
        } finally {
            Game.server.data.put("games", games);
        }
        // The failure still reports 113, now with null data, and the engine gets no second
        // message.
        assertEquals(Arrays.asList(113, 113), actions);
        assertNull(results.get(1).data);
        assertEquals(1, engineMessages().size());
    }

    @Test
    public void languageIsSavedAppliedAndSentOrIgnoredWhenUnsupported() {
        activity.sdk.onEvent("EventKeySetLanguage", "zh-cn");
        // fr is unsupported and ignored, so zh-cn, stored as zh_CN, stays saved, applied to the
        // configuration, sent to AIHelp and sent with product/list.
        activity.sdk.onEvent("EventKeySetLanguage", "fr");
        assertEquals("zh_CN", SPUtil.standard().getString("lang"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0));
        assertTrue(logged("AIHelp", "updateSDKLanguage zh_CN"));
        activity.sdk.onEvent("EA_SendGetProductsInfo", "p1");
        Game.settle();
        assertEquals("zh_CN", lastRequest("product/list").get("lang"));

        // en replaces the saved value and the lang sent with the next product/list.
        activity.sdk.onEvent("EventKeySetLanguage", "en");
        activity.sdk.onEvent("EA_SendGetProductsInfo", "p1");
        Game.settle();
        assertEquals("en", SPUtil.standard().getString("lang"));
        assertEquals("en", lastRequest("product/list").get("lang"));
    }

    @Test
    public void customerServiceShowsFaqWithRoleAndReportsUnread() {
        // Customer service is reported as available even before login, as the string true.
        assertEquals("true", activity.sdk.onEvent("EventKeyHasCustomerService", ""));
        loginWithRole();
        activity.sdk.onEvent("EventKeyEnterCustomerService", "");
        assertTrue(logged("AIHelp", "showAllFAQSections"));
        assertTrue(logged("AIHelp", "userId=r1, userName=Hero, serverId=s1"));
        assertEquals(Arrays.asList(103, 300), actions);
        assertEquals(0, results.get(1).data);
    }

    @Test
    public void backPressAsksToExitAndTipsDialogExits() {
        // A back press asks to exit with action 112 and leaves a tips dialog whose neutral button
        // is clicked below.
        activity.onBackPressed();
        assertEquals(Arrays.asList(112), actions);

        // The login that follows signs in as exit-player.
        TapLoginHelper.signInAs("exit-player");
        login();
        // 111 ends the process through the SDK plugin: a recorder alone takes the results now.
        LRSdk.setCallback(result -> actions.add(result.action));
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work posted by the click, so 111 is recorded before the
        // assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(112, 111), actions);
    }

    @Test
    public void platformHasNoUserCenter() {
        assertFalse(activity.sdk.hasUserCenter());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Opening the user center returns an empty string, shows no new dialog and reports no
        // action.
        assertEquals("", activity.sdk.onEvent("EventKeyOpenUserCenter", ""));
        Game.settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(actions.isEmpty());

        // Forwarding onActivityCreate to the platform reports action 100.
        LRPlatform.getInstance().callFunction("onActivityCreate", activity);
        Game.settle();
        assertEquals(Arrays.asList(100), actions);
    }
}
