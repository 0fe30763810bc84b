package com.dravavel.controlvehicular.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.managers.connections.RestClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    private static final int PROBE_TIMEOUT = 3000;

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Blocks, so call it off the UI thread. True when the REST server answers with any HTTP code.
     */
    public static boolean isInternetWorking() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RestClient.endpoint()).openConnection();
            connection.setConnectTimeout(PROBE_TIMEOUT);
            connection.setReadTimeout(PROBE_TIMEOUT);
            connection.setRequestMethod("GET");
            connection.getResponseCode();
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Label of the active network type, such as "WIFI" or "MOBILE"; "-" when there is none.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return "-";
        }
        return netInfo.getTypeName();
    }

    /**
     * Upper-cases the first letter; null or empty text gives null.
     */
    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static String getString(int resId) {
        return LTApplication.mContext.getString(resId);
    }
}
