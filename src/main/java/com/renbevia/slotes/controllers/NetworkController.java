/*
 * Central client for the app's server traffic, kept as one lazily created instance. Game lists,
 * options, slider and search data are fetched over HTTP through one shared Volley queue. Each
 * reply is parsed by ParseJson and followed by a ViewController refresh. Terms and privacy pages
 * come through Retrofit on an OkHttp client with a shared disk cache, and the country is looked up
 * over AsyncHttpClient, with a delayed retry after a failure. Account, balance, messaging and
 * casino calls are JSON strings built by CallCreator and written to a socket, whose replies come
 * back through onMessage and onError; initNetworkController must run first, since it sets the
 * context, checker and socket the other methods use.
 */
package com.renbevia.slotes.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.networker.MainConnectionHandler;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;
import com.renbevia.networker.utils.socket.SocketController;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.entities.CMSItem;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.interfaces.ITermsAndConditionsGetter;
import com.renbevia.slotes.networker.CallCreator;
import com.renbevia.slotes.networker.RIdValues;
import com.renbevia.slotes.networker.ResponseParser;
import com.renbevia.slotes.networker.SocketResponseHandler;
import com.renbevia.slotes.networker.Update;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.LogUtils;
import com.renbevia.slotes.utils.ParseJson;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered as the socket's DataReceiver in initSocketController and used as the DataSender for
 * outgoing calls; all traffic goes through the one instance returned by getNetworkController.
 */
public class NetworkController implements DataReceiver, DataSender {

    /**
     * Lazily created sole instance.
     */
    private static NetworkController networkController;
    /**
     * Static so that the static isConnected(Context) and the instance methods share one checker.
     */
    private static ConnectionChecker connectionChecker;
    private Context context;
    private SocketController socketController;
    private SocketResponseHandler responseHandler;
    /**
     * True until the first session request is sent from onMessage; it decides which rid the next
     * session request carries.
     */
    private boolean isFirstTime = true;
    private RequestQueue requestQueue;
    /**
     * Shared OkHttp disk cache, created by whichever of the terms or privacy calls runs first and
     * reused by both afterwards.
     */
    private Cache httpCache;

    /**
     * Network interceptor that replaces the Cache-Control header on each response, so the disk
     * cache stores it under these rules rather than the server's. Online it allows reuse for
     * 604800 seconds (60*60*24*7, seven days). When isConnected reports no connection it sets
     * only-if-cached with max-stale 2419200 seconds (60*60*24*28). It reads the static checker, so
     * initNetworkController must have run.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (isConnected(context)) {
                int maxAge = 60 * 60 * 24 * 7;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };

    /**
     * Static check through the shared checker; it needs connectionChecker to exist, which happens
     * in initNetworkController or isConnected(boolean), and it does not update the static
     * isConnected flag.
     */
    public static boolean isConnected(Context applicationContext) {
        return connectionChecker.isConnectionExist(applicationContext);
    }

    /**
     * Builds the JSON strings for socket calls; each of its methods returns the text that sendData
     * then sends.
     */
    private CallCreator callCreator = new CallCreator();

    /**
     * Private so the only way to get an instance is getNetworkController.
     */
    private NetworkController() {
    }

    /**
     * Instance initializers run inside the constructor even though they appear after it, so the
     * first getNetworkController call already needs DataController ready. Several methods re-read
     * networkConstants before use, replacing this copy as they run.
     */
    private NetworkConstants networkConstants = DataController.getInstance().getNetworkConstants();
    private DataController dataController = DataController.getInstance();
    /**
     * Public snapshot of the last isConnected(boolean) result; sendData and the static check do
     * not write it.
     */
    public static boolean isConnected = false;

    /**
     * Returns the single instance, creating it on first use; the new instance holds no context
     * until initNetworkController is called.
     */
    public static NetworkController getNetworkController() {
        if (networkController == null) {
            networkController = new NetworkController();
        }
        return networkController;
    }

    /**
     * Creates the checker if needed, then stores the current connection state in the static flag
     * and returns it, checking against the context held since initNetworkController.
     */
    public boolean isConnected(boolean showDialog) {
        if (connectionChecker == null) {
            connectionChecker = new ConnectionChecker();
        }
        isConnected = connectionChecker.isConnectionExist(context);
        return isConnected;
    }

