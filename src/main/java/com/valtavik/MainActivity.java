/*
 * Startup screen that loads saved app settings, chooses and applies the UI language, starts crash
 * reporting, then opens the welcome screen and closes itself. When the stored language type is
 * NON, it looks for the device language in a resource list of locale codes and falls back to the
 * default-language string resource if there is no match.
 */
package com.valtavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.SaveAppSettings;
import com.renbevia.slotes.utils.UtilsDevice;
import com.valtavik.slots.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private String[] localeDefaultLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setLocale, which reads the language from
        // DataController.appSettings.
        SaveAppSettings.readAppSettingsInfo(getApplicationContext());
        setLocale();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        startActivity(new Intent(this, WelcomeViewActivity.class));
        // Finishing means Back from the welcome screen does not return to this empty screen.
        finish();
    }

    public void setLocale(){
        localeDefaultLanguage = getResources().getStringArray(R.array.locale_default_language);
        if (DataController.appSettings.getCurrentLanguageType() == LanguageTypes.NON) {
            int indexOfDefaultLanguage = indexOfDeviceLanguage(localeDefaultLanguage);
            if (indexOfDefaultLanguage != -1){
                DataController.appSettings.setCurrentLanguageType(
                        LanguageTypes.getLanguageTypeByLocale(localeDefaultLanguage[indexOfDefaultLanguage]));
            }else {
                DataController.appSettings.setCurrentLanguageType(
                        LanguageTypes.getLanguageTypeByLocale(getResources().getString(R.string.default_language)));
            }
        }
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
    }

    private int indexOfDeviceLanguage(String[] localeDefaultLanguages){
        for (int i = 0; i < localeDefaultLanguages.length; i++){
            // Only the bare language code is compared, such as "de", so list entries must be plain
            // codes. The first match wins, and the method returns -1 when nothing matches or the
            // list is empty.
            if (localeDefaultLanguages[i].equals(Locale.getDefault().getLanguage())){
                return i;
            }
        }
        return -1;
    }
}
