/*
 * Builds and drives the side navigation drawer from an already-inflated DrawerLayout. The
 * constructor looks up the drawer views, wires the toolbar toggle and the menu click listeners,
 * applies icons and feature switches, and then shows either the guest menu or the signed-in menu.
 * Sign-in state, the profile, the counts and the config all come from the DataController and
 * ViewController singletons. The only local state is isAccountOpen, which decides whether the
 * signed-in user menu or the account submenu is visible. The public update methods refresh badges,
 * the account header and the highlighted item, and rely on views that the constructor found.
 */
package com.renbevia.slotes.navigationDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.ChangePasswordActivity;
import com.renbevia.slotes.activities.DepositLimitsActivity;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.MessagesTabsActivity;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.activities.SelfExclusionActivity;
import com.renbevia.slotes.activities.SettingsActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.ourApps.activities.OurAppsActivity;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.utils.IconsUtils;

/**
 * Keeps references to the drawer views looked up once at construction. The public methods only
 * change visibility, text and colours on them and never look the drawer up again.
 */
public class NavigationDrawer {

    /**
     * True while the account submenu (userAccountMenu) is shown in place of userMenu. It starts
     * false, only the header click handler flips it, and setSelectedItem reads it to restore the
     * matching menu and arrow.
     */
    private boolean isAccountOpen = false;

    //Views

    //Main Views
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    /**
     * The drawer's scroll container, used as the search root for the account name and id views in
     * the header.
     */
    private ScrollView mDrawerRootView;
    private RelativeLayout mDrawerHeader;
    /**
     * The "our apps" rows for the signed-in and the guest menus. The constructor sets their
     * visibility from isMobile, and the app config can then hide them.
     */
    private RelativeLayout ourAppsMainLayoutLogIn;//ourAppsMainLayout
    private RelativeLayout ourAppsMainLayoutLogOut;//ourAppsMainLayout
    /**
     * The live chat rows for the signed-in and the guest menus. They are hidden when the main
     * config turns live chat off.
     */
    private RelativeLayout liveChatMainLayoutLoginState;//our live chat Main
    private RelativeLayout liveChatMainLayoutLogOutState;//our live chat Main
    /**
     * Shown in place of the account header while signed out, and hidden by setSignInViews.
     */
    private View logoNavigation;
    /**
     * The three mutually exclusive menu groups. guestMenu is for signed-out users; userMenu and
     * userAccountMenu are the two signed-in views that the header click switches between.
     */
    private View guestMenu;
    private View userMenu;
    private View userAccountMenu;
    private ImageView avatar;



    private RelativeLayout accountIdLayout;
    private TextView tableCount;
    private TextView messageCount;
    private TextView favoritesCount;
    private TextView favoritesCountSignIn;
    private TextView iconLobby;
    private TextView iconWinners;
    private TextView iconCashier;
    private TextView iconSettings;
    private TextView iconMessages;
    private TextView iconLiveChat;
    private TextView iconLiveChatLogOut;
    private TextView iconFavorites;
    private TextView iconFavoritesSignIn;
    private TextView iconOurApps;
    private TextView iconOurAppsLogOut;
    private TextView iconAccountNormal;
    private TextView iconPersonalDetails;
    private TextView iconChangePassword;
    private TextView iconVerifyAccount;
    private TextView iconSelfExclusion;
    private TextView iconDepositLimits;
    private TextView iconLogout;
    private TextView iconFaqNormal;
    private TextView iconCopyright;
    private TextView iconSignIn;
    private TextView iconSignOutSettings;
    private TextView iconSignOutFaq;
    private TextView iconSignOutCopyright;

