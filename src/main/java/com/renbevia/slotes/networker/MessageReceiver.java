/*
 * Routes each server reply by the request id (rid) it carries and turns it into parsing, stored
 * state and screen updates. onReceive and onReceiveApplicationResponse take the raw reply text
 * with its rid, parse it through ResponseParser or org.json, store the results in DataController
 * and call ViewController to refresh screens. Some replies send follow-up requests through
 * NetworkController, which forms chains: login leads to the user profile and casino token, and
 * reconnect leads to an update login, then a token refresh, then updateLoginSuccess. onReceive
 * prints JSON, IO and number-format failures and swallows them, so the rest of that case is
 * skipped.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.AppData;
import com.renbevia.slotes.utils.DialogUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {

    /**
     * Eager singleton; the fields below take the other controllers' instances once, when this
     * object is created.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();
    private ResponseParser responseParser = ResponseParser.getInstance();
    private ViewController viewController = ViewController.getViewController();
    private DataController dataController = DataController.getInstance();
    private NetworkController networkController = NetworkController.getNetworkController();

    private MessageReceiver() {
    }

    public static MessageReceiver getInstance() {
        return messageReceiver;
    }

    /**
     * Handles the replies for the winners requests; replies with any other rid pass the checks and
     * are then ignored.
     */
    public void onReceiveApplicationResponse(String dataAll, int rid) {
        try {
            // A bare 60003 reply only shows a server-error toast and skips all parsing.
            if(dataAll.equals("60003") ){
                DialogUtils.showToast(viewController.getContext(), "Server error: 60003");
            }else {
                // The literal text "null" skips this JSON check and still reaches the switch,
                // where it goes to the parser unchanged.
                if(!dataAll.equals("null")){
                    // throws JSONException if the response is not a JSON object
                    new JSONObject(dataAll).optString("data", "null");
                }

                switch (rid) {
                    case RIdValues.TOP_WINNERS_RID:
                        System.out.println("topwiners " + dataAll);
                        responseParser.updateTopWinnersList(dataAll);
                        // Both winners cases refresh the same view after each one updates its own
                        // list.
                        ViewController.getViewController().updateWinnersList();
                        break;
                    case RIdValues.LAST_WINNERS_RID:
                        responseParser.updateLastWinnersList(dataAll);
                        ViewController.getViewController().updateWinnersList();
                        break;
                }
            }
        } catch (JSONException e) {
            System.out.println("PARSE EXCEPTION: " + dataAll);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches all other replies; a rid with no case is silently ignored.
     */
    public void onReceive(String dataAll, int rid) {
        try {
            // A logout reply is acknowledged without reading its content.
            if(rid == RIdValues.USER_LOGOUT){
                System.out.println("LogOut Success!!!");
                return;
            }
            switch (rid) {

                case RIdValues.USER_LOGIN_RID:
                    initNewLogin(dataAll);
                    break;

                // Any result other than exactly "OK", including a missing one, does nothing.
                case RIdValues.REGISTRATION_RID:
                    JSONObject jsonResult = new JSONObject(dataAll);
                    String regResult = jsonResult.optString("result", null);
                    if ("OK".equals(regResult)) {
                        viewController.registrationSuccess();
                    }
                    break;

                case RIdValues.CASINO_AUTH_TOKEN:
                    //casino auth
                    System.out.println("TOKEN DATA=" + dataAll);
                    // getJSONObject throws if "result" is missing, and the catch below then skips
                    // this whole case.
                    JSONObject resultJson = new JSONObject(dataAll).getJSONObject("result");

                    if(resultJson.has("token")){
                        String casinoToken = new JSONObject(dataAll).getJSONObject("result").getString("token");
                        dataController.getProfileData().getUserProfileGlobal().setCasinoToken(casinoToken);
                        // If "id" is missing, the token is already stored but this line throws, so
                        // the lobby is not opened.
                        dataController.getProfileData().getUserProfileGlobal().setCasinoId(new JSONObject(dataAll).getJSONObject("result").getString("id"));
                        viewController.goToLobby();
                        viewController.setSignInView();
                    } else if (resultJson.has("has_error")){
                        String hasError = resultJson.getString("has_error");
                        String errorID = resultJson.getString("error_id");
                        if(hasError.equals("True") && errorID.equals("126"))
                            ViewController.getViewController().showErrorDialogForAgeCheck();
                    }
                    break;
                case RIdValues.USER_PROFILE_RID:
                    System.out.println("USER_PROFILE_RID---" + dataAll);
                    jsonResult = new JSONObject(dataAll);
                    // Stores the subscription id for later balance use; the text "null" is stored
                    // when the field is absent.
                    Update.BALANCE_SUID = jsonResult.optString("subid", "null");

                    // An existing profile is updated in place; otherwise a new one is built from
                    // this reply.
                    if (dataController.getProfileData().getUserProfileGlobal() != null) {
                        responseParser.updateUserProfileAll(dataAll, dataController.getProfileData().getUserProfileGlobal());
                    } else {
                        dataController.getProfileData().setUserProfileGlobalList(responseParser.convertUserProfile(dataAll));
                    }
                    ViewController.getViewController().setUserProfileData();
                    break;

                case RIdValues.USER_BALANCE_RID:
                    dataController.getProfileData().getUserProfileGlobal().setCasinoBalance(responseParser.convertUserBalance(dataAll));
                    break;

                case RIdValues.USER_PROFILE_SETTINGS_RID:
                    // The profile is updated only if one exists, but the view callback runs in
                    // both cases.
                    if (dataController.getProfileData().getUserProfileGlobal() != null) {
                        responseParser.updateUserProfile(dataAll, dataController.getProfileData().getUserProfileGlobal());
                    }
                    viewController.setUserProfileSettingsData();
                    break;

                case RIdValues.UPDATE_PROFILE_RID:
                    System.out.println("USER_PROFILE_---" + dataAll);
                    if (dataController.getProfileData().getUserProfileGlobal() != null) {
                        responseParser.updateUserProfile(dataAll, dataController.getProfileData().getUserProfileGlobal());
                    }
                    viewController.successProfileUpdate();
                    break;

                case RIdValues.UPDATE_PROFILE_SUBSCRIPTION_RID:
                    // optInt returns 0 when the result is missing or not numeric, so such a reply
                    // also counts as success and closes the screen.
                    if (new JSONObject(dataAll).optInt("result") == 0) {
                        viewController.finishPreferencesActivity();
                    }
                    break;

                case RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID:
                    if (new JSONObject(dataAll).optInt("result") == 0) {
                        viewController.finishPreferencesActivity();
                    }
                    break;

                case RIdValues.INBOX_MESSAGES:
                    // Requests the sent messages before parsing the inbox, so the sent list loads
                    // after the inbox.
                    NetworkController.getNetworkController().getSentMessages();
                    List<Message> messages = responseParser.convertMessages(dataAll);
                    dataController.setInboxMessages(messages);
                    viewController.initUserInboxMessages();
                    break;

                case RIdValues.SENT_MESSAGES:
                    messages = responseParser.convertMessages(dataAll);
                    dataController.setSentMessages(messages);
                    viewController.initUserSentMessages();
                    break;

                // Reports success without reading the reply.
                case RIdValues.CHANGE_PASSWORD_RID:
                    ViewController.getViewController().changePasswordSuccess();
                    break;

                case RIdValues.RESET_PASSWORD_RID:
                    System.out.println("reset password" + dataAll);
                    jsonResult = new JSONObject(dataAll);
                    // A missing result gives null here and Integer.valueOf throws
                    // NumberFormatException, which is caught, so no message is shown; a nonzero
                    // result also shows nothing.
                    int result = Integer.valueOf(jsonResult.optString("result", null));

                    if (result == 0) {
                        viewController.forgetPasswordActivityShowMessage();
                    }

                    break;

                case RIdValues.TRANSACTION_HISTORY_RID:
                    jsonResult = new JSONObject(dataAll);
                    regResult = jsonResult.optString("details", null);
                    // A details value whose text is "null" means no history, and the stored list
                    // is left as it was.
                    if (regResult != null && regResult.equals("null")) {
                        break;
                    }

                    dataController.setMainHistoryList(responseParser.convertTransactionHistory(dataAll));
                    ViewController.getViewController().drawMainHistoryList();
                    break;
                case RIdValues.BALANCE_TRANSFER_RID:
                    // Reloads both history lists before announcing the transfer, so the balances
                    // moved by the transfer are shown.
                    requestHistoriesAfterTransfer();
                    ViewController.getViewController().transferSuccess();
                    break;
                case RIdValues.USER_AUTO_LOGIN_RID:
                    initAutoLogin(dataAll);
                    break;
                case RIdValues.REQUEST_SESSION_RID:
                    viewController.goAutoLogin();
                    AppData.setSessionId(new JSONObject(dataAll).optString("sid", null));
                    break;
                // After a reconnect the new sid is stored; a signed-in user is logged in again
                // with the stored credentials, and anyone else returns to the welcome animation.
                case RIdValues.REQUEST_SESSION_RECONNECT_RID:
                    System.out.println("Reconect: !!!");
                    AppData.setSessionId(new JSONObject(dataAll).optString("sid", null));
                    enableButtons();
                    if(dataController.isSignIn()){
                        dataController.initAutoLoginCall();
                        NetworkController.getNetworkController().updateLoginCall();
                    } else {
                        ViewController.getViewController().animationEndWelcomeActivity();
                    }
                    break;

                case RIdValues.CASINO_TRANSACTIONS_HISTORY_RID:
                    dataController.setCasinoHistoryList(responseParser.convertCasinoTransactionHistory(dataAll));
                    ViewController.getViewController().drawCasinoHistoryList();
                    break;
                case RIdValues.DEPOSIT_LIMITS_RID:
                    // getString throws when "details" is missing, so the stored limits stay
                    // unchanged; the details text is handed to the parser as a string.
                    String details = new JSONObject(dataAll).getString("details");
                    dataController.setDepositLimits(responseParser.convertDepositLimits(details));
                    ViewController.getViewController().setDepositLimits();
                    break;

                case RIdValues.UPDATE_DEPOSIT_LIMITS_RID:
                    System.out.println("data=" + dataAll);
                    // A missing result becomes "" and counts as a failure; only "OK" counts as
                    // success.
                    String limitsResult = new JSONObject(dataAll).optString("result", "");
                    if (limitsResult.equals("OK")) {
                        ViewController.getViewController().setDepositLimitSuccess();
                    } else {
                        ViewController.getViewController().setDepositLimitsFail();
                    }
                    break;
                case RIdValues.USER_UPDATE_LOGIN_RID:
                    // The update-login reply content is not read; it only starts the casino token
                    // refresh.
                    updateToken();
                    break;

                case RIdValues.CASINO_AUTH_UPDATE_TOKEN:
                    // Unlike CASINO_AUTH_TOKEN there is no check for a token here; a missing token
                    // or id throws, and then updateLoginSuccess does not run.
                    dataController.getProfileData().getUserProfileGlobal().setCasinoToken(
                            new JSONObject(dataAll).getJSONObject("result").getString("token"));
                    dataController.getProfileData().getUserProfileGlobal().setCasinoId(new JSONObject(dataAll).getJSONObject("result").getString("id"));
                    updateLoginSuccess();
                    break;

                case RIdValues.SELF_EXCLUSION_RID:
                    new JSONObject(dataAll).optString("result", null);
                    break;

                case RIdValues.NEW_MESSAGE:
                    messageSendSuccess(dataAll);
                    break;

                case RIdValues.READ_USER_MESSAGE:
                    messageReadSuccess(dataAll);

                    break;

                // Only refreshes the message count; the reply body is not read.
                case RIdValues.ONLY_USER_PROFILE_RID:
                    viewController.updateMessageCount();
                    break;
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void enableButtons(){
        ViewController.getViewController().enableButtons(-1,true);
    }

    /**
     * Both fragments must already exist on the ViewController, because each one reissues its own
     * history request.
     */
    private void requestHistoriesAfterTransfer() {
        viewController.getMainHistoryFragment().historyCall();
        viewController.getCasinoHistoryFragment().historyCall();
    }

    private void updateToken() {
        networkController.updateCasinoTokenCall();

    }

    /*
        * Init user after login; returns whether an auth token was received
    */
    private boolean initNewLogin(String dataAll) {
        // When auth_token is absent, optString returns null and equals throws; the catch-all turns
        // that into false. An empty token also gives false, and only a non-empty token stores the
        // profile and continues the login.
        boolean isSuccess =false;
        try {
                String signInAuthToken = new JSONObject(dataAll).optString("auth_token", null);
                String userId = new JSONObject(dataAll).optString("user_id", null);
                    if (!signInAuthToken.equals("")) {
                        dataController.getProfileData().setNewProfile(userId, signInAuthToken);
                        loginSuccess();
                        isSuccess = true;
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * A failed auto-login, meaning no usable token came back, triggers initLogOutFirstTime.
     */
    private void initAutoLogin(String dataAll) {
        if(!initNewLogin(dataAll)){
            dataController.initLogOutFirstTime();
        }
    }

    /**
     * Marks the user signed in, then requests the profile and the casino token, whose replies come
     * back through onReceive.
     */
    private void loginSuccess() {
        dataController.setSignIn(true);
        dataController.initUserLogInFunctions();
        networkController.getUserProfile();
        networkController.getCasinoToken();
    }

    /**
     * Reached after a reconnect: unlike loginSuccess it neither reinitialises the login functions
     * nor opens the lobby, and only refreshes the profile and the signed-in view.
     */
    private void updateLoginSuccess() {
        dataController.setSignIn(true);
        networkController.getUserProfile();
        viewController.setSignInView();
    }

    private void messageSendSuccess(String dataAll) throws JSONException {
        String resultString = new JSONObject(dataAll).optString("result", null);
        // A missing result throws NumberFormatException, which passes up to onReceive's catch;
        // only a result of 0 reports success.
        int result = Integer.valueOf(resultString);
        if (result == 0) {
            viewController.messageSendSuccess();
        }
    }

    /**
     * Parses the result only to print it; a missing result throws the same way as in
     * messageSendSuccess.
     */
    private void messageReadSuccess(String dataAll) throws JSONException {
        String resultString = new JSONObject(dataAll).optString("result", null);
        int result = Integer.valueOf(resultString);
        System.out.println("result: " + result);
    }
}
