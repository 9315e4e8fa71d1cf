/*
 * Static helpers over one private SharedPreferences file. Each call looks the file up by name,
 * writes through an editor committed with apply, and reads with a default supplied by the caller.
 * The key constants name settings toggles and stored login values. Favorites are stored as one
 * JSON array string by putFavorItemsArray. getFavoritesArray reads that string back and hands it
 * to ParseJson, so the list ends up in DataController and is not returned.
 */
package com.renbevia.slotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.slotes.entities.slots.GameItem;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class PrefUtils {
    public static final String SOUND_EFFECTS = "sound_effects";
    public static final String CHAT = "chat";
    public static final String GAME_FAVORITES = "game_favorites";
    public static final String PLAY_FOR_MODE = "play_for_mode";
    public static final String VIDEO_MODE = "video_mode";
    public static final String BACKGROUND_MUSIC = "background_music";
    public static final String LIVE_BACCARAT_BONUS_BET = "live_baccarat_bonus_bets";
    public static final String LIVE_ROULETTE_VIDEO_ENLARGE = "live_roulette_video_enlarge";
    public static final String PLAYERS_CHAT = "player_chat";

    /**
     * Every helper opens this same file in MODE_PRIVATE, so keys written by any caller share one
     * namespace.
     */
    private static final String PREFS_NAME = "LiveDealer";
    /**
     * SharedPreferences key for user name
     */
    public static final String PREFS_USERNAME_KEY = "__USERNAME__";
    /**
     * SharedPreferences key for password
     */
    public static final String PREFS_PASSWORD_KEY = "__PASSWORD__";

    /**
     * SharedPreferences key for remember me
     */
    public static final String PREFS_REMEMBER_ME_KEY = "__REMEMBER_ME__";

    /**
     * sharedPreference key for user id
     */

    public static final String PREFS_USER_ID_KEY = "__USER_ID__";

    /**
     * sharedPreference key for user token
     */

    public static final String PREFS_USER_TOKEN_KEY = "__USER_TOKEN__";

    private PrefUtils() {
    }

    /**
     * apply updates the in-memory copy at once and writes to disk later, so a read right after
     * this in the same process already sees the key gone.
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }


    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null value writes nothing, so any earlier value under key stays in place. Use
        // removeKey to clear it.
        if (value != null) {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void putGameItems(Context context, String key, HashSet<String> value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // As with putString, a null set leaves the stored set unchanged.
        if (value != null) {
            editor.putStringSet(key, value);
        }
        editor.apply();
    }

    public static HashSet<String> getGameItems(Context context, String key, HashSet<String> defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when nothing is stored under key.
        return (HashSet<String>) settings.getStringSet(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * If key holds a value of another type, SharedPreferences throws ClassCastException instead of
     * returning the default. The same holds for the int, long and float getters below.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites any earlier value under key. The long and float setters below behave the same
        // way.
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultValue);
    }

    /* SharedPreferences  save array */
    public static void putFavorItemsArray(Context context, String key, ArrayList<GameItem> gameItemArrayList) {
        // Saves the whole list as one JSON array string under key, adding each item through
        // getJson.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        JSONArray jsonArray = new JSONArray();

        // A null list returns before apply, so the earlier value under key is kept. An empty list
        // stores "[]".
        if (gameItemArrayList == null)
            return;

        for (int i = 0; i < gameItemArrayList.size(); i++) {
            // Each item's getJson result becomes one array element, so a list of three items gives
            // a three-element array.
            jsonArray.put(gameItemArrayList.get(i).getJson());
        }
        // Replaces the whole earlier array under key. Nothing is merged.
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }


    /**
     * Returns nothing. The stored string, or "" when key is missing, goes to
     * ParseJson.parseFavoriteArray, which skips the empty string and otherwise puts the parsed
     * list into DataController.
     */
    public static void getFavoritesArray(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ParseJson.getInstance().parseFavoriteArray(settings.getString(key, ""));
    }
}
