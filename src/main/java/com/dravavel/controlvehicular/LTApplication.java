package com.dravavel.controlvehicular;

import android.app.Application;
import android.content.Context;

import com.dravavel.controlvehicular.managers.connections.RestClient;

/**
 * Holds the process-wide context and REST client. Both are set here too, so services and
 * receivers work when the process starts without SplashActivity.
 */
public class LTApplication extends Application {

    public static Context mContext;
    public static RestClient restClient;

    private static LTApplication instance;
    // Number of activities between activityResumed and activityPaused.
    private static int visibleActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
        restClient = new RestClient(this);
    }

    public static LTApplication getInstance() {
        return instance;
    }

    public static void activityResumed() {
        visibleActivities++;
    }

    public static void activityPaused() {
        visibleActivities--;
    }
}
