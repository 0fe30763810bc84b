/*
 * Startup screen that first publishes the application context and a new REST client through static
 * fields on LTApplication, so both are set before anything else runs. It then reads the stored
 * last-update date and flags whether it falls on today. When the device is online it calls init;
 * when offline it goes straight to startApp. startApp sends the user to login when there is no
 * session, and otherwise runs StartAppTask.
 */
package com.dravavel.controlvehicular.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewFlipper;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.helper.IntentHelper;
import com.dravavel.controlvehicular.managers.connections.RestClient;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.tasks.StartAppTask;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;
import com.dravavel.controlvehicular.utils.Utils;

public class SplashActivity extends BaseActivity {
    Intent myintent;
    ViewFlipper viewFlipper;
    public String lastUpdate;
    public boolean isToday;
    public boolean stored_data;
    public boolean isDocsTaskRunning;
    public boolean isParamsTaskRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LTApplication.mContext = getApplicationContext();
        LTApplication.restClient = new RestClient(LTApplication.mContext);

        this.setContentView(R.layout.activity_splash);

        //Check if it's fist start of day
        lastUpdate = SharedPreferencesUtils.readString(SharedPreferencesUtils.LAST_UPDATE);
        if (lastUpdate != null){
            // isToday stays false when no last-update value has been stored.
            isToday = DateUtils.isToday(lastUpdate);
        }
        viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);

        boolean isOnline = Utils.isOnline(this);
        if (isOnline){

            init(this);

        }else {
            startApp();
        }

    }

    public void startApp(){

        // A missing employee and an employee whose id is 0 both count as no session. The employee
        // is the one UserController restored from storage on its first use.
        if (UserController.getInstance().getEmployee() == null || UserController.getInstance().getEmployee().getId() == 0){
            // Si no hay sesion
            IntentHelper.goToLoginAndFinish(this);
        }else{
            new StartAppTask(this).execute();
        }


    }

}
