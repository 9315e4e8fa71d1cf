package com.renbevia.slotes.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.interfaces.IConfigGetter;
import com.renbevia.slotes.thirdview.Country;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.widget.Button;

import retrofit.Callback;
import retrofit.JacksonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The first screen. It loads the app config from the address in settings.xml, sets up
 * DataController and NetworkController with it and opens the socket. Once the session is there
 * MessageReceiver asks for the auto sign-in: saved credentials sign in and go on to the lobby,
 * otherwise the app goes on to the lobby as a guest. Opened again later (the drawer's sign-in
 * entry, after a registration), it offers sign-in, registration and guest play.
 */
public class WelcomeViewActivity extends AppCompatActivity {

    private Loader loader;
    private View entryButtons;
    private Button signInButton;
    private Button tryAgainButton;
    private ViewController viewController;
    /**
     * Set when this screen loads the config, that is when the app starts, and after a language
     * change: the end of the loader then leads on to the lobby instead of showing the ways in.
     */
    private boolean isStartScreen = false;

    /**
     * With isClearTop the current task is cleared, and the welcome screen starts as its new root.
     */
    public static void startActivity(Context context, boolean isClearTop) {
        Intent intent = new Intent(context, WelcomeViewActivity.class);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts from context, which need not be an activity, and finishes activity.
     */
    public static void startActivity(Context context, Activity activity, boolean isClearTop) {
        startActivity(context, isClearTop);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        loader = (Loader) findViewById(R.id.loading_view);
        entryButtons = findViewById(R.id.entry_buttons);
        signInButton = (Button) findViewById(R.id.sign_in_button);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);

        viewController = ViewController.getViewController();
        viewController.setWelcomeActivity(this);
        viewController.setContext(this);
        // The texts that ViewController and DialogUtils show come from here, in the language
        // the launcher applied.
        DataController.setResources(getResources());

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInButton.setEnabled(false);
                viewController.openSignInActivity();
            }
        });
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.goRegistrationActivity();
            }
        });
        findViewById(R.id.play_as_guest_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataController.getInstance().setGuest(true);
                viewController.goToLobby();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgainButton.setVisibility(View.GONE);
                loadConfig();
            }
        });

        if (DataController.getInstance().getAppConfig() == null) {
            isStartScreen = true;
            loadConfig();
        } else {
            // Opened again (sign-in from the drawer, a language change, a screen that lost its
            // data): the socket and its session already exist, so only the language-bound parts
            // are set up again. After a language change (SettingsActivity) it goes straight back
            // to the lobby, while the socket's reconnection signs in again.
            if (ViewController.loginFromSetting) {
                ViewController.loginFromSetting = false;
                isStartScreen = true;
            }
            initControllers();
            disableLoader();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setWelcomeActivity(this);
        viewController.setContext(this);
        enableSignInButton();
    }

    private void loadConfig() {
        loader.start();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.config_base_url))
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        retrofit.create(IConfigGetter.class).getConfigJson(getString(R.string.config_path)).enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Response<AppConfig> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    DataController.getInstance().setAppConfig(response.body());
                    initControllers();
                } else {
                    configFailed(getString(R.string.service_fault));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                configFailed(getString(R.string.splash_no_conn_dialog_msg));
            }
        });
    }

    /**
     * DialogUtils' dialogs read the config, so without one the message is a toast and the screen
     * offers to try again.
     */
    private void configFailed(String message) {
        loader.end();
        tryAgainButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(this, message);
    }

    /**
     * NetworkController opens the socket only on its first initialisation; its session answer
     * (MessageReceiver, rid 10) leads to DataController.initAutoLoginCall.
     */
    private void initControllers() {
        DataController dataController = DataController.getInstance();
        dataController.initDataController(getApplicationContext());
        dataController.initSettingsTypes();
        dataController.initFavoritesArray();
        dataController.setCountry(new Country(LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType())));

        NetworkController networkController = NetworkController.getNetworkController();
        networkController.initNetworkController(getApplicationContext());
        networkController.updateLanguagePack(getApplicationContext());
        if (dataController.getCountryDetails() == null) {
            networkController.getCountryDetailsFromGeoAPI();
        }
    }

    /**
     * Ends the loader. At the app's start, with no saved sign-in, it goes on to the lobby (as a
     * guest unless signed in); otherwise, or after a refused saved sign-in, it shows the ways in. A
     * welcome screen that has already left (an auto sign-in went on to the lobby) stays registered
     * with ViewController, which still calls this after a refused sign-in: it then leads nowhere.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
                if (isFinishing()) {
                    return;
                }
                // Saved credentials while signed out: the server refused them, and its message
                // stays on this screen, above the ways in.
                boolean refused = !DataController.getInstance().isSignIn()
                        && !PrefUtils.getString(WelcomeViewActivity.this, PrefUtils.PREFS_USERNAME_KEY, "").equals("");
                if (isStartScreen && !refused) {
                    if (!DataController.getInstance().isSignIn()) {
                        DataController.getInstance().setGuest(true);
                    }
                    viewController.goToLobby();
                } else {
                    entryButtons.setVisibility(View.VISIBLE);
                }
                isStartScreen = false;
            }
        });
    }

    public void enableSignInButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInButton.setEnabled(true);
            }
        });
    }
}
