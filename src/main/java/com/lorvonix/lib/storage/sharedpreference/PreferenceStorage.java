/*
 * Typed get and put wrapper over one named SharedPreferences file. Each put opens its own editor
 * and applies it, so the in-memory value changes at once while the disk write happens in the
 * background.
 */
package com.lorvonix.lib.storage.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储，写入用 apply()
 */
public class PreferenceStorage {

    private final SharedPreferences mPreferences;

    public PreferenceStorage(Context context, String name) {
        // Defaults to MODE_PRIVATE, so the file is readable only by this app.
        this(context, name, Context.MODE_PRIVATE);
    }

    public PreferenceStorage(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    public void putInteger(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent. A key stored under a different type makes
     * SharedPreferences throw ClassCastException; the same holds for every getter here.
     */
    public int getInteger(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
