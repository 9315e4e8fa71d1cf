/*
 * Shows the privacy policy text fetched through NetworkController. onCreate registers this
 * activity with ViewController, sets up a toolbar with a back arrow, then starts the request,
 * passing itself in. startLoader and disableLoader post progress bar visibility changes to the UI
 * thread, so they work from any thread. updatePolicyInfo sets the text directly, so it must be
 * called on the UI thread.
 */
package com.renbevia.slotes.preferences;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    private TextView mContentTextView;
    private TextView title;
    private View toolbarContent;

    private ViewController viewController = ViewController.getViewController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mContentTextView = (TextView) findViewById(R.id.activity_privacy_policy_content_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_privacy_policy_progressbar);
        // Registration happens before the request starts in the last step of onCreate.
        viewController.setPrivacyPolicyActivity(this);
        initToolbar();
        NetworkController.getNetworkController().getPrivacyPolicyInfo(this);
    }

    private void initToolbar() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.privacy_policy));
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this screen the controller's context while it is in front; PreferencesActivity
        // sets itself back in its own onResume.
        viewController.setContext(this);
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike the loader methods, this writes to the TextView without posting to the UI thread.
     */
    public void updatePolicyInfo(final Spanned policyInfo) {
        mContentTextView.setText(policyInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow behaves like the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
