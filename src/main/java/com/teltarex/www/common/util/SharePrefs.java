/*
 * Gives one shared object for typed reads and writes of saved settings; it holds no state of its
 * own, so each call reaches the stored values through prefs() and every put is finished with
 * apply().
 */
package com.teltarex.www.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teltarex.www.common.CoApp;

/**
 * App-wide key/value settings, kept in the application's default SharedPreferences. The put
 * methods return this so several values can be chained.
 */
public class SharePrefs {

    private static final SharePrefs INSTANCE = new SharePrefs();

    private SharePrefs() {
    }

    /**
     * Returns the same object on every call, since there is nothing per instance to create.
     */
    public static SharePrefs newInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(CoApp.getCoApp());
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once, so a getString straight after sees the new
     * value, while the write to disk happens in the background.
     */
    public SharePrefs putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
        return this;
    }

    public boolean getBool(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public SharePrefs putBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public SharePrefs putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
        return this;
    }
}
