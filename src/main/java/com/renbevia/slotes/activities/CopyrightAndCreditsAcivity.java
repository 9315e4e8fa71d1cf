package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

public class CopyrightAndCreditsAcivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {


    private Loader loader;

    private ViewController viewController;

    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright_and_credits);
        loader = (Loader) findViewById(R.id.loading_view);
        viewController = ViewController.getViewController();
        initToolbar();
    }


    /**
     * Required by OnToolbarGroupChangedListener; group changes need no handling here.
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    /**
     * Sets the toolbar as the support action bar and applies the status-bar layout from
     * UtilsDevice. It then attaches a navigation manager that always reports the back state and
     * finishes the activity on tap.
     */
    private void initToolbar() {

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                CopyrightAndCreditsAcivity.this.finish();
            }

            public boolean isBackState() {
                return true;

            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null; the catch logs the exception so setup continues to
        // the listener registration.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared controller at this activity each time it returns to the foreground.
        viewController.setContext(this);

    }

    /**
     * enable loader
     */
    public void startLoader() {
        // Posts the start to the UI thread, since the loader view may only be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * disable loader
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
