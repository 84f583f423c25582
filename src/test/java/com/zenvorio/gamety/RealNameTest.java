/*
 * Game-level checks of real-name verification. loginUnverified logs in as a fresh openid with no
 * verification, confirms the tips and returns the RealNameDialog, and submit fills and sends it.
 * Covered are the form's own checks, an adult's pass, a minor's warning and play-time limit, and
 * the direct real-name query. Login success is reported only after the last dialog is closed.
 */
package com.zenvorio.gamety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.core.entity.AasInfo;
import com.garrodor.sdk.core.framework.platform.LRPlatform;
import com.garrodor.sdk.core.module.ModuleManager;
import com.garrodor.sdk.core.platform.BasePlatform;
import com.garrodor.sdk.core.platform.aas.NonageWarningDialog;
import com.garrodor.sdk.core.platform.aas.RealNameDialog;
import com.lorritia.dwtd.Game;
import com.lorritia.dwtd.GameTest;
import com.taptap.sdk.TapLoginHelper;

import java.util.concurrent.TimeUnit;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends GameTest {
    /**
     * Counter that gives each unverified login its own openid: new-player-1, new-player-2 and so
     * on. No test therefore reuses an account that was verified earlier in the run.
     */
    private static int accounts;

    /** Logs in as a new, unverified account and confirms the tips, which opens the form. */
    private RealNameDialog loginUnverified() {
        TapLoginHelper.signInAs("new-player-" + (++accounts));
        login();
        android.app.AlertDialog tips = (android.app.AlertDialog) latestDialog();
        assertEquals("提示: " + Game.server.data.optString("aas_tips"), Game.describe(tips));
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.settle();
        return (RealNameDialog) latestDialog();
    }

    private static void submit(RealNameDialog form, String name, String idNumber) {
        ((TextView) form.findViewById(ResUtil.getId("et_name"))).setText(name);
        ((TextView) form.findViewById(ResUtil.getId("et_id_card_no"))).setText(idNumber);
        click(form, "btn_submit");
    }

    private static String idNumberBornYearsAgo(int years) {
        // Builds 18 characters: a six-digit prefix, the birth date as yyyyMMdd for today minus the
        // given years, and a four-digit suffix. 30 years gives an adult and 12 a minor.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012";
    }

    @Test
    public void formAlertsOnEmptyNameAndBadIdNumberWithoutRequest() {
        RealNameDialog form = loginUnverified();
        // Both checks alert in the form itself, with no request sent and no result reported.
        submit(form, "", idNumberBornYearsAgo(30));
        assertEquals("提示: 请输入真实姓名", Game.describe(latestDialog()));
        submit(form, "张三", "12345");
        assertEquals("提示: 请输入正确的身份证号码", Game.describe(latestDialog()));
        assertNull(lastRequest("aas/real_name_set"));
        assertTrue(actions.isEmpty());
    }

    @Test
    public void adultPassesAndLoginCompletes() {
        RealNameDialog form = loginUnverified();
        submit(form, "张三", idNumberBornYearsAgo(30));
        // The adult is sent with confirmed 0. The minor below must get past the warning first and
        // is sent with 1.
        assertEquals("0", lastRequest("aas/real_name_set").get("confirmed"));
        assertEquals("认证提示: 恭喜您通过实名认证！", Game.describe(latestDialog()));
        assertTrue(actions.isEmpty());
        click(latestDialog(), "btn_default");
        assertEquals(Arrays.asList(103), actions);
        assertTrue(engineMessages().get(engineMessages().size() - 1).startsWith("ActionLoginSuccess"));
    }

    @Test
    public void minorContinuesPastWarningThenPlayTimeRunsOut() throws Exception {
        // The server's data outlives the test, so refresh_interval is set to 0 here and put back
        // to 300 in the finally block.
        Game.server.data.put("refresh_interval", 0);
        try {
            RealNameDialog form = loginUnverified();
            submit(form, "小明", idNumberBornYearsAgo(12));
            Dialog warning = latestDialog();
            assertTrue(warning instanceof NonageWarningDialog);
            click(warning, "btn_continue");
            assertEquals("1", lastRequest("aas/real_name_set").get("confirmed"));
            click(latestDialog(), "btn_default");
            assertEquals(Arrays.asList(103), actions);
            assertEquals(Game.server.data.optString("warning_tips"), ShadowToast.getTextOfLatestToast());

            // Moving the main looper one second past minor_play_seconds must bring up the end
            // notice.
            ShadowLooper.idleMainLooper(Game.server.data.optInt("minor_play_seconds") + 1, TimeUnit.SECONDS);
            assertEquals("下线通知: " + Game.server.data.optString("end_tips"), Game.describe(latestDialog()));
        } finally {
            Game.server.data.put("refresh_interval", 300);
        }
    }

    @Test
    public void realNameQueryReportsItsAnswerOrFailure() throws Exception {
        login();
        LRPlatform.getInstance().queryRealNameInfo();
        Game.settle();
        assertEquals(Arrays.asList(103, 114), actions);
        // The query reports 114, with an AasInfo whose age group is adult for the local account.
        assertEquals(AasInfo.AGE_GROUP_ADULT, ((AasInfo) results.get(1).data).ageGroup);

        // With the stored token changed, the login-time query fails and reports 104 with non-null
        // data.
        Game.server.data.getJSONObject("accounts").getJSONObject(TapLoginHelper.LOCAL_OPENID).put("token", "expired");
        BasePlatform platform = (BasePlatform) ModuleManager.getInstance().getModule(1);
        platform.queryRealNameInfo(BasePlatform.RealNameAction.QueryForLogin, platform.getUserInfo());
        Game.settle();
        assertEquals(104, (int) actions.get(2));
        assertNotNull(results.get(2).data);
    }
}
