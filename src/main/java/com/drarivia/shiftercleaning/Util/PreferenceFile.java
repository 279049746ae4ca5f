package com.drarivia.shiftercleaning.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login: the profile fields Login saves, read back by every screen.
 */
public class PreferenceFile {
    private static final PreferenceFile instance = new PreferenceFile();
    private SharedPreferences preferences;

    public static PreferenceFile getInstance() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences;
    }

    public void saveData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getPreferenceData(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    /**
     * Clears the stored login kept by the last call that named a context.
     */
    public void logout() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }
}
