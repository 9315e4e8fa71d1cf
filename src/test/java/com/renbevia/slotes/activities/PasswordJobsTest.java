/*
 * Starts signed in from saved credentials and changes the password through the drawer. The
 * attempts come in order: wrong current password, mismatched repeat, too short, then a success
 * that stores the new password in preferences. After signing out, the old password is refused and
 * the new one accepted. The forgot-password form is then tried with a malformed address, an
 * address that is not the user's, and the right one. The helpers act on screens.top(), so each one
 * may run only after screens.until has seen the expected screen in front.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    private final Screens screens = new Screens();

    @Test
    public void rememberedStartThenChangeAndForgetThePassword() {
        // What a sign-in with remember me saves (SignInJobsTest): the next start signs in by itself.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USERNAME_KEY, "demo");
        // Both keys are saved before the Backend and the app start, so the start reads them.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_PASSWORD_KEY, "Demo1234");
        Backend backend = new Backend().start();
        try {
            MainActivity lobby = screens.start();
            // The balance of 100.00 appears only once the automatic sign-in has finished.
            screens.until("the balance", () -> Screens.texts(lobby).contains("100.00"));

            ((DrawerLayout) lobby.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            screens.click(lobby.findViewById(R.id.header_section));
            screens.click(lobby.findViewById(R.id.item_change_password));
            screens.until("the change-password screen", () -> screens.top() instanceof ChangePasswordActivity);
            // Each attempt's message is dismissed before the next attempt types, so the fields are
            // filled on the change-password screen and not behind a dialog.
            changePassword("Wrong1234", "Newpass12", "Newpass12");
            screens.dismiss("The password is wrong.");
            changePassword("Demo1234", "Newpass12", "Newpass21");
            screens.dismiss(lobby.getString(R.string.msg_change_password_not_match));
            // "newpass" has 7 characters and is refused with the length message.
            changePassword("Demo1234", "newpass", "newpass");
            screens.dismiss(lobby.getString(R.string.invalid_reg_password_length));
            changePassword("Demo1234", "Newpass12", "Newpass12");
            screens.dismiss(lobby.getString(R.string.msg_success_change_password_view));
            screens.until("the lobby", () -> screens.top() == lobby);
            // The successful change overwrites the saved password, which the next remembered start
            // would use.
            assertEquals("Newpass12", PrefUtils.getString(lobby, PrefUtils.PREFS_PASSWORD_KEY, ""));

            Activity signIn = signOutAndOpenSignIn(lobby);
            type(R.id.user_name, "demo");
            type(R.id.password, "Demo1234");
            screens.click(signIn.findViewById(R.id.sign_in_button));
            // After the change the Backend refuses the old password.
            screens.dismiss("Wrong username or password.");
            type(R.id.password, "Newpass12");
            screens.click(signIn.findViewById(R.id.sign_in_button));
            // A successful sign-in returns to the same lobby instance, now showing the balance
            // again.
            screens.until("the balance", () -> screens.top() == lobby && Screens.texts(lobby).contains("100.00"));

            signIn = signOutAndOpenSignIn(lobby);
            screens.click(signIn.findViewById(R.id.forgot_password));
            screens.until("the forgot-password screen", () -> screens.top() instanceof ForgetPasswordActivity);
            type(R.id.user_name, "demo");
            // An address without @ gets the invalid-email text; the next one is well formed but
            // does not belong to the user.
            type(R.id.email, "demo.example.com");
            screens.click(screens.top().findViewById(R.id.reset_password_button));
            screens.dismiss(lobby.getString(R.string.msg_invalid_email_forgot_password_view));
            type(R.id.email, "other@example.com");
            screens.click(screens.top().findViewById(R.id.reset_password_button));
            screens.dismiss(lobby.getString(R.string.invalid_email_address));
            type(R.id.email, "demo@example.com");
            screens.click(screens.top().findViewById(R.id.reset_password_button));
            screens.dismiss(lobby.getString(R.string.msg_success_forgot_password_view));
            // A reply without a numeric result shows nothing.
            List<String> shown = Screens.dialogTexts();
            NetworkController.getNetworkController().onMessage("{\"code\":0,\"rid\":7,\"data\":{}}", 0);
            assertEquals(shown, Screens.dialogTexts());
        } finally {
            backend.stop();
        }
    }

    /**
     * Logs out from the drawer, waits until the toolbar sign-in button shows, opens the sign-in
     * screen and returns it.
     */
    private Activity signOutAndOpenSignIn(MainActivity lobby) {
        screens.click(lobby.findViewById(R.id.item_logout));
        screens.until("the signed-out lobby", () -> lobby.findViewById(R.id.toolbar_sign_in).isShown());
        screens.click(lobby.findViewById(R.id.toolbar_sign_in));
        screens.until("the sign-in screen", () -> screens.top() instanceof SignInActivity);
        return screens.top();
    }

    /**
     * Fills the three fields on the front screen and taps change; the caller dismisses whichever
     * message follows.
     */
    private void changePassword(String current, String password, String repeated) {
        type(R.id.current_password, current);
        type(R.id.new_password, password);
        type(R.id.repeated_new_password, repeated);
        screens.click(screens.top().findViewById(R.id.change_password_button));
    }

    /**
     * Types into screens.top(), so the intended screen must already be in front.
     */
    private void type(int id, String text) {
        ((EditText) screens.top().findViewById(id)).setText(text);
    }
}
