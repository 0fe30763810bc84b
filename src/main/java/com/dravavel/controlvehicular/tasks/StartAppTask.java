/*
 * Decides where the app goes after login. The background step does no work and returns a constant,
 * so everything happens in onPostExecute on the UI thread. Online, it starts the tasks that fetch
 * search parameters and document types; offline, it opens MainActivity only if document types are
 * already stored locally and otherwise shows a message.
 */
package com.dravavel.controlvehicular.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.utils.Utils;

/**
 * Task utilizada para el inicio de la app.
 */
public class StartAppTask extends AsyncTask<String, Integer, Integer> {

    private AppCompatActivity mActivity;

    public StartAppTask(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Constant result; onPostExecute does not read it.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {

        DataBaseHelper dataBaseHelper = new DataBaseHelper(LTApplication.mContext);
        // Counted before the connectivity check but only used offline, as the sign that cached
        // document types exist.
        int res = dataBaseHelper.countRowsDocumentsType();

        if (Utils.isOnline(mActivity)) {
            // Both tasks are started without waiting on each other, and this method opens no
            // activity on the online path.
            new GetParametersForSearchView(mActivity).execute();
            new GetDocumentsTypeTask(mActivity).execute();
        } else {
            if (res > 0) {
                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
            } else {
                // no hay nada en la base de datos y no tiene internet
                DialogHelper.showSimpleMessage(mActivity, mActivity.getString(R.string.no_docs_without_internet));
            }
        }
    }
}
