/*
 * Drives the account screens end to end against a Backend started once for the class. The test
 * signs in from the lobby, opens each drawer item, and checks both the refusal dialogs and that
 * saved values show again when the screen is reopened. Screens are entered through open, which
 * clicks a lobby item and follows the started activity. They are left through close, which presses
 * back and resumes the lobby by hand. The static lobby field, which every helper clicks through,
 * is set only by the test method, so the helpers work only after the launch. expectDialog waits up
 * to 10000 ms for a message among the dialog texts.
 */
package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;

import host.Device;
import standin.Backend;

/**
 * The account screens, from the launcher through the drawer's account menu, signed in as demo.
 * The app's singletons outlive a test method, so the jobs run in one session, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * start returns the Backend itself, so creating and starting it fit in one expression.
     */
    private static Backend backend;
    /**
     * Static so that the static helpers can reach it.
     */
    private static MainActivity lobby;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void personalDataPreferencesDepositLimitsAndSelfExclusion() {
        // Waits up to 60000 ms for the lobby after starting from the launcher class.
        lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);
        // signIn() runs once, and its screen's isFinishing is then polled: the screen finishing is
        // the sign of a successful sign-in.
        Device.runUntil("signed in", 60000, signIn()::isFinishing);
        Device.run(2000);
        lobby.findViewById(R.id.header_section).performClick();

        // Personal data: the profile shows; a missing and a wrong password get their own messages.
        PersonalDataActivity personal = open(R.id.item_personal_details, PersonalDataActivity.class);
        // The demo profile's values before any edit, which the later edits replace.
        assertTrue(Device.visibleTexts(personal.getWindow().getDecorView()).containsAll(Arrays.asList("demo", "United Kingdom", "London")));
        shadowOf(personal).clickMenuItem(R.id.data_edit);
        type(personal, R.id.edit_city_value, "Paris");
        type(personal, R.id.edit_addres_value, "2 Rue Test");
        type(personal, R.id.edit_contact_number_value, "+33123456789");
        Spinner country = (Spinner) personal.findViewById(R.id.edit_country_value);
        // Selecting by the adapter's position of the name keeps the test independent of the list's
        // order.
        country.setSelection(((ArrayAdapter<String>) country.getAdapter()).getPosition("France"));
        shadowOf(personal).clickMenuItem(R.id.data_save);
        // The first save has no password, so the fill_password message comes before any server
        // check.
        expectDialog(personal.getString(R.string.fill_password));
        type(personal, R.id.edit_password__value, "Wrong123");
        shadowOf(personal).clickMenuItem(R.id.data_save);
        expectDialog("The password is wrong.");
        type(personal, R.id.edit_password__value, "Demo1234");
        shadowOf(personal).clickMenuItem(R.id.data_save);
        expectDialog(personal.getString(R.string.personal_data_update));
        close(personal);
        personal = open(R.id.item_personal_details, PersonalDataActivity.class);
        // The reopened screen shows the values saved on the server, not the fields typed before
        // closing.
        assertTrue(Device.visibleTexts(personal.getWindow().getDecorView()).containsAll(Arrays.asList("France", "Paris", "2 Rue Test", "+33123456789")));
        // A country whose name holds pattern characters is saved as well.
        shadowOf(personal).clickMenuItem(R.id.data_edit);
        country = (Spinner) personal.findViewById(R.id.edit_country_value);
        country.setSelection(((ArrayAdapter<String>) country.getAdapter()).getPosition("Cocos (Keeling) Islands"));
        type(personal, R.id.edit_password__value, "Demo1234");
        // personal_data_update was already shown once, so the old dialogs are cleared first;
        // otherwise expectDialog could match the earlier message.
        ShadowDialog.reset();
        shadowOf(personal).clickMenuItem(R.id.data_save);
        expectDialog(personal.getString(R.string.personal_data_update));
        close(personal);
        personal = open(R.id.item_personal_details, PersonalDataActivity.class);
        assertTrue(Device.visibleTexts(personal.getWindow().getDecorView()).contains("Cocos (Keeling) Islands"));
        close(personal);

        // Preferences: the profile's subscriptions show; the privacy policy shows the CMS text;
        // back from it, confirming needs the right password and saves the new choice.
        PreferencesActivity preferences = open(R.id.item_preferences, PreferencesActivity.class);
        // The profile's starting subscriptions are emails yes and SMS no, so ticking SMS yes is a
        // real change.
        assertTrue(checked(preferences, R.id.emails_radio_button_yes) && checked(preferences, R.id.sms_radio_button_no));
        preferences.findViewById(R.id.ll_privacy_policy).performClick();
        PrivacyPolicyActivity policy = Device.follow(preferences, PrivacyPolicyActivity.class, 10000);
        // The policy text loads after the screen opens, so its content is polled for up to 10000
        // ms.
        Device.runUntil("privacy policy", 10000, () -> ((TextView) policy.findViewById(R.id.activity_privacy_policy_content_tv))
                .getText().toString().contains("in memory only"));
        policy.onBackPressed();
        // As on a device: the policy pauses, the preferences resume, then the policy stops.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(policy);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preferences);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(policy);
        preferences.findViewById(R.id.sms_radio_button_yes).performClick();
        preferences.findViewById(R.id.b_confirm).performClick();
        // An empty password gives a field error on the TextInputLayout, not a dialog;
        // String.valueOf turns a missing error into "null", which fails the comparison.
        assertEquals(preferences.getString(R.string.enter_your_password),
                String.valueOf(((TextInputLayout) preferences.findViewById(R.id.password_input_layout)).getError()));
        ((TextView) preferences.findViewById(R.id.password_edit_text)).setText("Wrong123");
        preferences.findViewById(R.id.b_confirm).performClick();
        expectDialog("The password is wrong.");
        ((TextView) preferences.findViewById(R.id.password_edit_text)).setText("Demo1234");
        preferences.findViewById(R.id.b_confirm).performClick();
        // A successful save is shown by the screen finishing, not by a dialog.
        Device.runUntil("preferences saved", 10000, preferences::isFinishing);
        close(preferences);
        preferences = open(R.id.item_preferences, PreferencesActivity.class);
        assertTrue(checked(preferences, R.id.sms_radio_button_yes));
        close(preferences);

        // Deposit limits: empty fields and a month below the week are refused with their own
        // messages; saved limits show again.
        DepositLimitsActivity limits = open(R.id.item_deposit_limits, DepositLimitsActivity.class);
        // With all three fields empty, fill_all_fields_message_view is expected.
        limits.findViewById(R.id.set_limits).performClick();
        expectDialog(limits.getString(R.string.fill_all_fields_message_view));
        type(limits, R.id.edit_day_value, "50");
        type(limits, R.id.edit_week_value, "200");
        type(limits, R.id.edit_mount_value, "100");
        limits.findViewById(R.id.set_limits).performClick();
        // Day 50, week 200 and month 100: the month is below the week, so the fail message is
        // shown.
        expectDialog(limits.getString(R.string.fail));
        type(limits, R.id.edit_mount_value, "600");
        limits.findViewById(R.id.set_limits).performClick();
        expectDialog(limits.getString(R.string.ok));
        close(limits);
        limits = open(R.id.item_deposit_limits, DepositLimitsActivity.class);
        // Saved limits come back with two decimals, for example 50 shows as "50.00".
        assertEquals(Arrays.asList("50.00", "200.00", "600.00"), Arrays.asList(text(limits, R.id.day_amount_value),
                text(limits, R.id.week_amount_value), text(limits, R.id.mount_value)));
        close(limits);

        // Self-exclusion: the warning names the period; once confirmed, the stand-in refuses the
        // next sign-in with its code.
        SelfExclusionActivity exclusion = open(R.id.item_self_exclusion, SelfExclusionActivity.class);
        exclusion.findViewById(R.id.set_exclusion_button).performClick();
        // All dialog texts are joined with spaces, so "six months" is found in whichever text
        // holds it.
        Device.runUntil("warning", 5000, () -> String.join(" ", Screens.dialogTexts()).contains("six months"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Device.run(2000);
        close(exclusion);
        // Signing out through the lobby lets the next sign-in meet the exclusion.
        lobby.findViewById(R.id.item_logout).performClick();
        Device.run(2000);
        // The returned screen is not waited on here; the refusal arrives as a dialog instead of
        // the screen finishing.
        signIn();
        expectDialog("Your account is self-excluded. You cannot sign in until the exclusion period ends.");
    }

    /** Signs in as demo from the lobby's toolbar and returns the sign-in screen. */
    private static SignInActivity signIn() {
        lobby.findViewById(R.id.toolbar_sign_in).performClick();
        SignInActivity signIn = Device.follow(lobby, SignInActivity.class, 30000);
        type(signIn, R.id.user_name, "demo");
        type(signIn, R.id.password, "Demo1234");
        // Returns right after the click without waiting, so each caller chooses what to wait for.
        signIn.findViewById(R.id.sign_in_button).performClick();
        return signIn;
    }

    /**
     * Waits up to 30000 ms for the screen the lobby starts, then gives it 2000 ms more for its
     * data to arrive before any check.
     */
    private static <T extends Activity> T open(int item, Class<T> screen) {
        lobby.findViewById(item).performClick();
        T activity = Device.follow(lobby, screen, 30000);
        Device.run(2000);
        return activity;
    }

    /** Leaves the screen; the device then resumes the lobby under it. */
    private static void close(Activity screen) {
        screen.onBackPressed();
        // Without this the lobby is not resumed again, and the next open clicks items on a lobby
        // that is not resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lobby);
        Device.run(500);
    }

    /**
     * The cast expects the material EditText, so a view of any other type throws
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /**
     * The message text is part of the wait's label, so a timeout names the dialog that never came.
     */
    private static void expectDialog(String message) {
        Device.runUntil("the message: " + message, 10000, () -> Screens.dialogTexts().contains(message));
    }
}
