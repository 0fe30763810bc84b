/*
 * Sends the login request for a User in the background. When the response has Codigo 200 and a
 * user, it chains into AssociateEmployeeTask with the returned user rather than the one passed in.
 * Otherwise it shows the response's Mensaje when present, or the generic login_error string.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.api.response.LoginResponse;
import com.dravavel.controlvehicular.helper.StringHelper;
import com.dravavel.controlvehicular.managers.connections.LoginRequest;
import com.dravavel.controlvehicular.model.User;

public class LoginTask extends AsyncTask<String, Integer, LoginResponse> {

    private AppCompatActivity mActivity;
    private User mUser;

    public LoginTask(final AppCompatActivity activity, User user) {
        mActivity = activity;
        mUser = user;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected LoginResponse doInBackground(String... strings) {
        // The activity serves as the request's context; a null response fails the check below and
        // ends in login_error.
        return new LoginRequest().login(mActivity, mUser);
    }

    @Override
    protected void onPostExecute(LoginResponse response) {
        if (response != null && response.getResponse() != null && response.getResponse().getCodigo() == 200 && response.getUser() != null) {
            new AssociateEmployeeTask(mActivity, response.getUser()).execute();
        } else {
            // A non-empty Mensaje takes precedence over the generic text; a response with code 401
            // and a message shows that message.
            if (response != null && response.getResponse() != null && !StringHelper.isEmpty(response.getResponse().getMensaje())) {
                Toast.makeText(mActivity, response.getResponse().getMensaje(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.login_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
