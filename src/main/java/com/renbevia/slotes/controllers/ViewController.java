/*
 * Keeps one shared controller that holds the screens and fragments currently on display, so that
 * data and network code can push results back into the UI without holding those screens itself.
 * Each screen registers through a setter, usually when it is created. Callbacks then look up the
 * registered screen, mostly check it for null or finishing, and call it to hide loaders, redraw
 * data, show dialogs and toasts, or navigate. The `activity` field is the current context used for
 * dialogs, toasts and starting activities. `setContext` and `setMainActivity` set it, and the last
 * call wins. Methods that callers may invoke off the main thread post their UI work through
 * `runOnUiThread`.
 */
package com.renbevia.slotes.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.ChangePasswordActivity;
import com.renbevia.slotes.activities.DepositLimitsActivity;
import com.renbevia.slotes.activities.DetailsActivity;
import com.renbevia.slotes.activities.ForgetPasswordActivity;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.MessagesTabsActivity;
import com.renbevia.slotes.activities.NewMessagesActivity;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.activities.RegistrationActivity;
import com.renbevia.slotes.activities.SelfExclusionActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.TermsAndConditionsActivity;
import com.renbevia.slotes.activities.WebViewActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.fragments.AdditionalFragment;
import com.renbevia.slotes.fragments.CasinoHistoryFragment;
import com.renbevia.slotes.fragments.DepositFragment;
import com.renbevia.slotes.fragments.InboxMessagesFragment;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.MainHistoryFragment;
import com.renbevia.slotes.fragments.PersonalFragment;
import com.renbevia.slotes.fragments.SearchFragment;
import com.renbevia.slotes.fragments.SentMessagesFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.renbevia.slotes.fragments.WalletFragment;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.networker.RIdValues;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.preferences.PrivacyPolicyActivity;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.SimpleDialog;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Single process-wide instance created lazily by `getViewController`. The private constructor
 * stops other code from creating a second one, so every screen shares the same registered
 * references.
 */
public class ViewController {

    /**
     * Stays null until the first call to `getViewController`.
     */
    private static ViewController controller = null;

    /**
     * Current screen, used as the context for dialogs, toasts and new activities. Methods that
     * check `getContext()` for null do nothing before a screen has registered.
     */
    private Activity activity;

    /**
     * Each screen reference below is set by its screen through the matching setter and read by the
     * callback methods. Of these, only `registrationActivity`, `gameActivity` and `signInActivity`
     * are set back to null here, by their finish methods.
     */
    private WelcomeViewActivity welcomeActivity;
    private SignInActivity signInActivity;
    private MainActivity mainActivity;
    private InboxMessagesFragment inboxMessagesFragment;
    private SentMessagesFragment sentMessageFragment;
    private GameActivity gameActivity;
    private WalletFragment walletFragment;
    private PersonalFragment personalFragment;
    private WithdrawFragment withdrawFragment;
    private CashierTabsActivity cashierTabsActivity;
    private AdditionalFragment additionalFragment;
    private PersonalDataActivity personalDataActivity;
    private DetailsActivity detailsActivity;
    private RegistrationActivity registrationActivity;
    private DepositFragment depositFragment;
    private LastWinnersFragment lastWinnersFragment;
    private WinnersTabsActivity winnersActivity;
    private TopWinnersFragment topWinnersFragment;
    private SelfExclusionActivity selfExclusionActivity;
    private ChangePasswordActivity changePasswordActivity;
    private DepositLimitsActivity depositLimitsActivity;
    /**
     * Set to true by `registrationSuccess()` even when no registration screen is registered;
     * otherwise it changes only through its setter.
     */
    private boolean registrationSuccess;
    /**
     * Static, so the drawer outlives any single screen; `setNavigationDrawer` writes it even
     * though it is an instance method.
     */
    private static NavigationDrawer navigationDrawer;
    /**
     * Static and reassigned on every `getViewController` call, so it is available as soon as any
     * caller has obtained the controller; `goAutoLogin`, `startPreferencesActivity` and
     * `updatePolicyInfo` read it.
     */
    private static DataController dataController;
    /**
     * Stored as a `RelativeLayout` by `setDialogContent` and handed back as a plain `View`.
     */
    private View dialogContent;
    private SearchFragment searchFragment;
    private PreferencesActivity preferencesActivity;
    /**
     * The `to`/`from` pair is a date range kept here for other screens; this class only stores and
     * returns it.
     */
    private Calendar to;
    private Calendar from;
    private CasinoHistoryFragment casinoHistoryFragment;
    private MainHistoryFragment mainHistoryFragment;
    private TermsAndConditionsActivity termsAndConditionActivity;
    private PrivacyPolicyActivity privacyPolicyActivity;

