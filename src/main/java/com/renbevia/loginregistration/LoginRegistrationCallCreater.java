/*
 * Builds the JSON text of each command that the login, profile, balance, history, limits and
 * message features send, and returns it for the caller to send. Each public builder fills a params
 * object, often from the entity classes beside it. It then hands that object, the command name and
 * the rid to one of two private createCall overloads, which wrap them as command, params and rid.
 * The builders keep no state beyond the shared static mapper, so they may be called in any order.
 */
package com.renbevia.loginregistration;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds the socket commands of the login and registration module. Each builder returns the text
 * of one command, {"command":NAME,"params":{...},"rid":"RID"}; the server echoes the rid with its
 * reply, so the caller routes the reply by it.
 */
public class LoginRegistrationCallCreater {

    /**
     * Shared by every builder to make empty nodes and to turn a RegistrationUserProfile into a
     * tree; it is never reconfigured in this class.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Private, so the class is used only through its static builders.
     */
    private LoginRegistrationCallCreater() {
    }

    /**
     * Example: ("ann", "pw", 7) gives
     * {"command":"login","params":{"username":"ann","password":"pw"},"rid":"7"}, with the rid sent
     * as a string.
     */
    public static String getLoginCall(String userName, String password, int rid) {
        return createCall("login", loginParams(userName, password), rid);
    }

    public static String getLoginCall(String userName, String password, int rid, int gameId) {
        ObjectNode params = loginParams(userName, password);
        // Adds game_id after username and password; the node keeps insertion order, so it comes
        // last in params.
        params.put("game_id", gameId);
        return createCall("login", params, rid);
    }

    /**
     * The profile's own fields go under "user_info"; the site and language values beside them.
     */
    public static String getRegistrationCall(RegistrationUserProfile userProfile, int rid, String siteId,
                                             String language, String langCode, Boolean notify,
                                             String registrationKey, boolean haveGdpr) {
        ObjectNode params = mapper.createObjectNode();
        // valueToTree writes every @JsonProperty field of the profile, set or not: strings left
        // unset go as null and the subscribe flags go as false.
        params.set("user_info", mapper.valueToTree(userProfile));
        params.put("site_id", siteId);
        params.put("language", language);
        params.put("lang_code", langCode);
        // notify is a boxed Boolean; when it is null, Jackson's put writes "notify":null rather
        // than dropping the key.
        params.put("notify", notify);
        params.put("registration_key", registrationKey);
        params.put("have_gdpr", haveGdpr);
        return createCall("register_user", params, rid);
    }

    /**
     * With subscribe set, the server answers with a subid and then pushes the profile's changes
     * under it.
     */
    public static String getUserProfileCall(boolean subscribe, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("subscribe", subscribe);
        return createCall("get_user", params, rid);
    }

    public static String getUserCasinoData(int gameId, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("game_id", gameId);
        return createCall("get_user_casino_data", params, rid);
    }

    public static String getUserProfileSettingsCall(int rid) {
        return createCall("get_user_settings", mapper.createObjectNode(), rid);
    }

    /**
     * Sends the fields the user can edit, confirmed by the password.
     */
    public static String updateProfileCall(UserProfileGlobal userProfile, String password, int rid) {
        ObjectNode params = mapper.createObjectNode();
        // putObject creates the nested user_info node inside params and returns it, so the four
        // puts below land in user_info while password stays beside it.
        ObjectNode userInfo = params.putObject("user_info");
        // Only city, address, phone and country_code are taken from the profile; a null getter
        // value goes as a JSON null.
        userInfo.put("city", userProfile.getCity());
        userInfo.put("address", userProfile.getAddress());
        userInfo.put("phone", userProfile.getPhone());
        userInfo.put("country_code", userProfile.getCountryCode());
        params.put("password", password);
        return createCall("update_user", params, rid);
    }

    public static String updateProfileSubscriptionCall(String password, boolean message, boolean pushNotification,
                                                       boolean phoneCall, boolean email, boolean sms, int rid) {
        // Shares the five subscribe_* keys with updateClientGdprTerms; only this command adds the
        // password to them.
        ObjectNode params = subscriptionParams(message, pushNotification, phoneCall, email, sms);
        params.put("password", password);
        return createCall("update_user_subscriptions", params, rid);
    }

    public static String updateClientGdprTerms(boolean message, boolean pushNotification, boolean phoneCall,
                                               boolean email, boolean sms, int rid) {
        // Sends the same five flags as the subscription update, without a password.
        return createCall("update_gdpr_terms", subscriptionParams(message, pushNotification, phoneCall, email, sms), rid);
    }

    public static String changePasswordCall(String oldPassword, String newPassword, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return createCall("change_password", params, rid);
    }

    public static String resetUserPasswordCall(String userName, String email, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("username", userName);
        params.put("email", email);
        return createCall("reset_password", params, rid);
    }

    public static String getUserBalanceCall(int rid) {
        return createCall("get_balance", mapper.createObjectNode(), rid);
    }

    public static String getUserBalancePokerCall(int rid) {
        return createCall("get_poker_balance", mapper.createObjectNode(), rid);
    }

