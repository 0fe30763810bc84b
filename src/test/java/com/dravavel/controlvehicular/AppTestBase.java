/*
 * Robolectric base for the app tests. Before each test a StubServer is built from stubs/data.json
 * and started, its url is published as the controlvehicular.api.url system property, and
 * UserController's static instance is cleared so no login state carries over; after each test the
 * server stops. Helpers then drive screens the way the system would: launch builds and sets up an
 * activity, follow waits for the next started intent and builds its target, and loginWithDni
 * chains the splash, login and main screens.
 */
package com.dravavel.controlvehicular;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.controller.UserController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server on this machine, with the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Relative path, resolved against the directory the tests run from.
        server = new StubServer(Path.of("stubs/data.json"));
        server.start(0);
        System.setProperty("controlvehicular.api.url", server.url());
        // Reflection writes null into the static field (set with a null target), and setAccessible
        // lets that write pass Java access checks.
        Field instance = UserController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void goOffline() {
        // With no active network info, the shadowed manager reports no connection to any code that
        // asks afterwards.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds. Each round idles the main looper before checking, then
        // sleeps 20 ms, so work posted back to the main thread runs before the condition is read.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        System.out.println("Screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another one, then starts that one as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // A one-slot array lets the lambda store the found intent. getNextStartedActivity removes
        // the intent from the shadow's queue, so it must be kept the first time it is seen.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        System.out.println("Screen: " + expected.getSimpleName());
        // The activity is built with the captured intent so that it sees its extras.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Starts at SplashActivity, logs in with the DNI at the login screen and returns MainActivity. */
    protected static MainActivity loginWithDni(String dni) throws Exception {
        LoginActivity login = follow(launch(SplashActivity.class), LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_dni)).setText(dni);
        login.findViewById(R.id.button_login_dni).performClick();
        return follow(login, MainActivity.class);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
