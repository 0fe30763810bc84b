/*
 * Fetches the state of one DocumentFull in the background and writes its trimmed text into the
 * given TextView.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;
import android.widget.TextView;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.managers.connections.DocumentsTypeRequest;
import com.dravavel.controlvehicular.model.DocumentFull;

public class GetDocumentStateTask extends AsyncTask<DocumentFull, Integer, String> {

    TextView mTv;

    public GetDocumentStateTask(TextView tv) {
        mTv = tv;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(DocumentFull... documentFulls) {
        // Only the first argument is used; a null first document skips the request and leaves the
        // view unchanged.
        if (documentFulls[0] != null) {
            DocumentFull res = new DocumentsTypeRequest().getDocumentStates(LTApplication.mContext, documentFulls[0]);
            documentFulls[0] = res;
            return res.estado;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String state) {
        // A null or empty state leaves the current text in place; a state of " Active " is shown
        // as "Active".
        if (state != null && state.length() > 0) {
            mTv.setText(state.trim());
        }
    }
}
