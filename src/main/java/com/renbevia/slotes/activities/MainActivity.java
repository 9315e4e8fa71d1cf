/*
 * Runs the lobby screen, and only once DataController holds the icons and the app config. If
 * either is missing, it hands over to the welcome screen. After building the views, it registers
 * with ViewController so that later network answers reach it through updateAllViews, updateSlider,
 * setBalanceOnToolBar, stopLoader and the sign-in view methods. Those methods may be called from
 * any thread and always move their work onto the main thread. loadLobby holds back the games and
 * slider requests until the country details exist. onResume re-registers and refreshes the sign-in
 * state, and onPause hands the favourites to DataController.
 */
package com.renbevia.slotes.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.renbevia.slotes.fragments.SearchFragment;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.thirdview.HorizontalGameItem;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.IconsUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby: the slider, the casino games row, the favourites entry (GamesCustomView), the search
 * and the drawer. Games, options and slider items are requested here and drawn when ViewController passes their
 * answers on (updateAllViews, updateSlider).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True while the search fragment is over the lobby. SearchFragment.newInstance sets it and
     * onBackPressed clears it when the fragment is popped.
     */
    public static boolean isSearchFragment = false;

    /**
     * Passed as the limit argument of getAllGamesAndOptions in loadLobby.
     */
    private static final int LIMIT = 20;
    /**
     * The games and slider calls carry the country, so they wait in steps of this many ms until
     * the country lookup has answered.
     */
    private static final int COUNTRY_WAIT = 300;

    private DrawerLayout mDrawerLayout;
    private NavigationDrawer navigationDrawer;
    private ViewController viewController;
    private NetworkController networkController;
    private Loader loader;
    private LinearLayout toolbarBalanceBox;
    private TextView balance;
    private TextView currencySymbol;
    private TextView signIn;
    private ViewPager slider;
    private SliderAdapter sliderAdapter;
    private HorizontalGameItem horizontalCasinoGameItem;
    /**
     * Created by the field initializer while the activity is built on the main thread, so the
     * loadLobby retries it posts also run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer and the toolbar need the icons and the config, which the welcome screen
        // loads. Without them the app starts again there.
        if (DataController.iconsContainer == null || DataController.getInstance().getAppConfig() == null) {
            // Calling finish() inside onCreate makes the system skip onStart, onResume and onPause
            // and go straight to onDestroy. The return stops initToolbar from reading the missing
            // icons.
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        viewController = ViewController.getViewController();
        // Lets ViewController's callbacks reach this instance. onResume repeats this because other
        // screens also register with ViewController.
        viewController.setMainActivity(this);
        networkController = NetworkController.getNetworkController();

        initToolbar();
        // The drawer only wraps the layout found at the top of onCreate, so it can be built once
        // the toolbar is set up.
        navigationDrawer = new NavigationDrawer(mDrawerLayout);

        loader = (Loader) findViewById(R.id.loading_view);

        slider = (ViewPager) findViewById(R.id.slider);
        // The adapter starts with an empty list, so the slider has no pages until updateSlider
        // fills it.
        sliderAdapter = new SliderAdapter();
        slider.setAdapter(sliderAdapter);

        horizontalCasinoGameItem = (HorizontalGameItem) findViewById(R.id.casino_games);
        horizontalCasinoGameItem.setTitle(getString(R.string.all_game_view), GameTypesEnum.CASINO);

        findViewById(R.id.favorite_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.startGameActivity(MainActivity.this, GameTypesEnum.FAVORITE, false);
            }
        });

        // The loader runs until the first games answer (updateAllViews) or a stopLoader call.
        loader.start();
        // Called once here; if the country is still unknown, loadLobby keeps rescheduling itself.
        loadLobby();
    }

    private void initToolbar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.app_name));

        toolbarBalanceBox = (LinearLayout) findViewById(R.id.toolbar_balance);
        TextView balanceIcon = (TextView) findViewById(R.id.balance_icon);
        // This is the reason onCreate first checks DataController.iconsContainer: this line reads
        // one of its icons.
        IconsUtils.setIcon(balanceIcon, DataController.iconsContainer.icon_balance, IconsTypeEnum.icon_balance);
        balance = (TextView) findViewById(R.id.balance_value);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        toolbarBalanceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CashierTabsActivity.class));
            }
        });

        signIn = (TextView) findViewById(R.id.toolbar_sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.goToSignIn();
            }
        });

        findViewById(R.id.action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag keeps a second search fragment from being stacked on top of an
                // open one.
                if (!isSearchFragment) {
                    viewController.addFragment(SearchFragment.newInstance(), getSupportFragmentManager());
                }
            }
        });
    }

    private void loadLobby() {
        // A retry posted before finish() can still fire while the screen is finishing, and this
        // stops the chain there.
        if (isFinishing()) {
            return;
        }
        if (DataController.getInstance().getCountryDetails() == null) {
            // There is no retry limit. Example: the country arrives 700 ms after the first call,
            // so checks at 0, 300 and 600 ms find null, and the check at 900 ms sends both
            // requests.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLobby();
                }
            }, COUNTRY_WAIT);
            return;
        }
        // Both answers come back later through ViewController, not as return values.
        networkController.getAllGamesAndOptions(this, LIMIT);
        networkController.getSliderGames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setMainActivity(this);
        // Re-registered on each resume, after the activity registration above.
        viewController.setNavigationDrawer(navigationDrawer);
        navigationDrawer.updateFavoriteCount();
        // Messages read on another screen lower the profile's unread count (pushed through Update).
        navigationDrawer.updateMessageCount();
        // Fits the toolbar to whatever sign-in state another screen may have changed.
        if (DataController.getInstance().isSignIn()) {
            setSignInViews();
        } else {
            setSignOutViews();
        }
        viewController.updateBalance();
        // Favourites may have changed on another screen.
        horizontalCasinoGameItem.notifyAdapter();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, so favourites toggled in the lobby are handed over before another
        // screen or the system takes over.
        DataController.getInstance().putFavoritesArray();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending loadLobby retry, so none runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The search fragment takes priority over the drawer. If both are open, the first back
        // press pops the search, clearing the flag so the search button works again.
        if (isSearchFragment) {
            isSearchFragment = false;
            super.onBackPressed();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Draws the games that DataController holds; the first answer also ends the loader.
     */
    public void updateAllViews() {
        // The view work is posted with runOnUiThread because callers may be on network threads; it
        // runs at once if already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                horizontalCasinoGameItem.updateView(DataController.getInstance().getCasinoGamesList());
                // This runs on every games answer, but only the first finds the loader still
                // running.
                loader.end();
            }
        });
    }

    public void updateSlider() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sliderAdapter.setSliderItems(DataController.getInstance().getSliderList());
                // An empty or null list leaves zero pages, so the slider is hidden rather than
                // shown blank.
                slider.setVisibility(sliderAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setBalanceOnToolBar(final String balanceValue, final String currency) {
        // If a view or a value is missing, for example after onCreate returned early, the update
        // is skipped without touching the toolbar.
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

    public void setSignInViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbarBalanceBox.setVisibility(View.VISIBLE);
                signIn.setVisibility(View.GONE);
            }
        });
    }

    public void setSignOutViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbarBalanceBox.setVisibility(View.GONE);
                // Clears the last user's balance so it is not shown again if the box reappears
                // before a new balance arrives.
                balance.setText("");
                currencySymbol.setText("");
                signIn.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showNoInternetDialog(final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(messageId), false);
            }
        });
    }

    public void stopLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    public HorizontalGameItem getHorizontalCasinoGameItem() {
        return horizontalCasinoGameItem;
    }

    /**
     * Keeps the lobby in sticky immersive fullscreen, as the games screen does. The search
     * fragment calls it again when its keyboard closes.
     */
    public void setImmersiveMode() {
        // IMMERSIVE_STICKY only exists from API 19, so older devices keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Dialogs and other windows can bring the system bars back, so fullscreen is applied again
        // each time the window regains focus.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    /**
     * One page per slider banner. A tap looks the banner's game up and then offers to play it;
     * the page stays unclickable and the loader runs until that answer (see
     * NetworkController.getGameById).
     */
    private class SliderAdapter extends PagerAdapter {

        private List<SliderItem> sliderItems = new ArrayList<>();

        public void setSliderItems(List<SliderItem> items) {
            // A null list becomes an empty one, so getCount and instantiateItem never read null.
            sliderItems = items != null ? items : new ArrayList<SliderItem>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sliderItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SliderItem item = sliderItems.get(position);
            ImageView image = new ImageView(MainActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A banner without an instance becomes a blank page with no click handler.
            if (item.getInstance() != null) {
                image.setContentDescription(item.getInstance().getTitle());
                Picasso.with(MainActivity.this).load(item.getInstance().getImage()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabling the click stops repeated taps from sending several game
                        // lookups. The page is passed along so the answer can make it clickable
                        // again.
                        view.setClickable(false);
                        loader.start();
                        networkController.getGameById(MainActivity.this, item.getInstance().getGameId(), view);
                    }
                });
            }
            container.addView(image);
            // Returning the view itself as the page key is what lets isViewFromObject compare with
            // ==.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages after setSliderItems,
            // so a new list replaces the old images instead of leaving stale pages.
            return POSITION_NONE;
        }
    }
}
