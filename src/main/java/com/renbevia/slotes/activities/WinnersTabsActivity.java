/*
 * Shows the winners screen. onCreate checks that the icons are loaded, then builds the side menu,
 * the toolbar and a two-tab pager, and starts the loader. After the pager's first layout it
 * registers with the shared ViewController and requests the winners list. The static resources
 * field is shared with the Tab enum, whose titles come from it, so it must be set before Tab is
 * first touched. onResume points the ViewController at this activity and refreshes the balance,
 * and setBalanceOnToolBar writes the balance from any thread.
 */
package com.renbevia.slotes.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Top winners and last winners, in two tabs, with the balance in the toolbar and the side menu.
 */
public class WinnersTabsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    /**
     * Static because enum constant initializers cannot reach an instance; the tab titles are read
     * once, in the language current when Tab first loads.
     */
    private static Resources resources;
    private ViewController viewController;
    private CustomViewPager mCustomViewPager;
    private TabPageIndicator mTabPageIndicator;

    /**
     * Tab order of the pager: position i shows mItems[i].
     */
    private Tab[] mItems;

    private Loader loader;
    private PagerAdapter mPagerAdapter;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawer navigationDrawer;
    private ToolbarManager mToolbarManager;
    private TextView balance;
    private TextView currencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winners_tabs);
        loader = (Loader) findViewById(R.id.loading_view);

        // Read by the Tab constants when the enum first loads, so it is set before Tab is used.
        resources = getResources();
        // TOP comes first, so position 0, which setCurrentItem(0) opens, is the top winners list.
        mItems = new Tab[]{Tab.TOP, Tab.LAST};

        viewController = ViewController.getViewController();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Without the icons from the start-up load the screen cannot be built, so it restarts from
        // the welcome screen. The return keeps the rest of onCreate from running on a finishing
        // activity.
        if (DataController.iconsContainer == null || DataController.iconsContainer.icon_winners == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        navigationDrawer = new NavigationDrawer(mDrawerLayout);
        initToolbar();
        initTabs();
        getLoader().start();
        // The pager makes both tab fragments in its first layout; the request goes out after it, so
        // both fragments are registered when ViewController.updateWinnersList refreshes them.
        mCustomViewPager.post(new Runnable() {
            @Override
            public void run() {
                viewController.setWinnersActivity(WinnersTabsActivity.this);
                NetworkController.getNetworkController().getWinners();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
        viewController.setNavigationDrawer(navigationDrawer);
        // Runs on every return to the front, so a balance changed on another screen shows here.
        viewController.updateBalance();
    }

    public Loader getLoader() {
        return loader;
    }

    /**
     * Does nothing if either view is missing or either value is null. Otherwise the text is set on
     * the UI thread, so it may be called from another thread; for example ("1234.50", "$") sets
     * 1234.50 as the balance and $ as the symbol.
     */
    public void setBalanceOnToolBar(final String balanceValue, final String currency) {
        if (balance != null && balanceValue != null && currencySymbol != null && currency != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    balance.setText(balanceValue);
                    currencySymbol.setText(currency);
                }
            });
        }
    }

    /**
     * The pages of the pager; toString gives the localized title, which getPageTitle upper-cases.
     */
    public enum Tab {

        TOP(resources.getString(R.string.tab_top_winners_view)),
        LAST(resources.getString(R.string.tab_last_winners_view));

        private final String name;

        private Tab(String s) {
            name = s;
        }

        public String toString() {
            return this.name;
        }
    }

    private void initTabs() {
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);

        // The adapter is set before the indicator is bound to the pager.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mCustomViewPager);
        mCustomViewPager.setCurrentItem(0);
    }

    private void initToolbar() {
        balance = (TextView) findViewById(R.id.balance_value);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.title_winners_view));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The icon stays a back arrow, and tapping it closes this screen.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                finish();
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
        // getSupportActionBar can return null; the catch then leaves the toolbar without the up
        // indicator and logs the error.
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
    public void onToolbarGroupChanged(int oldIndex, int newIndex) {
        // Makes the manager read isBackState again, so the icon stays the back arrow after a group
        // change.
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Reuses the fragments that the fragment manager restored after recreation, one per tab.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragment manager's list of active fragments, read by reflection. It is null when the
         * lookup fails, and then sActiveField.get throws inside the constructor's try, so the
         * adapter starts with no restored fragments.
         */
        private static final Field sActiveField;

        static {
            Field f = null;
            try {
                f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
                f.setAccessible(true);
            } catch (Exception e) {
                // Ignore
            }
            sActiveField = f;
        }

        Fragment[] mFragments;
        Tab[] mTabs;

        /**
         * Each restored fragment goes to the slot of its tab, so a restored LastWinnersFragment
         * goes to mFragments[1]; other fragments are skipped. Any failure, including a list of
         * another type, leaves the slots empty for getItem to fill.
         */
        public PagerAdapter(FragmentManager fm, Tab[] items) {
            super(fm);
            mTabs = items;
            mFragments = new Fragment[mTabs.length];
            try {
                @SuppressWarnings("unchecked")
                ArrayList<Fragment> fragments = (ArrayList<Fragment>) sActiveField.get(fm);
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f instanceof TopWinnersFragment)
                            setFragment(Tab.TOP, f);
                        else if (f instanceof LastWinnersFragment)
                            setFragment(Tab.LAST, f);
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        /**
         * Stores f at the first index whose tab is item; if item is not in mTabs, f is dropped.
         */
        private void setFragment(Tab item, Fragment f) {
            for (int i = 0; i < mTabs.length; i++)
                if (mTabs[i] == item) {
                    mFragments[i] = f;
                    break;
                }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fragment only for an empty slot, so a restored or earlier one is returned
            // again; position 1 maps to LAST and gives a LastWinnersFragment. A tab with no case
            // leaves the slot null.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case TOP:
                        mFragments[position] = TopWinnersFragment.newInstance();
                        break;
                    case LAST:
                        mFragments[position] = LastWinnersFragment.newInstance();
                        break;
                    default:
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Upper-cased in the default locale, so a title "Last" shows as "LAST".
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // Equals mTabs.length, 2 here, since mFragments is sized from the tabs.
            return mFragments.length;
        }
    }
}
