/*
 * Looks up documents for a patente in the background through a DocumentByPatenteRequest and, when
 * any come back, opens MyDocumentsByScannerFragment with the results in MainActivity's
 * content_main container. A null or empty result changes nothing on screen.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.fragments.MyDocumentsByScannerFragment;
import com.dravavel.controlvehicular.managers.connections.DocumentsTypeRequest;
import com.dravavel.controlvehicular.model.DocumentByScanner;
import com.dravavel.controlvehicular.model.rest.DocumentByPatenteRequest;

import java.util.List;

public class GetDocumentsByPatenteTask extends AsyncTask<DocumentByPatenteRequest, Integer, List<DocumentByScanner>> {

    private AppCompatActivity mActivity;
    /**
     * Set in doInBackground and read in onPostExecute, where it is passed to the fragment
     * alongside the results.
     */
    private String mPatente;

    public GetDocumentsByPatenteTask(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<DocumentByScanner> doInBackground(DocumentByPatenteRequest... documentRequest) {
        // Only the first request is used; a null one skips the network call and returns null.
        if (documentRequest[0] != null) {
            DocumentsTypeRequest type = new DocumentsTypeRequest();
            mPatente = documentRequest[0].getPatente();
            return type.getDocumentsByPatente(LTApplication.mContext, documentRequest[0]);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<DocumentByScanner> results) {
        if (results != null && results.size() > 0) {
            // The cast requires the activity to be a MainActivity; the fragment replaces the
            // container's content under the tag MY_DOCUMENTS_BY_SCANNER.
            MyDocumentsByScannerFragment myDocumentsByScannerFragment = new MyDocumentsByScannerFragment(results, mPatente);
            ((MainActivity) mActivity).replaceFragment(myDocumentsByScannerFragment, "MY_DOCUMENTS_BY_SCANNER", R.id.content_main);
        }
    }
}
