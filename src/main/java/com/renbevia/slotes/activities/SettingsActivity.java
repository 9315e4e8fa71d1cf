/*
 * Shows app settings for interface language, video quality, a play-for mode and sound effects,
 * with the last two kept in PrefUtils. Choosing a language saves it in DataController.appSettings
 * and applies the locale. After a short delay it then restarts at the welcome screen and
 * reconnects the socket. The play-for mode is picked in a single-choice dialog whose index is
 * stored under "play_for_mode" and selects the label shown in the row. startLoader and
 * disableLoader let code on other threads drive the loading view.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.MyApplication;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.SaveAppSettings;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.LogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Spinner;

import java.util.Locale;

/**
 * Listens for toolbar group changes only to satisfy the toolbar manager; every other event is
 * handled by inner listeners.
 */
public class SettingsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private DrawerLayout mDrawerLayout;
    private Spinner langTypeSpinner, videoModeSpinner;
    private SwitchCompat soundEffectsSwitch;
    private String[] languageTypes, localeArray, videoModeList;
    private TextView title, videoModeTitle, videoModeValue, resetSettings;
    private RelativeLayout playForRow;
    private ToolbarManager mToolbarManager;
    /**
     * Index into play_for_array mirrored from the "play_for_mode" preference. It also sets the
     * video quality spinner's selection, so it must be valid for both arrays.
     */
    private int videoMode;
    private Loader loader;
    private ViewController viewController;
    ArrayAdapter<String> videoQualityAdapter;
    private ArrayAdapter<String> langSpinnerAdapter;
    private com.rey.material.widget.TextView soundEffectRowView;
    /**
     * Persists a switch under a key chosen by view id; only the sound effects switch is mapped,
     * under "sound_effects". It fires for direct toggles, row taps and the reset action, since all
     * of them change the switch's checked state.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String key = "";
            switch (buttonView.getId()) {
                case R.id.sound_effects_switch:
                    key = "sound_effects";
                    break;
            }
            PrefUtils.putBoolean(getBaseContext(), key, isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        languageTypes = DataController.getInstance().getLanguageTypes();
        // Without resources, language names or app config the screen cannot be built. It restarts
        // at the welcome screen and returns before any view is bound.
        if (getResources() == null || languageTypes == null || DataController.getInstance().getAppConfig() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        // Locale codes from the config. Position i here must match position i in languageTypes,
        // because the spinner shows one array while the listener reads the other.
        localeArray = DataController.getInstance().getAppConfig().getMain().getAvailableLanguagesArray();
        langTypeSpinner = (Spinner) findViewById(R.id.sett_league_spinner);
        langSpinnerAdapter = new ArrayAdapter<>(this, R.layout.settings_spinner_custom_item, languageTypes);
        langSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        langTypeSpinner.setAdapter(langSpinnerAdapter);

        LogUtils.i("SettAct", "================================");
        LogUtils.i("SettAct", "locale = " + Locale.getDefault().getLanguage());
        LogUtils.i("SettAct", "datacontroller locale = " + DataController.appSettings.getCurrentLanguageType());

        // Searches for the app's current language code; i ends at the array length when no entry
        // matches.
        String appLocale = MyApplication.locale.getLanguage();
        int i;
        for (i = 0; i < localeArray.length; i++) {
            if (localeArray[i].equals(appLocale)) {
                break;
            }
        }
        // The selection is set before the listener is attached, so showing the current language
        // does not trigger a language change. A locale the config does not offer shows the first.
        langTypeSpinner.setSelection(i < localeArray.length ? i : 0);
        langTypeSpinner.setOnItemSelectedListener(new com.rey.material.widget.Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(com.rey.material.widget.Spinner spinner, View view, int position, long id) {
                // The new language is set and saved before the locale is applied, so it is already
                // stored when the welcome screen is started.
                DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[position]));
                SaveAppSettings.saveAppSettingsInfo(DataController.appSettings, getApplicationContext());
                UtilsDevice.setLocale(SettingsActivity.this, localeArray[position]);

                ViewController.loginFromSetting = true;
                // The Handler is created on the main thread, so after 100 ms the welcome screen
                // starts and the socket is dropped and reopened there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeViewActivity.startActivity(getApplicationContext(), SettingsActivity.this, true);
                        NetworkController.getNetworkController().disconnectToSocket();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                }, 100);
            }
        });


        videoModeList = getResources().getStringArray(R.array.play_for_array);
        resetSettings = (TextView) findViewById(R.id.reset_settings);
        // The stored play-for index defaults to 0 when never saved, and sound effects default to
        // on.
        videoMode = PrefUtils.getInt(this, "play_for_mode", 0);
        soundEffectsSwitch = (SwitchCompat) findViewById(R.id.sound_effects_switch);
        // The switch gets its stored value before the listener is attached, so loading it does not
        // write it back.
        soundEffectsSwitch.setChecked(PrefUtils.getBoolean(this, "sound_effects", true));
        soundEffectsSwitch.setOnCheckedChangeListener(mSwitchListener);

        loader = (Loader) findViewById(R.id.loading_view);
        viewController = ViewController.getViewController();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        videoQualityAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.video_quality_array));
        videoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        videoModeSpinner = (Spinner) findViewById(R.id.video_mode_spinner);
        videoModeSpinner.setAdapter(videoQualityAdapter);
        videoModeSpinner.setSelection(videoMode);
        initToolbar();
        soundEffectRowView = (com.rey.material.widget.TextView) findViewById(R.id.sound_effects_item_view);
        videoModeTitle = (TextView) findViewById(R.id.video_quality_title);
        videoModeValue = (TextView) findViewById(R.id.video_mode_value);
        playForRow = (RelativeLayout) findViewById(R.id.play_for);
        playForRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMultiChoiceDialog();
            }
        });
        // Restores the defaults: the first play-for label and index 0, stored in both the field
        // and preferences. Sound is turned on, which goes through mSwitchListener and is persisted
        // if it was off.
        resetSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoModeValue.setText(videoModeList[0]);
                soundEffectsSwitch.setChecked(true);
                videoMode = 0;
                PrefUtils.putInt(getBaseContext(), "play_for_mode", 0);
            }
        }
    );
        // The stored index must be within play_for_array, or this lookup throws.
        videoModeValue.setText(videoModeList[videoMode]);
        // Tapping the row toggles the switch, which persists the new value through
        // mSwitchListener.
        soundEffectRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundEffectsSwitch.setChecked(!soundEffectsSwitch.isChecked());
            }
        });
    }


    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {}


    /**
     * Same toolbar setup as the other screens: a navigation click finishes the activity, the back
     * state is always reported and no drawer progress is synced. The title text is set last.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, Menu.NONE, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the exception is logged and setup continues.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_settings_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared controller back at this activity on every resume.
        viewController.setContext(this);
    }

    /**
     * Both loader methods post to the UI thread, so they can be called from callbacks running on
     * other threads.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Builds a single-choice dialog over play_for_array. OK stores the chosen index, updates the
     * row label and caches it in videoMode; Cancel only dismisses.
     */
    private void openMultiChoiceDialog() {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
            @Override
            public com.rey.material.app.Dialog build(Context context) {
                // build runs when the fragment creates the dialog, after items(...) has marked
                // index 0, so this moves the selection to the stored mode. If videoMode is outside
                // the array, no item matches and index 0 stays selected.
                for (int i = 0; i < videoModeList.length; i++) {
                    if (i == videoMode) {
                        onSelectionChanged(i, true);
                    }
                }
                System.out.println("dilaog: " + getDialog());
                return super.build(context);
            }

            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                // Fixed width from resources; the height wraps the content.
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog, SettingsActivity.this);

                return dialog;
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                // Saves, shows and caches the same selected index before super dismisses the
                // dialog.
                PrefUtils.putInt(getBaseContext(), "play_for_mode", getSelectedIndex());
                videoModeValue.setText(videoModeList[getSelectedIndex()]);
                videoMode = getSelectedIndex();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        ((SimpleDialog.Builder) builder).items(getResources().getStringArray(R.array.play_for_array), 0)
                .title(getString(R.string.play_for_settings_view))
                .positiveAction(getString(R.string.ok))
                .negativeAction(getString(R.string.cancel));

        // Wraps the builder in a DialogFragment so the fragment manager shows the dialog under the
        // tag "Dialog".
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }
}
