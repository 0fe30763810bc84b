package com.dravavel.controlvehicular.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.helper.IntentHelper;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.tasks.CheckVersionTask;

/**
 * Base of the app's activities: fragment replacement, the session check and the version check
 * that starts the app.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces the content of containerViewId and registers the fragment under tag, so it can be
     * found later with findFragmentByTag. Often called from onPostExecute, so state loss is
     * allowed.
     */
    public void replaceFragment(Fragment fragment, String tag, int containerViewId) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Same rule as SplashActivity.startApp: a missing employee or an employee id of 0 is no
     * session. Then the login screen opens, this activity finishes and true is returned.
     */
    protected boolean shouldLogin() {
        Empleado employee = UserController.getInstance().getEmployee();
        if (employee == null || employee.getId() == 0) {
            IntentHelper.goToLoginAndFinish(this);
            return true;
        }
        return false;
    }

    /**
     * Checks the app version. CheckVersionTask continues with SplashActivity.startApp on code 200.
     */
    protected void init(AppCompatActivity activity) {
        new CheckVersionTask(activity).execute();
    }

}
