/*
 * Uploads pending documents in the background and reports the outcome through the app's single
 * notification slot. The result is a status string from DocumentSendProcess: null means an
 * exception, "304" or "-1" mean nothing went out, and anything else is parsed as sent and total
 * counts. A send with a non-zero sent count also broadcasts a "SendDocumentTask" intent so
 * listeners can react.
 */
package com.dravavel.controlvehicular.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.utils.LoggerWriter;
import com.dravavel.controlvehicular.utils.NotificationsUtils;

public class SendStoredDocumentsTask extends AsyncTask<String, Integer, String> {

    long response = -1;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Posted with id 0 like every NotificationsUtils notification, so the result notification
        // posted later replaces it.
        NotificationsUtils.showSmallNotification("Enviando documentos", R.drawable.ic_info_blue);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            DocumentSendProcess sendProcess = new DocumentSendProcess();
            return sendProcess.sendPendingDocuments(LTApplication.mContext);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                LoggerWriter.WriteLog(e);
                Log.e("ERROR SENDING DOC", e.getMessage());
            }

            return null;
        }
    }

    @Override
    protected void onPostExecute(String code) {
        if (code != null) {
            // "304" and "-1" mean nothing was sent. Any other code is "sent-total", as
            // DocumentSendProcess.sendPendingDocuments returns it, so "3-5" gives sent 3 of 5.
            if (!code.equals("304") && !code.equals("-1")) {
                String[] res = code.split("-");

                String sent = res[0];
                String total = res[1];

                // With sent "0" and a non-zero total, as in "0-4", a warning is shown; with "0-0"
                // no new notification is posted and the sending notification stays visible.
                if (total != null && !sent.equals("0")) {
                    Intent intent = new Intent("SendDocumentTask");
                    intent.putExtra("2", "2");
                    LTApplication.getInstance().sendBroadcast(intent);

                    NotificationsUtils.showSmallNotification("Documentos enviados. Se enviaron " + sent + " de " + total + " documentos", R.drawable.ic_info_blue);
                } else if (!total.equals("0")) {
                    NotificationsUtils.showSmallNotification("No se pudo enviar documento, intente mas tarte.", R.drawable.ic_warning_orange);
                }
            } else {
                NotificationsUtils.showSmallNotification("No se pudo enviar documento, intente mas tarte.", R.drawable.ic_warning_orange);
            }

        } else {
            NotificationsUtils.showSmallNotification("No se pudo enviar documento, intente mas tarte.", R.drawable.ic_cancel_red);
        }
    }
}
