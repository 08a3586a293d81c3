/*
 * Checks each call the script can make into HDGameContext and NativeBridge, one Robolectric test
 * per behaviour. Every test first calls launch(account("20")) from GameHost, then acts and waits
 * in await for a script line or a server record, since replies arrive later. The values asserted
 * below, such as the uid, token, OAID and channel, are not set in this class and depend on
 * GameHost's launch and account setup.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The script's calls, through HDGameContext as AppActivity joins it to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class HDGameContextTest extends GameHost {
    /**
     * A complete order. orderMissingAKeyIsNotSent renames its cpOrderSn key to check that a
     * missing key stops the request. Its cpOrderSn comes back as Gorder in the pay-failure line,
     * and its amount reaches the server as Money.
     */
    private static final String ORDER = "{\"productId\":\"p6\",\"productDesc\":\"d\",\"productName\":\"n\",\"roleId\":\"r1\","
            + "\"roleName\":\"k\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"amount\":\"6\","
            + "\"attach\":\"x\",\"cpOrderSn\":\"cp-1\"}";

    @Test
    public void launchInitialisesSdkAndTellsScriptThatAsked() throws Exception {
        // isInit answers with the string "0" or "1", not a boolean.
        assertEquals("0", HDGameContext.isInit());
        launch(account("20"));
        assertEquals("1", HDGameContext.isInit());
        assertTrue(scriptReceived("HDInitSuccess"));
    }

    @Test
    public void loginEndsWithTheAccountInScript() throws Exception {
        launch(account("20"));
        HDMainDialogFragmentActivity dialog = signIn();
        dialogView(dialog, "hd_sdk_authentication_identity_succee_Button").performClick();
        await(() -> scriptReceived("HDLoginSuccess"));
        String line = lastScriptLine();
        // The login line carries the account JSON inside a quoted argument. The slice starts three
        // characters after ", '", skipping the comma, space and quote, and ends before the last
        // "')". A line such as f('x', '{"uid":…}') yields {"uid":…}.
        JSONObject json = new JSONObject(line.substring(line.indexOf(", '") + 3, line.lastIndexOf("')")));
        assertEquals("10086", json.getString("uid"));
        assertEquals("tk-5f2a", json.getString("token"));
        // A finished login also finishes the sign-in dialog.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void signInWithoutServerFails() throws Exception {
        launch(account("20"));
        // With the server stopped, the login request cannot be answered, so sdkLogin has to fail.
        server.stop();
        HDGameContext.sdkLogin();
        await(() -> scriptReceived("HDLoginFailed"));
        assertTrue(scriptReceived("HDLoginFailed"));
        // No activity was started, so the sign-in dialog never opens when the request fails.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void orderIsUnpaidUnlessMarkedPaid() throws Exception {
        launch(account("20"));
        HDGameContext.payOrder(ORDER);
        // The server answers paid:false until markOrdersPaid is called, so the first order fails,
        // and its cp order number is echoed as Gorder.
        await(() -> scriptReceived("HDPayFailed"));
        assertTrue(lastScriptLine().contains("\"Gorder\":\"cp-1\""));
        server.markOrdersPaid();
        HDGameContext.payOrder(ORDER);
        await(() -> scriptReceived("HDPaySuccess"));
        // Index 1 is the second /pay request, the one made after markOrdersPaid; its amount "6"
        // arrives as Money.
        assertEquals("6", server.orders.get(1).getString("Money"));
    }

    @Test
    public void orderMissingAKeyIsNotSent() throws Exception {
        launch(account("20"));
        HDGameContext.payOrder(ORDER.replace("\"cpOrderSn\"", "\"orderSn\""));
        // A condition that is never true makes await wait its full span, giving a request sent by
        // mistake time to reach the server.
        await(() -> false);
        assertTrue(server.orders.isEmpty());
        // The dropped order is not reported to the script either.
        assertFalse(scriptReceived("HDPayFailed"));
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        launch(account("20"));
        // This report has no ServerName. The server records it as an empty string, and type
        // arrives as CurrentFlag.
        HDGameContext.reportDate("{\"Role_ID\":\"r1\",\"RoleName\":\"k\",\"RoleLevel\":\"3\",\"ServerID\":\"s1\",\"type\":\"enter\"}");
        await(() -> !server.roles.isEmpty());
        JSONObject role = server.roles.get(0);
        assertEquals("r1", role.getString("Role_ID"));
        assertEquals("enter", role.getString("CurrentFlag"));
        assertEquals("", role.getString("ServerName"));
    }

    @Test
    public void deviceInfoAndChannel() throws Exception {
        launch(account("20"));
        JSONObject info = new JSONObject(HDGameContext.getDeviceInfo());
        assertEquals("msa-oaid-7", info.getString("deviceId"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("android", info.getString("platform"));
        assertEquals("1001", HDGameContext.getChannelId());

        // With the activity reference cleared, deviceId no longer comes from the OAID. It is 16
        // lowercase hex characters and stays the same across calls.
        HDGameContext.mContext = new WeakReference<AppActivity>(null);
        String id = new JSONObject(HDGameContext.getDeviceInfo()).getString("deviceId");
        assertTrue(id.matches("[0-9a-f]{16}"));
        assertEquals(id, new JSONObject(HDGameContext.getDeviceInfo()).getString("deviceId"));
    }

    @Test
    public void floatWindowSwitchesAccountAndCancelsLogout() throws Exception {
        launch(account("20"));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float-window button is the last child added to the content view.
        View button = content.getChildAt(content.getChildCount() - 1);
        button.performClick();
        // Item 0 of the float menu switches account, and the script is told HDRestartGame.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> scriptReceived("HDRestartGame"));
        assertTrue(scriptReceived("HDRestartGame"));

        button.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 asks to log out. The negative button cancels it, so the game keeps running and
        // the toast 继续游戏 is shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
    }

    @Test
    public void logoutNotifyTellsScript() throws Exception {
        launch(account("20"));
        // A status of 1 reports a successful logout and 0 a failed one. idle() below runs the work
        // these calls post before the checks.
        HDGameContext.getInstance().logoutNotify(1, new JSONObject().put("uid", "10086"));
        HDGameContext.getInstance().logoutNotify(0, new JSONObject());
        idle();
        assertTrue(scriptReceived("HDLogoutSuccess"));
        assertTrue(scriptReceived("HDLogoutFailed"));
    }

    @Test
    public void copyTextAndLogData() throws Exception {
        launch(account("20"));
        NativeBridge.copyText("邀请码 A1B2");
        HDGameContext.logData("level 3");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // logData logs under the class's full name as its tag, with a "logData: " prefix.
        assertTrue(ShadowLog.getLogsForTag("org.cocos2dx.javascript.HDGameContext").stream().anyMatch(l -> l.msg.equals("logData: level 3")));
    }

    @Test
    public void copyTextFromScriptThreadSurvivesGameEnding() throws Exception {
        launch(account("20"));
        Thread script = new Thread(() -> NativeBridge.copyText("邀请码 C3D4"));
        script.start();
        script.join();
        // The copy was requested from another thread and the bridge is destroyed before the looper
        // runs, yet the clip is still set afterwards.
        NativeBridge.destroy();
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 C3D4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
