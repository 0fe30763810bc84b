/*
 * Exercises both login paths of LoginActivity against the stub server: DNI with an optional
 * company code, and user name with password. Each test reaches the login screen through
 * SplashActivity, types into the fields and taps the matching button. It then follows to
 * MainActivity or waits for a toast or dialog. Results are read from the UserController singleton,
 * the local DataBaseHelper, the drawer header and the remembered company code.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with DNI and company code, or with user name and password. */
public class LoginTest extends AppTestBase {

    /**
     * Starts at SplashActivity, as the app does, and returns the LoginActivity it opens.
     */
    private static LoginActivity loginScreen() throws Exception {
        return follow(launch(SplashActivity.class), LoginActivity.class);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void dniWithOneEmployeeStoresDataAndOpensMain() throws Exception {
        MainActivity main = loginWithDni("30111222");
        // A DNI with a single employee logs in directly as employee 1, and the stored form types
        // match the server's forms one for one.
        assertEquals(1, UserController.getInstance().getEmployee().getId());
        DataBaseHelper db = new DataBaseHelper(context());
        // Stored data appears after the main screen opens, so counts are read only once vehicles
        // exist.
        waitFor(() -> db.getListOfVehicles().size() > 0);
        assertEquals(server.data().getAsJsonArray("forms").size(), db.countRowsDocumentsType());
        assertTrue(db.getSpinnerListDistrict().size() > 1);
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.container)).getChildCount() > 0);
    }

    @Test
    public void dniWithSeveralEmployeesAsksForTheCompanyAndRemembersIt() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_dni, "28999888");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        login.findViewById(R.id.button_login_dni).performClick();
        // This DNI has two employees, so a list dialog asks for the company; clicking item 1 logs
        // in as employee 3.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(1);
        follow(login, MainActivity.class);
        assertEquals(3, UserController.getInstance().getEmployee().getId());
    }

    @Test
    public void rememberedCompanyCodeIsFilledIn() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_dni, "30111222");
        type(login, R.id.et_company_code, "10");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        login.findViewById(R.id.button_login_dni).performClick();
        follow(login, MainActivity.class);
        // A LoginActivity built directly, without the splash, shows the company code saved when
        // remember was checked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("10", ((TextView) again.findViewById(R.id.et_company_code)).getText().toString());
    }

    @Test
    public void unknownDniShowsTheToast() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_dni, "11111111");
        login.findViewById(R.id.button_login_dni).performClick();
        // An unknown DNI stays on the login screen and shows the login_without_employee toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context().getString(R.string.login_without_employee), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userLoginShowsTheUserInTheDrawer() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_user_name, "jperez");
        type(login, R.id.et_password, "1234");
        login.findViewById(R.id.button_login).performClick();
        MainActivity main = follow(login, MainActivity.class);
        TextView userName = main.navigationView.getHeaderView(0).findViewById(R.id.user_name);
        assertEquals("jperez", userName.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_user_name, "jperez");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The wrong-password toast text comes from the stub server's loginErrorMessage, not from
        // an app string.
        assertEquals(server.data().get("loginErrorMessage").getAsString(), ShadowToast.getTextOfLatestToast());
    }
}