    private boolean mainActivityExist = false;

    public PersonalFragment getPersonalFragment() {
        return personalFragment;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public WalletFragment getWalletFragment() {
        return walletFragment;
    }

    public DetailsActivity getDetailsActivity() {
        return detailsActivity;
    }

    public void setDetailsActivity(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    public CashierTabsActivity getCashierTabsActivity() {
        return cashierTabsActivity;
    }

    public boolean isRegistrationSuccess() {
        return registrationSuccess;
    }

    public RegistrationActivity getRegistrationActivity() {
        return registrationActivity;
    }

    public DepositLimitsActivity getDepositLimitsActivity() {
        return depositLimitsActivity;
    }

    public SelfExclusionActivity getSelfExclusionActivity() {
        return selfExclusionActivity;
    }

    public ChangePasswordActivity getChangePasswordActivity () {
        return changePasswordActivity;
    }

    public PersonalDataActivity getPersonalDataActivity() {
        return personalDataActivity;
    }

    public PreferencesActivity getPreferencesActivity() {
        return preferencesActivity;
    }

    public void setPreferencesActivity(PreferencesActivity preferencesActivity) {
        this.preferencesActivity = preferencesActivity;
    }

    /**
     * Creates the instance on first use, then refreshes the static `dataController` from
     * `DataController.getInstance()` on every call, whether or not the instance was new.
     */
    public static ViewController getViewController() {
        if (controller == null) {
            controller = new ViewController();
        }
        dataController = DataController.getInstance();
        return controller;
    }

    public MainHistoryFragment getMainHistoryFragment() {
        return mainHistoryFragment;
    }

    private ViewController() {

    }

    /**
     * Screens call this to become the target of dialogs and navigation; a later call from another
     * screen replaces it.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * The drawer must be non-null, because it is asked right away to mark its selected item.
     */
    public void setNavigationDrawer(NavigationDrawer navigationDrawer) {
        this.navigationDrawer = navigationDrawer;
        navigationDrawer.setSelectedItem();
    }

    public static NavigationDrawer getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * Starts the lobby only when no `MainActivity` is registered or the registered one is
     * finishing, so an open lobby is reused rather than duplicated. Example: a registered lobby
     * that is not finishing means no intent is sent. The welcome, sign-in and registration screens
     * are then finished if registered. The current context must be set, because it launches the
     * intent.
     */
    public void goToLobby() {
        if (mainActivity == null){
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }else if (mainActivity.isFinishing()){
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        if (getWelcomeActivity() != null) {
            getWelcomeActivity().finish();
        }
        if (getSignInActivity() != null) {
            getSignInActivity().finish();
        }
        if (getRegistrationActivity() != null){
            getRegistrationActivity().finish();
        }
    }

    public DepositFragment getDepositFragment() {
        return depositFragment;
    }

    public AdditionalFragment getAdditionalFragment() {
        return additionalFragment;
    }

    public GameActivity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public View getDialogContent() {
        return dialogContent;
    }

    public void setInboxMessagesFragment(InboxMessagesFragment inboxMessagesFragment) {
        this.inboxMessagesFragment = inboxMessagesFragment;
    }

    public WelcomeViewActivity getWelcomeActivity() {
        return welcomeActivity;
    }

    public void setSentMessageFragment(SentMessagesFragment sentMessageFragment) {
        this.sentMessageFragment = sentMessageFragment;
    }

    /**
     * Calls `initInfo` on the registered inbox fragment.
     */
    public void initUserInboxMessages() {
        inboxMessagesFragment.initInfo();
    }

    /**
     * Does nothing while the sent tab's fragment has not registered.
     */
    public void initUserSentMessages() {
        if (sentMessageFragment != null) {
            sentMessageFragment.initInfo();
        }
    }

    /**
     * Drops both cached message lists in `DataController` by setting them to null.
     */
    public void clearUserMessages() {
        DataController.getInstance().setSentMessages(null);
        DataController.getInstance().setInboxMessages(null);
    }

    /**
     * Acts only when the current screen is the new-message screen. It shows a success toast and
     * clears the form, then requests the sent list again so the sent tab includes the new message.
     */
    public void messageSendSuccess() {
        if (activity instanceof NewMessagesActivity) {
            DialogUtils.showToast(getContext(), DataController.getResources().getString(R.string.msg_success_message_view));
            ((NewMessagesActivity)activity).clearOldDataFromView();
            NetworkController.getNetworkController().getSentMessages();
        }
    }

    public InboxMessagesFragment getInboxMessagesFragment() {
        return inboxMessagesFragment;
    }

    /**
     * Toasts must be shown on the main thread, so the call is posted there and callers on network
     * threads can use it. The current context must be set.
     */
    public void showToast(final String errorMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(activity, errorMsg);
            }
        });

    }

