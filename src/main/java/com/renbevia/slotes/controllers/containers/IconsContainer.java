/*
 * Loads four icon fonts from the app's assets and a fixed set of icon strings from string
 * resources, then records in a shared static map which of those fonts each icon is drawn with. All
 * of this happens in the constructor, in order: it replaces the map, loads the typefaces, parses
 * every icon string, and finally fills the map from the typefaces it just loaded. An icon's text
 * comes from an instance field, and its font comes from the map under the IconsTypeEnum constant
 * with the same name, so text and font are paired only by name. Because the typefaces and the map
 * are static, each construction replaces them for every reader.
 */
package com.renbevia.slotes.controllers.containers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import com.renbevia.slotes.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance holds its own parsed icon texts, while the font map and the typefaces are
 * class-wide. Building a second instance reloads the fonts and rebuilds the map, which changes
 * what readers of mapper see, including those tied to earlier instances.
 */
public class IconsContainer {

    /**
     * Public, static and not final. It is null until the first IconsContainer is built, and each
     * later construction assigns a new HashMap, so a reference kept from before still points at
     * the old map. Keys are IconsTypeEnum constants; addToMapFontIcons puts every constant of the
     * enum exactly once, so no lookup by a current constant returns null.
     */
    public static Map<IconsTypeEnum, Typeface> mapper;

    /**
     * Assigned on each construction from the assets folder. addToMapFontIcons reads these fields,
     * so they must be set before it runs; otherwise the map would hold null or a previous
     * instance's typefaces.
     */
    private static Typeface fontsIcons;
    private static Typeface slotsIcons;
    private static Typeface fontsIconsBlack;
    private static Typeface fontsIcons2;

    /**
     * Each final field holds one icon's text parsed from a string resource and is set only in the
     * constructor. Field names match IconsTypeEnum constants, except icon_help_black, whose font
     * is stored under icon_help.
     */
    public final Spanned icon_game;
    public final Spanned icon_s_favorites;
    public final Spanned icon_s_favorites_selected;
    public final Spanned icon_s_more;
    public final Spanned icon_s_share;
    public final Spanned icon_s_filter;
    public final Spanned icon_winners;
    public final Spanned icon_account;
    public final Spanned icon_arrow;
    public final Spanned icon_arrow_back;
    public final Spanned icon_arrow_little;
    public final Spanned icon_calendar;
    public final Spanned icon_cashier;
    public final Spanned icon_chat;
    public final Spanned icon_chip;
    public final Spanned icon_chip_arrow;
    public final Spanned icon_clear;
    public final Spanned icon_create;
    public final Spanned icon_done;
    public final Spanned icon_done_little;
    public final Spanned icon_double;
    public final Spanned icon_games_rules;
    public final Spanned icon_history;
    public final Spanned icon_inbox;
    public final Spanned icon_limit;
    public final Spanned icon_list;
    public final Spanned icon_verify_account;
    public final Spanned icon_menu;
    public final Spanned icon_menu_r;
    public final Spanned icon_messages;
    public final Spanned icon_picker_arrow;
    public final Spanned icon_repeat;
    public final Spanned icon_send;
    public final Spanned icon_settings;
    public final Spanned icon_star;
    public final Spanned icon_undo;
    public final Spanned icon_copyright;
    public final Spanned icon_change_password;
    public final Spanned icon_deposit_limits;
    public final Spanned icon_faq;
    public final Spanned icon_self_exclusion;
    public final Spanned icon_sign_out;
    public final Spanned icon_sign_in;
    public final Spanned icon_seatopen;
    public final Spanned icon_sitout;
    public final Spanned icon_split;
    public final Spanned icon_stand;
    public final Spanned icon_surrender;
    public final Spanned icon_double_43;
    public final Spanned icon_hit;
    public final Spanned icon_arrow_window;
    public final Spanned icon_info;
    public final Spanned icon_personal;
    public final Spanned icon_balance;
    public final Spanned icon_baccarat;
    public final Spanned icon_blackjack;
    public final Spanned icon_betonbaccarat;
    public final Spanned icon_betonpoker;
    public final Spanned icon_roullet;
    public final Spanned icon_set_split;
    public final Spanned icon_snakered;
    public final Spanned icon_snakeblack;
    public final Spanned icon_arrow_drop_down;
    public final Spanned icon_arrow_drop_up;
    public final Spanned icon_visibility;
    public final Spanned icon_visibility_off;
    public final Spanned icon_account_balance_wallet;
    public final Spanned icon_email;
    public final Spanned icon_error;
    public final Spanned icon_help_black;
    public final Spanned icon_history_black;
    public final Spanned icon_settings_black;
    public final Spanned icon_view_list;
    public final Spanned icon_sign_in_dark;
    public final Spanned icon_icons_our_apps;
    public final Spanned icon_live_chat;

