/*
 * Covers the ways in and out of an account in one session against a local Backend, which stops in
 * finally. The saved credentials are written before launch, so the app tries them as it starts and
 * the server refuses them. The player goes in as a guest and signs in from a real-money game's
 * dialog, first with a wrong password and then the right one. They sign out and sign in again
 * through the drawer and the welcome screen. signIn fills in whatever sign-in screen is on top;
 * the saved prefs show what remember me kept.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.renbevia.slotes.R;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private final Screens screens = new Screens();

    @Test
    public void signInFromTheDialogAndTheWelcomeScreenThenSignOut() {
        // Saved credentials that the server refuses (a self-excluded player): the welcome screen says
        // why and offers its ways in; the credentials are forgotten, and the player goes on as a guest.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USERNAME_KEY, "excluded");
        // Both keys are set before the launch, since the refusal comes from the attempt made at
        // start-up.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_PASSWORD_KEY, "Excluded1");
        Backend backend = new Backend().start();
        try {
            // launch rather than start, because the welcome screen comes first here, not the
            // lobby.
            screens.launch();
            screens.dismiss("Your account is self-excluded. You cannot sign in until the exclusion period ends.");
            screens.until("the ways in", () -> screens.top() instanceof WelcomeViewActivity
                    && screens.top().findViewById(R.id.entry_buttons).isShown());
            // The refused username is cleared from the prefs.
            assertEquals("", PrefUtils.getString(screens.top(), PrefUtils.PREFS_USERNAME_KEY, ""));
            screens.click(screens.top().findViewById(R.id.play_as_guest_button));
            screens.until("the lobby", () -> screens.top() instanceof MainActivity);
            MainActivity lobby = (MainActivity) screens.top();
            // Looked up inside casino_games, so it is the casino list that is found, not another
            // view that has the same id.
            ViewGroup games = (ViewGroup) lobby.findViewById(R.id.casino_games).findViewById(R.id.recycler_view);
            // Waits until at least one game tile has been laid out, since the next step taps the
            // first one.
            screens.until("the games", () -> games.getChildCount() > 0);

            // A game played for real money while signed out offers the sign-in dialog.
            screens.click(games.getChildAt(0));
            // Each dialogView call waits for the dialog that holds that id: first the game's
            // options, then the sign-in offer.
            screens.click(screens.dialogView(R.id.play_now_btn));
            screens.click(screens.dialogView(R.id.sign_in));
            screens.until("the sign-in screen", () -> screens.top() instanceof SignInActivity);
            // The refusal dialog must be closed before the second try, which fills the same screen
            // again.
            signIn("demo", "Wrong1234", true);
            screens.dismiss("Wrong username or password.");
            signIn("demo", "Demo1234", true);
            // Sign-in returns to the same lobby instance, now showing the 100.00 balance.
            screens.until("the balance", () -> screens.top() == lobby && Screens.texts(lobby).contains("100.00"));
            ((DrawerLayout) lobby.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            // The drawer was opened without animation, and the name shows only once the profile
            // has been loaded.
            screens.until("the name in the drawer", () -> Screens.texts(lobby).contains("Demo Player"));
            // With remember me on, the password is saved.
            assertEquals("Demo1234", PrefUtils.getString(lobby, PrefUtils.PREFS_PASSWORD_KEY, ""));

            screens.click(lobby.findViewById(R.id.item_logout));
            screens.until("the signed-out lobby", () -> lobby.findViewById(R.id.toolbar_sign_in).isShown());
            // Signing out clears the saved username.
            assertEquals("", PrefUtils.getString(lobby, PrefUtils.PREFS_USERNAME_KEY, ""));

            // The drawer's sign-in leads through the welcome screen; without remember me nothing is saved.
            screens.click(lobby.findViewById(R.id.item_sign_in));
            screens.until("the welcome screen", () -> screens.top() instanceof WelcomeViewActivity);
            screens.click(screens.top().findViewById(R.id.sign_in_button));
            screens.until("the sign-in screen", () -> screens.top() instanceof SignInActivity);
            // Remember me is off this time.
            signIn("demo", "Demo1234", false);
            screens.until("the balance", () -> screens.top() == lobby && Screens.texts(lobby).contains("100.00"));
            // Nothing is saved, even though the sign-in succeeded.
            assertEquals("", PrefUtils.getString(lobby, PrefUtils.PREFS_USERNAME_KEY, ""));
        } finally {
            backend.stop();
        }
    }

    private void signIn(String name, String password, boolean rememberMe) {
        // Taken once, so the fields and the button all belong to the screen that was on top when
        // the call began.
        Activity screen = screens.top();
        ((EditText) screen.findViewById(R.id.user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.remember_me)).setChecked(rememberMe);
        screens.click(screen.findViewById(R.id.sign_in_button));
    }
}
