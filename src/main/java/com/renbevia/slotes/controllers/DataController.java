/*
 * Holds app-wide session, catalog and user state in one eagerly created instance reached through
 * getInstance, alongside static fields for the player, resources, settings, icons and the mobile
 * flag. The constructor only builds the settings and data containers, so initDataController must
 * run with a Context before any method that reads preferences, resources or the context.
 * initAutoLoginCall then reads the saved credentials and hands control either to
 * NetworkController's auto-login or to ViewController's welcome animation. Favorites live in a map
 * keyed by game id, which the favorite methods mutate and from which getFavoriteList builds
 * copies. The sign-in and guest setters keep those two flags from both being true.
 */
package com.renbevia.slotes.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.util.Log;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.validator.FormValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.containers.AppData;
import com.renbevia.slotes.controllers.containers.IconsContainer;
import com.renbevia.slotes.controllers.containers.ProfileData;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.BetHistory;
import com.renbevia.slotes.entities.CountryDetails;
import com.renbevia.slotes.entities.Player;
import com.renbevia.slotes.entities.constants.ApplicationConstants;
import com.renbevia.slotes.entities.constants.NetworkConstants;
import com.renbevia.slotes.entities.settings.AppSettings;
import com.renbevia.slotes.entities.settings.ProfileSettings;
import com.renbevia.slotes.entities.slots.Categories;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.Options;
import com.renbevia.slotes.entities.slots.Providers;
import com.renbevia.slotes.entities.slots.Slider;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.renbevia.slotes.entities.slots.WinnerPlayer;
import com.renbevia.slotes.thirdview.Country;
import com.renbevia.slotes.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This class is the main data manager which makes all info available globally to all activities
 * <p/>
 * To create object instance please use <p/> <b>Usage example  </b>: <p/> <code>
 * DataController.getInstance()</code>
 */
public class DataController {

    public static final long DURATION = 4000;
    private static Resources resources;
    public static AppSettings appSettings;
    private NetworkConstants networkConstants;
    private ApplicationConstants applicationConstants;
    private AppConfig appConfig;
    /**
     * Starts as a new Player, so getPlayer returns a non-null object until setPlayer replaces it.
     */
    private static Player player = new Player();

    public List<SliderItem> getSliderList() {
        return sliderItemList;
    }

    private List<SliderItem> sliderItemList;
    private String currencyName, defaultCurrencyName;
    private String[] languageTypes;
    private HashMap transTypeMap;
    private List<History> casinoHistory;
    private List<History> mainHistoryList;
    private BetHistory betHistory;
    private List<Message> sentMessages;
    private List<Message> inboxMessages;
    private List<GameItem> casinoGamesList, jackpotGamesList;
    private List<Slider> sliderList;
    private DepositLimits depositLimits;
    private boolean isSignIn = false;
    private boolean rememberMe = false;
    private boolean isGuest = false;
    private UserCasinoBalance userBalance;
    private boolean existAliveTable = false;
    private float deviceHeight, deviceWidth;
    private Options options;
    /**
     * Keyed by GameItem.getId(); stays null until the first add, and adding an item whose id is
     * already present replaces the earlier entry.
     */
    private HashMap<String, GameItem> favoriteMap;
    private ArrayList<WinnerPlayer> topWinnersList;
    private ArrayList<WinnerPlayer> lastWinnersList;
    private String userName, password;
    private HashSet<String> favoritesArray;
    private Spanned termInfo;
    private AppData appData;
    private ProfileData profileData;
    private Country country;
    public static ProfileSettings profileSettings;

    public List<GameItem> getCasinoGamesList() {
        return casinoGamesList;
    }

    public void setCasinoGamesList(List<GameItem> casinoGamesList) {
        this.casinoGamesList = casinoGamesList;
    }

    public List<GameItem> getJackpotGamesList() {
        return jackpotGamesList;
    }

    /**
     * CASINO and JACKPOT return the stored list references, which are null until their setters
     * run. FAVORITE builds a fresh copy on each call, or returns null if no favorite was ever
     * added. Any other type returns null.
     */
    public List<GameItem> getAllGames(GameTypesEnum type) {
        if (type == GameTypesEnum.CASINO) return casinoGamesList;
        else if (type == GameTypesEnum.JACKPOT) return jackpotGamesList;
        else if (type == GameTypesEnum.FAVORITE) return getFavoriteList();
        return null;
    }

    public void setJackpotGamesList(List<GameItem> jackpotGamesList) {
        this.jackpotGamesList = jackpotGamesList;
    }

