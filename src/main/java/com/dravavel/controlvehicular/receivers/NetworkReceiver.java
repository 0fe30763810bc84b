/*
 * Listens for connectivity-change broadcasts and starts SendDocumentsService whenever the network
 * reports CONNECTED, so stored documents can be sent. A DISCONNECTED state is only logged. Any
 * exception raised while handling the broadcast is caught and logged under the "service" tag.
 */
package com.dravavel.controlvehicular.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.services.SendDocumentsService;

public class NetworkReceiver extends BroadcastReceiver {

    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // EXTRA_NETWORK_INFO may be absent, which is why both branches check for null;
                // other detailed states such as CONNECTING match neither branch and do nothing.
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    //We have network
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // The loop only matches SendDocumentsService and takes no action, so the start
                    // below runs on every CONNECTED broadcast. A repeat start reaches
                    // onStartCommand of the running service, which avoids launching a second send
                    // task.
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (SendDocumentsService.class.getName().equals(service.service.getClassName())) {
                            //The service is already runnig
                        }
                    }
                    // Built on the application context held by LTApplication rather than the
                    // receiver's context argument.
                    Intent serviceIntent = new Intent(LTApplication.mContext, SendDocumentsService.class);
                    LTApplication.mContext.startService(serviceIntent);
                    Log.d("Network", "Internet OK");

                } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    //Here we lost network
                    Log.d("Network", "No internet");
                }
            }
        } catch (Exception e) {
            Log.e("service", e.getMessage());
        }
    }
}
