/*
 * Shows the cashier screen as swipeable tabs for wallet, history, deposit and withdraw, with a
 * main-history tab added only when the payment config reports a main balance. onCreate reads the
 * app config from DataController and stores it, the resources and the fragment manager in static
 * fields that the Tab enum and the static PagerAdapter read. It then builds the toolbar and tabs
 * and requests the user profile while the loader shows. The pager adapter reuses fragments the
 * system has already restored and creates the rest on demand. A calendar button, visible only on
 * history tabs, opens a date-range dialog whose result reloads that history fragment.
 */
package com.renbevia.slotes.activities;

import android.content.Intent;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.fragments.CasinoHistoryFragment;
import com.renbevia.slotes.fragments.DepositFragment;
import com.renbevia.slotes.fragments.MainHistoryFragment;
import com.renbevia.slotes.fragments.WalletFragment;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.renbevia.slotes.thirdview.CustomCalendar;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class CashierTabsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * Null until onCreate builds the screen, which is why startLoader and disableLoader check it.
     */
    private Loader loader;
    private TextView calendar;

    private CustomViewPager mCustomViewPager;
    private TabPageIndicator mTabPageIndicator;

    private PagerAdapter mPagerAdapter;
    /**
     * Static so other classes can reach the current screen's fragment manager through getManager.
     */
    private static FragmentManager manager;
    /**
     * Static so the static PagerAdapter can choose page titles from it.
     */
    private static AppConfig config;

    /**
     * The tab layout for the pager: four entries without a main balance, five with one.
     */
    private Tab[] mItems;

    /**
     * The Tab constants read this when the enum is first loaded, so it must be set before any Tab
     * is used.
     */
    private static Resources resources;

    private TextView title;

    private ToolbarManager mToolbarManager;

    private View toolbarContent;

    private ViewController viewController;
    private DrawerLayout mDrawerLayout;

    /**
     * The date range read from the history fragment in view and handed to the calendar dialog as
     * its starting range.
     */
    private Calendar from;
    private Calendar to;


    /**
     * Hands this activity to the shared ViewController as its context each time the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    /**
     * Posts to the UI thread so it can be called from any thread, and does nothing before the
     * loader view is found.
     */
    public void startLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loader!=null)
                    loader.start();
            }
        });
    }

    public void disableLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loader!=null)
                    loader.end();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's fragment manager, unless a newer screen has set its own.
        if (manager == getSupportFragmentManager()) {
            manager = null;
        }
    }

    public static FragmentManager getManager() {
        return manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);

        // Assigned before mItems is built, because the Tab constants read resources when the enum
        // first loads and a null here would make that load fail.
        resources = getResources();
        manager = getSupportFragmentManager();

        config = DataController.getInstance().getAppConfig();
        // When config is null, mItems stays null, and the check below goes back to the welcome
        // screen instead of building the tabs from it.
        if (config != null) {
            // Example: with a main balance, position 1 is MAIN_HISTORY and 2 is CASINO_HISTORY;
            // without one, CASINO_HISTORY moves to 1 and DEPOSIT to 2.
            if (!config.getPayment().isHaveMainBalance()) {
                mItems = new Tab[]{Tab.WALLET, Tab.CASINO_HISTORY, Tab.DEPOSIT, Tab.WITHDRAW};
            } else {
                mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY, Tab.DEPOSIT, Tab.WITHDRAW};
            }
        }
        viewController = ViewController.getViewController();
        // The same controller later supplies the history and deposit fragments used by the
        // calendar and by the payment result handling.
        viewController.setCashierTabsActivity(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The screen is built only when the config and the calendar icon are available. Otherwise
        // it goes back to the welcome screen and finishes.
        if (config != null && DataController.iconsContainer != null && DataController.iconsContainer.icon_calendar!= null) {
            toolbarContent = findViewById(R.id.toolbar_content);
            toolbarContent.setVisibility(View.VISIBLE);
            calendar = (TextView) findViewById(R.id.action_open_calendar_view);
            // Hidden at first because the pager opens on the wallet tab; onPageSelected shows it
            // on history tabs.
            calendar.setVisibility(View.GONE);
            IconsUtils.setIcon(calendar, DataController.iconsContainer.icon_calendar, IconsTypeEnum.icon_calendar);
            calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCalendarView();
                }
            });
            loader = (Loader) findViewById(R.id.loading_view);
            initToolbar();
            initTabs();
            // Started before the profile request so that it shows while the request runs.
            startLoader();
            NetworkController.getNetworkController().getUserProfile();

        }else {
            WelcomeViewActivity.startActivity(this, true);
            finish();
        }
    }

    /**
     * Makes the toolbar the action bar, sets its title and status-bar layout, and installs a
     * navigation manager that always reports a back state. Because of that, tapping the navigation
     * icon finishes this activity instead of toggling a drawer.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.menu_view_cashier));

        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null){
            @Override
            public void onNavigationClick() {
                CashierTabsActivity.this.finish();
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

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the catch only logs that case and leaves the
        // toolbar without an up indicator.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * Any result that carries an Intent, whatever its request or result code, passes its data
     * extra to the deposit fragment's payment view. A result with no Intent is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String dataString = data.getStringExtra("data");
            viewController.getDepositFragment().getPaymentView().resultHandlerPayment(dataString);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item opens the drawer from the start edge, and the call still goes on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Seeds the dialog with the date range of the history tab in view; on Done it writes the
     * chosen range back to that same fragment and reloads its history.
     */
    private void openCalendarView() {
        final MainHistoryFragment mainHistoryFragment = viewController.getMainHistoryFragment();
        final CasinoHistoryFragment casinoHistoryFragment = viewController.getCasinoHistoryFragment();

        final int currentTab = mCustomViewPager.getCurrentItem();
        // With five tabs, positions 1 and 2 pick main and casino history, and any other position
        // keeps the previous from and to. With four tabs the casino history is the only history
        // tab, so its range is used whatever the position.
        if (config != null && config.getPayment().isHaveMainBalance()) {
            switch (currentTab) {
                case 1:
                    from = mainHistoryFragment.getFrom();
                    to = mainHistoryFragment.getTo();
                    break;
                case 2:
                    from = casinoHistoryFragment.getFrom();
                    to = casinoHistoryFragment.getTo();
                    break;
            }
        } else {
            from = casinoHistoryFragment.getFrom();
            to = casinoHistoryFragment.getTo();
        }

        // currentTab is final and captured above, so the Done handler routes by the tab that
        // opened the dialog.
        final CustomCalendar calendar = new CustomCalendar(from, to);
        calendar.setDoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 is the main history only when the main balance tab exists
                if (config != null && config.getPayment().isHaveMainBalance() && currentTab == 1) {
                    mainHistoryFragment.setFrom(calendar.getFrom());
                    mainHistoryFragment.setTo(calendar.getTo());
                    mainHistoryFragment.historyCall();
                } else {
                    casinoHistoryFragment.setFrom(calendar.getFrom());
                    casinoHistoryFragment.setTo(calendar.getTo());
                    casinoHistoryFragment.historyCall();
                }
                calendar.dismiss();
            }
        });
        calendar.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.dismiss();
            }
        });
        calendar.show(getSupportFragmentManager(), "dialog");
    }

    private void initTabs() {
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);
        // A limit of 4 keeps every other page alive from any position: with five tabs, position 0
        // still reaches position 4, so no tab's fragment is torn down by swiping.
        mCustomViewPager.setOffscreenPageLimit(4);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);

        mTabPageIndicator.setViewPager(mCustomViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 1 and 2 are the history tabs in the five-tab layout; in the four-tab
                // layout only 1 is, and 2 is the deposit tab.
                switch (position) {
                    case 1:
                        calendar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // config is non-null here, because initTabs runs only after onCreate's
                        // config check has passed.
                        calendar.setVisibility(config.getPayment().isHaveMainBalance() ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        calendar.setVisibility(View.GONE);
                        break;
                }
            }
        });

        mCustomViewPager.setCurrentItem(0);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    /**
     * Display names are read from resources once, when the enum is first loaded, and are kept for
     * the life of the process; toString returns that localized name.
     */
    public enum Tab {
        WALLET(resources
                .getString(R.string.tab_wallet_cashier_view)),
        MAIN_HISTORY(resources
                .getString(R.string.tab_main_history_cashier_view)),
        CASINO_HISTORY(resources
                .getString(R.string.tab_casino_history_cashier_view)),
        DEPOSIT(resources
                .getString(R.string.tab_deposit_cashier_view)),
        WITHDRAW(resources
                .getString(R.string.tab_withdraw_cashier_view));

        private final String name;

        Tab(String s) {
            name = s;
        }

        /**
         * Returns false for null; otherwise it is an exact, case-sensitive match against the
         * localized name.
         */
        public boolean equalsName(String otherName) {
            return (otherName != null) && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Keeps one fragment per tab position in mFragments, filled first from fragments the
     * FragmentManager already holds and then lazily in getItem.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Tab[] mTabs;
        Fragment[] mFragments;
        private final static Field sActiveField;

        static {
            Field f = null;
            try {
                f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
                f.setAccessible(true);
            } catch (Exception ex) {
                // Ignore
            }
            sActiveField = f;
        }


        /**
         * After a recreation the FragmentManager may already hold restored tab fragments. The loop
         * below assigns each one to its tab's slot by type, so getItem returns it instead of
         * creating a duplicate. If the reflective read fails, including when sActiveField is null,
         * the exception is swallowed and every slot starts empty.
         */
        public PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];
            try {
                ArrayList<Fragment> mActive = (ArrayList) sActiveField.get(fm);
                if (mActive != null) {
                    for (Fragment fragment : mActive) {

                        if (fragment instanceof WalletFragment) {
                            setFragment(Tab.WALLET, fragment);
                        } else if (fragment instanceof MainHistoryFragment) {
                            setFragment(Tab.MAIN_HISTORY, fragment);
                        } else if (fragment instanceof CasinoHistoryFragment) {
                            setFragment(Tab.CASINO_HISTORY, fragment);
                        } else if (fragment instanceof DepositFragment) {
                            setFragment(Tab.DEPOSIT, fragment);
                        } else if (fragment instanceof WithdrawFragment) {
                            setFragment(Tab.WITHDRAW, fragment);
                        }
                    }
                }
            } catch (Exception ex) {
                // Ignore
            }
        }


        /**
         * Stores the fragment at its tab's index in mTabs. A tab missing from the layout, such as
         * MAIN_HISTORY in the four-tab layout, leaves the fragment unstored.
         */
        private void setFragment(Tab tab, Fragment f) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = f;
                    break;
                }
            }
        }

        /**
         * Creates the fragment for a slot on first request and caches it, so later calls for the
         * same position return the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case WALLET:
                        mFragments[position] = WalletFragment.newInstance();
                        break;
                    case MAIN_HISTORY:
                        mFragments[position] = MainHistoryFragment.newInstance();
                        break;
                    case CASINO_HISTORY:
                        mFragments[position] = CasinoHistoryFragment.newInstance();
                        break;
                    case DEPOSIT:
                        mFragments[position] = DepositFragment.newInstance();
                        break;
                    case WITHDRAW:
                        mFragments[position] = WithdrawFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        /**
         * Titles follow the same position layout as mItems and are upper-cased; for example, with
         * a main balance, position 3 gives the deposit title. Without a config, the tab's stored
         * name is used.
         */
        public CharSequence getPageTitle(int position) {
            if (config != null) {
                if (!config.getPayment().isHaveMainBalance()) {
                    switch (position) {
                        case 0:
                            return resources.getString(R.string.tab_wallet_cashier_view).toUpperCase();
                        case 1:
                            return resources.getString(R.string.tab_casino_history_cashier_view).toUpperCase();
                        case 2:
                            return resources.getString(R.string.tab_deposit_cashier_view).toUpperCase();
                        case 3:
                            return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();
                    }
                } else {
                    switch (position) {
                        case 0:
                            return resources.getString(R.string.tab_wallet_cashier_view).toUpperCase();
                        case 1:
                            return resources.getString(R.string.tab_main_history_cashier_view).toUpperCase();
                        case 2:
                            return resources.getString(R.string.tab_casino_history_cashier_view).toUpperCase();
                        case 3:
                            return resources.getString(R.string.tab_deposit_cashier_view).toUpperCase();
                        case 4:
                            return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();
                    }
                }
            }
            return mTabs[position].toString().toUpperCase();
        }

        /**
         * Equals the number of tabs, since mFragments is sized from mTabs.
         */
        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
