/*
 * Keeps app-wide settings in one shared instance that is created on first use. Language and time
 * format live in fields, so they last only as long as that instance. Each switch method instead
 * reads a boolean preference through PrefUtils under a fixed key, using the context field and
 * passing true as the default argument.
 */
package com.renbevia.slotes.entities.settings;

import android.content.Context;

import com.renbevia.slotes.entities.FormatTypes;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.utils.PrefUtils;

import java.io.Serializable;

public class AppSettings implements Serializable {
    private static AppSettings instance = null;
    /**
     * Starts as NON and changes only through setCurrentLanguageType; nothing in this class writes
     * it to preferences.
     */
    private LanguageTypes currentLanguageType = LanguageTypes.NON;
    private FormatTypes currentFormatType = FormatTypes.HOURS12;
    Context context;
    private int videoMode;
    //PREFERANCES


    public boolean chatIsSwitch() {
       // The preference keys are literal strings, so renaming one stops the method from reading
       // values already stored under the old key.
       return  PrefUtils.getBoolean(context,"chat",true);
    }

    public boolean playerChatIsSwitch() {

        return  PrefUtils.getBoolean(context,"player_chat",true);

    }

    public boolean soundEffectsIsSwitch() {

        return  PrefUtils.getBoolean(context,"sound_effects",true);

    }

    public boolean backgroundMusicIsSwitch() {


        return  PrefUtils.getBoolean(context,"background_music",true);

    }

    public boolean liveRouletteVideoEnlargeIsSwitch() {
        return  PrefUtils.getBoolean(context,"live_roulette_video_enlarge",true);

    }

    public boolean  baccaratBonusIsSwitch() {

        return  PrefUtils.getBoolean(context,"live_baccarat_bonus_bets",true);



    }

    public FormatTypes getCurrentFormatType() {
        return currentFormatType;
    }

    public LanguageTypes getCurrentLanguageType() {
        System.out.println("get_language: "+currentLanguageType);
        return currentLanguageType;
    }

    public void setCurrentLanguageType(LanguageTypes currentLanguageType) {
        System.out.println("set_language: "+currentLanguageType);

        this.currentLanguageType = currentLanguageType;
    }

    /**
     * The first call creates the instance and later calls return that same object, so every caller
     * shares one set of fields.
     */
    public static AppSettings getInstance(){
        if(instance == null){
            instance = new AppSettings();
        }
        return instance;
    }
}
