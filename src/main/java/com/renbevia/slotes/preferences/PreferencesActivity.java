/*
 * Collects a yes or no choice for five contact channels (internal messages, email, SMS, push
 * notifications and calls) and sends them through NetworkController. A boolean extra picks one of
 * two modes. From profile settings, the screen shows a password field and a back arrow, preselects
 * the current choices from DataController's profile, and calls updateProfileSubscription with the
 * password. Otherwise it shows a "remind me later" button and calls updateClientGdprTerms. A
 * Loader is started before each request, and disableLoader posts its end to the UI thread, so it
 * can be called from any thread.
 */
package com.renbevia.slotes.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;

public class PreferencesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key; when extras are present, its value is read as a Boolean.
     */
    public static String EXTRA_PREFERENCES = "isFromProfileSetting";

    private RadioGroup rgInternalMessages, rgEmails, rgSms, rgPushNotifications, rgCalls;
    private RadioButton rbInternalMessagesYes, rbInternalMessagesNo, rbEmailsYes, rbEmailsNo, rbSmsYes, rbSmsNo,
            rbPushNotificationsYes, rbPushNotificationsNo, rbCallsYes, rbCallsNo;
    private Button bConfirm, bRemindMeLater;
    private EditText passwordEditText;
    private TextInputLayout passwordInputLayout;
    private TextView title;
    private View toolbarContent;
    private LinearLayout llPrivacyPolicy;
    private boolean isFromProfileSetting;

    private Loader loader;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast unboxes the value: if extras exist but lack this key, get returns null and
            // unboxing throws NullPointerException. With no extras at all, the field stays false
            // and the screen runs in the terms mode.
            isFromProfileSetting = (Boolean) extras.get(EXTRA_PREFERENCES);
        }

        context = this;
        ViewController.getViewController().setPreferencesActivity(this);
        ViewController.getViewController().setContext(this);
        // initToolbar reads isFromProfileSetting, so it must run after the extras are parsed.
        initToolbar();
        loader = (Loader) findViewById(R.id.loading_view_preferans);
        rgInternalMessages = (RadioGroup) findViewById(R.id.messages_radio_group);
        rgEmails = (RadioGroup) findViewById(R.id.emails_radio_group);
        rgSms = (RadioGroup) findViewById(R.id.sms_radio_group);
        rgPushNotifications = (RadioGroup) findViewById(R.id.push_notifications_radio_group);
        rgCalls = (RadioGroup) findViewById(R.id.calls_radio_group);

        rbInternalMessagesYes = (RadioButton) findViewById(R.id.messages_radio_button_yes);
        rbInternalMessagesNo = (RadioButton) findViewById(R.id.messages_radio_button_no);
        rbEmailsYes = (RadioButton) findViewById(R.id.emails_radio_button_yes);
        rbEmailsNo = (RadioButton) findViewById(R.id.emails_radio_button_no);
        rbSmsYes = (RadioButton) findViewById(R.id.sms_radio_button_yes);
        rbSmsNo = (RadioButton) findViewById(R.id.sms_radio_button_no);
        rbPushNotificationsYes = (RadioButton) findViewById(R.id.push_notifications_radio_button_yes);
        rbPushNotificationsNo = (RadioButton) findViewById(R.id.push_notifications_radio_button_no);
        rbCallsYes = (RadioButton) findViewById(R.id.calls_radio_button_yes);
        rbCallsNo = (RadioButton) findViewById(R.id.calls_radio_button_no);

        bConfirm = (Button) findViewById(R.id.b_confirm);
        bRemindMeLater = (Button) findViewById(R.id.b_remind_mr_later);
        llPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.password_input_layout);
        bConfirm.setOnClickListener(this);
        bRemindMeLater.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the "enter your password" error as soon as the user edits the field.
                if (passwordInputLayout.isErrorEnabled()) {
                    passwordInputLayout.setError(null);
                }
            }
        });
        // Only the profile mode asks for a password; only the terms mode offers "remind me later".
        passwordInputLayout.setVisibility(isFromProfileSetting ? View.VISIBLE : View.GONE);
        bRemindMeLater.setVisibility(!isFromProfileSetting ? View.VISIBLE : View.GONE);
        if (isFromProfileSetting) {
            initProfileInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume: the privacy policy screen points the controller at itself.
        ViewController.getViewController().setContext(this);
    }

    private void initToolbar() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.preferences));
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (isFromProfileSetting) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Preselects each group from the stored profile's subscription flags, so in profile mode every
     * group starts answered.
     */
    private void initProfileInfo() {
        UserProfileGlobal userProfileGlobal = DataController.getInstance().getProfileData().getUserProfileGlobal();
        setRadioGroupCheck(userProfileGlobal.isSubscribeInternalMessage(), rgInternalMessages);
        setRadioGroupCheck(userProfileGlobal.isSubscribeEmail(), rgEmails);
        setRadioGroupCheck(userProfileGlobal.isSubscribeSms(), rgSms);
        setRadioGroupCheck(userProfileGlobal.isSubscribeNotification(), rgPushNotifications);
        setRadioGroupCheck(userProfileGlobal.isSubscribeCall(), rgCalls);
    }

    /**
     * Relies on the layout order, with child 0 as Yes and child 1 as No; checking one button in a
     * RadioGroup unchecks the other. For example, isYes false checks child 1.
     */
    public void setRadioGroupCheck(boolean isYes, RadioGroup radioGroup) {
        if (isYes) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_confirm:
                // getCheckedRadioButtonId returns -1 for a group with nothing checked, so all five
                // groups must be answered. In terms mode nothing is preselected, so the user has
                // to pick each one.
                if (rgInternalMessages.getCheckedRadioButtonId() != -1 &&
                        rgEmails.getCheckedRadioButtonId() != -1 &&
                        rgSms.getCheckedRadioButtonId() != -1 &&
                        rgPushNotifications.getCheckedRadioButtonId() != -1 &&
                        rgCalls.getCheckedRadioButtonId() != -1) {
                    if (isFromProfileSetting) {
                        // Only an empty or whitespace-only password is rejected; the untrimmed
                        // text is what gets sent.
                        if (passwordEditText.getText().toString().trim().length() != 0) {
                            loader.start();
                            // Arguments follow the order password, internal messages, push, calls,
                            // email, SMS, which differs from the order on screen; keep it when
                            // changing either call.
                            NetworkController.getNetworkController().updateProfileSubscription(
                                    passwordEditText.getText().toString(), rbInternalMessagesYes.isChecked(),
                                    rbPushNotificationsYes.isChecked(), rbCallsYes.isChecked(),
                                    rbEmailsYes.isChecked(), rbSmsYes.isChecked());
                        } else {
                            passwordInputLayout.setError(getString(R.string.enter_your_password));
                        }
                    } else {
                        // The loader stays visible until disableLoader ends it.
                        loader.start();
                        NetworkController.getNetworkController().updateClientGdprTerms(
                                rbInternalMessagesYes.isChecked(), rbPushNotificationsYes.isChecked(), rbCallsYes.isChecked(),
                                rbEmailsYes.isChecked(), rbSmsYes.isChecked());
                    }
                } else {
                    // Shown when any group is unanswered; no request is sent.
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.preferences_error_messages));
                }
                break;
            case R.id.b_remind_mr_later:
                // Closes the screen without sending any choices.
                finish();
                break;
            case R.id.ll_privacy_policy:
                // Opening the policy screen re-points ViewController at it; onResume sets it back
                // when this screen returns.
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow is enabled only in profile mode, where it acts like the back button
        // before the event passes to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * runOnUiThread runs the loader change on the UI thread, however this method is called.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