    /**
     * Only the first call takes effect: once context is set, later calls and their contexts are
     * ignored, so the socket and response handler are built once. Context is assigned first
     * because initSocketController and the handler use it, and the checker is created before the
     * socket so sendData can test connectivity.
     */
    public void initNetworkController(Context context) {
        if (this.context == null) {
            this.context = context;
            connectionChecker = new ConnectionChecker();
            initSocketController();
            responseHandler = new SocketResponseHandler(context);
        }
    }

    /**
     * Calls ResponseCodeValidator.getInstance with the given context and discards the returned
     * instance, so only what that call does on its own matters.
     */
    public void updateLanguagePack(Context context) {
        ResponseCodeValidator.getInstance(context);
    }

    /**
     * Re-reads the network constants and opens the socket to the configured host, with this
     * instance receiving its messages. Calling it again replaces socketController, and later sends
     * go to the new one.
     */
    public void initSocketController() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        socketController = new MainConnectionHandler().initSocketController
                (context, networkConstants.
                        getSocketHost(), this);
    }

    /**
     * Builds the Volley queue once, from the application context, and reuses it for every HTTP
     * call; the context argument is ignored after the first call.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Sends the options request, then the first CASINO page from offset 0; both are asynchronous,
     * so either reply may arrive first.
     */
    public void getAllGamesAndOptions(final Context context, final int limit) {
        getOptions();
        getGameList(context, GameTypesEnum.CASINO, 0, limit);
    }

    public void getGameList(final Context context, final GameTypesEnum gameType, int offset, int limit) {
        // Get the one RequestQueue.
        RequestQueue queue = getRequestQueue(context);
        // Request a string response from the provided URL.
        String url = getCallUrl(gameType, offset, limit);
        // Volley delivers both listeners on the main thread, so parsing and the lobby refresh run
        // there; a failure is only logged and the views are not refreshed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        ParseJson.getInstance().parseGameItem(response, gameType);
                        ViewController.getViewController().updateAllViewsLobby();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Searches the first 60 casino games: the search text is appended to the shared listing URL as
     * passed, and the results refresh the search fragment.
     */
    public void getSearchResult(String searchTxt) {
        String url = getCallUrl(GameTypesEnum.CASINO, 0, 60);
        url += "&search=" + searchTxt;
        System.out.println("searchUrl " + url);
        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        ParseJson.getInstance().parseSearchGame(response);
                        ViewController.getViewController().updateSearchFragmentViews();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Builds the game listing query on the configured base URL. Country is added only when known,
     * offset and limit only when not negative, so passing -1 leaves that parameter out. For site
     * id 7, country AM, offset 0 and limit 60 the appended part is
     * getGames?&is_mobile=1&partner_id=7&country=AM&offset=0&limit=60.
     */
    private String getCallUrl(GameTypesEnum gameType, int offset, int limit) {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        switch (gameType) {
            case CASINO:
                break;
            default:
                break;
        }
        url += "getGames?&is_mobile=1&partner_id=" + networkConstants.getSiteId();
        if (dataController.getCountryDetails() != null) {
            url += "&country=" + dataController.getCountryDetails().getCountryCode();
        }
        if (offset >= 0) {
            url += "&offset=" + offset;
        }
        if (limit >= 0) {
            url += "&limit=" + limit;
        }
        return url;
    }

    /**
     * Options need the country. When it is known, a GET to getOptions is sent and the reply goes
     * to parseOptions with no view refresh. When it is unknown, this call only starts the country
     * lookup and sends no options request.
     */
    public void getOptions() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        if (dataController.getCountryDetails() != null) {
            url += "getOptions?" +
                    "is_mobile=true&partner_id="
                    + networkConstants.getSiteId() + "&country=" + dataController.getCountryDetails().getCountryCode();
            System.out.println("URL = " + url);
            // Get the one RequestQueue.
            RequestQueue queue = getRequestQueue(context);
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Response is: (Options): " + response);
                            ParseJson.getInstance().parseOptions(response);
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("Response is: ERROR: " + error);
                }
            });
            // Add the request to the RequestQueue.
            queue.add(stringRequest);
        } else {
            getCountryDetailsFromGeoAPI();
        }
    }

    /**
     * Slider URL is built from the CMS settings; an unknown country is sent as an empty country
     * value rather than left out.
     */
    public void getSliderGames() {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameSliderMainUrl();
        url += "base_host=" + networkConstants.getCmsBaseHost() + "&json=" + networkConstants.getCmsSliderJson()
                + "&lang=" + networkConstants.getCmsLang() + "&sidebar_id=" +
                networkConstants.getCmsSliderId() + "&country="
                + (dataController.getCountryDetails() != null ? dataController.getCountryDetails().getCountryCode() : "")
                + "&ssl=" + networkConstants.getCmsSsl();
        System.out.println("URL = " + url);
        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: (SliderGames): " + response);
                        ParseJson.getInstance().parseSliderItem(response);
                        ViewController.getViewController().updateSliderViews();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
                // Volley errors can carry a null message, hence the guard; only a failure whose
                // message holds the host-resolution text gets the no-connection dialog.
                if (error.getMessage() != null
                        && error.getMessage().contains("No address associated with hostname")) {
                    ViewController.getViewController().getMainActivity().showNoInternetDialog(R.string.splash_no_conn_dialog_msg);
                }
                // Runs for every failure, so the main loader stops whether or not the dialog was
                // shown.
                ViewController.getViewController().getMainActivity().stopLoader();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Looks up one game by id and, if found, opens its play options. With a null id the request
     * goes to the bare game base URL. The main loader is stopped and the view made clickable again
     * on both the success and the error path.
     */
    public void getGameById(final Context context, final String gameId, final View view) {
        networkConstants = DataController.getInstance().getNetworkConstants();
        String url = networkConstants.getGameMainUrl();
        if (gameId != null) {
            url += "getGames?id=" + gameId + "&is_mobile=1&partner_id=" + networkConstants.getSiteId();
            if (dataController.getCountryDetails() != null) {
                url += "&country=" + dataController.getCountryDetails().getCountryCode();
            }
        }
        System.out.println("URL = " + url);
        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: (SliderItem): " + response);
                        ViewController.getViewController().stopMainLoader();
                        GameItem gameItem = ParseJson.getInstance().parseGameItemForSlider(response);
                        // No game with this id is listed any more: nothing to offer
                        if (gameItem != null) {
                            // Opens the play options with the context passed to this method, not
                            // the one held since initNetworkController.
                            ViewController.getViewController().playOptionClick(context, gameItem);
                        }
                        view.setClickable(true);
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
                ViewController.getViewController().stopMainLoader();
                view.setClickable(true);
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Adds category and provider, each only when non-null, percent-encoded by Uri.encode so spaces
     * or & do not split the query; for example Table & Cards becomes Table%20%26%20Cards. Results
     * go to parseGameArray and the game activity views.
     */
    public void getGamesByFilter(String category, String provider, int offset, int limit) {
        String url = getCallUrl(GameTypesEnum.CASINO, offset, limit);
        if (category != null) {
            url += "&category=" + Uri.encode(category);
        }
        System.out.println("provider: " + provider);
        if (provider != null) {
            url += "&provider=" + Uri.encode(provider);
        }
        RequestQueue queue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("Response is: " + response);
                        ParseJson.getInstance().parseGameArray(response);
                        ViewController.getViewController().updateGameActivityViews();
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Response is: ERROR: " + error);
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Socket callback. callId 200 triggers a session request: the first time with
     * REQUEST_SESSION_RID, every later time through requestSession with
     * REQUEST_SESSION_RECONNECT_RID, so the rid in the reply shows which kind was answered. Any
     * other callId hands the raw data to the response handler.
     */
    @Override
    public void onMessage(String data, int callId) {
        if (callId == 200) {
            if (isFirstTime) {
                networkConstants = DataController.getInstance().getNetworkConstants();
                String dataString = "{\"command\":\"request_session\",\"params\":{\"language\":\""
                        + networkConstants.getLanguage() + "\",\"site_id\":\"" + networkConstants.getSiteId()
                        + "\", \"tree_mode\":\"list\",\"source\":\"" + DataController.getInstance().
                        getNetworkConstants().getSource() + "\"}, \"rid\": " + RIdValues.REQUEST_SESSION_RID + "}";
                // Sent straight to the socket, not through sendData, so no connectivity check
                // applies; isFirstTime is cleared only after the send.
                socketController.sendData(dataString);
                isFirstTime = false;
            } else {
                requestSession();
            }
        } else {
            System.out.println("data: " + data);
            responseHandler.parseOnMessage(data);
        }
    }

    /**
     * Same payload as the first request but with the reconnect rid. Language and site id come from
     * the cached networkConstants field, while source is read fresh from DataController. It logs
     * the exact string it then sends.
     */
    private void requestSession() {
        System.out.println("command: {\"command\":\"request_session\",\"params\":{\"language\":\""
                + networkConstants.getLanguage() + "\",\"site_id\":\"" + networkConstants.getSiteId() +
                "\", \"tree_mode\":\"list\", \"source\":\"" + DataController.getInstance().
                getNetworkConstants().getSource() + "\"}, \"rid\": " + RIdValues.REQUEST_SESSION_RECONNECT_RID + "}");
        String dataString = "{\"command\":\"request_session\",\"params\":{\"language\":\""
                + networkConstants.getLanguage() + "\",\"site_id\":\"" + networkConstants.getSiteId() +
                "\", \"tree_mode\":\"list\", \"source\":\"" + DataController.getInstance().
                getNetworkConstants().getSource() + "\"}, \"rid\": " + RIdValues.REQUEST_SESSION_RECONNECT_RID + "}";
        socketController.sendData(dataString);
    }

    @Override
    public void onError(String data, int callId) {
        // Errors go to the handler with their callId and get no local handling.
        responseHandler.parseOnError(data, callId);
    }

    /**
     * Outgoing path for all socket calls. Checking context first matters: it is set in
     * initNetworkController together with connectionChecker, so the checker exists whenever it is
     * reached. Offline or before init the message is dropped silently, with no queue or retry.
     */
    @Override
    public void sendData(String data) {
        System.out.println("queryData=" + data);
        if (context != null && connectionChecker.isConnectionExist(context)) {
            socketController.sendData(data);
        }
    }

    /**
     * Each wrapper from here builds its JSON with CallCreator and passes it to sendData, so each
     * is dropped when there is no connection.
     */
    public void login(String userName, String password) {
        sendData(callCreator.getLoginCall(userName, password));
    }

    public void autoLogin(String userName, String password) {
        sendData(callCreator.getAutoLoginCall(userName, password));
    }

    /**
     * Drops the current balance subscription before asking for the profile.
     */
    public void getUserProfile() {
        unsubscribeProfile();
        sendData(callCreator.getUserProfileCall());
    }

    /**
     * Clears the stored id after sending, so a repeated call finds null and sends no second
     * unsubscribe for it.
     */
    private void unsubscribeProfile() {
        unsubscribe(Update.BALANCE_SUID, RIdValues.BALANCE_SUID_UNSUBSCRIBE);
        Update.BALANCE_SUID = null;
    }

    /**
     * Sends an unsubscribe for suid; a null suid sends nothing and rid 0 leaves the rid field out.
     * For suid abc and rid 5 the message is
     * {"command":"unsubscribe","params":{"subid":"abc"},"rid":"5"}.
     */
    private void unsubscribe(String suid, int rid) {
        if (suid != null) {
            String ridString = "";
            if (rid != 0) {
                ridString = ",\"rid\":\"" + rid + "\"";
            }
            sendData("{\"command\":\"unsubscribe\",\"params\":{\"subid\":\"" +
                    suid + "\"}" + ridString + "}");
        }
    }

    public void getUserCasinoData() {
        sendData(callCreator.getUserCasinoData());
    }

    public void registration(RegistrationUserProfile userProfile, String siteId, String language,
                             String langCode, Boolean notify, String registrationKey, boolean haveGdpr) {
        sendData(callCreator.getRegistrationCall(userProfile, siteId,
                language, langCode, notify, registrationKey, haveGdpr));
    }

    public void getUserProfileSettings() {
        sendData(callCreator.getUserProfileSettingsCall());
    }

    public void updateProfile(UserProfileGlobal userProfile, String password) {
        sendData(callCreator.updateProfileCall(userProfile, password));
    }

    public void updateProfileSubscription(String password, boolean message, boolean pushNotification,
                                          boolean phoneCall, boolean email, boolean sms) {
        sendData(callCreator.updateProfileSubscriptionCall(password, message, pushNotification, phoneCall, email, sms));
    }

    public void updateClientGdprTerms(boolean message, boolean pushNotification,
                                      boolean phoneCall, boolean email, boolean sms) {
        sendData(callCreator.updateClientGdprTerms(message, pushNotification, phoneCall, email, sms));
    }

    public void changePassword(String oldPassword, String newPassword) {
        sendData(callCreator.changePasswordCall(oldPassword, newPassword));
    }

    public void resetUserPassword(String userName, String userEmail) {
        sendData(callCreator.resetUserPasswordCall(userName, userEmail));
    }

    public void getUserBalanceCall() {
        sendData(callCreator.getUserBalanceCall());
    }

    public void getTransactionHistoryCall(String dateRange) {
        sendData(callCreator.getTransactionHistoryCall(dateRange));
    }

    public void getCasinoTransactionHistoryCall(String dateRange) {
        sendData(callCreator.getCasinoTransactionHistoryCall(dateRange));
    }

    public void initBalanceTransfer(float amount, String from, String to) {
        sendData(callCreator.getBalanceTransferCall(amount, from, to));
    }

    public void setSelfExclusion(String limit) {
        sendData(callCreator.setSelfExclusion(limit));
    }

    public void getDepositLimits() {
        sendData(callCreator.getDepositLimitsCall());
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        sendData(callCreator.setDepositLimitsCall(depositLimits));
    }

    public void getUserLogoutCall() {
        sendData(callCreator.userLogout());
    }

    public void getUserBalanceCallMain() {
        sendData(callCreator.getUserBalanceCallMain());
    }

    public void getUserBalancePokerCall() {
        sendData(callCreator.getUserBalancePokerCall());
    }

    public void getInboxMessages() {
        sendData(callCreator.getInboxMessages());
    }

    public void getSentMessages() {
        sendData(callCreator.getSentMessages());
    }

    public void readUserMessage(String mid) {
        sendData(callCreator.readNewMessage(mid));
    }

    public void sendNewMessage(String subject, String body) {
        sendData(callCreator.sendNewMessage(subject, body));
    }

    public void getVerifyUserPhoneCall(String userName, String verificationCode) {
        sendData(callCreator.verifyUserByPhone(userName, verificationCode));
    }

    public void getUserPhoneVerificationCode(String userName) {
        sendData(callCreator.getUserPhoneVerificationCode(userName));
    }

    /**
     * Reconnects the existing socket client; every link of the chain is checked, so this does
     * nothing until initSocketController has built it.
     */
    public void reconnectToSocket() {
        if (socketController != null && socketController.getSocketClient() != null &&
                socketController.getSocketClient().getClient() != null) {
            socketController.getSocketClient().getClient().reconnect();
        }
    }

    public void updateLoginCall() {
        sendData(callCreator.getUpdateLoginCall());
    }

    /**
     * Same null-checked chain as reconnectToSocket; before the socket exists this is a no-op.
     */
    public void disconnectToSocket() {
        if (socketController != null && socketController.getSocketClient() != null &&
                socketController.getSocketClient().getClient() != null) {
            socketController.getSocketClient().getClient().disconnect();
        }
    }

    public void getCasinoToken() {
        sendData(callCreator.getCasinoAuth());
    }

    public void updateCasinoTokenCall() {
        sendData(callCreator.updateCasinoTokenCall());
    }

    /**
     * Two separate socket calls, top winners then last winners; each passes sendData's
     * connectivity check on its own.
     */
    public void getWinners() {
        sendData(callCreator.getTopWinners());
        sendData(callCreator.getLastWinners());
    }

    /**
     * Fetches the terms page through Retrofit and stores it as Spanned text. Each call builds a
     * new OkHttpClient with the cache interceptor, but the 1 MiB (1048576 byte) disk cache in
     * cacheDir/responses is created once and shared with getPrivacyPolicyInfo. The loader started
     * before queuing is stopped on completion, conversion error, caught exception or failure.
     * context must be an AppCompatActivity for the failure dialog.
     */
    public void getTermsInfo(final Context context, final boolean isFromRegistration) {
        final String TAG = context.getClass().getSimpleName();
        // get the terms and conditions JSON
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        // Set Cache Directory
        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        int cacheSize = 1024 * 1024; // 1 MiB
        if (httpCache == null) {
            httpCache = new Cache(httpCacheDirectory, cacheSize);
        }
        client.setCache(httpCache);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(networkConstants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
        startLoader(isFromRegistration);
        retrofit.create(ITermsAndConditionsGetter.class).getTermsJson(networkConstants.getCmsBaseHost(),
                networkConstants.getCmsSsl(), networkConstants.getLanguage(), networkConstants.getCmsJson(),
                networkConstants.getCmsSlugTermsAndConditions()).enqueue(new retrofit.Callback<CMSItem>() {
            @Override
            public void onResponse(retrofit.Response<CMSItem> response, Retrofit retrofit) {
                if (response == null) {
                    LogUtils.e(TAG, "terms and conditions response is null");
                } else {
                    LogUtils.v(TAG, "terms and conditions response received");
                    try {
                        // getContent is evaluated before the chain starts, on the callback thread;
                        // a null body or page throws here and lands in the catch. Because
                        // observeOn comes before map, the HTML conversion and the observer both
                        // run on the main thread.
                        Observable.just(response.body().getPage().getContent())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<String, Spanned>() {
                                    @Override
                                    public Spanned call(String s) {
                                        return Html.fromHtml(s);
                                    }
                                })
                                .subscribe(new Observer<Spanned>() {
                                    @Override
                                    public void onNext(Spanned spanned) {
                                        // Observable.just emits once and then completes, so the
                                        // text is stored and the views updated before onCompleted
                                        // stops the loader.
                                        DataController.getInstance().setTermInfo(spanned);
                                        ViewController.getViewController().updateTermsInfo(isFromRegistration);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        disableLoader(isFromRegistration);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(TAG, "Error while converting \"terms and conditions\" to java.text" +
                                                ".Spanned: " + e.getMessage());
                                        disableLoader(isFromRegistration);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        disableLoader(isFromRegistration);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.e(TAG, "Couldn't get terms and conditions JSON:" + t.getMessage());
                disableLoader(isFromRegistration);
                // The cast needs the context given to getTermsInfo to be an AppCompatActivity, or
                // this callback throws.
                DialogUtils.
                        showWarningDialog(((AppCompatActivity) context).getSupportFragmentManager(),
                                context.getString(R.string.service_fault));
            }
        });
    }

    /**
     * Same flow as getTermsInfo with the privacy slug and the privacy loader calls, sharing the
     * same cache; the base host argument is a fixed literal rather than getCmsBaseHost. context
     * must be an AppCompatActivity for the failure dialog.
     */
    public void getPrivacyPolicyInfo(final Context context) {
        final String TAG = context.getClass().getSimpleName();
        // get the privacy policy JSON
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        // Set Cache Directory
        File httpCacheDirectory = new File(context.getCacheDir(), "responses");
        int cacheSize = 1024 * 1024; // 1 MiB
        if (httpCache == null) {
            httpCache = new Cache(httpCacheDirectory, cacheSize);
        }
        client.setCache(httpCache);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(networkConstants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
        ViewController.getViewController().startLoadingPrivacyPolicy();
        retrofit.create(ITermsAndConditionsGetter.class).getTermsJson("www.casino-partner.example",
                networkConstants.getCmsSsl(), networkConstants.getLanguage(), networkConstants.getCmsJson(),
                networkConstants.getCmsSlugPrivacyPolicy()).enqueue(new retrofit.Callback<CMSItem>() {
            @Override
            public void onResponse(retrofit.Response<CMSItem> response, Retrofit retrofit) {
                if (response == null) {
                    LogUtils.e(TAG, "policy response is null");
                } else {
                    LogUtils.v(TAG, "policy  response received");
                    try {
                        Observable.just(response.body().getPage().getContent())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<String, Spanned>() {
                                    @Override
                                    public Spanned call(String s) {
                                        return Html.fromHtml(s);
                                    }
                                })
                                .subscribe(new Observer<Spanned>() {
                                    @Override
                                    public void onNext(Spanned spanned) {
                                        DataController.getInstance().setPolicyInfo(spanned);
                                        ViewController.getViewController().updatePolicyInfo();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        ViewController.getViewController().stopLoadingPrivacyPolicy();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(TAG, "Error while converting \"terms and conditions\" to java.text" +
                                                ".Spanned: " + e.getMessage());
                                        ViewController.getViewController().stopLoadingPrivacyPolicy();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewController.getViewController().stopLoadingPrivacyPolicy();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.e(TAG, "Couldn't get policy  JSON:" + t.getMessage());
                ViewController.getViewController().stopLoadingPrivacyPolicy();
                DialogUtils.
                        showWarningDialog(((AppCompatActivity) context).getSupportFragmentManager(),
                                context.getString(R.string.service_fault));
            }
        });
    }

    private void disableLoader(boolean isFromRegistration) {
        ViewController.getViewController().stopLoading(isFromRegistration);
    }

    private void startLoader(boolean isFromRegistration) {
        ViewController.getViewController().startLoading(isFromRegistration);
    }

    /**
     * Builds the demo launch URL by appending parameters directly after gameBaseUrl, so the base
     * must already end with ? or &. Language is the device locale's code, such as en, and no token
     * is sent. For base B?, site id 7, game 123 and source 4 the result starts
     * B?language=en&partnerid=7&gameid=123&openType=fun&isMobile=true&devicetypeid=4 and ends with
     * the fixed exitURL.
     */
    public String getUrlGameForFree(String externalGameId, String gameBaseUrl) {
        return gameBaseUrl + "language=" + Locale.getDefault().getLanguage()
                + "&partnerid=" + DataController.getInstance().getAppConfig().getMain().getSiteId() + "&gameid=" + externalGameId + "&openType=fun&isMobile=true&devicetypeid="
                + DataController.getInstance().getAppConfig().getMain().getSource() + "&exitURL=comExampleCasinoApp://casino";
    }

    /**
     * Same layout with openType=real plus the session token; the game id comes from the currently
     * selected game, which must be set or the call throws.
     */
    public String getUrlGameForRealMoney(String token, String gameBaseUrl) {
        GameItem gameItem = DataController.getInstance().getCurrentSelectedGameItem();
        return gameBaseUrl + "language=" + Locale.getDefault().getLanguage() + "&partnerid="
                + DataController.getInstance().getAppConfig().getMain().getSiteId() + "&gameid=" + gameItem.getExternalGameId()
                + "&openType=real&isMobile=true&devicetypeid=" + DataController.getInstance().getAppConfig().getMain()
                .getSource() + "&token=" + token + "&exitURL=comExampleCasinoApp://casino";
    }

    //Network Country API

    private static final int COUNTRY_RETRY_DELAY = 5000; // ms before a failed lookup is asked again

    /**
     * One Runnable reused for every delayed retry of the country lookup.
     */
    private final Runnable countryLookup = new Runnable() {
        @Override
        public void run() {
            getCountryDetailsFromGeoAPI();
        }
    };

    /**
     * Fetches the country from the lookup URL in the string resources and stores it in
     * DataController. A reply that parses to null, or a failure with a string body, posts the same
     * lookup again after COUNTRY_RETRY_DELAY (5000 ms) on the main looper. So while the lookup
     * keeps failing it is retried every 5 seconds. context must already be set by
     * initNetworkController.
     */
    public void getCountryDetailsFromGeoAPI() {

        // HTTP port 80 and HTTPS port 443 with the first flag off; a new client is made for each
        // attempt.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String endpointUrl = context.getString(R.string.country_lookup_url);

        client.get(context, endpointUrl, null, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                System.out.println("responseString: on success : " + response);
                // Only the JSONObject success overload is overridden, so a reply must parse as a
                // JSON object to be stored here.
                super.onSuccess(statusCode, headers, response);

                CountryDetails countryDetails = ResponseParser.getInstance().convertCountryDetails(response.toString());

                if (countryDetails != null) {
                    DataController.getInstance().setCountryDetails(countryDetails);
                } else {
                    // The raw reply is recorded in a custom Answers event, then the lookup is
                    // retried after the delay.
                    Answers.getInstance().logCustom(new CustomEvent("Event On CountryDetails API_Success:")
                            .putCustomAttribute("response_success", response.toString()));
                    new Handler(Looper.getMainLooper()).postDelayed(countryLookup, COUNTRY_RETRY_DELAY);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                System.out.println("responseString: onFailure : " + responseString);
                // Only this String-body failure overload is overridden; it schedules the retry,
                // then lets the base class handle the failure.
                new Handler(Looper.getMainLooper()).postDelayed(countryLookup, COUNTRY_RETRY_DELAY);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