    public static String userLogout(int rid) {
        return createCall("logout", mapper.createObjectNode(), rid);
    }

    /**
     * dateRange is the inside of the params object, as the history screens build it:
     * "from_date":SECONDS,"to_date":SECONDS and, for the main history, ,"type":CODE.
     */
    public static String getTransactionsHistory(String dateRange, int rid) {
        // Uses the string overload, which places dateRange between the braces unchanged:
        // "\"from_date\":100,\"to_date\":200" gives "params":{"from_date":100,"to_date":200}.
        return createCall("get_transactions_history", dateRange, rid);
    }

    public static String getCasinoTransactionsHistory(String dateRange, int rid) {
        // Same shape as getTransactionsHistory; only the command name differs.
        return createCall("get_casino_transactions_history", dateRange, rid);
    }

    /**
     * from and to name the two balances ("Sport", "Casino").
     */
    public static String initBalanceTransfer(float amount, String from, String to, int rid) {
        ObjectNode params = mapper.createObjectNode();
        // The float is written as a JSON number, so 12.5f gives "amount":12.5.
        params.put("amount", amount);
        params.put("from", from);
        params.put("to", to);
        return createCall("transfer", params, rid);
    }

    public static String getDepositLimitsCall(int rid) {
        return createCall("get_deposit_limits", mapper.createObjectNode(), rid);
    }

    public static String setDepositLimitsCall(DepositLimits depositLimits, int rid) {
        ObjectNode params = mapper.createObjectNode();
        // Sends the day, week and month limits only; max_single_deposit is not part of this
        // command. The values are the entity's strings, so a limit left null goes as null.
        params.put("max_day_deposit", depositLimits.getMaxDayDeposit());
        params.put("max_week_deposit", depositLimits.getMaxWeekDeposit());
        params.put("max_month_deposit", depositLimits.getMaxMonthDeposit());
        return createCall("set_deposit_limits", params, rid);
    }

    /**
     * exclusionPeriod is the inside of the params object, for example "months":"6" or "years":"1".
     */
    public static String setSelfExclusion(String exclusionPeriod, int rid) {
        // Example: "\"months\":\"6\"" with rid 3 gives
        // {"command":"set_self_exclusion","params":{"months":"6"},"rid":"3"}.
        return createCall("set_self_exclusion", exclusionPeriod, rid);
    }

    public static String getInboxMessages(int rid) {
        return createCall("get_inbox_messages", mapper.createObjectNode(), rid);
    }

    public static String getSentMessages(int rid) {
        return createCall("get_sent_messages", mapper.createObjectNode(), rid);
    }

    public static String readNewMessage(String messageId, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("message_id", messageId);
        return createCall("read_message", params, rid);
    }

    public static String sendNewMessage(String subject, String body, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("subject", subject);
        params.put("body", body);
        return createCall("send_message", params, rid);
    }

    public static String verifyUserByPhone(String userName, String code, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("username", userName);
        params.put("code", code);
        return createCall("verify_phone", params, rid);
    }

    public static String getUserPhoneVerificationCode(String userName, int rid) {
        ObjectNode params = mapper.createObjectNode();
        params.put("username", userName);
        return createCall("get_phone_verification_code", params, rid);
    }

    /**
     * Shared by both getLoginCall overloads; it returns a fresh node on each call, so the overload
     * with game_id can add to it without affecting any other call.
     */
    private static ObjectNode loginParams(String userName, String password) {
        ObjectNode params = mapper.createObjectNode();
        params.put("username", userName);
        params.put("password", password);
        return params;
    }

    /**
     * Maps the five flags to the server's keys in one place, so the subscription update and the
     * GDPR terms command send the same keys; phoneCall becomes subscribe_call and message becomes
     * subscribe_internal_message.
     */
    private static ObjectNode subscriptionParams(boolean message, boolean pushNotification, boolean phoneCall,
                                                 boolean email, boolean sms) {
        ObjectNode params = mapper.createObjectNode();
        params.put("subscribe_internal_message", message);
        params.put("subscribe_notification", pushNotification);
        params.put("subscribe_call", phoneCall);
        params.put("subscribe_email", email);
        params.put("subscribe_sms", sms);
        return params;
    }

    private static String createCall(String command, ObjectNode params, int rid) {
        // Keys are put in command, params, rid order, and toString writes them in that order.
        ObjectNode call = mapper.createObjectNode();
        call.put("command", command);
        call.set("params", params);
        // For rid 7 this writes "rid":"7", quoted the same way as in the string overload below.
        call.put("rid", String.valueOf(rid));
        return call.toString();
    }

    /**
     * For params the app already writes as JSON members without braces.
     */
    private static String createCall(String command, String paramsMembers, int rid) {
        // An empty paramsMembers gives "params":{}; the text is inserted as it stands, with no
        // escaping, so it must already be valid JSON members.
        return "{\"command\":\"" + command + "\",\"params\":{" + paramsMembers + "},\"rid\":\"" + rid + "\"}";
    }
}