    //Menu Items
    private com.rey.material.widget.TextView mDrawerItemsLobby;
    private com.rey.material.widget.TextView mDrawerItemsWinners;
    private com.rey.material.widget.TextView mDrawerItemsCashier;
    private com.rey.material.widget.TextView mDrawerItemsSettings;
    private com.rey.material.widget.TextView mDrawerItemsMessages;
    private com.rey.material.widget.TextView mDrawerItemsFavorites;
    private com.rey.material.widget.TextView mDrawerItemsFavoritesSignIn;
    private com.rey.material.widget.TextView mDrawerItemsGameRules;
    private com.rey.material.widget.TextView mDrawerItemsOurAppsLogOut;//MenuItems
    private com.rey.material.widget.TextView mDrawerItemsOurApps;//MenuItems
    private com.rey.material.widget.TextView mDrawerItemsLiveChat;
    private com.rey.material.widget.TextView mDrawerItemsLiveChatLogOut;
    private com.rey.material.widget.TextView mDrawerItemsHistory;
    private com.rey.material.widget.TextView mDrawerItemsPersonalData;
    private com.rey.material.widget.TextView mDrawerItemsChangePassword;
    private com.rey.material.widget.TextView mDrawerItemsPreferences;
    private com.rey.material.widget.TextView mDrawerItemsDepositLimits;
    private com.rey.material.widget.TextView mDrawerItemsSelfExclusion;
    private com.rey.material.widget.TextView mDrawerItemsVerifyAccount;
    private com.rey.material.widget.TextView mDrawerItemsLogout;
    private com.rey.material.widget.TextView mDrawerItemsSignOutGamesrule;
    private com.rey.material.widget.TextView mDrawerItemsSignOutSettings;
    private com.rey.material.widget.TextView mDrawerItemsSignIn;

    private TextView helpOther;

    /**
     * The DrawerLayout's context. It is cast to Activity for the drawer toggle, runOnUiThread and
     * finish, so the drawer must be inflated with an Activity context.
     */
    private Context mContext;
    private NavigationDrawer navigationDrawer;

    private DataController dataController;
    private ViewController viewController;

    /**
     * The arrow in the header. It points up while the account submenu is open and down while it is
     * closed.
     */
    private ImageView mAccountSwitcherArrow;
    private TextView accountName;
    private TextView accountId;

    /**
     * Precondition: every id looked up here and in the init methods must exist in the given
     * layout, because most results are used without a null check.
     */
    public NavigationDrawer(final DrawerLayout drawerLayout) {

        System.out.println("bo drawerLayout "+drawerLayout);
        this.mDrawerLayout = drawerLayout;
        // The toolbar is looked up first because initNavigationDrawer passes it to the
        // ActionBarDrawerToggle, and getToolbar returns it.
        mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.toolbar);

        mDrawerRootView = (ScrollView) mDrawerLayout.findViewById(R.id.navigation_drawer);
        // These four rows need only the layout, not mContext, so they can be found and shown or
        // hidden before the context fields are set.
        ourAppsMainLayoutLogIn = (RelativeLayout) drawerLayout.findViewById(R.id.our_apps_main_layout_login);//our apps show and hide visibility
        ourAppsMainLayoutLogOut = (RelativeLayout) drawerLayout.findViewById(R.id.our_apps_main_layout_logout);
        liveChatMainLayoutLoginState = (RelativeLayout) drawerLayout.findViewById(R.id.live_chat_main_layout_login);
        liveChatMainLayoutLogOutState = (RelativeLayout) drawerLayout.findViewById(R.id.live_chat_main_layout_logout);

        // isMobile sets the starting visibility of both "our apps" rows. initNavigationDrawer can
        // later hide them when the config lacks the feature, but it never shows them, so on
        // non-mobile they stay hidden either way.
        if (DataController.getInstance().isMobile()) {
             ourAppsMainLayoutLogIn.setVisibility(View.VISIBLE);
             ourAppsMainLayoutLogOut.setVisibility(View.VISIBLE);
        } else {
             ourAppsMainLayoutLogIn.setVisibility(View.GONE);
             ourAppsMainLayoutLogOut.setVisibility(View.GONE);
        }

        // mContext must be assigned before initNavigationDrawer, which reads resources from it and
        // casts it to Activity for the drawer toggle.
        mContext = mDrawerLayout.getContext();
        dataController = DataController.getInstance();
        viewController = ViewController.getViewController();

        // Both init calls must finish before the state switch below. initNavigationDrawer finds
        // accountName and accountIdLayout, and initMenuItems finds guestMenu, userMenu, avatar and
        // logoNavigation; the sign-in and sign-out view methods use all of them.
        initNavigationDrawer();
        initMenuItems();