    /**
     * Fonts come from the assets of context and strings come from res; every referenced asset file
     * and string resource is read during construction, before any icon or map entry is usable.
     */
    public IconsContainer(Resources res, Context context) {
        // The map is replaced before anything else, so entries from an earlier construction never
        // carry into this one; it is filled only at the end, by addToMapFontIcons.
        mapper = new HashMap<>();

        // Typeface.createFromAsset takes paths relative to the assets folder; addToMapFontIcons
        // pairs each icon with exactly one of these four typefaces.
        fontsIcons = Typeface.createFromAsset(context.getAssets(), "fonts/Live-Casino_android.ttf");
        slotsIcons = Typeface.createFromAsset(context.getAssets(), "fonts/general_icons_android.ttf");
        fontsIconsBlack = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        fontsIcons2 = Typeface.createFromAsset(context.getAssets(), "fonts/sportsbook_icons_set2.ttf");

        // Html.fromHtml parses each resource string as HTML, so any tags or character references
        // in it are resolved into the resulting Spanned before it is stored.
        icon_game = Html.fromHtml(res.getString(R.string.icon_game));
        icon_s_favorites = Html.fromHtml(res.getString(R.string.icon_s_favorites));
        icon_s_favorites_selected = Html.fromHtml(res.getString(R.string.icon_s_favorites_selected));
        icon_s_more = Html.fromHtml(res.getString(R.string.icon_s_more));
        icon_s_share = Html.fromHtml(res.getString(R.string.icon_s_share));
        icon_s_filter = Html.fromHtml(res.getString(R.string.icon_s_filter));
        // The resource id here is icon_winner, while the field and its enum key use the plural
        // icon_winners.
        icon_winners = Html.fromHtml(res.getString(R.string.icon_winner));
        icon_account = Html.fromHtml(res.getString(R.string.icon_account));
        icon_arrow = Html.fromHtml(res.getString(R.string.icon_arrow));
        icon_arrow_back = Html.fromHtml(res.getString(R.string.icon_arrow_back));
        icon_arrow_little = Html.fromHtml(res.getString(R.string.icon_arrow_little));
        icon_calendar = Html.fromHtml(res.getString(R.string.icon_calendar));
        icon_cashier = Html.fromHtml(res.getString(R.string.icon_cashier));
        icon_chat = Html.fromHtml(res.getString(R.string.icon_chat));
        icon_chip = Html.fromHtml(res.getString(R.string.icon_chip));
        icon_chip_arrow = Html.fromHtml(res.getString(R.string.icon_chip_arrow));
        icon_clear = Html.fromHtml(res.getString(R.string.icon_clear));
        icon_create = Html.fromHtml(res.getString(R.string.icon_create));
        icon_done = Html.fromHtml(res.getString(R.string.icon_done));
        icon_done_little = Html.fromHtml(res.getString(R.string.icon_done_little));
        icon_double = Html.fromHtml(res.getString(R.string.icon_double));
        icon_games_rules = Html.fromHtml(res.getString(R.string.icon_games_rules));
        icon_history = Html.fromHtml(res.getString(R.string.icon_history));
        icon_inbox = Html.fromHtml(res.getString(R.string.icon_inbox));
        icon_limit = Html.fromHtml(res.getString(R.string.icon_limit));
        icon_list = Html.fromHtml(res.getString(R.string.icon_list));
        icon_verify_account = Html.fromHtml(res.getString(R.string.icon_verify_account));
        icon_menu = Html.fromHtml(res.getString(R.string.icon_menu));
        icon_menu_r = Html.fromHtml(res.getString(R.string.icon_menu_r));
        icon_messages = Html.fromHtml(res.getString(R.string.icon_messages));
        icon_picker_arrow = Html.fromHtml(res.getString(R.string.icon_picker_arrow));
        icon_repeat = Html.fromHtml(res.getString(R.string.icon_repeat));
        icon_send = Html.fromHtml(res.getString(R.string.icon_send));
        icon_settings = Html.fromHtml(res.getString(R.string.icon_settings));
        icon_star = Html.fromHtml(res.getString(R.string.icon_star));
        icon_undo = Html.fromHtml(res.getString(R.string.icon_undo));
        icon_copyright = Html.fromHtml(res.getString(R.string.icon_copyright));
        icon_change_password = Html.fromHtml(res.getString(R.string.icon_change_password));
        icon_deposit_limits = Html.fromHtml(res.getString(R.string.icon_deposit_limits));
        icon_faq = Html.fromHtml(res.getString(R.string.icon_faq));
        icon_self_exclusion = Html.fromHtml(res.getString(R.string.icon_self_exclusion));
        icon_sign_out = Html.fromHtml(res.getString(R.string.icon_sign_out));
        icon_sign_in = Html.fromHtml(res.getString(R.string.icon_sign_in));
        icon_seatopen = Html.fromHtml((res.getString(R.string.icon_seatopen)));
        icon_sitout = Html.fromHtml(res.getString(R.string.icon_sitout));
        icon_split= Html.fromHtml(res.getString(R.string.icon_split));
        icon_stand= Html.fromHtml(res.getString(R.string.icon_stand));
        icon_surrender= Html.fromHtml(res.getString(R.string.icon_surrender));
        icon_double_43= Html.fromHtml(res.getString(R.string.icon_double_43));
        icon_hit= Html.fromHtml(res.getString(R.string.icon_hit));
        icon_arrow_window= Html.fromHtml(res.getString(R.string.icon_arrow_window));
        icon_info= Html.fromHtml(res.getString(R.string.icon_info));
        icon_personal= Html.fromHtml(res.getString(R.string.icon_personal));
        icon_balance= Html.fromHtml(res.getString(R.string.icon_balance));
        icon_baccarat= Html.fromHtml(res.getString(R.string.icon_baccarat));
        icon_blackjack= Html.fromHtml(res.getString(R.string.icon_blackjack));
        icon_betonbaccarat= Html.fromHtml(res.getString(R.string.icon_betonbaccarat));
        icon_betonpoker= Html.fromHtml(res.getString(R.string.icon_betonpoker));
        icon_roullet= Html.fromHtml(res.getString(R.string.icon_roullet));
        icon_set_split= Html.fromHtml(res.getString(R.string.icon_set_split));
        icon_snakered= Html.fromHtml(res.getString(R.string.icon_snakered));
        icon_snakeblack= Html.fromHtml(res.getString(R.string.icon_snakeblack));

        // From here on, the resource ids carry an icon_ic_ prefix and end in _black or
        // _black_24px, which the field names drop. In the map, these fourteen icons use
        // fontsIconsBlack, apart from icon_icons_our_apps, which uses fontsIcons2.
        icon_arrow_drop_down = Html.fromHtml(res.getString(R.string.icon_ic_arrow_drop_down_black));
        icon_arrow_drop_up = Html.fromHtml(res.getString(R.string.icon_ic_arrow_drop_up_black));
        icon_visibility = Html.fromHtml(res.getString(R.string.icon_ic_visibility_black));
        icon_visibility_off = Html.fromHtml(res.getString(R.string.icon_ic_visibility_off_black));
        icon_account_balance_wallet = Html.fromHtml(res.getString(R.string.icon_ic_account_balance_wallet_black));
        icon_email = Html.fromHtml(res.getString(R.string.icon_ic_email_black));
        icon_error = Html.fromHtml(res.getString(R.string.icon_ic_error_black));
        // Stored as icon_help_black, but addToMapFontIcons keys its font under
        // IconsTypeEnum.icon_help.
        icon_help_black = Html.fromHtml(res.getString(R.string.icon_ic_help_black));
        icon_history_black = Html.fromHtml(res.getString(R.string.icon_ic_history_black));
        icon_settings_black = Html.fromHtml(res.getString(R.string.icon_ic_settings_black));
        icon_view_list = Html.fromHtml(res.getString(R.string.icon_ic_view_list_black));
        icon_sign_in_dark = Html.fromHtml(res.getString(R.string.icon_ic_sign_in_black));
        icon_icons_our_apps = Html.fromHtml(res.getString(R.string.icon_ic_apps_black_24px));
        icon_live_chat = Html.fromHtml(res.getString(R.string.icon_ic_headset_mic_black_24px));

        // Must stay last: it reads the static typefaces assigned above and fills the map replaced
        // at the start, leaving exactly one entry per IconsTypeEnum constant.
        addToMapFontIcons();
    }

