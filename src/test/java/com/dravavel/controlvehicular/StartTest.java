/*
 * Drives SplashActivity through its start paths. Offline, it goes to login without a stored
 * session. With a session, it stops at the no-documents dialog until a form type is stored, then
 * opens MainActivity. Online, the server's version bounds send it to login, to a forced update
 * that finishes the splash, or to an optional update that can be declined. Tests edit the live
 * server data before launching.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.model.Formularios;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start at SplashActivity, offline and against the server's version check. */
public class StartTest extends AppTestBase {

    private static void storeSession() {
        Empleado empleado = new Empleado();
        empleado.setId(1);
        // An employee saved through UserController stands for an existing session in these tests.
        UserController.getInstance().saveEmployee(empleado);
    }

    private void setVersions(int minimum, int latest) {
        // The bounds are written into the "2" entry of the server's versions, read on the next
        // version check.
        JsonObject versions = server.data().getAsJsonObject("versions").getAsJsonObject("2");
        versions.addProperty("minimum", minimum);
        versions.addProperty("latest", latest);
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void offlineWithoutSessionOpensLogin() throws Exception {
        goOffline();
        SplashActivity splash = launch(SplashActivity.class);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithSessionOpensMainOnlyWithStoredForms() throws Exception {
        goOffline();
        storeSession();
        launch(SplashActivity.class);
        // With a session but no stored form types, the offline start stops at this dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(context().getString(R.string.no_docs_without_internet), message.getText().toString());

        Formularios form = new Formularios();
        form.setId("1");
        form.setNombre("Checklist");
        // One stored form type is enough for a second offline launch to reach MainActivity.
        new DataBaseHelper(context()).insertDocumentType(form);
        follow(launch(SplashActivity.class), MainActivity.class);
    }

    @Test
    public void upToDateVersionContinuesToLogin() throws Exception {
        follow(launch(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void oldVersionForcesUpdate() throws Exception {
        // Minimum 30 and latest 31 are expected to leave the app's version below the minimum,
        // making the update mandatory.
        setVersions(30, 31);
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> latestDialog() != null);
        assertEquals(context().getString(R.string.should_update), dialogMessage());
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(splash::isFinishing);
    }

    @Test
    public void optionalUpdateDeclinedContinues() throws Exception {
        // Bounds 20 and 26 are expected to put the app's version between minimum and latest, so
        // the update is only offered.
        setVersions(20, 26);
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> latestDialog() != null);
        assertEquals(context().getString(R.string.update_confirm), dialogMessage());
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining the optional update continues to login, as an up-to-date start does.
        follow(splash, LoginActivity.class);
    }
}
