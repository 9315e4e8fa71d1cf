/*
 * Collects a user name and password and sends them to the login call, but only when the welcome
 * screen has already set up the network constants. Before sending, signIn checks that both fields
 * are filled and the device is online. It then stores the remember-me choice and hands the
 * credentials, or empty ones, to DataController. The button stays disabled and the loader runs
 * until ViewController calls enableSignInButton with the answer. The back arrow of the rey
 * material toolbar simply finishes the screen.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.content.Intent;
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
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

/**
 * Signs in with user name and password. The answer comes back through MessageReceiver: on success
 * it goes on to the lobby (ViewController.goToLobby, which finishes this screen); a refusal shows
 * the error text of its code and enableSignInButton lets the user try again.
 */
public class SignInActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Kept as a field so the group-change listener registered at the end of initToolbar stays
     * attached to it.
     */
    private ToolbarManager mToolbarManager;
    private ViewController viewController;
    private Loader loader;
    private EditText userName;
    private EditText password;
    private CheckBox rememberMe;
    private Button signInButton;

    /**
     * With isClearTop the current task is cleared, and sign-in starts as its new root.
     */
    public static void startActivity(Context context, boolean isClearTop) {
        Intent intent = new Intent(context, SignInActivity.class);
        if (isClearTop) {
            // NEW_TASK also lets a context that is not an activity start this screen; CLEAR_TASK
            // only works together with it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // The login call needs the socket that the welcome screen sets up.
        if (DataController.getInstance().getNetworkConstants() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            // The return skips registering with ViewController and building the form for a screen
            // that is already finishing.
            return;
        }
        viewController = ViewController.getViewController();
        // Lets the login answer reach enableSignInButton and disableLoader on this instance.
        viewController.setSignInActivity(this);

        loader = (Loader) findViewById(R.id.loading_view);
        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        password.setSingleLine();
        // Masks the typed characters; together with single line, the Enter key cannot add a
        // newline to the password.
        password.setTransformationMethod(new PasswordTransformationMethod());
        rememberMe = (CheckBox) findViewById(R.id.remember_me);
        // Restores the last choice saved by signIn, unchecked on first use.
        rememberMe.setChecked(PrefUtils.getBoolean(this, PrefUtils.PREFS_REMEMBER_ME_KEY, false));
        signInButton = (Button) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInActivity.this, ForgetPasswordActivity.class));
            }
        });

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both registrations are repeated because the welcome screen and others replace them while
        // they are in front.
        viewController.setSignInActivity(this);
        viewController.setContext(this);
    }

    private void signIn() {
        // Only the name is trimmed. For example, "  bob " is sent as "bob", while spaces in the
        // password are kept as typed.
        String name = userName.getText().toString().trim();
        String pass = password.getText().toString();
        // A name made only of spaces counts as empty after trimming, and nothing is sent.
        if (name.equals("") || pass.equals("")) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields));
            return;
        }
        if (!NetworkController.getNetworkController().isConnected(true)) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.check_internet_connection));
            return;
        }
        // DataController saves these for the auto sign-in once the login succeeds; without
        // remember me it saves empty ones, so the next start waits on the welcome screen.
        boolean isRememberMe = rememberMe.isChecked();
        // The choice is saved before the answer arrives, so it is kept even if the login is
        // refused.
        PrefUtils.putBoolean(this, PrefUtils.PREFS_REMEMBER_ME_KEY, isRememberMe);
        DataController.getInstance().setUserName(isRememberMe ? name : "");
        DataController.getInstance().setPassword(isRememberMe ? pass : "");

        // This blocks a second login while the first is pending. Only enableSignInButton turns it
        // back on.
        signInButton.setEnabled(false);
        loader.start();
        NetworkController.getNetworkController().login(name, pass);
    }

    /**
     * Called when the login answer arrives, whatever it says: the request is over.
     */
    public void enableSignInButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs for any answer, so after a refusal the user can correct the fields and
                // press again.
                signInButton.setEnabled(true);
                loader.end();
            }
        });
    }

    /**
     * Ends the loader but leaves the button as it is.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Required by the listener interface registered in initToolbar; group changes need no action
     * here.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's layout params are replaced by the ones UtilsDevice.setStatusBar returns
        // for it.
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                // The toolbar arrow leaves the screen without signing in, like the back key.
                SignInActivity.this.finish();
            }

            @Override
            public boolean isBackState() {
                // Always reporting the back state keeps the arrow icon, since no drawer is passed
                // to this manager.
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.title_sign_in_view));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null. In that case the NullPointerException is caught and
        // printed, and the screen continues without the up indicator.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }
}
