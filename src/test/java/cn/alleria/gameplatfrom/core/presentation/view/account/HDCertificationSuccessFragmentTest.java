/*
 * Drives a full sign-in against a local HD server on port 18080 and checks the certification
 * dialog. The identity prompt follows the account's age and survives recreation after the
 * fragment's static is wiped. After the hd_sdk_authentication_identity_succee_Button click, the
 * token check either shows the prompt or keeps it hidden, and in neither case sends
 * HDLoginSuccess. The last test runs the loading timer by advancing the main looper's clock.
 */
package cn.alleria.gameplatfrom.core.presentation.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hd.gamesdk.server.HDGameServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.javascript.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The real-name certification dialog that ends a login, and the loading dialog it shows. */
@RunWith(RobolectricTestRunner.class)
public class HDCertificationSuccessFragmentTest extends GameHost {

    private static String promptFor(HDMainDialogFragmentActivity dialog) {
        // Any visibility other than VISIBLE, including INVISIBLE, counts as "gone".
        return dialogView(dialog, "hd_sdk_authentication_identity_linear").getVisibility() == View.VISIBLE ? "shown" : "gone";
    }

    @Test
    public void promptShownOnlyBelowEighteen() throws Exception {
        launch(account("17"));
        assertEquals("shown", promptFor(signIn()));
        // Age 18 and an empty age both hide the prompt. Each round restarts the server on the same
        // port with the new account and signs in again.
        for (String age : new String[]{"18", ""}) {
            server.stop();
            server = new HDGameServer(18080, account(age));
            assertEquals("age " + age, "gone", promptFor(signIn()));
        }
    }

    @Test
    public void dialogRestoredAfterProcessDeath() throws Exception {
        launch(account("17"));
        signIn();
        // The process dies with the dialog open: its statics are gone, and the system restores it.
        Field bundle = HDCertificationSuccessFragment.class.getDeclaredField("mBundle");
        bundle.setAccessible(true);
        bundle.set(null, null);
        HDMainDialogFragmentActivity dialog = dialogController.recreate().get();
        // Waits for any loading dialog to close before reading the prompt.
        await(() -> dialog.getFragmentManager().findFragmentByTag("loading") == null);
        assertEquals("shown", promptFor(dialog));
    }

    @Test
    public void unreachableTokenCheckShowsPromptAndSendsNoLogin() throws Exception {
        launch(account("20"));
        HDMainDialogFragmentActivity dialog = signIn();
        assertEquals("gone", promptFor(dialog));
        // With the server stopped, the click's request cannot connect. The expected result is the
        // prompt shown, no loading dialog left and the activity still open.
        server.stop();
        dialogView(dialog, "hd_sdk_authentication_identity_succee_Button").performClick();
        await(() -> promptFor(dialog).equals("shown"));
        assertEquals("shown", promptFor(dialog));
        assertNull(dialog.getFragmentManager().findFragmentByTag("loading"));
        assertFalse(scriptReceived("HDLoginSuccess"));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void refusedTokenCheckShowsNoPromptAndSendsNoLogin() throws Exception {
        launch(account("20"));
        HDMainDialogFragmentActivity dialog = signIn();
        server.stop();
        // The new server's account differs only in its token, so the token from the first sign-in,
        // tk-5f2a, no longer matches it.
        server = new HDGameServer(18080, account("20").put("token", "another"));
        dialogView(dialog, "hd_sdk_authentication_identity_succee_Button").performClick();
        await(() -> dialog.getFragmentManager().findFragmentByTag("loading") == null);
        assertEquals("gone", promptFor(dialog));
        assertFalse(scriptReceived("HDLoginSuccess"));
    }

    @Test
    public void loadingDialogClosesAfterTimeOut() throws Exception {
        launch(account("20"));
        HDMainDialogFragmentActivity dialog = signIn();
        final boolean[] timedOut = {false};
        // The listener only sets a flag, which shows whether the timeout called it.
        dialog.showLoadingDialogFragment("", () -> timedOut[0] = true);
        idle();
        assertTrue(dialog.getFragmentManager().findFragmentByTag("loading").isVisible());
        // Advancing the paused main looper by exactly TIME_OUT, 15 000 ms, runs the runnable
        // posted in onCreateView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HDLoadingDialogFragment.TIME_OUT));
        assertTrue(timedOut[0]);
        assertNull(dialog.getFragmentManager().findFragmentByTag("loading"));
    }
}
