/*
 * Background service that, on each start, counts unsent documents in the local database and
 * launches a SendStoredDocumentsTask when any remain, unless this instance's previous task is
 * still running. With nothing left to send it stops itself. Exceptions that carry a message are
 * logged and also written through LoggerWriter. If the system kills it while started, it is
 * recreated and the last intent is redelivered.
 */
package com.dravavel.controlvehicular.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.tasks.SendStoredDocumentsTask;
import com.dravavel.controlvehicular.utils.LoggerWriter;

@SuppressWarnings("all")
public class SendDocumentsService extends Service {

    long response = -1;
    private int result = 0;
    private SendStoredDocumentsTask sendDoc = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SendService", "In onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SendService", "In onStartCommand");

        try {
            // A fresh helper on each start command, built on the application context, so the count
            // is taken anew every time.
            DataBaseHelper dbHandler = new DataBaseHelper(LTApplication.mContext);

            if (dbHandler.countAllUnsendDocuments() > 0) {
                // sendDoc keeps a repeated onStartCommand on the same instance from launching a
                // second send task while the first one is still running.
                if (sendDoc == null || sendDoc.getStatus() == AsyncTask.Status.FINISHED) {
                    sendDoc = new SendStoredDocumentsTask();
                    sendDoc.execute();
                }
            } else {
                // stopSelf with no start id stops the service even if later start requests are
                // still pending.
                stopSelf();
            }

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("SendService", e.getMessage());
                LoggerWriter.WriteLog(e);
            }
        }

        // Returned on every path, including after an exception, so a killed but still started
        // service is recreated with its last intent and the unsent count is checked again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("SendService", "In onBind");
        // Returning null means binding is not supported; the service is driven only through
        // startService.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("SendService", "In onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SendService", "In onDestroy");
    }
}
