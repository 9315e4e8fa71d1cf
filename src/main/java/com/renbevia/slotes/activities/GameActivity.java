/*
 * Shows a grid of games for one game type (casino, jackpot or favorites), with a balance toolbar,
 * a navigation drawer and badges that filter by provider and by category. The type comes from the
 * static currentGameType: onCreate copies it into the instance, and onResume writes it back. Lists
 * other than favorites are fetched page by page through NetworkController.getGamesByFilter, using
 * offset, lim and the comma-joined filter strings built when a filter dialog is confirmed.
 * Scrolling near the end asks for the next page, and any change of filter rewinds to the first
 * page. Favorites are read straight from DataController. In onResume the activity registers itself
 * with ViewController, and the public update methods post their view work to the UI thread.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.GamesListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.thirdview.FilterBadge;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.IconsUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends AppCompatActivity {
    /**
     * Shared by every instance, and set through setCurrentGameType. Each instance keeps its own
     * copy in currentGameTypeLocal, so a screen stacked on top with another type does not change
     * what this one loads.
     */
    private static GameTypesEnum currentGameType;
    private DrawerLayout mDrawerLayout; /* Navigation Drawer */
    /**
     * Snapshot taken in onCreate. It decides the title, whether paging queries run, and whether
     * the badges are shown.
     */
    private GameTypesEnum currentGameTypeLocal;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private GamesListAdapter adapter;
    private List<GameItem> gameItemList;
    private TextView title;
    private TextView balance;
    private TextView currencySymbol;
    private View toolbarContent;
    private NetworkController networkController;
    private ViewController viewController;
    private FilterBadge providersBadge;
    private FilterBadge categoriesBadge;
    private NavigationDrawer navigationDrawer;
    private LinearLayout toolbarBalanceBox;
    private TextView balanceIcon;
    private Loader loading;
    /**
     * Holds the most recent list, either the favorites or whatever setGameItemsArray received.
     * updateAllViewsGames hands it to the adapter.
     */
    private ArrayList<GameItem> gameItemsArray;
    private String[] providersTitles;
    private String[] categoriesTitles;
    private LinearLayout badgeContainer;
    /**
     * Indexes chosen in the providers dialog. Null means no provider filter. The array also
     * preselects the items the next time the dialog opens.
     */
    private int[] selectedProviderslist;
    private int[] selectedCategorieslist;
    private int selectedProviderIndex = -1;
    private int selectedCategoryIndex = -1;
    private TextView noGamesTxt;
    /**
     * Page size. offset and lim each move by this amount, so lim always stays exactly LIMIT above
     * offset.
     */
    private static final int LIMIT = 20;
    private int lim = LIMIT;
    private int offset = 0;
    /**
     * Comma-joined provider names and category ids, built when a dialog is confirmed. Each is set
     * or cleared together with its selection array, and useFilters reads a buffer only when the
     * matching array is non-null.
     */
    private StringBuffer providersNameStringBuffer;
    private StringBuffer categoriesIdStringBuffer;
    private MenuItem mSearchItem;
    /**
     * Raised in each dialog's onBuild and lowered in its onDismiss. A tap on a badge body opens a
     * dialog only at zero, so a quick double tap does not stack two dialogs.
     */
    private int openDialogCount = 0;
    /**
     * Set from the launching intent. onResume uses it to open the providers dialog once, then
     * clears it.
     */
    private boolean isOpenDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);
        // Copied before initToolbar and the list setup, since both branch on the local type.
        currentGameTypeLocal = currentGameType;
        providersBadge = (FilterBadge) findViewById(R.id.providersBtn);
        categoriesBadge = (FilterBadge) findViewById(R.id.categoriesBtn);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        badgeContainer = (LinearLayout) findViewById(R.id.badge_container);

        // initToolbar dereferences iconsContainer.icon_balance, so this check must come before it.
        // Without the icons the user goes back to the welcome screen. Because this returns before
        // viewController is assigned, onDestroy has to null-check it.
        if (DataController.iconsContainer == null || DataController.iconsContainer.icon_balance == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        // Built only after the icon check above, so an early return creates no drawer.
        navigationDrawer = new NavigationDrawer(mDrawerLayout);

        noGamesTxt = (TextView) findViewById(R.id.noGamesTxt);
        noGamesTxt.setTextColor(ContextCompat.getColor(this, R.color.no_matching_games_color));
        viewController = ViewController.getViewController();
        networkController = NetworkController.getNetworkController();

        initToolbar();

        initFilterBadges();

        // Provider titles are read unconditionally. Category titles need both options and
        // categories to be loaded. Otherwise an Answers event is logged, options are requested
        // again, and categoriesTitles stays null until the categories dialog reloads it.
        providersTitles = DataController.getInstance().getProvidersTitles();

        if (DataController.getInstance().getOptions() != null) {
            if (DataController.getInstance().getCategories() != null) {
                categoriesTitles = DataController.getInstance().getCategoriesTitles();
            } else {
                Answers.getInstance().logCustom(new CustomEvent("Event On Game Activity option getCategory click:"));
                NetworkController.getNetworkController().getOptions();
            }
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Event On Game Activity  getOption click:"));
            NetworkController.getNetworkController().getOptions();
        }

        recyclerView = (RecyclerView) findViewById(R.id.game_items_list_view);
        adapter = new GamesListAdapter(this, gameItemList);

        // Three columns on a mobile device, five otherwise.
        if (DataController.isMobile()) {
            mLayoutManager = new GridLayoutManager(this, 3);
        } else {
            mLayoutManager = new GridLayoutManager(this, 5);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Other types fetch the first page: offset 0, lim 20, no filters. Favorites make no
        // request and fill the grid from DataController at once.
        if (currentGameTypeLocal != GameTypesEnum.FAVORITE) {
            useFilters();
        } else {
            gameItemsArray = (ArrayList<GameItem>) DataController.getInstance().getFavoriteList();
            updateAllViewsGames();
        }
        // The filter badges are made visible only for CASINO. Other types leave the container as
        // the layout sets it.
        if (currentGameTypeLocal == GameTypesEnum.CASINO) {
            badgeContainer.setVisibility(View.VISIBLE);
        }
        // Hooked after the adapter is set, because the listener reads the grid's layout manager
        // and item count.
        hookLoadMoreListener();
        // Read here but acted on in onResume, after the views and the first query are in place.
        isOpenDialog = getIntent().getBooleanExtra("isOpenDialog", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this instance as the current screen, so updates sent through ViewController
        // land here rather than on another GameActivity.
        viewController.setGameActivity(this);
        viewController.setContext(this);
        // Restores the shared type to this instance's type. updateAllViewsGames and
        // updateFavoriteRemove read the static field, not the local one.
        currentGameType = currentGameTypeLocal;
        viewController.setNavigationDrawer(navigationDrawer);
        navigationDrawer.setSelectedItem();
        navigationDrawer.updateFavoriteCount();
        viewController.updateBalance();
        // Re-reads favorites when the type is FAVORITE, so a change to favorites made on another
        // screen shows on return.
        updateFavoriteRemove();
        adapter.notifyDataSetChanged();
        // If a fragment tagged "Dialog" is still held by the fragment manager, its view is torn
        // down before any dialog is reopened.
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("Dialog");
        if (dialogFragment != null) {
            dialogFragment.onDestroyView();
        }
        if (isOpenDialog) {
            openProvidersDialogMultiChoice();
            isOpenDialog = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the controller's reference to this activity, unless the screen below has already
        // set itself in onResume. The null check covers the early return in onCreate.
        if (viewController != null && viewController.getGameActivity() == this) {
            viewController.setGameActivity(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Persists the favorites through DataController each time the screen leaves the
        // foreground.
        DataController.getInstance().putFavoritesArray();
        super.onPause();
    }

    /**
     * Runs its check on every scroll state change, including when scrolling stops. Example: 40
     * items, 12 children on screen, first visible at 10 gives 40 − 12 = 28 ≤ 10 + 20, so loadMore
     * is called. With 60 items the test is 48 ≤ 30, so nothing happens. Repeated triggers are
     * absorbed by the count check in loadMore.
     */
    private void hookLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = recyclerView.getChildCount();
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                final int totalItemCount = layoutManager.getItemCount();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final int visibleThreshold = 20;
                boolean loadMore = ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold));

                if (loadMore) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Each call moves both bounds by LIMIT. After the first call offset is 20 and lim is 40; after
     * the second, 40 and 60. Favorites never page. Nothing is asked while the list holds fewer
     * items than lim: the last page is still on its way, or it came back short and the list ended.
     */
    private void loadMore() {
        if (adapter.getItemCount() < lim) {
            return;
        }
        offset += LIMIT;
        lim += LIMIT;
        if (currentGameTypeLocal != GameTypesEnum.FAVORITE) {
            useFilters();
        }
    }

    /**
     * Both badges start in the "all" state. A tap on the badge body opens its dialog. The close
     * listener either clears that one filter and reloads from the first page, or, when the tap was
     * not on the close button, opens the dialog.
     */
    private void initFilterBadges() {
        providersBadge.setFilterText(getString(R.string.all_providers_game_view));
        categoriesBadge.setFilterText(getString(R.string.all_categories_game_view));

        providersBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("This is onclcik" + openDialogCount);
                if (openDialogCount == 0) {
                    openProvidersDialogMultiChoice();
                }
            }
        });

        providersBadge.setOnCloseClickListener(new FilterBadge.OnClickListener() {
            @Override
            public void onClick(View view, boolean isCloseBtn) {
                if (isCloseBtn) {
                    providersBadge.setFilterText(getString(R.string.all_providers_game_view));
                    providersBadge.setImageResource(R.drawable.ic_all_game_categories);
                    providersBadge.setFilterSelected(false);
                    // The array and the buffer are cleared together, so useFilters drops this
                    // filter and keeps the other one, if any.
                    selectedProviderslist = null;
                    providersNameStringBuffer = null;
                    // The adapter is given null and paging is rewound before the new query, as on
                    // every filter change.
                    adapter.addGameItemList(null);
                    offset = 0;
                    lim = LIMIT;
                    useFilters();
                } else {
                    openProvidersDialogMultiChoice();
                }
            }
        });

        categoriesBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openDialogCount == 0) {
                    openCategoriesDialogMultiChoice();
                }
            }
        });

        categoriesBadge.setOnCloseClickListener(new FilterBadge.OnClickListener() {
            @Override
            public void onClick(View view, boolean isCloseBtn) {
                if (isCloseBtn) {
                    categoriesBadge.setFilterText(getString(R.string.all_categories_game_view));
                    categoriesBadge.setImageResource(R.drawable.ic_all_game_categories);
                    categoriesBadge.setFilterSelected(false);
                    selectedCategorieslist = null;
                    categoriesIdStringBuffer = null;
                    adapter.addGameItemList(null);
                    offset = 0;
                    lim = LIMIT;
                    useFilters();
                } else {
                    openCategoriesDialogMultiChoice();
                }
            }
        });
    }

    /**
     * Must run after the icons check in onCreate. The title follows the local type, and any other
     * type keeps the layout's title. Tapping the balance box opens CashierTabsActivity, and the up
     * arrow is handled in onOptionsItemSelected as a back press.
     */
    private void initToolbar() {
        toolbarBalanceBox = (LinearLayout) findViewById(R.id.toolbar_balance);
        balanceIcon = (TextView) findViewById(R.id.balance_icon);
        balanceIcon.setVisibility(View.GONE);
        balance = (TextView) findViewById(R.id.balance_value);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        title = (TextView) findViewById(R.id.title);

        if (currentGameTypeLocal == GameTypesEnum.CASINO) {
            title.setText(getBaseContext().getResources().getString(R.string.all_game_view));
        } else if (currentGameTypeLocal == GameTypesEnum.JACKPOT) {
            title.setText(getBaseContext().getResources().getString(R.string.jackpot_game_view));
        } else if (currentGameTypeLocal == GameTypesEnum.FAVORITE) {
            title.setText(getBaseContext().getResources().getString(R.string.favorites_game_view));
        }
        toolbarBalanceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameActivity.this, CashierTabsActivity.class);
                GameActivity.this.startActivity(intent);
            }
        });
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        IconsUtils.setIcon(balanceIcon, DataController.iconsContainer.icon_balance, IconsTypeEnum.icon_balance);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * This function gets a data from DataController  to collect data in adapter
     * and shows the no-games label if there are no games.
     */
    public void updateAllViewsGames() {
        // Posted to the UI thread, so code running on other threads may call it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the static type. Favorites replace the adapter's whole list with
                // setGameItemList, while every other type passes gameItemsArray to
                // addGameItemList.
                if (currentGameType == GameTypesEnum.FAVORITE) {
                    adapter.setGameItemList(DataController.getInstance().getFavoriteList());
                } else {
                    adapter.addGameItemList(gameItemsArray);
                }
                if (adapter.getItemCount() == 0) {
                    noGamesTxt.setVisibility(View.VISIBLE);
                    noGamesTxt.setText(getBaseContext().getResources().getString(R.string.no_favorite_games_favorite_game_view));
                } else {
                    noGamesTxt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Public and guarded on adapter, so it does nothing if it is called before onCreate has built
     * the adapter. It acts only when the shared type is FAVORITE.
     */
    public void updateFavoriteRemove() {
        if (adapter != null && currentGameType == GameTypesEnum.FAVORITE) {
            gameItemsArray = (ArrayList<GameItem>) DataController.getInstance().getFavoriteList();
            updateAllViewsGames();
        }
    }

    /**
     * Drops the update silently if either value is null, or if the toolbar views are null because
     * onCreate returned before initToolbar. Otherwise the text is set on the UI thread.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Multi-choice dialog over providersTitles, with the current selection preselected. On OK,
     * each selected index is matched to its title position, and the provider name at that position
     * is appended, with commas between names. Example: indexes {0, 2} over providers A, B, C give
     * "A,C", and the badge shows the filtered label with the count 2. A null selection puts the
     * badge back to "all". Either way paging is rewound and useFilters runs.
     */
    private void openProvidersDialogMultiChoice() {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                selectedProviderslist = getSelectedIndexes();
                providersNameStringBuffer = new StringBuffer();
                if (selectedProviderslist != null) {
                    for (int k = 0; k < selectedProviderslist.length; k++) {
                        for (int i = 0; i < providersTitles.length; i++) {
                            if (selectedProviderslist[k] == i) {
                                providersNameStringBuffer.append(DataController.getInstance().getProviders().get(i).getName())
                                        .append(k == selectedProviderslist.length - 1 ? "" : ",");
                            }
                        }
                    }
                    providersBadge.setImageResource(R.drawable.ic_game_close_badge);
                    providersBadge.setFilterSelected(true);
                    providersBadge.setFilterText(getString(R.string.filtered_filter_view) + "    " + String.valueOf(selectedProviderslist.length));
                } else {
                    providersBadge.setFilterText(getString(R.string.all_providers_game_view));
                    providersBadge.setImageResource(R.drawable.ic_all_game_categories);
                    providersBadge.setFilterSelected(false);
                }
                adapter.addGameItemList(null);
                offset = 0;
                lim = LIMIT;
                useFilters();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            protected Dialog onBuild(Context context, int defStyleRes) {
                Dialog dialog = super.onBuild(context, defStyleRes);
                dialog.layoutParams(
                        (int) context.getResources().getDimension(R.dimen.action_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, GameActivity.this);
                // Paired with the decrement in onDismiss. This keeps openDialogCount at zero only
                // when no dialog from this builder is showing.
                openDialogCount++;
                return dialog;
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                openDialogCount--;
                System.out.println("dialog is Closed");
            }
        };

        ((SimpleDialog.Builder) builder).multiChoiceItems(providersTitles, selectedProviderslist).title(getString(R.string.providers_game_view)).positiveAction(getString(R.string.ok)).negativeAction(getString(R.string.cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Same flow as the providers dialog, but it appends category ids. Example: ids 5 and 9 at the
     * chosen indexes give "5,9". If options or categories are still missing at OK time, the event
     * is logged and options are requested again. The previous selection is kept, but paging is
     * still rewound and the list queried again.
     */
    private void openCategoriesDialogMultiChoice() {
        // Taken again here, since the categories may have loaded after onCreate.
        if (DataController.getInstance().getOptions() != null && DataController.getInstance().getCategories() != null) {
            categoriesTitles = DataController.getInstance().getCategoriesTitles();
        }
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                if (DataController.getInstance().getOptions() != null) {
                    if (DataController.getInstance().getCategories() != null) {
                        selectedCategorieslist = getSelectedIndexes();
                        categoriesIdStringBuffer = new StringBuffer();
                        if (selectedCategorieslist != null) {
                            for (int i = 0; i < selectedCategorieslist.length; i++) {
                                for (int j = 0; j < categoriesTitles.length; j++) {
                                    if (selectedCategorieslist[i] == j) {
                                        categoriesIdStringBuffer.append(DataController.getInstance().getCategories().get(j).getId())
                                                .append(i == selectedCategorieslist.length - 1 ? "" : ",");
                                    }
                                }
                            }
                            categoriesBadge.setImageResource(R.drawable.ic_game_close_badge);
                            categoriesBadge.setFilterSelected(true);
                            categoriesBadge.setFilterText(getString(R.string.filtered_filter_view) + "    " + String.valueOf(selectedCategorieslist.length));
                        } else {
                            categoriesBadge.setFilterText(getString(R.string.all_categories_game_view));
                            categoriesBadge.setImageResource(R.drawable.ic_all_game_categories);
                            categoriesBadge.setFilterSelected(false);
                        }

                    } else {
                        Answers.getInstance().logCustom(new CustomEvent("Event On Filter option getCategory click:"));
                        NetworkController.getNetworkController().getOptions();
                    }
                } else {
                    Answers.getInstance().logCustom(new CustomEvent("Event On Filter option  gameActivity click:"));
                    NetworkController.getNetworkController().getOptions();
                }
                adapter.addGameItemList(null);
                offset = 0;
                lim = LIMIT;
                useFilters();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            protected Dialog onBuild(Context context, int defStyleRes) {
                Dialog dialog = super.onBuild(context, defStyleRes);
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, GameActivity.this);
                openDialogCount++;
                return dialog;
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                openDialogCount--;
                System.out.println("dialog is Closed");
            }
        };
        ((SimpleDialog.Builder) builder).multiChoiceItems(categoriesTitles, selectedCategorieslist).title(getString(R.string.categories_filter_view)).positiveAction(getString(R.string.ok)).negativeAction(getString(R.string.cancel));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Only the shared value is returned; a running instance's own type may differ from it.
     */
    public static GameTypesEnum getCurrentGameType() {
        return currentGameType;
    }

    /**
     * onCreate reads this once. A value set while an instance is running does not change that
     * instance, and its next onResume overwrites the value.
     */
    public static void setCurrentGameType(GameTypesEnum currentGameType) {
        GameActivity.currentGameType = currentGameType;
    }

    public ArrayList<GameItem> getGameItemsArray() {
        return gameItemsArray;
    }

    /**
     * Cast to ArrayList, so the argument must be an ArrayList or null. Any other List type throws
     * ClassCastException.
     */
    public void setGameItemsArray(List<GameItem> gameItemsArray) {
        this.gameItemsArray = (ArrayList<GameItem>) gameItemsArray;
    }

    /**
     * Picks one of four calls from which selections exist, passing null for any filter that is
     * absent. Example: with only providers A and C chosen, the call is getGamesByFilter(null,
     * "A,C", offset, lim).
     */
    private void useFilters() {
        if (selectedCategorieslist == null && selectedProviderslist == null) {
            networkController.getGamesByFilter(null, null, offset, lim);
        } else if (selectedCategorieslist != null && selectedProviderslist != null) {
            networkController.getGamesByFilter(categoriesIdStringBuffer.toString(), providersNameStringBuffer.toString(), offset, lim);
        } else {
            if (selectedProviderslist != null) {
                networkController.getGamesByFilter(null, providersNameStringBuffer.toString(), offset, lim);
            } else {
                networkController.getGamesByFilter(categoriesIdStringBuffer.toString(), null, offset, lim);
            }
        }
    }

    /**
     * Keeps the activity in sticky immersive fullscreen mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are reapplied each time the window regains focus, for example after a dialog
        // closes. The API check is needed because IMMERSIVE_STICKY exists only from KitKat.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
