package com.dravavel.controlvehicular.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;

/**
 * Navigation shortcuts between the app's screens and the system settings.
 */
public class IntentHelper {

    public static void goToLoginAndFinish(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * A null activity does nothing: DocumentSendProcess re-downloads the document types in the
     * background after a 304 and tells the user through a notification, with no screen to leave.
     */
    public static void goToMainAndFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Opens the app's page in the system settings, where permissions can be granted.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
