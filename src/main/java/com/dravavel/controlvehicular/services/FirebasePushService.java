/*
 * Bare Android Service with no start handling; onBind returns null, so clients cannot bind to it.
 */
package com.dravavel.controlvehicular.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

@SuppressWarnings("all")

public class FirebasePushService extends Service
{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
