package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;

/**
 * Shows the terms and conditions page of the CMS. NetworkController.getTermsInfo loads it and
 * drives the loader and the text through the view controller (isFromRegistration false).
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    private Loader loader;
    private TextView contentTextView;

    private ViewController viewController = ViewController.getViewController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        loader = (Loader) findViewById(R.id.loading_view);
        contentTextView = (TextView) findViewById(R.id.terms_and_conditions_content_tv);
        // Registered before the request, which starts the loader through the controller.
        viewController.setTermsAndConditionActivity(this);
        initToolbar();
        NetworkController.getNetworkController().getTermsInfo(this, false);
    }

    private void initToolbar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.title_terms_and_conditions_view));
        findViewById(R.id.toolbar_content).setVisibility(View.VISIBLE);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Called on the UI thread by the terms request.
     */
    public void updateTermsInfo(Spanned termInfo) {
        contentTextView.setText(termInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
