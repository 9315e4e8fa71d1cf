/*
 * Shows the other apps from the loaded app config in a list, with a toolbar whose back arrow
 * closes the screen. onCreate sends the user to the welcome screen when the icons or the config
 * are missing; otherwise it builds the drawer, the toolbar and the list.
 * downloadSelectedApplication takes a list position that indexes the same appsList the adapter
 * shows. onResume points the shared ViewController at this activity.
 */
package com.renbevia.slotes.ourApps.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.ourApps.adapter.OurAppsAdapter;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the other apps named in the app config (availableApps). An installed one is opened, any
 * other is downloaded from its address.
 */
public class OurAppsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Same order as the config array, so list position i is availableApps[i]; null when the config
     * lists none.
     */
    private List<AppConfig.AvailableAppsConfig> appsList;
    private NavigationDrawer navigationDrawer;
    private ViewController viewController;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        viewController = ViewController.getViewController();

        // Both the icons and the config come from the start-up load. Without them the screen
        // restarts from the welcome screen, and the return skips the rest.
        if (DataController.iconsContainer == null || DataController.getInstance().getAppConfig() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        navigationDrawer = new NavigationDrawer((DrawerLayout) findViewById(R.id.drawer_layout));
        initToolbar();

        AppConfig.AvailableAppsConfig[] availableApps = DataController.getInstance().getAppConfig().getAvailableApps();
        // A null list is shown as empty by the adapter.
        appsList = availableApps == null ? null : Arrays.asList(availableApps);
        ListView listView = (ListView) findViewById(R.id.our_apps_list);
        listView.setAdapter(new OurAppsAdapter(this, appsList));
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.title_our_apps_view));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The arrow is kept whatever the state: onNavigationClick closes the screen, isBackState
        // always reports true and the icon is not tied to the drawer's sliding.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                OurAppsActivity.this.finish();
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
        // getSupportActionBar can return null; the catch then skips the up indicator and logs the
        // error.
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the front, so the shared controller addresses this activity and
        // its drawer.
        viewController.setContext(this);
        viewController.setNavigationDrawer(navigationDrawer);
    }

    /**
     * Leaves the app for the store or download address of the app at this list position.
     */
    public void downloadSelectedApplication(Integer position) {
        // position must index appsList; for example, 0 opens the address of the first configured
        // app with ACTION_VIEW, which leaves the choice of handling app to the system.
        String url = appsList.get(position).getApkPathDownloadUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