        // Picks the starting menu from the current sign-in flag. Both branches go through
        // runOnUiThread, which runs at once when the constructor is already on the UI thread.
        if (dataController.isSignIn()) {
            setSignInViews();
        } else {
            setSignOutView();
        }

    }

    /**
     * Finds the menu groups, the menu items and the count badges, and attaches a click listener to
     * each item that navigates. Most items open an activity by class through
     * OnMenuItemClickListener; favourites, live chat and logout use their own handlers.
     */
    private void initMenuItems() {

        // These group views are only found here. The visibility changes happen in setSignInViews,
        // setSignOutView, toggleAccountMenu and setSelectedItem.
        logoNavigation = mDrawerLayout.findViewById(R.id.logo_navigation);
        guestMenu = mDrawerLayout.findViewById(R.id.guest_menu);
        userMenu = mDrawerLayout.findViewById(R.id.user_menu);
        userAccountMenu = mDrawerLayout.findViewById(R.id.user_account_menu);
        avatar = (ImageView) mDrawerLayout.findViewById(R.id.avatar);

        mDrawerItemsLobby = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_lobby);
        // Each OnMenuItemClickListener holds the activity class to open. Tapping an item whose
        // class is already the current screen does nothing.
        mDrawerItemsLobby.setOnClickListener(new OnMenuItemClickListener(MainActivity.class));
        mDrawerItemsWinners = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_winners);
        mDrawerItemsWinners.setOnClickListener(new OnMenuItemClickListener(WinnersTabsActivity.class));
        mDrawerItemsCashier = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_cashier);
        mDrawerItemsCashier.setOnClickListener(new OnMenuItemClickListener(CashierTabsActivity.class));

        mDrawerItemsSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_settings);//SettingItems
        mDrawerItemsSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));

        //signOutSettings
        mDrawerItemsSignOutSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_out_settings);
        // The guest menu has its own settings row, and it opens the same SettingsActivity as the
        // signed-in row.
        mDrawerItemsSignOutSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));
        mDrawerItemsMessages = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_messages);
        mDrawerItemsMessages.setOnClickListener(new OnMenuItemClickListener(MessagesTabsActivity.class));
        mDrawerItemsFavorites = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_favorites);
        mDrawerItemsFavoritesSignIn = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_favorites_sign_in);
        // Both favourites rows go through OnMenuItemClickListenerForGame, which opens the game
        // screen in favourites mode through ViewController instead of starting GameActivity by
        // class.
        mDrawerItemsFavorites.setOnClickListener(new OnMenuItemClickListenerForGame(GameActivity.class));
        mDrawerItemsFavoritesSignIn.setOnClickListener(new OnMenuItemClickListenerForGame(GameActivity.class));
        //our_appsTextView
        mDrawerItemsOurAppsLogOut = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps_logout);
        mDrawerItemsOurApps = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps);
        mDrawerItemsOurAppsLogOut.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));
        mDrawerItemsOurApps.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));
        //live_chatTextView
        mDrawerItemsLiveChat = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_live_chat);
        // One live chat handler serves both the signed-in and the guest row, since both open the
        // same configured URL.
        mDrawerItemsLiveChat.setOnClickListener( new OnLiveChatItemClickListener());
        mDrawerItemsLiveChatLogOut = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_live_chat_logout);
        mDrawerItemsLiveChatLogOut.setOnClickListener( new OnLiveChatItemClickListener());
        mDrawerItemsChangePassword = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_change_password);
        mDrawerItemsChangePassword.setOnClickListener(new OnMenuItemClickListener(ChangePasswordActivity.class));
        mDrawerItemsPreferences = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_preferences);
        mDrawerItemsPreferences.setOnClickListener(new OnMenuItemClickListener(PreferencesActivity.class));
        mDrawerItemsPersonalData = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_personal_details);//personal details
        mDrawerItemsPersonalData.setOnClickListener(new OnMenuItemClickListener(PersonalDataActivity.class));

        mDrawerItemsDepositLimits = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_deposit_limits);
        mDrawerItemsDepositLimits.setOnClickListener(new OnMenuItemClickListener(DepositLimitsActivity.class));
        mDrawerItemsSelfExclusion = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_self_exclusion);
        mDrawerItemsSelfExclusion.setOnClickListener(new OnMenuItemClickListener(SelfExclusionActivity.class));
        mDrawerItemsVerifyAccount = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_verify_account);
        mDrawerItemsSignIn = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_in);
        // Signing in from the guest menu opens WelcomeViewActivity through the normal class-based
        // listener.
        mDrawerItemsSignIn.setOnClickListener(new OnMenuItemClickListener(WelcomeViewActivity.class));

        mDrawerItemsLogout = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_logout);
        // Logout does not go through OnMenuItemClickListener. It calls the ViewController's
        // setSignOutView and starts no activity here.
        mDrawerItemsLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewController.getViewController().setSignOutView();
            }
        });

        // These badge views are filled later by updateMessageCount and updateFavoriteCount.
        tableCount = (TextView) mDrawerLayout.findViewById(R.id.text_table_count);
        messageCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
        favoritesCount = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_count);
        favoritesCountSignIn = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_count_sign_in);

    }

    /**
     * Sets up the header, the toolbar toggle, the account header text, every menu icon and the
     * feature-dependent visibility of optional rows. It runs once from the constructor, after
     * mContext is set.
     */
    private void initNavigationDrawer() {


        mDrawerHeader = (RelativeLayout) mDrawerLayout.findViewById(R.id.header_section);

        // On API 19 and below, the header gets new LinearLayout params with a fixed height taken
        // from the dimension resource and zero margins, in place of its existing layout params.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.nav_drawer_account_section_default_height_mobile));
            params.setMargins(0, 0, 0, 0);
            mDrawerHeader.setLayoutParams(params);


        }

        // The arrow is searched inside the header only, since it is part of that section.
        mAccountSwitcherArrow = (ImageView) mDrawerHeader.findViewById(R.id.account_header_text_switcher);
        // The toggle ties the toolbar's navigation button to the drawer. It needs an Activity,
        // which is why mContext is cast here.
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(
                (Activity) mContext, mDrawerLayout, mToolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passes a fixed offset of 0 instead of the real slide offset, so the toolbar
                // indicator is not animated along with the drawer's movement.
                super.onDrawerSlide(drawerView, 0);
            }
        };
        // The toggle only gets open and close events once it is registered as the drawer listener.
        // syncState then matches the indicator to the drawer's current state.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();

        //region header section animation
        mDrawerHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Guests can't expand the account area, so taps on the header do nothing while
                // signed out.
                if ( DataController.getInstance().isSignIn()) {
                    if (isAccountOpen) {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                    } else {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                    }
                    toggleAccountMenu();
                    // The flip must come after toggleAccountMenu, which reads the
                    // old value. From false, it shows userAccountMenu and hides userMenu, and only
                    // then does isAccountOpen become true.
                    isAccountOpen = !isAccountOpen;
                }
            }
        });
        //endregion

        accountName = (TextView) mDrawerRootView.findViewById(R.id.account_name);
        accountIdLayout =(RelativeLayout) mDrawerRootView.findViewById(R.id.account_id_layout);
        accountId = (TextView) mDrawerRootView.findViewById(R.id.account_id);
        // While signed in, the header starts with the player's user name and id. setSignInViews
        // and updateUserName later replace the name with the profile's first and last name when a
        // profile is loaded.
        if ( DataController.getInstance().isSignIn()) {
            accountName.setText( DataController.getPlayer().getUserName());
            accountName.setVisibility(View.VISIBLE);
            accountIdLayout.setVisibility(View.VISIBLE);
            accountId.setText( DataController.getPlayer().getId());
        }

        // Each icon view gets its glyph from IconsUtils.setIcon, called with the matching
        // DataController.iconsContainer entry and IconsTypeEnum constant. Rows that appear in both
        // the guest and the signed-in menu reuse the same pair.
        iconLobby = (TextView) mDrawerLayout.findViewById(R.id.icon_lobby);
        IconsUtils.setIcon( iconLobby, DataController.iconsContainer.icon_game, IconsTypeEnum.icon_game);

        iconWinners = (TextView) mDrawerLayout.findViewById(R.id.icon_winners);
        IconsUtils.setIcon( iconWinners, DataController.iconsContainer.icon_winners, IconsTypeEnum.icon_winners);

        iconCashier = (TextView) mDrawerLayout.findViewById(R.id.icon_cashier);
        IconsUtils.setIcon( iconCashier, DataController.iconsContainer.icon_cashier, IconsTypeEnum.icon_cashier);

        iconSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_settings);
        IconsUtils.setIcon( iconSettings, DataController.iconsContainer.icon_settings, IconsTypeEnum.icon_settings);

        iconMessages = (TextView) mDrawerLayout.findViewById(R.id.icon_messages);
        IconsUtils.setIcon( iconMessages, DataController.iconsContainer.icon_messages, IconsTypeEnum.icon_messages);

        iconFavorites = (TextView) mDrawerLayout.findViewById(R.id.icon_favorites_details);
        iconFavoritesSignIn = (TextView) mDrawerLayout.findViewById(R.id.icon_favorites_sign_in);
        IconsUtils.setIcon( iconFavorites, DataController.iconsContainer.icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);
        IconsUtils.setIcon( iconFavoritesSignIn, DataController.iconsContainer.icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);

        iconOurApps = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps);
        iconOurAppsLogOut = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps_logout);
        IconsUtils.setIcon( iconOurApps, DataController.iconsContainer.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);
        IconsUtils.setIcon( iconOurAppsLogOut, DataController.iconsContainer.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);

        iconLiveChat = (TextView) mDrawerLayout.findViewById(R.id.icon_live_chat);
        iconLiveChatLogOut = (TextView) mDrawerLayout.findViewById(R.id.icon_live_chat_logout);
        IconsUtils.setIcon( iconLiveChat, DataController.iconsContainer.icon_live_chat, IconsTypeEnum.icon_live_chat);
        IconsUtils.setIcon( iconLiveChatLogOut, DataController.iconsContainer.icon_live_chat, IconsTypeEnum.icon_live_chat);

        iconAccountNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_account_normal);
        IconsUtils.setIcon( iconAccountNormal, DataController.iconsContainer.icon_account, IconsTypeEnum.icon_account);

        iconPersonalDetails = (TextView) mDrawerLayout.findViewById(R.id.icon_personal_details);
        IconsUtils.setIcon( iconPersonalDetails, DataController.iconsContainer.icon_personal, IconsTypeEnum.icon_personal);

        iconChangePassword = (TextView) mDrawerLayout.findViewById(R.id.icon_change_password);
        IconsUtils.setIcon( iconChangePassword, DataController.iconsContainer.icon_change_password, IconsTypeEnum.icon_change_password);

        iconVerifyAccount = (TextView) mDrawerLayout.findViewById(R.id.icon_verify_account);
        IconsUtils.setIcon( iconVerifyAccount, DataController.iconsContainer.icon_verify_account, IconsTypeEnum.icon_verify_account);

        iconSelfExclusion = (TextView) mDrawerLayout.findViewById(R.id.icon_self_exclusion);
        IconsUtils.setIcon( iconSelfExclusion, DataController.iconsContainer.icon_self_exclusion, IconsTypeEnum.icon_self_exclusion);

        iconDepositLimits = (TextView) mDrawerLayout.findViewById(R.id.icon_deposit_limits);
        IconsUtils.setIcon( iconDepositLimits, DataController.iconsContainer.icon_deposit_limits, IconsTypeEnum.icon_deposit_limits);

        iconLogout = (TextView) mDrawerLayout.findViewById(R.id.icon_logout);
        IconsUtils.setIcon( iconLogout, DataController.iconsContainer.icon_sign_out, IconsTypeEnum.icon_sign_out);

        iconFaqNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_faq_normal);
        IconsUtils.setIcon( iconFaqNormal, DataController.iconsContainer.icon_faq, IconsTypeEnum.icon_faq);

        iconCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_copyright);
        IconsUtils.setIcon( iconCopyright, DataController.iconsContainer.icon_copyright, IconsTypeEnum.icon_copyright);

        iconSignIn = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_in);


        // The sign-in icon is the only one whose variant depends on the platform: mobile uses
        // icon_sign_in_dark and everything else uses icon_sign_in.
        if (!DataController.getInstance().isMobile()) {

            IconsUtils.setIcon( iconSignIn, DataController.iconsContainer.icon_sign_in, IconsTypeEnum.icon_sign_in);

        }else {

            IconsUtils.setIcon( iconSignIn, DataController.iconsContainer.icon_sign_in_dark, IconsTypeEnum.icon_sign_in_dark);
        }

        iconSignOutSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_settings);
        IconsUtils.setIcon( iconSignOutSettings, DataController.iconsContainer.icon_settings, IconsTypeEnum.icon_settings);

        iconSignOutFaq = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_faq);
        IconsUtils.setIcon( iconSignOutFaq, DataController.iconsContainer.icon_faq, IconsTypeEnum.icon_faq);

        iconSignOutCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_copyright);
        IconsUtils.setIcon( iconSignOutCopyright, DataController.iconsContainer.icon_copyright, IconsTypeEnum.icon_copyright);


        //set status for copy right and self exclusion

        boolean isCopyrightEnabled = dataController.getNetworkConstants().isCopyrightEnabled();
        // Feature switches from the network constants. Each decides whether its menu rows stay in
        // the drawer.
        boolean isSelfExclusionEnabled = dataController.getNetworkConstants().isSelfExclusionEnabled();
        boolean isFaqEnabled = dataController.getNetworkConstants().isFaqEnabled();
        boolean isDepositLimitsEnabled = dataController.getNetworkConstants().isDepositLimitsEnabled();
        boolean isVerifyEnabled = dataController.getNetworkConstants().isVerifyEnabled();

        mDrawerLayout.findViewById(R.id.menu_item_copyright).setVisibility(View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_copyright).setVisibility(View.GONE);

        // Each optional row is VISIBLE when its flag is true and GONE otherwise. FAQ is the only
        // flag that drives two rows, one in each menu.
        mDrawerLayout.findViewById(R.id.menu_item_self_exclusion).setVisibility(isSelfExclusionEnabled ? View.VISIBLE : View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_faq).setVisibility(isFaqEnabled ? View.VISIBLE : View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_faq).setVisibility(isFaqEnabled ? View.VISIBLE : View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_deposit_limits).setVisibility(isDepositLimitsEnabled ? View.VISIBLE : View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_verify_account).setVisibility(isVerifyEnabled ? View.VISIBLE : View.GONE);

        if (!isCopyrightEnabled && !isFaqEnabled) {
            mDrawerLayout.findViewById(R.id.divider_line).setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.help_other).setVisibility(View.GONE);

        } else {
            mDrawerLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.VISIBLE);
        }
        // With a null main config, the "our apps" rows keep the visibility set from isMobile and
        // the live chat rows stay as the layout left them. A present config can only hide these
        // rows.
        AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();
        if(config != null){
            if(!config.isHaveOurApps()){
                ourAppsMainLayoutLogOut.setVisibility(View.GONE);
                ourAppsMainLayoutLogIn.setVisibility(View.GONE);
            }
            if(!config.isHaveLiveChat()){
                liveChatMainLayoutLoginState.setVisibility(View.GONE);
                liveChatMainLayoutLogOutState.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns the toolbar found at construction, which the drawer toggle is bound to.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Opens the given activity class from the drawer unless that class is already the current
     * screen.
     */
    private class OnMenuItemClickListener implements View.OnClickListener {

        private Class activityClass;

        public OnMenuItemClickListener(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View view) {

            // The current screen is taken from ViewController's context, not from mContext. The
            // class check compares exact classes, so a subclass of the target does not count as a
            // match.
            Context context = ViewController.getViewController().getContext();
            Class contextClass = context.getClass();

            // Example: tapping Lobby while a MainActivity is current gives equal classes, so no
            // intent is sent.
            if (!activityClass.equals(contextClass)) {

                Intent intent = new Intent(mContext, activityClass);
                // Only the preferences item adds the EXTRA_PREFERENCES flag (true) to its intent.
                // The other items start their activity with no extras.
                if(view.getId()==R.id.item_preferences){
                    intent.putExtra(PreferencesActivity.EXTRA_PREFERENCES, true);
                }
                mContext.startActivity(intent);

                // Main and game screens stay on the back stack. Any other host activity is
                // finished after starting the new one, so it does not remain underneath it.
                if (!(mContext instanceof MainActivity) && !(mContext instanceof GameActivity)) {
                    ((Activity) mContext).finish();
                }
            }
        }
    }
    /**
     * Opens the configured live chat URL with an ACTION_VIEW intent, which the system hands to an
     * app that can open web links.
     */
    private class OnLiveChatItemClickListener  implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // With no main config there is no live-chat address to open.
            if (DataController.getInstance().getAppConfig().getMain() == null)
                return;
            String url = DataController.getInstance().getAppConfig().getMain().getLiveChatUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(browserIntent);


        }
    }

    /**
     * Opens the game screen in favourites mode through ViewController.startGameActivity.
     */
    private class OnMenuItemClickListenerForGame implements View.OnClickListener {

        private Class activityClass;

        public OnMenuItemClickListenerForGame(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View view) {

            // Does nothing only when the host is already a GameActivity showing the FAVORITE type.
            // Any other screen, or a GameActivity showing another type, opens favourites.
            if (!(mContext instanceof GameActivity) || !GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                // As with the other menu items, the host is finished unless it is the main or the
                // game screen. Here the finish happens before the new game screen is started.
                if (!(mContext instanceof MainActivity) && !(mContext instanceof GameActivity)) {
                    ((Activity)mContext).finish();
                }
                // The false argument is passed straight on to ViewController.startGameActivity.
                ViewController.getViewController().startGameActivity(mContext, GameTypesEnum.FAVORITE, false);
            }
        }
    }

    /**
     * Swaps the two signed-in menus based on the current isAccountOpen. When it is false, the
     * account submenu is shown and userMenu hidden; when true, the reverse. It does not change the
     * flag itself, so the header click handler flips it afterwards.
     */
    public void toggleAccountMenu() {

        View showView = isAccountOpen ? userMenu : userAccountMenu;
        View hideView = isAccountOpen ? userAccountMenu : userMenu;
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
    }

    /**
     * Sets the unread badge from the profile's unread count: 3 shows "3", while 0 or a negative
     * value clears it. When no profile is loaded, the badge keeps whatever it showed before.
     */
    public void updateMessageCount() {
        if ( DataController.getInstance().getProfileData().getUserProfileGlobal() != null) {
            int count =  DataController.getInstance().getProfileData().getUserProfileGlobal().getUnreadCount();
            if (count > 0) {
                messageCount.setText(String.valueOf(count));
            } else {
                messageCount.setText("");
            }
        }
    }

    /**
     * Only one favourites badge is written per call, chosen by sign-in state: the guest badge
     * while signed out and the signed-in badge otherwise. The other badge keeps its previous text.
     * A count of 0 or less clears the chosen badge.
     */
    public void updateFavoriteCount() {
        int count =  DataController.getInstance().getFavoriteCount();
        if (!DataController.getInstance().isSignIn()) {
            if (count > 0) {
                favoritesCount.setText(String.valueOf(count));
            } else {
                favoritesCount.setText("");
            }

        }else{
            if (count > 0) {
                favoritesCountSignIn.setText(String.valueOf(count));
            } else {
                favoritesCountSignIn.setText("");
            }
        }
    }

    /**
     * Fills the account header from the loaded profile. The view changes are made through
     * runOnUiThread, so the method can be called off the UI thread. Without a profile nothing
     * changes.
     */
    public void updateUserName() {
        final UserProfileGlobal userProfile =  DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The name shown is the first and last name joined by one space: first name X
                    // and last name Y give "X Y".
                    accountName.setText(userProfile.getFirstName()+" "+userProfile.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountIdLayout.setVisibility(View.VISIBLE);
                    accountId.setText(userProfile. getId());
                }
            });
        }
    }

    /**
     * Highlights the drawer entry for the current screen and brings the menus into line with
     * sign-in state. The current screen is ViewController's context, matched by instanceof against
     * each activity type. The matched row's icon gets the highlight colour and its label the
     * highlight text style.
     */
    public void setSelectedItem() {

        Context context = ViewController.getViewController().getContext();

        RelativeLayout view = null;
        TextView textView = null;
        // The highlight colour, applied to the matched item's icon glyph.
        int color = mContext.getResources().getColor(R.color.myTextPrimaryColorLight);

        // While signed in, the guest menu is hidden and isAccountOpen decides which signed-in menu
        // and which arrow direction to show. This restores the state left by the last header tap.
        if ( DataController.getInstance().isSignIn()) {

            guestMenu.setVisibility(View.GONE);

            if (isAccountOpen) {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.VISIBLE);
            } else {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
            }

            // The branches are checked in order, and the first matching type wins. A screen that
            // matches none leaves view null, so nothing is highlighted.
            if (context instanceof MainActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_lobby);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_lobby);
                iconLobby.setTextColor(color);
            } else if (context instanceof CashierTabsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_cashier);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_cashier);
                iconCashier.setTextColor(color);
            } else if (context instanceof SettingsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_settings);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_settings);
                iconSettings.setTextColor(color);
            }else if (context instanceof OurAppsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_login);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_our_apps);
                iconOurApps.setTextColor(color);
            }else if (context instanceof ChangePasswordActivity) {
                // Change password has no looked-up row id here. Its row is the icon's parent view,
                // which must be a RelativeLayout for this cast.
                view = (RelativeLayout) iconChangePassword.getParent();
                textView = (TextView) mDrawerLayout.findViewById(R.id.item_change_password);
                iconChangePassword.setTextColor(color);
            } else if (context instanceof MessagesTabsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_messages);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_messages);
                iconMessages.setTextColor(color);

                // The message badge gets the green background and the label style only when it
                // shows a count. updateMessageCount leaves it empty when there are no unread
                // messages.
                if (messageCount.getText() != null && !messageCount.getText().toString().isEmpty()) {
                    TextView msgCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
                    msgCount.setBackgroundColor(context.getResources().getColor(R.color.myContentGreenColor));
                    msgCount.setTextAppearance(context, R.style.TextLightSmallForLabels);
                }
            } else if (context instanceof GameActivity) {
                // Inside the game screen, only favourites mode has a drawer entry, so other game
                // types leave nothing highlighted.
                if (GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                    view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_favorites_sign_in);
                    textView = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_sign_in);
                    iconFavoritesSignIn.setTextColor(color);
                }
            } else if (context instanceof WinnersTabsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_winners);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_winners);
                iconWinners.setTextColor(color);
            }

        } else {

            // Signed out, the guest menu is first reset through setSignOutView. Then only the
            // settings, "our apps", favourites and winners rows of the guest menu can be matched.
            setSignOutView();
            if (context instanceof SettingsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_sign_out_settings);
                textView = (TextView) mDrawerLayout.findViewById(R.id.sigh_out_settings);
                iconSignOutSettings.setTextColor(color);

            } else if (context instanceof OurAppsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_logout);
                textView = (TextView) mDrawerLayout.findViewById(R.id.text_our_apps_logout);
                iconOurAppsLogOut.setTextColor(color);

            } else if (context instanceof GameActivity) {
                if (GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                    view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_favorites);
                    textView = (TextView) mDrawerLayout.findViewById(R.id.text_favorites);
                    iconFavorites.setTextColor(color);
                }
            } else if (context instanceof WinnersTabsActivity) {
                view = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_winners);
                textView = (TextView) mDrawerLayout.findViewById(R.id.item_winners);
                iconWinners.setTextColor(color);
            }
        }

        // Every branch that sets view also sets textView, so a non-null view means an item was
        // matched and its label gets the highlight text style.
        if (view != null) {
            textView.setTextAppearance(context, R.style.TextLightSmallForLabels);
        }
    }

    /**
     * Resets the drawer to the guest state on the UI thread and closes it.
     */
    public void setSignOutView() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The name is cleared as well as hidden, so stale text can't reappear if only the
                // visibility is restored later.
                accountName.setText("");
                accountName.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.GONE);
                guestMenu.setVisibility(View.VISIBLE);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.GONE);
                // The avatar is hidden here, and setSignInViews does not show it again.
                avatar.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.VISIBLE);
                // closeDrawers closes any open drawer in this layout, so the drawer does not stay
                // open after the switch to the guest state.
                mDrawerLayout.closeDrawers();
                // updateFavoriteCount picks its badge from the current sign-in flag, so the guest
                // badge is refreshed only if DataController already reports signed out.
                updateFavoriteCount();
            }
        });
    }

    /**
     * Switches the drawer to the signed-in state on the UI thread. The collapsed userMenu is
     * shown, and the guest menu and logo are hidden.
     */
    public void setSignInViews(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user menu is always shown collapsed here. isAccountOpen is not reset, so
                // setSelectedItem later follows the flag's current value.
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
                guestMenu.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.VISIBLE);
                // The profile can still be missing right after sign-in. In that case the header
                // keeps the name and id already present, such as those set from getPlayer during
                // construction.
                UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
                if (userProfile != null) {
                    accountName.setText(userProfile.getFirstName()+" "+userProfile.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountId.setText(userProfile. getId());
                }
                // Both refreshes go through methods that the code shown calls elsewhere as well.
                // updateUserName's nested runOnUiThread runs at once here, because this code is
                // already on the UI thread.
                updateUserName();
                updateMessageCount();
            }
        });
    }
}
