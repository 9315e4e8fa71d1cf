/*
 * Shows the user's profile in two tabs, personal details and address/contact number, behind a
 * drawer locked closed and a toolbar whose back arrow finishes the activity. onCreate first checks
 * that DataController has resources: if not, it sends the user to the welcome screen and finishes;
 * otherwise it builds the toolbar and tabs, registers itself with ViewController, starts the
 * loader and requests the profile and its settings from NetworkController. The edit and save menu
 * items, the close button and the home-as-up arrow are toggled together by page changes, menu
 * taps, cancelEdit and showHideCloseButton. The editing itself is done by the AdditionalFragment
 * that ViewController hands back.
 */
package com.renbevia.slotes.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.AdditionalFragment;
import com.renbevia.slotes.fragments.PersonalFragment;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PersonalDataActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ActionBar actionBar = null;
    private ViewController viewController;
    /**
     * Static, so it is shared by every instance: startLoader and disableLoader act on whichever
     * loading view was assigned last.
     */
    private static Loader loader;
    private TabPageIndicator mTabPageIndicator;
    private CustomViewPager mCustomViewPager;
    private Tab[] mItems;
    private PagerAdapter mPagerAdapter;
    /**
     * Static because the Tab enum initializer and the static PagerAdapter read it; it must be
     * assigned before either is used.
     */
    private static Resources resources;
    private ImageView closeButton;
    private Menu optionsMenu;
    private DrawerLayout mDrawerLayout;
    private View toolbarContent;
    private Toolbar mToolbar;
    private ToolbarManager mToolbarManager;
    private DataController dataController;

    @Override
    public void onToolbarGroupChanged(int previousGroupId, int currentGroupId) {
        // Refreshes the navigation icon state whenever ToolbarManager switches toolbar groups.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points ViewController back at this activity each time it returns to the foreground.
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details_activity);
        // Without resources neither the tab titles nor the Tab names can be built, so the rest of
        // setup is skipped.
        if(DataController.getResources() == null)
        {
            WelcomeViewActivity.startActivity(this,true);
            this.finish();
        }
        else {
            resources = DataController.getResources();
            // First use of Tab, which initializes the enum; this must come after resources is
            // assigned or the enum constructors fail.
            mItems = new Tab[]{
                    Tab.PERSONAL,
                    Tab.ADDITIONAL
            };
            viewController = ViewController.getViewController();
            dataController = DataController.getInstance();
            loader = (Loader) findViewById(R.id.loading_view);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The navigation manager needs a DrawerLayout, but this screen only navigates back, so
            // the drawer stays shut.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // initToolbar needs mDrawerLayout and initTabs needs mItems, so both must already be
            // set here.
            initToolbar();
            initTabs();
            viewController.setPersonalDataActivity(this);
            // The loader is shown before the two profile requests go out; disableLoader is what
            // ends it.
            startLoader();
            NetworkController.getNetworkController().getUserProfile();
            NetworkController.getNetworkController().getUserProfileSettings();
        }
    }

    public void disableLoader() {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                loader.end();
            }
        });
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            public void run() {
                loader.start();
            }
        });
    }

    /**
     * Keeps one fragment per tab and creates each lazily. On construction it reuses fragments the
     * FragmentManager already holds, found through its private mActive list by reflection, so a
     * recreated activity does not build a second copy of each tab.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private static final Field sActiveField;
        Tab[] mTabs;
        Fragment[] mFragments;

        static {
            // Any failure here leaves sActiveField null; the constructor's lookup then throws, the
            // catch swallows it, and getItem creates fresh fragments.
            Field field = null;
            try {
                field = Class.forName("android.support.v4.app.FragmentManagerImpl")
                        .getDeclaredField("mActive");
                field.setAccessible(true);
            } catch (Exception e) {
            } finally {
                sActiveField = field;
            }
        }

        public PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);

            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            // Restore fragment's instance.
            try {
                ArrayList<Fragment> mActive = (ArrayList<Fragment>) PagerAdapter.sActiveField.get(fm);
                if (mActive != null) {
                    // If mActive holds two fragments of the same type, the later one overwrites
                    // the earlier in mFragments.
                    for (final Fragment fragment : mActive) {
                        if (fragment instanceof PersonalFragment) {
                            setFragment(Tab.PERSONAL, fragment);
                        }
                        else if (fragment instanceof AdditionalFragment) {
                            setFragment(Tab.ADDITIONAL, fragment);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        private void setFragment(Tab tab, Fragment f) {
            // Stores f at the first index holding tab; a tab that is not in mTabs is ignored.
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = f;
                    return;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Example: for position 1 with tabs {PERSONAL, ADDITIONAL}, the first call creates an
            // AdditionalFragment and later calls return that cached instance.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case PERSONAL:
                        mFragments[position] = PersonalFragment.newInstance();
                        break;
                    case ADDITIONAL:
                        mFragments[position] = AdditionalFragment.newInstance();
                        break;
                    default: // Nothing
                        break;
                }
            }

            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String title;
            // Positions 0 and 1 use the same string resources as the Tab names, uppercased; any
            // further position falls back to its Tab name, uppercased.
            switch (position) {
                case 0: title = resources.getString(R.string.personal_section).toUpperCase();
                    break;
                case 1: title = resources.getString(R.string.address_and_contact_number_section).toUpperCase();
                    break;
                default: title = mTabs[position].toString().toUpperCase();
            }
            return title;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    private void initToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.personal_details_account_view));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // UtilsDevice.setStatusBar returns the layout params the toolbar gets, computed from the
        // toolbar and this activity.
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout)
        {
            @Override
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");

                // Because isBackState always returns true and drawer sliding is never synced, the
                // icon stays a back arrow and a tap simply closes the screen.
                PersonalDataActivity.this.finish();
            }

            @Override
            public boolean isBackState() {
                System.out.println("menu click BACK");
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });

        toolbarContent = findViewById(R.id.toolbar_content);

        closeButton = (ImageView) findViewById(R.id.close_button);
        // Leaves edit mode from the toolbar: it hides the close button, restores the up arrow and
        // asks AdditionalFragment to switch its view back.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCloseButton(false);
                viewController.getAdditionalFragment().changeView();
            }
        });
        // get application actionBar
        actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    private void initTabs(){
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mCustomViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // When app config disables editing, nothing here runs and both menu items stay
                // hidden as set in onCreateOptionsMenu.
                if(!DataController.getInstance().getAppConfig().getMain().getPersonalDetails().isDisableEditing()) {
                    if (page == 1) {
                        // On the address tab, an open edit view shows save (item 1) and the close
                        // button; otherwise it shows edit (item 0).
                        if (viewController.getAdditionalFragment().getEditViewVisibility() == View.VISIBLE) {
                            optionsMenu.getItem(1).setVisible(true);
                            showHideCloseButton(true);
                        } else {
                            optionsMenu.getItem(0).setVisible(true);
                        }
                    } else {
                        // On the personal tab, edit, save and the close button are all hidden.
                        showHideCloseButton(false);
                        optionsMenu.getItem(0).setVisible(false);
                        optionsMenu.getItem(1).setVisible(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The screen always opens on the personal tab.
        mCustomViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);
        // Kept so page changes and cancelEdit can toggle items later; index 0 is edit and index 1
        // is save.
        optionsMenu = menu;
        // Both start hidden and only onPageSelected or the edit tap reveal them.
        menu.getItem(1).setVisible(false);//save
        menu.getItem(0).setVisible(false);
        return true;
    }

    /**
     * Returns the menu to view mode, with edit visible and save hidden.
     */
    public void cancelEdit(){
        optionsMenu.getItem(0).setVisible(true);
        optionsMenu.getItem(1).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.data_edit) {
            // Switches AdditionalFragment into its edit view, then swaps the visible item from
            // edit to save.
            viewController.getAdditionalFragment().changeView();
            item.setVisible(false);
            optionsMenu.getItem(1).setVisible(true);
        }
        else if(id == R.id.data_save){
            // Saving leaves the menu as it is; cancelEdit is what restores the edit item.
            viewController.getAdditionalFragment().updateUserProfile();
        }

        return true;
    }

    public void showHideCloseButton(boolean state) {
        // true hides the up arrow and shows toolbarContent and the close button; false hides the
        // close button and restores the arrow, but leaves toolbarContent visible.
        if (state) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            toolbarContent.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Each display name is read from the static resources once, when the enum is first used, and
     * stays fixed afterwards. equalsName compares against that localized string and returns false
     * for null.
     */
    public static enum Tab {
        PERSONAL(resources.getString(R.string.personal_section)),
        ADDITIONAL(resources.getString(R.string.address_and_contact_number_section));

        private final String name;

        private Tab(String sValue) {
            this.name = sValue;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null) && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }
}
