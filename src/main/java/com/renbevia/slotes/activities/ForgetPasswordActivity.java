/*
 * Lets a user request a password reset: the entered user name and e-mail are checked on the device
 * and only then sent through NetworkController while the loader is shown. Without network
 * constants, the screen opens WelcomeViewActivity and closes before wiring any views. The toolbar
 * arrow finishes the screen.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

/**
 * Asks the server to reset the password of a user name and e-mail. The answer (rid 7) ends the
 * loader; a success shows ViewController's confirmation, a refusal the invalid e-mail text.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ToolbarManager mToolbarManager;
    private ViewController viewController;
    private Loader loader;
    private EditText userName;
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Calling finish() here skips onResume, which would otherwise use viewController, still
        // null on this path.
        if (DataController.getInstance().getNetworkConstants() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        viewController = ViewController.getViewController();
        loader = (Loader) findViewById(R.id.loading_view);
        userName = (EditText) findViewById(R.id.user_name);
        email = (EditText) findViewById(R.id.email);
        Button resetButton = (Button) findViewById(R.id.reset_password_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    private void resetPassword() {
        // Trimmed, so input made only of spaces counts as empty.
        String name = userName.getText().toString().trim();
        String mail = email.getText().toString().trim();
        // Checks run in order: empty fields, e-mail format, then connection; the first failure
        // shows one warning and no request is sent.
        if (name.equals("") || mail.equals("")) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields));
        } else if (!RegistrationActivity.isValidEmail(mail)) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.msg_invalid_email_forgot_password_view));
        } else if (NetworkController.getNetworkController().isConnected(true)) {
            // The loader is started before the request, and only disableLoader in this class ends
            // it.
            loader.start();
            NetworkController.getNetworkController().resetUserPassword(name, mail);
        } else {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.check_internet_connection));
        }
    }

    public void disableLoader() {
        // runOnUiThread lets the code handling the answer end the loader from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Required by the listener interface; nothing here reacts to a group change.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Replaces the toolbar's layout params with those UtilsDevice.setStatusBar returns for
        // this activity.
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Because isBackState returns true, the navigation stays in back mode, so a tap on the
        // icon finishes the activity rather than opening anything; drawer sliding progress is not
        // synced.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                ForgetPasswordActivity.this.finish();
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
        title.setText(getString(R.string.title_forgot_password_view));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; catching the exception lets the screen open without
        // the up indicator.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // Registers this activity for toolbar group callbacks, which onToolbarGroupChanged
        // ignores.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }
}
