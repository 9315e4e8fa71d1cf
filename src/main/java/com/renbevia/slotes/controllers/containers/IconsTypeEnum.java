/*
 * Names each icon that IconsContainer assigns a typeface to; its map holds one entry per constant.
 */
package com.renbevia.slotes.controllers.containers;

/**
 * Constant names mirror the icon text fields of IconsContainer, except icon_help, whose text field
 * is icon_help_black. Declaration order sets ordinal() and the order of values(), so inserting or
 * moving a constant changes those for every constant after it.
 */
public enum IconsTypeEnum {
    icon_game,
    icon_account, icon_arrow, icon_arrow_back, icon_arrow_little, icon_calendar, icon_cashier, icon_chat,
    icon_chip, icon_chip_arrow, icon_clear, icon_create,    icon_done, icon_done_little, icon_double,
    icon_games_rules, icon_history, icon_inbox, icon_limit,   icon_list, icon_verify_account, icon_menu,
    icon_menu_r, icon_messages, icon_picker_arrow,   icon_repeat, icon_send, icon_settings,    icon_star,
    icon_undo, icon_copyright, icon_change_password, icon_deposit_limits, icon_faq, icon_self_exclusion,
    icon_sign_out, icon_sign_in, icon_seatopen, icon_sitout, icon_split,icon_stand,
    icon_surrender, icon_double_43, icon_hit, icon_arrow_window, icon_info, icon_personal,
    icon_balance, icon_baccarat, icon_blackjack, icon_betonbaccarat, icon_betonpoker, icon_roullet,
    icon_set_split, icon_snakered, icon_snakeblack, icon_arrow_drop_down, icon_arrow_drop_up,
    icon_visibility, icon_visibility_off, icon_account_balance_wallet, icon_email, icon_error,
    icon_help, icon_history_black, icon_settings_black, icon_view_list, icon_sign_in_dark,
    icon_winners, icon_s_favorites, icon_s_favorites_selected, icon_s_share, icon_s_filter,
    /**
     * The trailing comma after the last constant is legal Java and lets a constant be appended
     * without editing this line.
     */
    icon_s_more, icon_icons_our_apps, icon_live_chat,
}
