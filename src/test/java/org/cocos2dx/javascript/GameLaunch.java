/*
 * Drives one whole session the way the game's script would, printing each result rather than
 * asserting it. It prints the SDK state before and after launch, signs in through the dialog,
 * reports a role, places an order and copies text. After each call that answers later, it blocks
 * in await until a script line or one of the server's recorded lists shows the reply. The helpers
 * and the game and server fields come from GameHost.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, mvn test -Dtest=GameLaunch: launches the game under Robolectric and makes the
 * calls that the game's script makes, printing each return value; the bridge prints each line
 * that script receives ("script <- ...").
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch extends GameHost {

    @Test
    public void play() throws Exception {
        // Printed before launch so the output shows what isInit gives with no SDK set up;
        // HDGameContextTest expects "0" here.
        System.out.println("isInit() before init = " + HDGameContext.isInit());
        launch(account("20"));
        System.out.println("isInit() = " + HDGameContext.isInit());
        System.out.println("getDeviceInfo() = " + HDGameContext.getDeviceInfo());
        System.out.println("getChannelId() = " + HDGameContext.getChannelId());

        System.out.println("sdkLogin(), then a tap on 进入游戏");
        HDMainDialogFragmentActivity dialog = signIn();
        dialogView(dialog, "hd_sdk_authentication_identity_succee_Button").performClick();
        // The login result reaches the script later, so the run waits until HDLoginSuccess shows
        // up among the script lines.
        await(() -> scriptReceived("HDLoginSuccess"));

        System.out.println("reportDate(...)");
        HDGameContext.reportDate("{\"Role_ID\":\"r1\",\"RoleName\":\"剑客\",\"RoleLevel\":\"12\",\"ServerID\":\"s1\",\"ServerName\":\"一区\",\"type\":\"levelUp\"}");
        // The role report goes to the server off this thread, so the print waits until
        // server.roles holds an entry.
        await(() -> !server.roles.isEmpty());
        System.out.println("server received role: " + server.roles);

        System.out.println("payOrder(...)");
        HDGameContext.payOrder("{\"productId\":\"p6\",\"productDesc\":\"60 元宝\",\"productName\":\"元宝\",\"roleId\":\"r1\","
                + "\"roleName\":\"剑客\",\"roleLevel\":\"12\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"amount\":\"6\","
                + "\"attach\":\"extra\",\"cpOrderSn\":\"cp-001\"}");
        // Either outcome ends the wait. The server answers paid:false unless markOrdersPaid was
        // called, and this run never calls it, so HDPayFailed is the expected line.
        await(() -> scriptReceived("HDPayFailed") || scriptReceived("HDPaySuccess"));

        System.out.println("NativeBridge.copyText(\"邀请码 A1B2\")");
        NativeBridge.copyText("邀请码 A1B2");
        // idle() lets any work posted to the main looper run before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("clipboard = " + clipboard.getPrimaryClip().getItemAt(0).getText());
        // Lists the event names the SDK sent to the server's /event path during the run.
        System.out.println("server received events: " + server.events);
    }
}
