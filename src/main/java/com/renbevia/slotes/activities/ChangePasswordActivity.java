/*
 * Lets the user change the account password through three masked input fields, each with a tap
 * icon that toggles between masked and plain text, and a button that validates the input before
 * passing it to the shared NetworkController. The screen is only built when
 * DataController.iconsContainer holds the visibility-off icon; otherwise it opens
 * WelcomeViewActivity and closes itself. The activity registers itself with the shared
 * ViewController at creation and sets itself as that controller's context on every resume.
 * disableLoader and saveNewPassword are public, so code outside the activity can end the spinner
 * and store the entered password.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class ChangePasswordActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Holds this activity so the click listeners can resolve string resources.
     */
    private Context context;
    private ToolbarManager mToolbarManager;

    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmNewPassword;

    private Loader loader;
    private ViewController viewController;

    private Button changePasswordButton;

    private TextView showHideCurrentPassword;
    private TextView showHideNewPassword;
    private TextView showHideConfirmPassword;

    /**
     * Visibility flags for the three fields. They start false, matching the masked state set in
     * onCreate, and showHidePasswords flips them on each toggle.
     */
    private boolean isCurrentPassShow;
    private boolean isNewPassShow;
    private boolean isConfirmPassShow;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        context = this;
        currentPassword = (EditText) findViewById(R.id.current_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmNewPassword = (EditText) findViewById(R.id.repeated_new_password);

        newPassword.setSingleLine();
        newPassword.setTransformationMethod(new PasswordTransformationMethod());

        confirmNewPassword.setSingleLine();
        confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        // Registers this instance with the process-wide ViewController before any request can be
        // sent from this screen.
        viewController = ViewController.getViewController();
        viewController.setChangePasswordActivity(this);

        loader = (Loader) findViewById(R.id.loading_view);
        changePasswordButton = (Button) findViewById(R.id.change_password_button);

        showHideCurrentPassword = (TextView) findViewById(R.id.current_pass_show_hide);
        showHideNewPassword = (TextView) findViewById(R.id.new_password_show_hide);
        showHideConfirmPassword = (TextView) findViewById(R.id.repeated_pass_show_hide);

        // The whole screen depends on the icon set. The toggle icons and showHidePasswords read
        // DataController.iconsContainer without further checks, so the listeners are only
        // installed when it is present.
        if (DataController.iconsContainer != null && DataController.iconsContainer.icon_visibility_off != null) {
            IconsUtils.setIcon(showHideCurrentPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
            IconsUtils.setIcon(showHideNewPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
            IconsUtils.setIcon(showHideConfirmPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);

            showHideCurrentPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Codes 1, 2 and 3 select the current, new and repeated field in
                    // showHidePasswords.
                    showHidePasswords(1);
                }
            });

            showHideNewPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHidePasswords(2);
                }
            });

            showHideConfirmPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHidePasswords(3);
                }
            });

            currentPassword.setSingleLine();
            currentPassword.setTransformationMethod(new PasswordTransformationMethod());

            newPassword.setSingleLine();
            newPassword.setTransformationMethod(new PasswordTransformationMethod());

            confirmNewPassword.setSingleLine();
            confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());

            changePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the raw text of all three fields on each click, so the checks use
                    // whatever is currently typed.
                    String currentPass = currentPassword.getEditableText().toString();
                    String newPass = newPassword.getEditableText().toString();
                    String repeatedPass = confirmNewPassword.getEditableText().toString();

                    // The checks run in a fixed order, and the first failure shows its dialog and
                    // stops: any empty field, then the password rule, then a match between the two
                    // new entries, then connectivity. Example: new "abc12345" and repeat "abc1234"
                    // pass the first checks if the rule accepts the new value, then fail the match
                    // and show the not-match error.
                    if(!currentPass.equals("") && !newPass.equals("") && !repeatedPass.equals("")) {
                        if(DataController.getInstance().isValidPassword(newPass)) {
                            if (newPass.equals(repeatedPass)) {
                                // When isConnected returns false, nothing further happens here.
                                // The loader is started only right before the request, so it never
                                // spins for rejected input.
                                if (NetworkController.getNetworkController().isConnected(true)) {
                                    loader.start();
                                    NetworkController.getNetworkController().changePassword(currentPass, newPass);
                                }
                            } else
                                DialogUtils.showErrorDialog(getSupportFragmentManager(), context.getString(R.string.msg_change_password_not_match), false);
                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.invalid_reg_password_length));
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.fill_all_fields));
                    }
                }
            });

            initToolbar();
        } else {
            // Without the icon set the screen is not shown at all: the welcome screen is started
            // and this activity is finished, and the toolbar setup is skipped.
            WelcomeViewActivity.startActivity(this, true);
            finish();
        }
    }

    /**
     * Toggles one field between masked and plain text and swaps its icon to match; any code other
     * than 1 to 3 does nothing. Example: the first tap with code 2 clears the transformation,
     * shows icon_visibility and sets isNewPassShow, and a second tap restores the mask and
     * icon_visibility_off.
     */
    private void showHidePasswords(int passwordField) {
        switch (passwordField) {
            case 1:
                if (!isCurrentPassShow) {
                    // A null transformation method shows the characters as typed.
                    currentPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideCurrentPassword, DataController.iconsContainer.icon_visibility, IconsTypeEnum.icon_visibility);
                    isCurrentPassShow = true;
                } else {
                    currentPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideCurrentPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isCurrentPassShow = false;
                }
                // Puts the cursor back at the end of the text after the transformation change, so
                // typing continues where it left off.
                currentPassword.setSelection(currentPassword.length());
                break;

            case 2:
                if (!isNewPassShow) {
                    newPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideNewPassword, DataController.iconsContainer.icon_visibility, IconsTypeEnum.icon_visibility);
                    isNewPassShow = true;
                } else {
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideNewPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isNewPassShow = false;
                }
                newPassword.setSelection(newPassword.length());
                break;

            case 3:
                if (!isConfirmPassShow) {
                    confirmNewPassword.setTransformationMethod(null);
                    IconsUtils.setIcon(showHideConfirmPassword, DataController.iconsContainer.icon_visibility, IconsTypeEnum.icon_visibility);
                    isConfirmPassShow = true;
                } else {
                    confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showHideConfirmPassword, DataController.iconsContainer.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isConfirmPassShow = false;
                }
                confirmNewPassword.setSelection(confirmNewPassword.length());
                break;

            default:
                break;
        }
    }

    /**
     * runOnUiThread lets callers on any thread end the loader; when already on the UI thread, it
     * runs at once.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            public void run() {
                loader.end();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the shared controller refers to this activity again after
        // another screen has set itself as its context.
        viewController.setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    /**
     * Installs the toolbar as the support action bar with a back arrow whose tap finishes the
     * activity, sets the screen title, and registers this activity for toolbar group changes.
     */
    private void initToolbar() {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Applies the layout parameters returned by UtilsDevice.setStatusBar for the toolbar.
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        // Because isBackState returns true, the navigation icon stays in its back state; drawer
        // slide syncing is turned off.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                ChangePasswordActivity.this.finish();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.change_password_account_view));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null; the catch logs the exception so the listener
        // registration below still runs.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    public void saveNewPassword() {
        // Reads the new-password field at the moment of the call, not a saved copy of the
        // submitted value, and stores it under the "__PASSWORD__" key through PrefUtils.
        PrefUtils.putString(context, "__PASSWORD__", newPassword.getEditableText().toString());
    }
}
