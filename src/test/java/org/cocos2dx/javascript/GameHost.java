/*
 * The base class for the tests. launch starts the local HD server with an account, sets the MSA id
 * and creates AppActivity, and signIn follows the login into HDMainDialogFragmentActivity.
 * stopHost resets every static the run touched, so one test does not leak into the next. await
 * polls the UI thread because the SDK's requests finish on worker threads and post their results
 * back.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.hd.gamesdk.server.HDGameServer;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in tests and in the start command: the HD server stand-in on the port that the
 * manifest's HD_SERVER_URL names, the MSA stand-in with an id, and the game's activity.
 */
public abstract class GameHost {
    protected HDGameServer server;
    protected AppActivity game;
    protected ActivityController<HDMainDialogFragmentActivity> dialogController;

    /**
     * The fixture account; tests vary its age, for example "17" against "20", and at times its
     * token.
     */
    protected static JSONObject account(String age) throws Exception {
        return new JSONObject().put("uid", "10086").put("token", "tk-5f2a").put("username", "player1")
                .put("nickname", "小明").put("phone", "13800000000").put("age", age).put("name", "王小明")
                .put("type", 1).put("attestation", 1);
    }

    protected AppActivity launch(JSONObject account) throws Exception {
        server = new HDGameServer(18080, account);
        MdidSdkHelper.oaid = "msa-oaid-7";
        // setup takes the activity through create, start and resume, so AppActivity's onCreate has
        // already run HDGameContext's init; idle then runs what it posted.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    @After
    public void stopHost() {
        if (server != null) {
            server.stop();
        }
        // Statics outlive a test, so the game context, the recorded script lines and both device
        // ids are reset here.
        HDGameContext.Destroy();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        MdidSdkHelper.oaid = null;
        AdvertisingIdClient.deviceId = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread's work until done holds, for at most five seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. The method returns without failing when time
        // runs out, leaving the check to the caller's assertions, and idles once more at the end.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    protected boolean scriptReceived(String event) {
        for (String line : Cocos2dxJavascriptJavaBridge.evaluated) {
            // Matches the name in quotes, so "HDLogin" does not match a line that holds only
            // "HDLoginSuccess".
            if (line.contains("\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    protected static String lastScriptLine() {
        // Throws if no script line has been evaluated yet.
        return Cocos2dxJavascriptJavaBridge.evaluated.get(Cocos2dxJavascriptJavaBridge.evaluated.size() - 1);
    }

    /** sdkLogin(), then opens the dialog's activity that the sign-in started. */
    protected HDMainDialogFragmentActivity signIn() throws Exception {
        HDGameContext.sdkLogin();
        // peek waits without consuming the intent, which the next line takes.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        dialogController = Robolectric.buildActivity(HDMainDialogFragmentActivity.class, intent).setup();
        HDMainDialogFragmentActivity dialog = dialogController.get();
        // Returns only once no loading dialog remains, so the certification view can be read at
        // once.
        await(() -> dialog.getFragmentManager().findFragmentByTag("loading") == null);
        return dialog;
    }

    protected static View dialogView(HDMainDialogFragmentActivity dialog, String id) {
        DialogFragment fragment = (DialogFragment) dialog.getFragmentManager().findFragmentByTag("certification");
        return fragment.getView().findViewById(ResourcesUtil.getId(id));
    }
}