    /**
     * Runs only when signed in and the profile carries a casino balance. The balance is formatted,
     * then sent with the profile's currency id to the toolbar of whichever screen type is current.
     * Example: with `GameActivity` current, the game toolbar receives both values. The cashier
     * screen redraws its wallet fragment instead, and any other screen type gets nothing.
     */
    public void updateBalance() {
        if (DataController.getInstance().isSignIn()) {
            UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
            String symbol = userProfile.getCurrencyId();

            if(userProfile.getCasinoBalance() != null) {
                String balance = UtilsDevice.balanceWithFormat(userProfile.getCasinoBalance().getBalance());

                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).setBalanceOnToolBar(balance, symbol);

                } else if (getContext() instanceof GameActivity) {
                    ((GameActivity) getContext()).setBalanceOnToolBar(balance, symbol);

                } else if (getContext() instanceof WinnersTabsActivity) {
                    ((WinnersTabsActivity) getContext()).setBalanceOnToolBar(balance, symbol);

                } else if (getContext() instanceof DetailsActivity) {
                    ((DetailsActivity) getContext()).setBalanceOnToolBar(balance, symbol);

                } else if (getContext() instanceof CashierTabsActivity){
                    walletFragment.drawDataView();
                }
            }
        }
    }

    public void setWithdrawFragment(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = withdrawFragment;
    }

    public void setDepositFragment(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    public void setPersonalDataActivity(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }

    public void setAdditionalFragment(AdditionalFragment additionalFragment) {
        this.additionalFragment = additionalFragment;
    }

    public void setPersonalFragment(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    // Hides the loader of the screen that issued the request with the given rid
    public void disableLoaders(int rid) {
        // Each request id maps to the screen or screens that showed a loader for it. Screens that
        // are not registered, or that are not the current one, are skipped.
        switch (rid) {
            case RIdValues.REGISTRATION_RID:
                if (getRegistrationActivity() != null) {
                    getRegistrationActivity().disableLoader();
                }
                break;
            // Both the cashier and personal-data screens are cleared for this id, whichever of
            // them is registered.
            case RIdValues.USER_PROFILE_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                if (getPersonalDataActivity() != null) {
                    getPersonalDataActivity().disableLoader();
                }

                break;
            case RIdValues.UPDATE_PROFILE_RID:
                if (getPersonalDataActivity() != null) {
                    getPersonalDataActivity().disableLoader();
                }
                break;
            case RIdValues.CHANGE_PASSWORD_RID:
                if (getChangePasswordActivity() != null) {
                    getChangePasswordActivity().disableLoader();
                }
                break;
            case RIdValues.RESET_PASSWORD_RID:
                // This screen has no stored reference, so it is matched by the type of the current
                // context.
                if (getContext() instanceof ForgetPasswordActivity) {
                    ((ForgetPasswordActivity) getContext()).disableLoader();
                }
                break;
            case RIdValues.USER_BALANCE_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                break;
            case RIdValues.BALANCE_TRANSFER_RID:
                if (getCashierTabsActivity() != null) {
                    getCashierTabsActivity().disableLoader();
                }
                break;
            // Both deposit-limit ids fall through to the same handling.
            case RIdValues.DEPOSIT_LIMITS_RID:
            case RIdValues.UPDATE_DEPOSIT_LIMITS_RID:
                if (getDepositLimitsActivity() != null) {
                    getDepositLimitsActivity().disableLoader();
                }
                break;
            case RIdValues.SELF_EXCLUSION_RID:
                if (getSelfExclusionActivity() != null) {
                    getSelfExclusionActivity().disableLoader();
                }
                break;
            case RIdValues.SENT_MESSAGES:
                if (activity instanceof MessagesTabsActivity) {
                    ((MessagesTabsActivity) activity).disableLoader();
                }
                break;
            // The send screen also re-enables clicks, besides hiding its loader.
            case RIdValues.NEW_MESSAGE:
                if (activity instanceof NewMessagesActivity) {
                    ((NewMessagesActivity)activity).disableLoader();
                    ((NewMessagesActivity)activity).enableClicking();
                }
                break;
            case RIdValues.UPDATE_PROFILE_SUBSCRIPTION_RID:
            case RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID:
                if (getContext() instanceof PreferencesActivity) {
                    ((PreferencesActivity)getContext()).disableLoader();
                }
                break;
            // Ids not listed here leave every loader unchanged.
            default:
                break;
        }
    }

    /**
     * Adds the fragment into `R.id.search_container`, using its class name both as tag and as
     * back-stack name, so Back pops it again. The container must exist in the layout that the
     * given manager hosts. Two fragments of the same class share one tag.
     */
    public void addFragment(Fragment f, FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.search_container, f, f.getClass().getName());
        ft.addToBackStack(f.getClass().getName());
        ft.commit();
    }

    /**
     * Before sign-in has finished, only `USER_LOGIN_RID` re-enables the sign-in buttons, on both
     * the welcome and sign-in screens; other ids are ignored. Once sign-in has finished, only the
     * welcome screen's button is re-enabled, whatever the id.
     */
    public void enableButtons(final int rId, boolean isSignInFinished) {
        if (!isSignInFinished) {
            switch (rId) {
                case RIdValues.USER_LOGIN_RID:
                    if (getWelcomeActivity() != null) {
                        getWelcomeActivity().enableSignInButton();
                    }

                    if (getSignInActivity() != null) {
                        getSignInActivity().enableSignInButton();
                    }
                    break;
                default:
                    break;
            }

        } else {
            if (getWelcomeActivity() != null) {
                getWelcomeActivity().enableSignInButton();
            }
        }
    }

    /**
     * The flag is raised before the message is shown, so it is set even when no registration
     * screen is registered.
     */
    public void registrationSuccess() {
        setRegistrationSuccess(true);
        if (getRegistrationActivity() != null) {
            getRegistrationActivity().showSuccessRegistration(DataController.getResources().getString(R.string.registration_success));
        }
    }

    public void setWelcomeActivity(WelcomeViewActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    /**
     * The current context must be an `AppCompatActivity`, because its support fragment manager
     * hosts the dialog; the sign-in, warning and info dialogs below need the same.
     */
    public void showErrorDialog(String errorMsg) {
        DialogUtils.showErrorDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), errorMsg, false);
    }

    public void showSignInDialog() {
        DialogUtils.showSignInDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    public void setChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
    }

    /**
     * Besides the dialog, it hides the loaders on the welcome and sign-in screens if they are
     * registered.
     */
    public void showWarningDialog(String msg) {
        DialogUtils.showWarningDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), msg);
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().disableLoader();
        }

        if (getSignInActivity() != null) {
            getSignInActivity().disableLoader();
        }
    }

    public void setSelfExclusionActivity(SelfExclusionActivity selfExclusionActivity) {
        this.selfExclusionActivity = selfExclusionActivity;
    }

    public void setDepositLimits() {
        if (getDepositLimitsActivity() != null) {
            getDepositLimitsActivity().setDepositLimitsValue();
        }
    }

    public void setDepositLimitsActivity(DepositLimitsActivity depositLimitsActivity) {
        this.depositLimitsActivity = depositLimitsActivity;
    }

    /**
     * Shown on the deposit-limits screen's fragment manager with the `ok` string as its text,
     * while that string is resolved through the current context.
     */
    public void setDepositLimitSuccess() {
        if (getDepositLimitsActivity() != null) {
            DialogUtils.showSuccessDialog(getDepositLimitsActivity().getSupportFragmentManager(), getContext().getResources().getString(R.string.ok), false);
        }
    }

    /**
     * The signed-out state is recorded first, then every screen other than the lobby is finished.
     * The lobby and drawer are switched to their signed-out views. After that, the logout state is
     * initialised and the logout request is issued. The casino token is cleared to an empty string
     * only after that request has been started.
     */
    public void setSignOutView() {
        DataController.getInstance().setSignIn(false);
        if (!(getContext() instanceof MainActivity)) {
            getContext().finish();
        }

        if (getMainActivity() != null) {
            getMainActivity().setSignOutViews();
        }

        if (getNavigationDrawer() != null) {
            getNavigationDrawer().setSignOutView();
        }
        DataController.getInstance().initLogOutFirstTime();
        NetworkController.getNetworkController().getUserLogoutCall();
        DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoToken("");
    }

    public void setSignInView() {
        // A finishing lobby is skipped, so views are not updated on a screen that is being torn
        // down.
        if (getMainActivity() != null && !getMainActivity().isFinishing()) {
            getMainActivity().setSignInViews();
        }
        if (getNavigationDrawer() != null && !getMainActivity().isFinishing()) {
            getNavigationDrawer().setSignInViews();
        }
    }

    public void setDialogContent(RelativeLayout dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setRegistrationActivity(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    /**
     * The three navigation methods below do nothing without a current context; each passes its own
     * fixed flag to the target's `startActivity` helper.
     */
    public void goToLogin() {
        if (getContext() != null) {
            WelcomeViewActivity.startActivity(getContext(), true);
        }
    }

    public void goToSignIn() {
        if (getContext() != null) {
            SignInActivity.startActivity(getContext(), false);
        }
    }

    public void goRegistrationActivity() {
        if (getContext() != null) {
            RegistrationActivity.startActivity(getContext(), false);
        }
    }

    /**
     * Called when the welcome animation ends, to hide that screen's loader.
     */
    public void animationEndWelcomeActivity() {
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().disableLoader();
        }
    }

    /**
     * The finishing check keeps a second call from finishing the screen twice. Clearing the
     * reference makes later callbacks skip it.
     */
    public void finishRegistrationActivity() {
        if (getRegistrationActivity() != null && !getRegistrationActivity().isFinishing()) {
            getRegistrationActivity().finish();
            registrationActivity =null;
        }
    }

    /**
     * Same pattern as the registration screen: finish once, then drop the reference.
     */
    public void finishGameActivity() {
        if (getGameActivity() != null && !getGameActivity().isFinishing()) {
            getGameActivity().finish();
            gameActivity = null;
        }
    }

    public void setRegistrationSuccess(boolean registrationSuccess) {
        this.registrationSuccess = registrationSuccess;
    }

    /**
     * Needs both the cashier screen and its wallet fragment. The redraw is posted to the cashier's
     * UI thread.
     */
    public void setInWalletActivity() {
        if (getCashierTabsActivity() != null && getWalletFragment() != null) {
            getCashierTabsActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWalletFragment().drawDataView();
                }
            });
        }
    }

    public void setCashierTabsActivity(CashierTabsActivity cashierTabsActivity) {
        this.cashierTabsActivity = cashierTabsActivity;
    }

    public void setWalletFragment(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    /**
     * Shows the success dialog first, then clears the transfer input on the cashier's UI thread.
     */
    public void transferSuccess() {
        if (getCashierTabsActivity() != null) {
            DialogUtils.showSuccessDialog(getCashierTabsActivity().getSupportFragmentManager(), DataController.getResources().getString(R.string.msg_transfer_completed_wallet_child_view), false);
            getCashierTabsActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWalletFragment().clearTransferData();
                }
            });
        }
    }

    /**
     * Both payment dialogs use the cashier screen's fragment manager, so that screen must be
     * registered.
     */
    public void paymentErrorDialog(String message) {
        DialogUtils.showErrorDialog(getCashierTabsActivity().getSupportFragmentManager(), message, false);
    }

    public void paymentSuccessDialog(String message) {
        DialogUtils.showSuccessDialog(getCashierTabsActivity().getSupportFragmentManager(), message, false);
    }

    /**
     * Starts auto-login on the welcome screen's UI thread, and only while that screen is
     * registered.
     */
    public void goAutoLogin() {
        if (getWelcomeActivity() != null) {
            getWelcomeActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataController.initAutoLoginCall();
                }
            });
        }
    }

    /**
     * Posted to the UI thread. Unlike the no-internet toast, the current context is not checked
     * for null here.
     */
    public void showUnknownHostToast() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(getContext(), getContext().getString(R.string.unknown_host));
            }
        });
    }

    public void showNoInternetToast() {
        if (getContext() != null) {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(getContext(), getContext().getString(R.string.check_internet_connection));
                }
            });
        }
    }

    /**
     * Shows a fixed English text rather than a string resource.
     */
    public void showUnknownException () {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(getContext(), "UNKNOWN EXCEPTION");
            }
        });
    }

    public void showStartUpInfoError(String errorDescription) {
        // The current context is cast to `GameActivity`, so this must only be called while the
        // game screen is current.
        DialogUtils.showErrorDialog(((GameActivity)getContext()).getSupportFragmentManager(), errorDescription, false);
    }

    public void setStartupInfo(JSONObject response) {
    }

    /**
     * Registering the lobby also makes it the current context, replacing whichever screen was set
     * before.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.activity = mainActivity;
    }

    /**
     * The game type is handed over through a static setter before the start, because the intent
     * carries only the dialog flag. `FLAG_ACTIVITY_NEW_TASK` allows the start from a context that
     * is not an activity.
     */
    public void startGameActivity(Context context, GameTypesEnum gameType, boolean isOpenDialog) {
        GameActivity.setCurrentGameType(gameType);
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("isOpenDialog", isOpenDialog);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the success dialog, then, on the personal-data screen's UI thread, reloads the
     * additional fragment's settings, switches its view and hides the close button. That second
     * step happens only when the additional fragment is registered.
     */
    public void successProfileUpdate() {
        if (getPersonalDataActivity() != null) {
            DialogUtils.showSuccessDialog(getPersonalDataActivity().getSupportFragmentManager()
                    , DataController.getResources().getString(R.string.personal_data_update), false);
            getPersonalDataActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAdditionalFragment() != null) {
                        getAdditionalFragment().setUserProfileSettingsData();
                        getAdditionalFragment().changeView();
                        getPersonalDataActivity().showHideCloseButton(false);
                    }
                }
            });
        }
    }

    /**
     * Pushes the settings to whichever of the two profile fragments is registered; either, both or
     * none may be present.
     */
    public void setUserProfileSettingsData() {
        if (getPersonalFragment() != null) {
            getPersonalFragment().setUserProfileSettingsData();
        }
        if(getAdditionalFragment() != null) {
            getAdditionalFragment().setUserProfileSettingsData();
        }
    }

    /**
     * Refreshes the drawer name, the personal fragment and, when the cashier is not finishing, the
     * wallet. It then updates the balance of the current screen.
     */
    public void setUserProfileData() {
        if(getNavigationDrawer() != null) {
            getNavigationDrawer().updateUserName();
        }
        if (getPersonalFragment() != null) {
            getPersonalFragment().setUserProfileData();
        }
        if (getWalletFragment() != null && !getCashierTabsActivity().isFinishing()) {
            getWalletFragment().drawDataView();
        }
        updateBalance();
    }

    /**
     * Acts only on the change-password screen. The new password is saved, and the screen closed,
     * only after the user taps the success dialog.
     */
    public void changePasswordSuccess() {
        String text = DataController.getResources().getString(R.string.msg_success_change_password_view);
        if (getContext() instanceof ChangePasswordActivity) {
            DialogUtils.showSuccessDialog((((ChangePasswordActivity) getContext())).getSupportFragmentManager(), text, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChangePasswordActivity) getContext()).saveNewPassword();
                            getContext().finish();
                        }
                    });
        }
    }

    public void forgetPasswordActivityShowMessage() {
        // The text is resolved through the current context before the type check, so that context
        // must be non-null even when nothing is shown.
        String text = getContext().getResources().getString(R.string.msg_success_forgot_password_view);
        if (getContext() instanceof ForgetPasswordActivity) {
            DialogUtils.showSuccessDialog(((ForgetPasswordActivity) getContext()).getSupportFragmentManager(), text, true);
        }
    }

    /**
     * Matches the deposit-limits screen by the current context's type, whereas the success case
     * uses the stored reference.
     */
    public void setDepositLimitsFail() {
        if (getContext() instanceof DepositLimitsActivity) {
            DialogUtils.showErrorDialog(((DepositLimitsActivity) getContext()).getSupportFragmentManager(), DataController.getResources().getString(R.string.fail), false);
        }
    }

    /**
     * The redraw is posted to the current context's UI thread and skipped while the casino history
     * fragment is not registered.
     */
    public void drawCasinoHistoryList() {
        if (casinoHistoryFragment != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    casinoHistoryFragment.drawCasinoHistoryList();
                }
            });
        }
    }

    public void setCasinoHistoryFragment(CasinoHistoryFragment casinoFragment) {
        this.casinoHistoryFragment = casinoFragment;
    }

    public CasinoHistoryFragment getCasinoHistoryFragment() {
        return casinoHistoryFragment;
    }

    /**
     * Same as the casino history: posted to the UI thread, and skipped without a registered
     * fragment.
     */
    public void drawMainHistoryList() {
        if (mainHistoryFragment != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainHistoryFragment.drawMainHistoryList();
                }
            });
        }
    }

    public void setMainHistoryFragment(MainHistoryFragment mainHistoryFragment) {
        this.mainHistoryFragment = mainHistoryFragment;
    }

    public void setSignInActivity(SignInActivity signInActivity) {
        this.signInActivity = signInActivity;
    }

    public SignInActivity getSignInActivity() {
        return signInActivity;
    }

    /**
     * Uses the welcome screen as the launching context, so that screen must be registered.
     */
    public void openSignInActivity() {
        Intent intent = new Intent(welcomeActivity, SignInActivity.class);
        welcomeActivity.startActivity(intent);
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    /**
     * Returns the builder from `DialogUtils`, so the caller keeps a handle on the dialog it
     * opened.
     */
    public SimpleDialog.Builder showSelfExclusionDialog(FragmentManager supportFragmentManager, String warningMessage, View.OnClickListener onClickListener) {
        return DialogUtils.showWarningDialogSelfExclusion(supportFragmentManager, warningMessage, onClickListener);
    }

    public void showInfoLayout(String info) {
        // The given text is passed together with the deposit-limits info string from resources.
        DialogUtils.showInfoDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), info, DataController.getResources().getString(R.string.deposit_limits_info));
    }

    /**
     * The three update methods below skip a screen that is missing or finishing.
     */
    public void updateAllViewsLobby () {
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.updateAllViews();
        }
    }

    public void updateSliderViews() {
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.updateSlider();
        }
    }

    public void updateGameActivityViews () {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            gameActivity.updateAllViewsGames();
        }
    }

    /**
     * Finishes the screen once and drops the reference, so later calls are no-ops.
     */
    public void finishSignInActivity() {
        if (signInActivity != null && !signInActivity.isFinishing()) {
            signInActivity.finish();
            signInActivity = null;
        }
    }

    public void updateSearchFragmentViews() {
        if (searchFragment != null) {
            searchFragment.updateAllViewsGames();
        }
    }

    // Play mode preference: 0 asks the user, 1 plays for real money, 2 plays for free
    public void playOptionClick(Context context, GameItem gameItem) {
        // The stored mode defaults to 0, so a user who never chose one is asked. Example: a stored
        // value of 2 starts free play at once. Values other than 0 to 2 do nothing.
        switch (PrefUtils.getInt(context, "play_for_mode", 0)) {
            case 0:
                DialogUtils.showPlayOptionsDialog(((AppCompatActivity) context).getSupportFragmentManager(), context, gameItem);
                break;
            case 1:
                DataController.getInstance().setCurrentSelectedGameItem(gameItem);
                // The selected game is stored first because startGameForRealMoney receives only
                // the token and base URL. That call still shows the sign-in dialog when signed
                // out, also for a guest who never signed in and so has no profile or token.
                UserProfileGlobal profile = DataController.getInstance().getProfileData().getUserProfileGlobal();
                getViewController().startGameForRealMoney(profile == null ? null : profile.getAuthToken(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl());
                break;
            case 2:
                // Free play needs no sign-in, so only the external game id and the configured base
                // URL are passed.
                startGameForFree(context, gameItem.getExternalGameId(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Static, so their values are shared by every caller for the life of the class;
     * `isFirstTimeLogin` starts as true.
     */
    public static boolean loginFromSetting = false;
    public static boolean isFirstTimeLogin = true;

    /**
     * The `DialogUtils.isDialogOpen` guard stops repeated taps from stacking dialogs. This method
     * only ever sets the flag to true.
     */
    public void openMoreDialog(Context context, GameItem gameItem) {
        if (!DialogUtils.isDialogOpen) {
            DialogUtils.openMoreDialog(context, gameItem);
            DialogUtils.isDialogOpen = true;
        }
    }

    /**
     * The game item is handed over through a static field on `DetailsActivity` before the start,
     * not through the intent.
     */
    public void startDetailsActivity(Context context, GameItem gameItem) {
        DetailsActivity.gameItem = gameItem;
        Intent intent = new Intent(context, DetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * `NetworkController` builds the free-play URL from the game id and base URL, and a
     * `WebViewActivity` opens it.
     */
    public void startGameForFree(Context context, String externalGameId, String baseUrl) {
        WebViewActivity.startActivity(context, true, NetworkController.getNetworkController().getUrlGameForFree(externalGameId, baseUrl));
    }

    /**
     * When signed in, the URL is built with the token and opened from the current context.
     * Otherwise the sign-in dialog is shown and nothing starts.
     */
    public void startGameForRealMoney(String token, String baseUrl) {
        if (DataController.getInstance().isSignIn()) {
            WebViewActivity.startActivity(getContext(), true, NetworkController.getNetworkController().getUrlGameForRealMoney(token, baseUrl));
        } else {
            showSignInDialog();
        }
    }

    public void setTopWinnersFragment(TopWinnersFragment topWinnersFragment) {
        this.topWinnersFragment = topWinnersFragment;
    }

    public void setLastWinnersFragment(LastWinnersFragment lastWinnersFragment) {
        this.lastWinnersFragment = lastWinnersFragment;
    }

    /**
     * Refreshes both winners tabs, but only while the winners screen is registered and not
     * finishing.
     */
    public void updateWinnersList() {
        if (winnersActivity != null && !winnersActivity.isFinishing()) {
            lastWinnersFragment.initInfo();
            topWinnersFragment.initInfo();
        }
    }

    public void setWinnersActivity(WinnersTabsActivity winnersActivity) {
        this.winnersActivity = winnersActivity;
    }

    /**
     * Both counters are updated through the static drawer, which must have been registered.
     */
    public void updateMessageCount() {
        getNavigationDrawer().updateMessageCount();
    }

    public void updateFavoriteCount() {
        getNavigationDrawer().updateFavoriteCount();
    }

    public SearchFragment getSearchFragment() {
        return searchFragment;
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void updateFavoriteRemove() {
        if (getGameActivity() != null) {
            getGameActivity().updateFavoriteRemove();
        }
    }

    public void setTermsAndConditionActivity (TermsAndConditionsActivity termsAndConditionActivity) {
        this.termsAndConditionActivity = termsAndConditionActivity;
    }

    /**
     * The flag selects the screen: true targets the registration screen, false the terms screen.
     * The selected screen must be registered, and the same rule holds for `stopLoading` and
     * `updateTermsInfo`.
     */
    public void startLoading(boolean isFromRegistration) {
        if (isFromRegistration) {
            registrationActivity.startLoader();
        } else {
            termsAndConditionActivity.startLoader();
        }
    }

    public void stopLoading(boolean isFromRegistration) {
        if (isFromRegistration) {
            registrationActivity.disableLoader();
        } else {
            termsAndConditionActivity.disableLoader();
        }
    }

    public void updateTermsInfo(boolean isFromRegistration) {
        if (isFromRegistration) {
            registrationActivity.updateTermsInfo(DataController.getInstance().getTermInfo());
        } else {
            termsAndConditionActivity.updateTermsInfo(DataController.getInstance().getTermInfo());
        }
    }

    public void stopMainLoader () {
        if (mainActivity != null) {
            mainActivity.stopLoader();
        }
    }

    /**
     * Tells the lobby's horizontal game list to refresh its adapter.
     */
    public void updateHorizontalAdapter() {
        if (mainActivity != null) {
            mainActivity.getHorizontalCasinoGameItem().notifyAdapter();
        }
    }

    /**
     * Posted to the UI thread. `showWarningDialog` also hides the welcome and sign-in loaders.
     */
    public void showErrorDialogForAgeCheck() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWarningDialog(getContext().getResources().getString(R.string.user_age_validation_message));
            }
        });
    }

    /**
     * Opens the preferences screen only while the profile has not passed GDPR; otherwise it does
     * nothing. The start is posted to the UI thread, and the extra tells that screen whether it
     * came from profile settings.
     */
    public void startPreferencesActivity(final boolean isFromProfileSetting) {
        if (!dataController.getProfileData().getUserProfileGlobal().isGdprPassed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, PreferencesActivity.class);
                    intent.putExtra(PreferencesActivity.EXTRA_PREFERENCES, isFromProfileSetting);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Finishes the preferences screen on its own UI thread, unless it is missing or already
     * finishing.
     */
    public void finishPreferencesActivity() {
        if (getPreferencesActivity() != null && !getPreferencesActivity().isFinishing()) {
            getPreferencesActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPreferencesActivity().finish();
                }
            });

        }
    }

    /**
     * The three privacy-policy methods below need `setPrivacyPolicyActivity` to have registered
     * that screen first.
     */
    public void startLoadingPrivacyPolicy() {
        privacyPolicyActivity.startLoader();
    }

    public void stopLoadingPrivacyPolicy() {
        privacyPolicyActivity.disableLoader();
    }

    public void updatePolicyInfo() {
        privacyPolicyActivity.updatePolicyInfo(dataController.getPolicyInfo());
    }

    public void setPrivacyPolicyActivity(PrivacyPolicyActivity privacyPolicyActivity) {
        this.privacyPolicyActivity = privacyPolicyActivity;
    }
}
