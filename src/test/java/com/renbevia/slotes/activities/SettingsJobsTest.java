package com.renbevia.slotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renbevia.slotes.R;
import com.renbevia.slotes.entities.settings.SaveAppSettings;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.widget.Spinner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Device;
import standin.Backend;

/**
 * Settings from the launcher through the guest drawer. The app's singletons outlive a test method,
 * so the jobs run in one session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = new Backend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void languageIsSavedAndApplied() {
        // A saved language that the config does not offer (it has English and Russian) shows the first.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), SaveAppSettings.CURRENT_LANGUAGE, "GER");
        MainActivity lobby = Device.launch(com.valtavik.MainActivity.class, MainActivity.class, 60000);
        Device.run(3000);

        // Language: the choice is saved and the app restarts through the welcome screen in it.
        SettingsActivity settings = openSettings(lobby);
        assertEquals(0, ((Spinner) settings.findViewById(R.id.sett_league_spinner)).getSelectedItemPosition());
        ((Spinner) settings.findViewById(R.id.sett_league_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(WelcomeViewActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        lobby.finish(); // the device clears the task
        Activity welcome = Device.startNext();
        assertEquals("ru", welcome.getResources().getConfiguration().locale.getLanguage());
        lobby = Device.follow(welcome, MainActivity.class, 30000);
        assertEquals("RUS", PrefUtils.getString(lobby, SaveAppSettings.CURRENT_LANGUAGE, ""));
        assertTrue(Device.visibleTexts(openSettings(lobby).getWindow().getDecorView()).contains("Russian"));
    }

    private static SettingsActivity openSettings(MainActivity lobby) {
        lobby.findViewById(R.id.item_sign_out_settings).performClick();
        SettingsActivity settings = Device.follow(lobby, SettingsActivity.class, 10000);
        Device.run(500);
        return settings;
    }
}
