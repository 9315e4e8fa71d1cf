/*
 * Registers a new player through the whole form against a Backend that is started inside the test
 * and stopped in finally. Screens keeps the activity stack, starting the activities the app asks
 * for, so screens.top() is always the screen now in front. Both form pages are filled with one
 * fault at a time. Each press of next must be refused with the one message that matches that
 * fault, until the page passes. The terms page then registers, first while offline and then
 * online. Last, the test signs in with the new account and expects its empty balance.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.rey.material.app.Dialog;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    private final Screens screens = new Screens();

    @Test
    public void registerWithTheTermsThenSignIn() {
        // Created per test rather than per class; finally stops it even when an assertion fails.
        Backend backend = new Backend().start();
        try {
            MainActivity lobby = screens.start();
            screens.click(lobby.findViewById(R.id.item_sign_in));
            screens.until("the welcome screen", () -> screens.top() instanceof WelcomeViewActivity);
            screens.click(screens.top().findViewById(R.id.register_button));
            screens.until("the registration", () -> screens.top() instanceof RegistrationActivity);
            // Kept because the check after the injected reply needs this exact activity still on
            // top.
            Activity form = screens.top();

            // The birth date picker offers no later date than the minimum age allows, and opens on it.
            screens.click(form.findViewById(R.id.calendar_icon));
            // Confirms the picker without choosing a day, so the field gets the date the picker
            // opened on.
            screens.click(screens.dialogView(Dialog.ACTION_POSITIVE));
            Calendar adult = Calendar.getInstance();
            // For example, today minus 18 years, matching the minimumAllowedAge of 18 that
            // Backend's config sends.
            adult.add(Calendar.YEAR, -18);
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(adult.getTime()),
                    ((EditText) form.findViewById(R.id.reg_edit_birth_date)).getText().toString());

            // First name is left out so that the first press fails the all-fields check; after
            // that each step fixes one fault, in turn: email format, password length, password
            // rule, confirmation.
            type(R.id.reg_edit_last_name, "Newman");
            type(R.id.reg_edit_user_name, "newplayer");
            // No "@", so the email check refuses it.
            type(R.id.reg_edit_email, "newplayer.example.com");
            // Only six characters, so it fails on length.
            type(R.id.reg_edit_password, "Short1");
            type(R.id.reg_edit_conf_password, "Short1");
            next(R.string.reg_msg_check_all_fields);
            type(R.id.reg_edit_first_name, "Nora");
            next(R.string.msg_invalid_email_forgot_password_view);
            type(R.id.reg_edit_email, "nora@example.com");
            next(R.string.invalid_reg_password_length);
            // It differs from the accepted password below only by the capital letter, so the
            // password rule must ask for one.
            type(R.id.reg_edit_password, "newplayer1");
            next(R.string.invalid_reg_password);
            // Valid now, but the confirmation still holds "Short1", so the passwords don't match.
            type(R.id.reg_edit_password, "Newplayer1");
            next(R.string.msg_change_password_not_match);
            type(R.id.reg_edit_conf_password, "Newplayer1");
            // 0 means the press must move on to the second page.
            next(0);

            // Pressed at once, while the second page is still empty.
            next(R.string.reg_msg_check_all_fields);
            type(R.id.reg_edit_city, "Leeds");
            type(R.id.reg_edit_address, "2 Side Street");
            // A space and only four digits; the ten plain digits below pass.
            type(R.id.reg_edit_contact_number, "77 00");
            next(R.string.invalid_hone_number);
            type(R.id.reg_edit_contact_number, "7700900456");
            // The chosen country brings its own dialing code.
            Spinner country = (Spinner) form.findViewById(R.id.reg_edit_country);
            // The spinner is set by the adapter position of the label "France".
            country.setSelection(((ArrayAdapter<String>) country.getAdapter()).getPosition("France"));
            // The dialing code fills in from the selection alone, with no further input.
            assertEquals("+33", ((EditText) form.findViewById(R.id.reg_edit_country_code)).getText().toString());
            next(0);
            // The last page shows the terms from the CMS; its button agrees and registers.
            screens.until("the terms", () -> ((TextView) form.findViewById(R.id.registration_terms_and_conditions_content_tv))
                    .getText().toString().contains("18 or older"));
            // With no network nothing is sent: the loader stops and the user is told.
            ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Kept so that the connection can be put back after the offline press.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // A null active network is what the app takes as being offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            screens.click(form.findViewById(R.id.reg_btn_next));
            screens.dismiss(form.getString(R.string.check_internet_connection));
            screens.until("the loader to stop", () -> !form.findViewById(R.id.loading_view).isShown());
            // Restored before the next press, or the registration could not be sent.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // A reply without a result (no registration) leaves the form as it is.
            NetworkController.getNetworkController().onMessage("{\"code\":0,\"rid\":2,\"data\":{}}", 0);
            assertEquals(form, screens.top());
            // Online again, this press sends the registration.
            screens.click(form.findViewById(R.id.reg_btn_next));
            screens.dismiss(form.getString(R.string.registration_success));

            screens.until("the welcome screen", () -> screens.top() instanceof WelcomeViewActivity);
            screens.click(screens.top().findViewById(R.id.sign_in_button));
            screens.until("the sign-in screen", () -> screens.top() instanceof SignInActivity);
            type(R.id.user_name, "newplayer");
            type(R.id.password, "Newplayer1");
            screens.click(screens.top().findViewById(R.id.sign_in_button));
            // A new account shows 0.00, which tells this lobby apart from one signed in as demo.
            screens.until("the new player's lobby", () -> screens.top() instanceof MainActivity
                    && Screens.texts(screens.top()).contains("0.00"));
        } finally {
            backend.stop();
        }
    }

    /** Presses next: with a message id, the form is refused with that text; with 0 it goes on. */
    private void next(int message) {
        // Notes which page is visible before the press, so the check after it looks at that same
        // page even when the form moves on.
        View page = screens.top().findViewById(R.id.register_first_page).isShown()
                ? screens.top().findViewById(R.id.register_first_page) : screens.top().findViewById(R.id.register_second_page);
        screens.click(screens.top().findViewById(R.id.reg_btn_next));
        if (message != 0) {
            screens.dismiss(screens.top().getString(message));
        }
        // When refused, the page is still shown; when accepted (0), it is hidden because the form
        // went on to the next page.
        assertEquals(message != 0, page.isShown());
    }

    private void type(int id, String text) {
        ((EditText) screens.top().findViewById(id)).setText(text);
    }
}