    public void setSliderItemList(List<SliderItem> sliderItemList) {
        this.sliderItemList = sliderItemList;
    }

    /**
     * Stays false until initDataController reads R.bool.isMobile through checkMobile.
     */
    private static boolean isMobile = false;



    public static boolean isMobile() {
        return isMobile;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppData getAppData() {
        return appData;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    private String loggedInUserName;
    private String loggedInUserPassword;
    private String videoUrl = "";


    private GameItem currentSelectedGameItem;
    private CountryDetails countryDetails;

    public void setDefaultCurrencyName(String defaultCurrencyName) {
        this.defaultCurrencyName = defaultCurrencyName;
    }

    public static IconsContainer iconsContainer;

    /**
     * Runs once, from the static initializer below. It overwrites the static profileSettings and
     * appSettings, while context-dependent fields stay null until initDataController.
     */
    private DataController() {
        profileSettings = new ProfileSettings();
        appData = new AppData();
        profileData = new ProfileData();
        appSettings =  AppSettings.getInstance();

    }

    private static DataController dataController = new DataController();

    private Context context;

    /**
     * Keeps the context for later preference access, checkMobile and checkForUserAge. Each call
     * rebuilds the icon container and both constants objects from that context's resources.
     */
    public void initDataController(Context context) {
        this.context = context;
        iconsContainer = new IconsContainer(context.getResources(), context);
        networkConstants = new NetworkConstants(context.getResources());
        applicationConstants = new ApplicationConstants(context.getResources());
        isMobile = checkMobile();
    }

    private boolean checkMobile() {
        return context.getResources().getBoolean(R.bool.isMobile);
    }

    public static Player getPlayer() {
        return player;
    }

    public static void setPlayer(Player player) {
        DataController.player = player;
    }

    public static DataController getInstance() {
        return dataController;
    }

    public NetworkConstants getNetworkConstants() {
        return networkConstants;
    }

    /**
     * Auto-login is tried only when both saved strings are non-empty. Because missing keys default
     * to "", a launch with nothing saved goes to the welcome animation instead.
     */
    public void initAutoLoginCall() {

        readSavedUserNameAndPassword();
        if (!loggedInUserName.equals("") && !loggedInUserPassword.equals(""))
            NetworkController.getNetworkController().autoLogin(loggedInUserName, loggedInUserPassword);
        else ViewController.getViewController().animationEndWelcomeActivity();
    }

    /**
     * With a null context, both fields keep whatever values they already held.
     */
    private void readSavedUserNameAndPassword() {
        if (context != null) {
            loggedInUserName = PrefUtils.getString(context, "__USERNAME__", "");
            loggedInUserPassword = PrefUtils.getString(context, "__PASSWORD__", "");
        }
    }

    /**
     * Clears the sign-in flag and ViewController's two static login flags, then blanks the saved
     * credentials so the next initAutoLoginCall takes the welcome path. isGuest is left unchanged.
     */
    public void initLogOutFirstTime() {
        setSignIn(false);
        ViewController.loginFromSetting = false;
        ViewController.isFirstTimeLogin = false;
        PrefUtils.putBoolean(context, "__REMEMBER_ME__", false);
        PrefUtils.putString(context, "__USERNAME__", "");
        PrefUtils.putString(context, "__PASSWORD__", "");

    }
    /**
     * Sets isSignIn directly, so unlike setSignIn it leaves isGuest as it was. It saves the
     * userName and password fields under the keys initAutoLoginCall reads, so setUserName and
     * setPassword must be called first.
     */
    public void initUserLogInFunctions() {
        isSignIn = true;

        PrefUtils.putString(context, "__USERNAME__", getUserName());
        PrefUtils.putString(context, "__PASSWORD__", getPassword());
    }

    public void initFavoritesArray() {
        PrefUtils.getFavoritesArray(context, "game_favorites");
    }

    /**
     * The cast holds because getFavoriteList builds an ArrayList. If no favorite was ever added,
     * null is passed on.
     */
    public void putFavoritesArray() {
        PrefUtils.putFavorItemsArray(context, "game_favorites", (ArrayList<GameItem>) getFavoriteList());
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    /**
     * Passing true also clears the guest flag. Passing false leaves the guest flag alone.
     */
    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
        if (signIn) {
            isGuest = false;
        }
    }

    public boolean isGuest() {
        return isGuest;
    }

    /**
     * Passing true also clears the sign-in flag. Passing false leaves sign-in alone.
     */
    public void setGuest(boolean guest) {
        isGuest = guest;
        if (guest) {
            isSignIn = false;
        }
    }

    public boolean isExistAliveTable() {
        return existAliveTable;
    }

    public void setExistAliveTable(boolean existAliveTable) {
        this.existAliveTable = existAliveTable;
    }

    public void setUserBalance(UserCasinoBalance userBalance) {
        this.userBalance = userBalance;
    }


    public void setCasinoHistoryList(List<History> casinoHistory) {
        this.casinoHistory = casinoHistory;
    }

    public DepositLimits getDepositLimits() {
        return depositLimits;
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        this.depositLimits = depositLimits;
    }

    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        DataController.resources = resources;
    }

    public List<Message> getSentMessages() {
        return sentMessages;
    }

    public void setSentMessages(List<Message> sentMessages) {
        this.sentMessages = sentMessages;
    }

    public List<Message> getInboxMessages() {
        return inboxMessages;
    }

    public void setInboxMessages(List<Message> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getDefaultCurrencyName() {
        return defaultCurrencyName;
    }

    /**
     * The lookaheads ask for at least one digit, one lowercase letter, one uppercase letter and no
     * whitespace through the end, and .{8,30} sets the length. For example, "Abcdefg1" meets every
     * condition, while "abcdefg1" fails because it has no uppercase letter.
     * FormValidator.isValidPassword applies the pattern.
     */
    public boolean isValidPassword(String newPass) {

        final String PASSWORD_PATTERN =
                "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,30})";

        return FormValidator.isValidPassword(newPass, PASSWORD_PATTERN);
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Needs setAppConfig first. It copies each language's full name into languageTypes in config
     * order, so an empty language array gives an empty result.
     */
    public void initSettingsTypes() {
        AppConfig.MainConfig.AvailableLanguagesConfig[] languagesConfig = appConfig.getMain().getAvailableLanguages();
        languageTypes = new String[languagesConfig.length];
        for (int i = 0; i < languagesConfig.length; i++) {
            languageTypes[i] = languagesConfig[i].getFullName();
        }
    }

    public void setBetHistory(BetHistory betHistory) {
        this.betHistory = betHistory;
    }

    public BetHistory getBetHistory() {
        return betHistory;
    }

    public List<History> getCasinoHistoryList() {
        return casinoHistory;
    }


    public List<History> getMainHistoryList() {
        return mainHistoryList;
    }

    public void setMainHistoryList(List<History> histories) {
        this.mainHistoryList = histories;
    }

    public void setTransTypeMap(HashMap transTypeMap) {
        this.transTypeMap = transTypeMap;
    }

    public HashMap getTransTypeMap() {
        return transTypeMap;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getDeviceWidth() {
        return deviceWidth;
    }

    public float getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceWidth(float deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceHeight(float deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * With no options set, this returns an empty list, so getProvidersTitles then yields an empty
     * array. getCategories has no such guard and needs setOptions first.
     */
    public List<Providers> getProviders() {
        return options != null ? options.getProviders() : new ArrayList<Providers>();
    }

    public List<Categories> getCategories() {
        return options.getCategories();
    }

    /**
     * Each title's index matches its provider's index in the options list.
     */
    public String[] getProvidersTitles() {
        String[] titles = new String[getProviders().size()];
        for (int i = 0; i < getProviders().size(); i++) {
            titles[i] = getProviders().get(i).getTitle();
        }
        return titles;
    }

    public String[] getCategoriesTitles() {
        String[] titles = new String[getCategories().size()];
        for (int i = 0; i < getCategories().size(); i++) {
            titles[i] = getCategories().get(i).getTitle();
        }
        return titles;
    }

    public void setTopWinnersList(ArrayList<WinnerPlayer> topWinnersList) {
        this.topWinnersList = topWinnersList;
    }

    public void setLastWinnersList(ArrayList<WinnerPlayer> lastWinnersList) {
        this.lastWinnersList = lastWinnersList;
    }

    public ArrayList<WinnerPlayer> getTopWinnersList() {
        return topWinnersList;
    }

    public ArrayList<WinnerPlayer> getLastWinnersList() {
        return lastWinnersList;
    }

    /**
     * The map is recreated when it is empty as well as when it is null. An item with an id already
     * present replaces the old entry.
     */
    public void setFavorite(GameItem favorite) {
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        favoriteMap.put(favorite.getId(), favorite);
    }

    /**
     * Merges into the existing favorites without clearing them. If the list repeats an id, the
     * later item wins.
     */
    public void setFavoriteArray(List<GameItem> gameItemList) {
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        for (int i = 0; i < gameItemList.size(); i++) {
            favoriteMap.put(gameItemList.get(i).getId(), gameItemList.get(i));
        }
    }

    /**
     * Does nothing when the map is null or empty, or when no entry has this item's id.
     */
    public void removeFavorite(GameItem favorite) {
        if (favoriteMap != null && favoriteMap.size() > 0) {
            GameItem itemForRemove = favoriteMap.get(favorite.getId());
            if (itemForRemove != null) {
                favoriteMap.remove(favorite.getId());
            }
        }

    }

    /**
     * Toggles by id. If an entry with this id exists it is removed, otherwise the item is added.
     * Removing the last entry leaves an empty map, which the next call replaces with a new one.
     */
    public void addOrRemoveFavorite(GameItem gameItem) {
        if (favoriteMap == null || favoriteMap.size() <= 0) {
            favoriteMap = new HashMap<>();
        }
        GameItem currentItem = favoriteMap.get(gameItem.getId());
        if (currentItem != null) {
            favoriteMap.remove(currentItem.getId());
        } else {
            favoriteMap.put(gameItem.getId(), gameItem);
        }
    }

    /**
     * Looks up by id only, so any item with this id counts, even if it is a different GameItem
     * object.
     */
    public boolean isFavorite(String guid) {
        if (favoriteMap != null) {
            GameItem currentItem = favoriteMap.get(guid);
            if (currentItem != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the map is null, and otherwise its size.
     */
    public int getFavoriteCount() {
        return favoriteMap != null && favoriteMap.size() != 0 ? favoriteMap.size() : 0;
    }

    /**
     * Returns a new list, so changes to it do not touch the map. Its order follows HashMap
     * iteration, not insertion order.
     */
    public List<GameItem> getFavoriteList() {
        return favoriteMap == null ? null : new ArrayList<>(favoriteMap.values());
    }

    public Options getOptions() {
        return options;
    }

    /**
     * Forwards the list only while ViewController reports a game activity. Otherwise the list is
     * dropped.
     */
    public void setGameArray(List<GameItem> gameItemsArray) {
        if (ViewController.getViewController().getGameActivity() != null) {
            ViewController.getViewController().getGameActivity().setGameItemsArray(gameItemsArray);
        }
    }

    /**
     * Requires the search fragment to exist, because its result is used without a check.
     */
    public void setSearchGame(ArrayList<GameItem> gameItemsArray) {
        ViewController.getViewController().getSearchFragment().setGameItemsArray(gameItemsArray);
    }

    public Spanned getTermInfo() {
        return termInfo;
    }

    public void setTermInfo(Spanned termInfo) {
        this.termInfo = termInfo;
    }

    public String[] getLanguageTypes() {
        return languageTypes;
    }

    public GameItem getCurrentSelectedGameItem() {
        return currentSelectedGameItem;
    }

    public void setCurrentSelectedGameItem(GameItem currentSelectedGameItem) {
        this.currentSelectedGameItem = currentSelectedGameItem;
    }

    public CountryDetails getCountryDetails() {
        return countryDetails;
    }

    public void setCountryDetails(CountryDetails countryDetails) {
        this.countryDetails = countryDetails;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
 /**
  * Does nothing when the profile's birth date is null or does not parse as yyyy-MM-dd. Otherwise
  * it shows the age validation error dialog when the time from birth to today is below a fixed
  * millisecond threshold. It needs profileData's global user profile and the context set by
  * initDataController.
  */
 public void checkForUserAge() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today's date and parsing it back drops the time of day, so both dates are
        // midnight values and the comparison works in whole days.
        String currentDate = sdf.format(c.getTime());
        Date birthDate = null;
        Date today = null;
        if (profileData.getUserProfileGlobal().getBirthDate() == null) {
            return;
        }
        // A parse failure on either date ends the check without showing a dialog.
        try {
            birthDate = sdf.parse(profileData.getUserProfileGlobal().getBirthDate());
            today = sdf.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        Log.d("getCurrentDateTime", currentDate);
        // A birth date of today gives a difference of 0, and a future birth date gives a negative
        // one. Both fall below the threshold, so both show the dialog.
        if (today.getTime() - birthDate.getTime() < Long.valueOf("662694900000")) {
            System.out.println("Return getMyTime older than getCurrentDateTime YY ");
            ViewController.getViewController().showErrorDialog(context.getResources().getString(R.string.user_age_validation_message));
       }
 }

    /**
     * Stores the policy text in the field declared below, which stays null until this is called.
     */
    public void setPolicyInfo(Spanned policyInfo) {
        this.policyInfo = policyInfo;
    }

    public Spanned getPolicyInfo() {
        return policyInfo;
    }

    private Spanned policyInfo;
}
