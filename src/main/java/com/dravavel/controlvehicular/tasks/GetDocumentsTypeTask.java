/*
 * Refreshes document types through DocumentsTypeRequest in the background, posts a success or
 * failure notification, and hides the host activity's progress UI. On SplashActivity it shares two
 * running flags with GetParametersForSearchView: each task clears its own flag, and only the one
 * that finishes last hides the spinner and clears FIRST_TIME. A result of 1 then moves to the main
 * screen and finishes the current activity.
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
import com.dravavel.controlvehicular.helper.IntentHelper;
import com.dravavel.controlvehicular.managers.connections.DocumentsTypeRequest;
import com.dravavel.controlvehicular.utils.NotificationsUtils;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;

@SuppressWarnings("all")
public class GetDocumentsTypeTask extends AsyncTask<String, Integer, Long> {

    ProgressBar spinner;
    AppCompatActivity mActivity;

    public GetDocumentsTypeTask(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The flag is raised before the spinner is shown, so the parameters task sees this one as
        // running when it finishes.
        if (mActivity != null && mActivity instanceof SplashActivity) {
            ((SplashActivity) mActivity).isDocsTaskRunning = true;
            spinner = mActivity.findViewById(R.id.progressBar);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Long doInBackground(String... strings) {
        return new DocumentsTypeRequest().requestDocumentsType(LTApplication.mContext);
    }

    @Override
    protected void onPostExecute(Long result) {
        // Only 0 counts as failure for the notification; a result of 2 shows the success text but,
        // unlike 1, does not navigate.
        if (result == 0) {
            NotificationsUtils.showSmallNotification(
                    "No se pudieron actualizar los documentos de la aplicación",
                    R.drawable.ic_cancel_red);
        } else {
            NotificationsUtils.showSmallNotification(
                    "Se actualizaron los datos de la aplicación correctamente",
                    R.drawable.ic_check_green);
        }

        if (mActivity != null && mActivity instanceof SplashActivity) {
            ((SplashActivity) mActivity).isDocsTaskRunning = false;
            // Hides the spinner found in onPreExecute only if the parameters task has already
            // finished; if it finished first, its flag is already false and this task does the
            // cleanup.
            if (!((SplashActivity) mActivity).isParamsTaskRunning) {
                spinner.setVisibility(View.GONE);
                SharedPreferencesUtils.writeBoolean(SharedPreferencesUtils.FIRST_TIME, false);
            }
        } else if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).hideProgressDialog();
        }

        if (result == 1) {
            // Runs after the spinner handling for any host activity, MainActivity included.
            IntentHelper.goToMainAndFinish(mActivity);
        }
    }
}
