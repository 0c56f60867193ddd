package com.welsavio.letsfeelz.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login values, keyed by the Utils constants.
 */
public class PreferenceUtils {

    private static final String PREFERENCES = "LetsFeelzPreferences";
    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing key reads as "". A value stored with setBoolean (the toggles) reads
     * as "true" or "false".
     */
    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * False when missing: location sharing stays off until the user turns it on.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True when missing: notifications are on until the user turns them off.
     */
    public boolean getNotificationBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public void clearPreference() {
        preferences.edit().clear().apply();
    }
}
