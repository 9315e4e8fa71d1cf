/*
 * Builds the JSON request strings sent to the server, and tags each one with a request id from
 * RIdValues so that MessageReceiver can route the reply by that id. Most methods delegate to
 * LoginRegistrationCallCreater and only add the matching rid. The casino-auth and winners requests
 * are built here by string concatenation. The two login builders remember the credentials they
 * were given, and getUpdateLoginCall later re-sends them, so one of the login builders must run
 * first on the same instance.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.LoginRegistrationCallCreater;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

public class CallCreator {
    /**
     * Holds the credentials from the latest login or auto-login build; these fields are used only
     * by getUpdateLoginCall and stay null until one of those builders runs.
     */
    private String userName;
    private String password;
    /**
     * Fixed game id passed to both login builders; the update-login request is built without it.
     */
    final int GAME_ID = 102;
    /**
     * Stores the credentials before building, so a later reconnect re-sends exactly these values.
     */
    public String getLoginCall(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return LoginRegistrationCallCreater.getLoginCall(userName,password, RIdValues.USER_LOGIN_RID, GAME_ID);
    }

    /**
     * Builds the same request as getLoginCall but tags it USER_AUTO_LOGIN_RID, so the reply goes
     * to initAutoLogin, which logs the user out when no token comes back.
     */
    public String getAutoLoginCall(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return LoginRegistrationCallCreater.getLoginCall(userName, password, RIdValues.USER_AUTO_LOGIN_RID, GAME_ID);
    }

    /**
     * Tagged REGISTRATION_RID; MessageReceiver treats the reply as a success only when its result
     * is exactly "OK".
     */
    public String getRegistrationCall(RegistrationUserProfile registrationUserProfile, String siteID, String language,
                                      String langCode, Boolean notify, String registrationKey, boolean haveGdpr) {
        return LoginRegistrationCallCreater.getRegistrationCall(registrationUserProfile,
                RIdValues.REGISTRATION_RID,siteID,language,langCode, notify, registrationKey, haveGdpr);
    }

    public String getUserProfileCall() {
        return LoginRegistrationCallCreater.getUserProfileCall(true, RIdValues.USER_PROFILE_RID);
    }

    public String getUserCasinoData() {
        return LoginRegistrationCallCreater.getUserCasinoData(116, RIdValues.USER_CASINO_DATA_RID);
    }

    public String getUserProfileSettingsCall() {
        return LoginRegistrationCallCreater.getUserProfileSettingsCall(RIdValues.USER_PROFILE_SETTINGS_RID);
    }

    public String updateProfileCall(UserProfileGlobal globalProfile, String securityCode) {
        return LoginRegistrationCallCreater.updateProfileCall(globalProfile, securityCode, RIdValues.UPDATE_PROFILE_RID);
    }

    public String updateProfileSubscriptionCall(String securityCode, boolean message, boolean pushNotification,
                                                boolean phoneCall, boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateProfileSubscriptionCall(securityCode, message, pushNotification,
                phoneCall, email, sms, RIdValues.UPDATE_PROFILE_SUBSCRIPTION_RID);
    }

    public String updateClientGdprTerms(boolean message, boolean pushNotification, boolean phoneCall,
                                                boolean email, boolean sms) {
        return LoginRegistrationCallCreater.updateClientGdprTerms(message, pushNotification, phoneCall,
                email, sms, RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID);
    }

    public String changePasswordCall(String oldPassword, String newPassword) {
        return LoginRegistrationCallCreater.changePasswordCall(oldPassword, newPassword, RIdValues.CHANGE_PASSWORD_RID);
    }

    public String resetUserPasswordCall(String userName, String email) {
        return LoginRegistrationCallCreater.resetUserPasswordCall(userName, email, RIdValues.RESET_PASSWORD_RID);
    }

    public String getUserBalanceCall() {
        return LoginRegistrationCallCreater.getUserBalanceCall(RIdValues.USER_BALANCE_RID);
    }

    public String getUserBalancePokerCall() {
        return LoginRegistrationCallCreater.getUserBalancePokerCall(RIdValues.USER_BALANCE_POKER_RID);
    }

    /**
     * Uses the same builder as getUserBalanceCall; only the rid differs, which keeps this reply
     * apart from the casino balance reply handled under USER_BALANCE_RID.
     */
    public String getUserBalanceCallMain() {
        return LoginRegistrationCallCreater.getUserBalanceCall(RIdValues.USER_BALANCE_MAIN_RID);
    }

    public String userLogout() {
        return LoginRegistrationCallCreater.userLogout(RIdValues.USER_LOGOUT);
    }

    public String getTransactionHistoryCall(String dateRange) {
        return LoginRegistrationCallCreater.getTransactionsHistory(dateRange, RIdValues.TRANSACTION_HISTORY_RID);
    }

    public String getCasinoTransactionHistoryCall(String dateRange) {
        return LoginRegistrationCallCreater.getCasinoTransactionsHistory(dateRange, RIdValues.CASINO_TRANSACTIONS_HISTORY_RID);
    }

    /**
     * The amount is a float and is passed on unchanged; the BALANCE_TRANSFER_RID reply makes
     * MessageReceiver reload both history lists before reporting success.
     */
    public String getBalanceTransferCall(float amount, String gameIdFrom, String gameIdTo) {
        return LoginRegistrationCallCreater.initBalanceTransfer(amount, gameIdFrom, gameIdTo, RIdValues.BALANCE_TRANSFER_RID);
    }

    public String getDepositLimitsCall() {
        return LoginRegistrationCallCreater.getDepositLimitsCall(RIdValues.DEPOSIT_LIMITS_RID);
    }

    public String setDepositLimitsCall(DepositLimits depositLimits) {
        return LoginRegistrationCallCreater.setDepositLimitsCall(depositLimits, RIdValues.UPDATE_DEPOSIT_LIMITS_RID);
    }

    public String setSelfExclusion(String selfExclusionType) {
        return LoginRegistrationCallCreater.setSelfExclusion(selfExclusionType,RIdValues.SELF_EXCLUSION_RID);
    }

    public String getInboxMessages() {
        return LoginRegistrationCallCreater.getInboxMessages(RIdValues.INBOX_MESSAGES);
    }

    public String getSentMessages() {
        return LoginRegistrationCallCreater.getSentMessages(RIdValues.SENT_MESSAGES);
    }

    public String readNewMessage(String mId) {
        return LoginRegistrationCallCreater.readNewMessage(mId, RIdValues.READ_USER_MESSAGE);
    }

    public String sendNewMessage(String subject, String message) {
        return LoginRegistrationCallCreater.sendNewMessage(subject, message, RIdValues.NEW_MESSAGE);
    }

    public String verifyUserByPhone(String userName, String code) {
        return LoginRegistrationCallCreater.verifyUserByPhone(userName, code, RIdValues.VERIFY_USER_BY_PHONE_RID);
    }

    public String getUserPhoneVerificationCode(String userName) {
        return LoginRegistrationCallCreater.getUserPhoneVerificationCode(userName, RIdValues.GET_USER_PHONE_VERIFICATION_CODE_RID);
    }

    /**
     * Rebuilds a login from the stored credentials under USER_UPDATE_LOGIN_RID, and the reply to
     * it makes MessageReceiver request a fresh casino token; if neither login builder ran first,
     * both values are null.
     */
    public String getUpdateLoginCall() {
        return LoginRegistrationCallCreater.getLoginCall(userName, password, RIdValues.USER_UPDATE_LOGIN_RID);
    }

    public String getLobby() {
        return "";
    }

    /**
     * The rid is written inside quotes, so it goes out as a JSON string while game_id goes out as
     * a number.
     */
    public String getCasinoAuth() {
        // The game_id is fixed at 105.
        return  "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\""+RIdValues.CASINO_AUTH_TOKEN+"\"}";
    }

    /**
     * gameId is concatenated without quotes, so it must already be valid JSON number text such as
     * 42; a value like abc would make the whole request malformed JSON.
     */
    public String getCasinoGameToken(String gameId) {
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":" + gameId + "},\"rid\":\""+RIdValues.CASINO_TOKEN+"\"}";
    }

    /**
     * Sends the same body as getCasinoAuth; only the rid differs, so the reply refreshes the
     * stored token instead of opening the lobby.
     */
    public String updateCasinoTokenCall() {
        // That reply ends in updateLoginSuccess.
        return "{\"command\":\"casino_auth\",\"params\":{\"game_id\":105},\"rid\":\""+RIdValues.CASINO_AUTH_UPDATE_TOKEN+"\"}";
    }

    /**
     * The reply to this request arrives through onReceiveApplicationResponse rather than
     * onReceive, and there it refills the top-winners list.
     */
    public String getTopWinners(){
        // It asks for 5 entries.
        return "{\"command\":\"get_partner_last_big_wins\",\"params\":{\"count\":5},\"rid\":\""+RIdValues.TOP_WINNERS_RID+"\"}";
    }

    /**
     * Differs from getTopWinners only in the command name and the rid.
     */
    public String getLastWinners(){
        // It asks for 5 entries.
        return "{\"command\":\"get_partner_last_wins\",\"params\":{\"count\":5},\"rid\":\""+RIdValues.LAST_WINNERS_RID+"\"}";
    }
}
