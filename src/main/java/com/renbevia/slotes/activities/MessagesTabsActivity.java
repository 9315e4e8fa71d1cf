/*
 * Shows a messages screen with inbox and sent tabs in a pager, a toolbar whose navigation button
 * closes the screen, and a loader shown while messages load. onCreate either sends the user to
 * WelcomeViewActivity when shared icon data is absent, or builds the toolbar and tabs, starts the
 * loader and asks NetworkController for inbox messages. disableLoader later stops that loader from
 * any thread. The static resources field is shared with the Tab enum, whose labels are read once
 * when the enum first loads, so it must be set before Tab is touched. A connection listener lives
 * only between onResume and onPause, and ViewController's user messages are cleared in onDestroy.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.InboxMessagesFragment;
import com.renbevia.slotes.fragments.SentMessagesFragment;
import com.renbevia.slotes.networker.NetworkBroadcastReceiver;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MessagesTabsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    /**
     * Static so that Tab's constant initializers can reach it; it holds the resources of whichever
     * instance of this Activity ran onCreate last.
     */
    private static Resources resources;
    private ViewController viewController;
    private DataController dataController;
    private CustomViewPager mCustomViewPager;
    private TabPageIndicator mTabPageIndicator;

    /**
     * Array order sets pager positions: index 0 is the inbox tab, index 1 the sent tab.
     */
    private Tab[] mItems;

    private Loader loader;
    private PagerAdapter mPagerAdapter;
    private DrawerLayout mDrawerLayout;
    private ToolbarManager mToolbarManager;

    private RelativeLayout mainTpiLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_tab);
        loader = (Loader) findViewById(R.id.loading_view);
        mainTpiLayout=(RelativeLayout) findViewById(R.id.main_tpi_layout);

        // Must run before Tab is first used below, because Tab's constants call getString on this
        // field during class initialization and would throw on null.
        resources = getResources();
        mItems = new Tab[]{Tab.INBOX, Tab.SENT};

        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // When the shared icon data is absent, the welcome screen is started and this Activity
        // finishes without building the toolbar or tabs, so mToolbarManager and the pager fields
        // stay null.
        if (DataController.iconsContainer == null || DataController.iconsContainer.icon_game == null) {
            WelcomeViewActivity.startActivity(this,true);
            finish();
        } else {
            initToolbar();
            initTabs();
            // The loader keeps running until disableLoader is called; the inbox request goes out
            // only after the tabs exist.
            getLoader().start();
            NetworkController.getNetworkController().getInboxMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
        // Paired with the removal in onPause, so the listener is registered only while this
        // Activity is between resume and pause.
        NetworkBroadcastReceiver.addOnConnectionListener(onConnectionListener);
    }

    private NetworkBroadcastReceiver.OnConnectionListener onConnectionListener = new NetworkBroadcastReceiver.OnConnectionListener() {
        @Override
        public void onConnectionChanged(boolean isConnected) {
            // Only a lost connection produces a toast; regaining it is silent.
            if (!isConnected){
                Toast.makeText(getBaseContext(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
            }
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        NetworkBroadcastReceiver.removeOnConnectionListener(onConnectionListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the message data held by ViewController once this screen is destroyed.
        viewController.clearUserMessages();
    }

    public Loader getLoader() {
        return loader;
    }

    /**
     * Labels are read from the static resources field when the enum class first loads and are
     * never refreshed, so a later configuration or locale change keeps the first strings.
     */
    public enum Tab {

        INBOX(resources.getString(R.string.inbox_message_view)),
        SENT(resources.getString(R.string.sent_message_view));

        private final String name;

        private Tab(String s) {
            name = s;
        }

        /**
         * False for null; otherwise an exact, case-sensitive match against the resolved label.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_create_message);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Inflated only beside the item that createMenu added; a repeated prepare pass finds both
        // and adds none. The first create item is then hidden.
        if (menu.size() < 2) {
            getMenuInflater().inflate(R.menu.menu_create_message, menu);
        }
        mToolbarManager.onPrepareMenu();
        menu.findItem(R.id.action_create)
                .setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the compose screen; the call still falls through to super afterwards.
        if (item.getItemId() == R.id.action_create) {
            Intent intent = new Intent(this, NewMessagesActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    private void initTabs() {
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);


        mainTpiLayout.setVisibility(View.VISIBLE);
        mTabPageIndicator.setVisibility(View.VISIBLE);

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(),
                mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);
        // The indicator is bound after the adapter is set, so it takes its tab captions from
        // getPageTitle.
        mTabPageIndicator.setViewPager(mCustomViewPager);
        // Replaces the indicator's page listener with one that ignores every callback.
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mCustomViewPager.setCurrentItem(0);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar,this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.menu_view_messages));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The navigation button closes this screen; isBackState returning true keeps it in
        // back-arrow form, and drawer sliding progress is not synced.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
            public void onNavigationClick() {
                System.out.println("menu click OnNavClick");
                finish();
            }

            public boolean isBackState() {
                System.out.println("menu click BACK");
                return true;
            }

            protected boolean shouldSyncDrawerSlidingProgress() {
                System.out.println("menu click shouldSyncDrawerSlidingProgress");
                return false;
            }
        });
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null; the resulting NullPointerException is logged and
        // setup continues.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // Lets onToolbarGroupChanged refresh the navigation icon whenever the toolbar switches
        // groups.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    public void onToolbarGroupChanged(int oldIndex, int newIndex) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Keeps one Fragment per Tab, created lazily, and on construction adopts matching fragments
     * already held by the manager, so a recreated Activity reuses them instead of adding
     * duplicates.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        // Reflective access to the fragment manager's active fragments, to reuse restored instances
        private static final Field sActiveField;

        static {
            Field f = null;
            try {
                Class<?> cls = Class
                        .forName("android.support.v4.app.FragmentManagerImpl");
                f = cls.getDeclaredField("mActive");
                f.setAccessible(true);
            } catch (Exception e) {
            }

            // If the class or field lookup fails, this stays null; the constructor's get then
            // throws, the exception is swallowed, and every fragment is created fresh in getItem.
            sActiveField = f;
        }

        Fragment[] mFragments;
        Tab[] mTabs;

        public PagerAdapter(FragmentManager fm, Tab[] items) {
            super(fm);
            mTabs = items;
            mFragments = new Fragment[mTabs.length];

            try {
                @SuppressWarnings("unchecked")
                ArrayList<Fragment> fragments = (ArrayList<Fragment>) sActiveField
                        .get(fm);

                if (fragments != null) {
                    // Matches by fragment type only; if the list holds several of one type, the
                    // last one wins.
                    for (Fragment f : fragments) {
                        if (f instanceof InboxMessagesFragment)
                            setFragment(Tab.INBOX, f);
                        else if (f instanceof SentMessagesFragment)
                            setFragment(Tab.SENT, f);
                    }
                }
            } catch (Exception e) {
            }
        }

        private void setFragment(Tab item, Fragment f) {
            // Linear search for the tab's position; a tab absent from mTabs is ignored.
            for (int i = 0; i < mTabs.length; i++)
                if (mTabs[i] == item) {
                    mFragments[i] = f;
                    break;
                }
        }

        @Override
        public Fragment getItem(int position) {
            // Cached per position, so each tab gets a single instance; a Tab value with no case
            // here would return null.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case INBOX:
                        mFragments[position] = InboxMessagesFragment
                                .newInstance();
                        break;
                    case SENT:
                        mFragments[position] = SentMessagesFragment
                                .newInstance();
                        break;
                    default:
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Positions 0 and 1 use fixed strings in inbox-then-sent order, independent of mTabs,
            // e.g. position 1 gives the sent label uppercased in the default locale; any other
            // position falls back to its Tab label.
            switch (position) {
                case 0:
                    title = resources.getString(R.string.inbox_message_view).toUpperCase();
                    break;
                case 1:
                    title = resources.getString(R.string.sent_message_view).toUpperCase();
                    break;

                default:
                    title = mTabs[position].toString().toUpperCase();
            }
            return title;
        }

        @Override
        public int getCount() {
            // Equal to the number of tabs passed in, two here.
            return mFragments.length;
        }

    }

    public void disableLoader() {
        // Posts to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
