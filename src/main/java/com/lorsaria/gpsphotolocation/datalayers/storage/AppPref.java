/*
 * Gives the whole process one object over a private SharedPreferences file named app_pref. Typed
 * getters return the caller's default when a key is absent, and each setter writes one key. Only
 * the SharedPreferences is kept, and it comes from the application context, so passing an activity
 * does not hold on to that activity.
 */
package com.lorsaria.gpsphotolocation.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file across launches.
 */
public class AppPref {

    private static AppPref instance;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling this first still get one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reading a key as a different type than it was written with throws ClassCastException, so
     * each key must keep one type.
     */
    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a getValue that
     * follows sees the new value.
     */
    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
