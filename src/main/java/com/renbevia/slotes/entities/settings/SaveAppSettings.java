package com.renbevia.slotes.entities.settings;

import android.content.Context;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.utils.PrefUtils;

/**
 * Keeps the app settings in the preferences file of PrefUtils. Only the language is stored; an
 * unknown or missing value reads as NON.
 */
public class SaveAppSettings {

    public static final String CURRENT_LANGUAGE = "current_language";

    private SaveAppSettings() {
    }

    public static void readAppSettingsInfo(Context context) {
        AppSettings appSettings = DataController.appSettings;
        appSettings.context = context;
        LanguageTypes languageType = LanguageTypes.NON;
        try {
            languageType = LanguageTypes.valueOf(PrefUtils.getString(context, CURRENT_LANGUAGE, LanguageTypes.NON.name()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        appSettings.setCurrentLanguageType(languageType);
    }

    public static void saveAppSettingsInfo(AppSettings appSettings, Context context) {
        PrefUtils.putString(context, CURRENT_LANGUAGE, appSettings.getCurrentLanguageType().name());
    }
}
