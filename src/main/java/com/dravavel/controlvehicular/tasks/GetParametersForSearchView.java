/*
 * Downloads core data parameters in the background, then writes today's date under LAST_UPDATE
 * when the result is non-zero and posts a notification for success or failure. On SplashActivity
 * it raises isParamsTaskRunning before starting and lowers it afterwards. Only if
 * isDocsTaskRunning is already false does it hide the shared progressBar and clear FIRST_TIME, so
 * whichever of the two tasks ends last does the cleanup. On MainActivity it hides the progress
 * dialog instead, and unlike the documents task it never navigates.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.managers.connections.DocumentsTypeRequest;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.utils.NotificationsUtils;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;

@SuppressWarnings("all")
public class GetParametersForSearchView extends AsyncTask<String, Integer, Long> {

    ProgressBar spinner;
    AppCompatActivity mActivity;

    public GetParametersForSearchView(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // No separate null check is needed: instanceof is false for null, so a null activity skips
        // this block.
        if (mActivity instanceof SplashActivity) {
            ((SplashActivity) mActivity).isParamsTaskRunning = true;
            spinner = mActivity.findViewById(R.id.progressBar);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Long doInBackground(String... strings) {
        return new DocumentsTypeRequest().requestCoreDataParamters(LTApplication.mContext);
    }

    @Override
    protected void onPostExecute(Long result) {
        // Any non-zero result counts as success, so LAST_UPDATE changes only when the request
        // returns something other than 0.
        if (result == 0) {
            NotificationsUtils.showSmallNotification(
                    "No se pudieron actualizar los datos de la aplicación",
                    R.drawable.ic_cancel_red);
        } else {
            SharedPreferencesUtils.writeString(SharedPreferencesUtils.LAST_UPDATE, DateUtils.getTodayDateString());
            NotificationsUtils.showSmallNotification(
                    "Se actualizaron los datos de la aplicación correctamente",
                    R.drawable.ic_check_green);
        }

        if (mActivity instanceof SplashActivity) {
            ((SplashActivity) mActivity).isParamsTaskRunning = false;
            // If the documents task is still running, the spinner stays visible and that task
            // hides it when it completes.
            if (!((SplashActivity) mActivity).isDocsTaskRunning) {
                spinner.setVisibility(View.GONE);
                SharedPreferencesUtils.writeBoolean(SharedPreferencesUtils.FIRST_TIME, false);
            }
        } else if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).hideProgressDialog();
        }
    }
}