    /**
     * Assigns a typeface to every IconsTypeEnum constant: seven keys to slotsIcons, fifty-five to
     * fontsIcons, thirteen to fontsIconsBlack and one to fontsIcons2. HashMap.put replaces an
     * earlier value, so listing a key twice would keep only the later font. A new enum constant
     * without a line here would look up null.
     */
    private void addToMapFontIcons() {
        // These seven keys use slotsIcons. Put order has no effect on a HashMap; what matters is
        // that each key appears.
        mapper.put(IconsTypeEnum.icon_game,slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_favorites,slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_favorites_selected,slotsIcons);
        mapper.put(IconsTypeEnum.icon_winners,slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_share,slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_filter,slotsIcons);
        mapper.put(IconsTypeEnum.icon_s_more,slotsIcons);
        // From icon_account through icon_snakeblack, the keys follow the enum's declaration order
        // and all use fontsIcons.
        mapper.put(IconsTypeEnum.icon_account,fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow,fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_back,fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_little,fontsIcons);
        mapper.put(IconsTypeEnum.icon_calendar,fontsIcons);
        mapper.put(IconsTypeEnum.icon_cashier,fontsIcons);
        mapper.put(IconsTypeEnum.icon_chat,fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip,fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip_arrow,fontsIcons);
        mapper.put(IconsTypeEnum.icon_clear,fontsIcons);
        mapper.put(IconsTypeEnum.icon_create,fontsIcons);
        mapper.put(IconsTypeEnum.icon_done,fontsIcons);
        mapper.put(IconsTypeEnum.icon_done_little,fontsIcons);
        mapper.put(IconsTypeEnum.icon_double,fontsIcons);
        mapper.put(IconsTypeEnum.icon_games_rules,fontsIcons);
        mapper.put(IconsTypeEnum.icon_history,fontsIcons);
        mapper.put(IconsTypeEnum.icon_inbox,fontsIcons);
        mapper.put(IconsTypeEnum.icon_limit,fontsIcons);
        mapper.put(IconsTypeEnum.icon_list,fontsIcons);
        mapper.put(IconsTypeEnum.icon_verify_account,fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu,fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu_r,fontsIcons);
        mapper.put(IconsTypeEnum.icon_messages,fontsIcons);
        mapper.put(IconsTypeEnum.icon_picker_arrow,fontsIcons);
        mapper.put(IconsTypeEnum.icon_repeat,fontsIcons);
        mapper.put(IconsTypeEnum.icon_send,fontsIcons);
        mapper.put(IconsTypeEnum.icon_settings,fontsIcons);
        mapper.put(IconsTypeEnum.icon_star,fontsIcons);
        mapper.put(IconsTypeEnum.icon_undo,fontsIcons);
        mapper.put(IconsTypeEnum.icon_copyright,fontsIcons);
        mapper.put(IconsTypeEnum.icon_change_password,fontsIcons);
        mapper.put(IconsTypeEnum.icon_deposit_limits,fontsIcons);
        mapper.put(IconsTypeEnum.icon_faq,fontsIcons);
        mapper.put(IconsTypeEnum.icon_self_exclusion,fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_out,fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_in,fontsIcons);
        mapper.put(IconsTypeEnum.icon_seatopen,fontsIcons);
        mapper.put(IconsTypeEnum.icon_sitout,fontsIcons);
        mapper.put(IconsTypeEnum.icon_split,fontsIcons);
        mapper.put(IconsTypeEnum.icon_stand,fontsIcons);
        mapper.put(IconsTypeEnum.icon_surrender,fontsIcons);
        mapper.put(IconsTypeEnum.icon_double_43,fontsIcons);
        mapper.put(IconsTypeEnum.icon_hit,fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_window,fontsIcons);
        mapper.put(IconsTypeEnum.icon_info,fontsIcons);
        mapper.put(IconsTypeEnum.icon_personal,fontsIcons);
        mapper.put(IconsTypeEnum.icon_balance,fontsIcons);
        mapper.put(IconsTypeEnum.icon_baccarat,fontsIcons);
        mapper.put(IconsTypeEnum.icon_blackjack,fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonbaccarat,fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonpoker,fontsIcons);
        mapper.put(IconsTypeEnum.icon_roullet,fontsIcons);
        mapper.put(IconsTypeEnum.icon_set_split,fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakered,fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakeblack,fontsIcons);

        // This group uses fontsIconsBlack, including icon_live_chat at the end;
        // icon_icons_our_apps is the only key mapped to fontsIcons2.
        mapper.put(IconsTypeEnum.icon_arrow_drop_down,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_arrow_drop_up,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility_off,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_account_balance_wallet,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_email,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_error,fontsIconsBlack);
        // Keyed as icon_help, although the matching text field is icon_help_black.
        mapper.put(IconsTypeEnum.icon_help,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_history_black,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_settings_black,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_view_list,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_sign_in_dark,fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_icons_our_apps,fontsIcons2);
        mapper.put(IconsTypeEnum.icon_live_chat,fontsIconsBlack);
    }
}
