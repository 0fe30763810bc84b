/*
 * Asks the version-check request for a numeric status in the background and maps it, on the UI
 * thread, to the splash flow: 200 continues into SplashActivity.startApp, 400 shows a dialog whose
 * dismiss button closes the activity, and 401 shows one whose dismiss button continues into the
 * app. Both dialogs offer an update button that opens the store page and then closes the activity.
 * Any other status does nothing. The 200 and 401 paths cast the activity, so it must be a
 * SplashActivity.
 */
package com.dravavel.controlvehicular.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.managers.connections.UserRequest;
import com.dravavel.controlvehicular.utils.DeviceUtils;

@SuppressWarnings("all")
public class CheckVersionTask extends AsyncTask<String, Integer, Long> {

    AppCompatActivity mActivity;

    public CheckVersionTask(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... strings) {
        return new UserRequest().checkAppVersion(mActivity);
    }

    /**
     * Used for status 400: the negative button finishes the activity, so the user cannot continue
     * without updating.
     */
    private void shouldUpdate() {
        showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        }, mActivity.getString(R.string.should_update));
    }

    /**
     * Used for status 401: the negative button continues into the app, which makes the update
     * optional.
     */
    private void canUpdate() {
        showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SplashActivity) mActivity).startApp();
            }
        }, mActivity.getString(R.string.update_confirm));
    }

    private void goToPlayStore() {
        final String appPackageName = DeviceUtils.getAppPackage(mActivity);
        try {
            // Tries the market scheme first; if no installed app handles it,
            // ActivityNotFoundException falls back to the web store page for the same package id.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void showDialog(final View.OnClickListener listenerNegative, final String message) {
        // Wrapped in runOnUiThread so the dialog is built on the main thread whatever thread calls
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View.OnClickListener listenerPositive = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToPlayStore();
                        mActivity.finish();
                    }
                };
                DialogHelper.createConfirmationMessage(mActivity, mActivity.getString(R.string.new_version),
                        message,
                        mActivity.getString(R.string.actualizar),
                        listenerPositive,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The negative listener receives null instead of the clicked view;
                                // both listeners passed in ignore their argument.
                                listenerNegative.onClick(null);
                            }
                        });
            }
        });
    }

    @Override
    protected void onPostExecute(Long aLong) {
        if (aLong == 200) {
            ((SplashActivity) mActivity).startApp();

        } else if (aLong == 400) {
            shouldUpdate();

        } else if (aLong == 401) {
            canUpdate();
        }
    }

}
