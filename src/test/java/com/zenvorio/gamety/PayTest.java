/*
 * Game-level payment checks. After login and SetRoleInfo, pay sends order/create with the product,
 * the game's OrderId as extra and the role, and BillingService then answers. Missing login, role
 * or OrderId must send no order, and an unknown product reports failure only once its notice is
 * dismissed.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.impl.platform.PlatformImpl;
import com.lorritia.dwtd.Game;
import com.lorritia.dwtd.GameTest;

import java.util.Map;

import billing.BillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {
    /**
     * Role sent through SetRoleInfo. Its roleId and serverId come back as role_id and server_id in
     * the order request.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":10,\"serverId\":\"s1\",\"serverName\":\"S1\"}";

    private void loginWithRole() {
        login();
        activity.sdk.onEvent("SetRoleInfo", ROLE);
        Game.settle();
    }

    private int lastAction() {
        return actions.get(actions.size() - 1);
    }

    @Test
    public void payCreatesOrderThenBillingAnswersUnpaidOrPaid() throws InterruptedException {
        loginWithRole();
        activity.sdk.pay("{\"ProductId\":\"p1\",\"OrderId\":\"game-1\"}");
        Game.settle();
        Map<String, String> order = lastRequest("order/create");
        assertEquals("p1", order.get("product_id"));
        assertEquals("game-1", order.get("extra"));
        assertEquals("r1", order.get("role_id"));
        assertEquals("s1", order.get("server_id"));
        // While BillingService has not marked the order paid, the result is 110 with the unpaid
        // message.
        assertEquals(110, lastAction());
        assertEquals("未支付", results.get(results.size() - 1).data);

        PlatformImpl platform = (PlatformImpl) ModuleManager.getInstance().getModule(1);
        // With payOrder cleared, the loop can spot the next order. It polls for up to 200 × 10 ms,
        // about 2 s, off the test thread, then marks that order paid so the result becomes 109.
        platform.payOrder = null;
        activity.sdk.pay("{\"ProductId\":\"p2\",\"OrderId\":\"game-2\"}");
        for (int i = 0; i < 200 && platform.payOrder == null; i++) {
            Thread.sleep(10);
        }
        BillingService.markPaid(platform.payOrder.id);
        Game.settle();
        assertEquals(109, lastAction());
    }

    @Test
    public void payWithoutOrderIdStartsNothing() {
        loginWithRole();
        activity.sdk.pay("{\"ProductId\":\"p1\"}");
        Game.settle();
        assertEquals(0, requestCount("order/create"));
        // With no OrderId, neither 109 nor 110 may be reported.
        assertTrue(!actions.contains(109) && !actions.contains(110));
    }

    @Test
    public void payBeforeLoginOrRoleReportsItsErrorAndSendsNoOrder() {
        activity.sdk.pay("{\"ProductId\":\"p1\",\"OrderId\":\"game-1\"}");
        // Both checks toast at once, before any settle, and neither lets an order request through.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        login();
        activity.sdk.pay("{\"ProductId\":\"p1\",\"OrderId\":\"game-1\"}");
        assertEquals("角色信息为空", ShadowToast.getTextOfLatestToast());
        Game.settle();
        assertNull(lastRequest("order/create"));
    }

    @Test
    public void unknownProductShowsNoticeWhoseButtonReportsFailure() {
        loginWithRole();
        activity.sdk.pay("{\"ProductId\":\"nope\",\"OrderId\":\"game-3\"}");
        Game.settle();
        assertTrue(latestDialog() instanceof AlertDialog);
        assertEquals("提示: 商品不存在：nope", Game.describe(latestDialog()));
        assertTrue(!actions.contains(110));
        // The failure result 110 arrives only when the notice's button is pressed, and it carries
        // the server's code 4000.
        click(latestDialog(), "btn_default");
        assertEquals(110, lastAction());
        assertEquals("商品不存在：nope(4000)", results.get(results.size() - 1).data);
    }
}
