/*
 * Wraps the default shared preferences of the application context with string and boolean reads,
 * writes and removal. Each call fetches the preferences again, writes are committed synchronously
 * before returning, and any exception is logged and swallowed, so callers get a default value or
 * nothing rather than an error.
 */
package com.dravavel.controlvehicular.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dravavel.controlvehicular.LTApplication;

/**
 * Guarda y lee en shared preferences los datos solicitados.
 */
public class SharedPreferencesUtils {

    public static String NAME = "LTSeguridadVialPref";
    /**
     * Key names for callers to pass in; the methods below accept any key string.
     */
    public static String FIRST_TIME = "isFirstTime";
    public static String HASPROFILE = "hasProfile";
    public static String STORED_VEHICLES_DATA = "isVehiclesData";
    public static String READ_ONLY_PROFILE = "readonly_profile";
    public static String PROFILE_ID = "profileID";
    public static String LAST_UPDATE = "lastUpdate";


    public static void writeString(String key, String value) {

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LTApplication.mContext);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            // commit writes to disk before returning, unlike apply, so a value is persisted by the
            // time the call ends.
            editor.commit();
        } catch (Exception ex) {
            Log.e("ERROR WRITING SPref", ex.getMessage());
        }
    }

    public static String readString(String key) {
        // Stays null when the key is missing or the read throws, so callers cannot tell the two
        // cases apart.
        String result = null;

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LTApplication.mContext);
            // A key stored with a non-string value makes getString throw ClassCastException, which
            // is caught here and gives null.
            result = settings.getString(key, null);
        } catch (Exception ex) {
            Log.e("ERROR READING SPref", ex.getMessage());
        }

        return result;
    }

    public static void writeBoolean(String key, boolean value) {

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LTApplication.mContext);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.e("ERROR WRITING SPref", ex.getMessage());
        }
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        // Starts at defaultValue so that a failed read still returns it.
        boolean result = defaultValue;

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LTApplication.mContext);
            result = settings.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            Log.e("ERROR READING SPref", ex.getMessage());
        }

        return result;
    }

    public static void remove(String key) {

        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LTApplication.mContext);
            SharedPreferences.Editor editor = settings.edit();
            // Removing a key that is not present leaves the preferences unchanged.
            editor.remove(key);
            editor.commit();
        } catch (Exception ex) {
            Log.e("ERROR REMOVING SPref", ex.getMessage());
        }
    }
}
