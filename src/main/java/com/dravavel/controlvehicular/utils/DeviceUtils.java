package com.dravavel.controlvehicular.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Identity of the installed app and of the device.
 */
public class DeviceUtils {

    /**
     * The versionName of this package, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("ERROR", "versionName: " + ex.getMessage());
            return "";
        }
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * The ANDROID_ID, which needs no phone-state permission.
     */
    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
