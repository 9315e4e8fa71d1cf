/*
 * Drives play from the lobby under Robolectric against one local Backend, which is started before
 * the class and stopped after it, so both tests share its state. Each test takes the lobby from
 * LobbyJobsTest.lobby(). tapFirstGame taps the first game tile and reports any dialog that opened.
 * gameAddress reads the game launch that the tap queued. Real money asks a guest to sign in and
 * then launches with the auth token. The play-for setting skips the options dialog in both of its
 * modes.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.rey.material.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Device;
import standin.Backend;

/** Playing from the lobby: the play options, real money after sign-in, and the play-for setting. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Taps the lobby's first game (Fruit Parade) and returns the dialog it opened, or null. */
    private static Dialog tapFirstGame(MainActivity lobby) {
        // The reset makes getLatestDialog return null unless this tap opened a dialog, so a dialog
        // left over from an earlier step can't pass for it; the for-free check relies on that
        // null.
        ShadowDialog.reset();
        ((RecyclerView) lobby.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Device.run(300);
        return ShadowDialog.getLatestDialog();
    }

    private static String gameAddress() {
        // getNextStartedActivity removes the intent from the queue, so each call reads one launch
        // and a second call for the same tap gets the next launch or null.
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The game must open in WebViewActivity, which receives its address in the "url" extra.
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        return game.getStringExtra("url");
    }

    @Test
    public void realMoneyAsksAGuestToSignInThenPlaysWithTheToken() throws Exception {
        MainActivity lobby = LobbyJobsTest.lobby();
        tapFirstGame(lobby).findViewById(R.id.play_now_btn).performClick();
        // Until the sign-in dialog opens, the options dialog is still the latest one, so the wait
        // looks for the sign_in view rather than for any dialog.
        Device.runUntil("the sign-in dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sign_in) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in).performClick();
        SignInActivity signIn = Device.follow(lobby, SignInActivity.class, 10000);
        ((EditText) signIn.findViewById(R.id.user_name)).setText("demo");
        ((EditText) signIn.findViewById(R.id.password)).setText("Demo1234");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Both are needed: the launch checked below must carry the signed-in player's token.
        Device.runUntil("the casino token", 20000, () -> DataController.getInstance().isSignIn()
                && DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        Device.run(500);

        // Now that the player is signed in, the same button launches the game instead of asking
        // for sign-in.
        tapFirstGame(lobby).findViewById(R.id.play_now_btn).performClick();
        String url = gameAddress();
        String token = DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken();
        // The token is matched between "&token=" and "&", so it has to be a whole parameter in
        // mid-query, not the prefix of a longer value. The url is the failure message, so a miss
        // prints the address.
        assertTrue(url, token != null && url.contains("gameid=4001") && url.contains("openType=real") && url.contains("&token=" + token + "&"));
    }

    /** Picks the play-for mode in the settings and goes back to the lobby. */
    private static void playFor(MainActivity lobby, String mode) {
        lobby.findViewById(R.id.item_sign_out_settings).performClick();
        SettingsActivity settings = Device.follow(lobby, SettingsActivity.class, 10000);
        settings.findViewById(R.id.play_for).performClick();
        Device.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the first view in the dialog whose text equals the mode; its false result is
        // ignored, so a wrong label only fails the check below.
        Screens.click(dialog.getWindow().getDecorView(), mode);
        // ACTION_POSITIVE is the id of the material dialog's confirm button.
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        Device.run(300);
        // The play_for row must now show the chosen mode's text.
        assertTrue(Device.visibleTexts(settings.findViewById(R.id.play_for)).contains(mode));
        MessagesJobsTest.back(settings, lobby);
    }

    @Test
    public void playForSettingPicksTheModeWithoutTheDialog() throws Exception {
        MainActivity lobby = LobbyJobsTest.lobby();
        // Real money for a guest who never signed in (no profile): the sign-in dialog.
        playFor(lobby, "Real money");
        // No play-now press here: with this mode the tap itself leads on to sign-in, so the
        // returned dialog is ignored and the wait follows.
        tapFirstGame(lobby);
        Device.runUntil("the sign-in dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sign_in) != null);
        // Closed so that it doesn't stay over the lobby when the settings open next.
        ShadowDialog.getLatestDialog().dismiss();

        playFor(lobby, "For free");
        // For free, the tap opens no dialog at all and starts the game at once.
        assertNull(tapFirstGame(lobby));
        String url = gameAddress();
        assertTrue(url, url.contains("gameid=4001") && url.contains("openType=fun"));
    }
}
