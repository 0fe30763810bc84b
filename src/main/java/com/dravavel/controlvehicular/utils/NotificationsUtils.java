/*
 * Posts and clears status-bar notifications through the application context. Every notification
 * uses id 0, so each new message replaces the one shown before, and hideNotification clears
 * whichever is current.
 */
package com.dravavel.controlvehicular.utils;

import android.app.Notification;
import android.app.NotificationManager;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;

public class NotificationsUtils {

    public static void showSmallNotification(String message, int icon) {
        // The title is always the app name; only the text and the icon change from call to call.
        Notification.Builder builder = new Notification.Builder(LTApplication.mContext)
                .setContentTitle(Utils.getString(R.string.app_name_caps))
                .setContentText(message)
                .setSmallIcon(icon);

        NotificationManager notificationManager = (NotificationManager) LTApplication.mContext.getSystemService(LTApplication.mContext.NOTIFICATION_SERVICE);

        // Builds a notification and issues it
        notificationManager.notify(0, builder.build());
    }

    public static void hideNotification(int id) {

        NotificationManager notificationManager = (NotificationManager) LTApplication.mContext.getSystemService(LTApplication.mContext.NOTIFICATION_SERVICE);
        // Cancela visualmente la notificacion mostrada (siempre id 0)
        notificationManager.cancel(0);

    }
}
