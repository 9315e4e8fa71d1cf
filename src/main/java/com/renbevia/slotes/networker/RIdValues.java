/*
 * Request id constants. Each request built in CallCreator carries one of them, and MessageReceiver
 * switches on the same values to route the reply, so the values handled in a single switch must
 * stay distinct.
 */
package com.renbevia.slotes.networker;

public class RIdValues {
    public static final int USER_CASINO_DATA_RID = 15;
    public static final int USER_PROFILE_RID = 3;
    public static final int USER_PROFILE_SETTINGS_RID = 4;
    public static final int UPDATE_PROFILE_RID = 5;
    public static final int CHANGE_PASSWORD_RID = 6;
    public static final int RESET_PASSWORD_RID = 7;
    public static final int USER_BALANCE_RID = 8;
    public static final int USER_BALANCE_POKER_RID = 17;
    public static final int USER_BALANCE_MAIN_RID = 16;
    public static final int TRANSACTION_HISTORY_RID = 9;
    public static final int CASINO_TRANSACTIONS_HISTORY_RID = 11;
    public static final int BALANCE_TRANSFER_RID = 12;
    public static final int REQUEST_SESSION_RID = 10;
    public static final int USER_AUTO_LOGIN_RID = 14;
    public static final int GAME_CALLS_START_INDEX = 48;
    public static final int USER_LOGIN_RID = 1;
    public static final int REGISTRATION_RID = 2;
    /**
     * Reconnect chain: a reply under 30 triggers the update login under 31, whose reply requests
     * the token refresh under 33.
     */
    public static final int USER_UPDATE_LOGIN_RID = 31;
    public static final int REQUEST_SESSION_RECONNECT_RID = 30;

    public static final int DEPOSIT_LIMITS_RID = 19;
    public static final int UPDATE_DEPOSIT_LIMITS_RID = 20;
    /**
     * onReceive checks this id before its switch and returns at once.
     */
    public static final int USER_LOGOUT = 13;
    public static final int CASINO_AUTH_TOKEN = 32;
    public static final int CASINO_AUTH_UPDATE_TOKEN = 33;
    public static final int CASINO_TOKEN = 34;
    public static final int BALANCE_SUID_UNSUBSCRIBE = 190;
    public static final int SELF_EXCLUSION_RID = 21;
    public static final int ONLY_USER_PROFILE_RID = 26;

    public static final int INBOX_MESSAGES = 22;
    public static final int SENT_MESSAGES = 23;
    public static final int NEW_MESSAGE = 24;
    public static final int READ_USER_MESSAGE = 25;
    public static final int VERIFY_USER_BY_PHONE_RID = 27;
    public static final int GET_USER_PHONE_VERIFICATION_CODE_RID = 28;
    /**
     * Replies to both winners ids are handled in onReceiveApplicationResponse, not in onReceive.
     */
    public static final int TOP_WINNERS_RID = 55;
    public static final int LAST_WINNERS_RID = 56;
    public static final int UPDATE_PROFILE_SUBSCRIPTION_RID = 35;
    public static final int UPDATE_CLIENT_GDPR_TERMS_RID = 36;
}
