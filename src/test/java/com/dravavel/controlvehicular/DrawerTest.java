/*
 * Exercises the drawer of a logged-in MainActivity with the shared helpers. loginWithDni opens the
 * main screen, and pick fires onNavigationItemSelected and drains the main looper. The assertions
 * then read the fragment or activity that results. The logout test also clears the UserController
 * singleton by reflection, so SplashActivity then starts as a new process would, with only stored
 * state to go on.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.fragments.MessageFragment;

import org.junit.Test;

import java.lang.reflect.Field;

/** The drawer's messages and log out. */
public class DrawerTest extends DocumentsTestBase {

    @Test
    public void messagesShowTheMessageScreen() throws Exception {
        MainActivity main = loginWithDni("30111222");
        pick(main, R.id.nav_message);
        MessageFragment messages = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("MESSAGES");
        // The message fragment's root is read as a ViewGroup whose first child is the text view;
        // with no messages that text is the no_messages string.
        TextView text = (TextView) ((android.view.ViewGroup) messages.getView()).getChildAt(0);
        assertEquals(context().getString(R.string.no_messages), text.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        MainActivity main = loginWithDni("30111222");
        pick(main, R.id.nav_logout);
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(UserController.getInstance().getEmployee());

        // A new process reads the session from storage: there is none, so the start goes to login.
        Field instance = UserController.class.getDeclaredField("instance");
        // Setting the static instance field to null drops the in-memory controller, so the start
        // below can only find a session in storage.
        instance.setAccessible(true);
        instance.set(null, null);
        follow(launch(SplashActivity.class), LoginActivity.class);
    }
}
