package com.telmelor.spacethreefaculty.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseApplication;

/**
 * A named SharedPreferences file opened through the application, so no Context is passed in.
 * Needs BaseApplication to have been created (it is the manifest's application class).
 */
public class SpHelper {

    private final SharedPreferences preferences;

    public SpHelper(String name) {
        preferences = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
