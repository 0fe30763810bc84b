package com.dravavel.controlvehicular.helper;

import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;

/**
 * Persistent key-value store for the session data, kept in the default shared preferences.
 */
public class StorageHelper {

    private static StorageHelper instance;

    public static synchronized StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public void putPreferences(String key, String value) {
        SharedPreferencesUtils.writeString(key, value);
    }

    /**
     * Returns null when the key is missing.
     */
    public String getPreferences(String key) {
        return SharedPreferencesUtils.readString(key);
    }

    public void putBoolPreferences(String key, boolean value) {
        SharedPreferencesUtils.writeBoolean(key, value);
    }

    /**
     * Returns false when the key is missing.
     */
    public boolean getBoolPreferences(String key) {
        return SharedPreferencesUtils.readBoolean(key, false);
    }

    public void remove(String key) {
        SharedPreferencesUtils.remove(key);
    }
}
