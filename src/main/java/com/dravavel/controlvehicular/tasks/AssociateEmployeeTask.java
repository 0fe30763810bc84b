/*
 * Runs after a successful login: it fetches the employees linked to a user in the background, then
 * on the UI thread either continues with the only employee, asks the user to pick a company when
 * there are several, or shows a toast when there are none or the response is null. Continuing
 * means recording the login through UserController, saving the chosen employee and launching
 * StartAppTask, in that order.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.api.response.AsocciateEmployeeResponse;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.managers.connections.AssociateEmployeeRequest;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.model.User;

import java.util.ArrayList;
import java.util.List;

public class AssociateEmployeeTask extends AsyncTask<String, Integer, AsocciateEmployeeResponse> {

    private AppCompatActivity mActivity;
    private User mUser;

    public AssociateEmployeeTask(final AppCompatActivity activity, User user) {
        mActivity = activity;
        mUser = user;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AsocciateEmployeeResponse doInBackground(String... strings) {
        // Runs off the UI thread with the activity as the request's context; a null result is
        // treated as failure and shows login_error.
        return new AssociateEmployeeRequest().asocciateEmployee(mActivity, mUser);
    }

    @Override
    protected void onPostExecute(AsocciateEmployeeResponse response) {
        if (response != null) {
            if (response.getEmpleados() != null && response.getEmpleados().size() > 0) {
                // Exactly one employee skips the dialog; for example a list of size 1 starts the
                // app with element 0, while size 3 opens the company picker.
                if (response.getEmpleados().size() == 1) {
                    startApp(response.getEmpleados().get(0));
                } else {
                    selectEmployee(response.getEmpleados());
                }
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.login_without_employee), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.login_error), Toast.LENGTH_LONG).show();
        }
    }

    private void selectEmployee(final List<Empleado> employees) {
        if (employees != null && employees.size() > 1) {
            List<String> options = new ArrayList<>();
            final List<Empleado> listed = new ArrayList<>();
            // Null entries and entries without an empresa are dropped from both lists together,
            // keeping options and listed index-aligned; with three employees where the second
            // lacks an empresa, options holds two names and index 1 maps to the third employee.
            for (Empleado e : employees) {
                if (e != null && e.getEmpresa() != null) {
                    options.add(e.getEmpresa().getNombre());
                    listed.add(e);
                }
            }
            String[] items = options.toArray(new String[0]);
            DialogHelper.showListDialog(mActivity, mActivity.getString(R.string.select_company), items, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is posted to the UI thread before looking it up in listed, so
                    // the dialog items must keep the order of options built above.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The clicked view's id holds the index of the selected option
                            Empleado selected = listed.get(v.getId());
                            startApp(selected);
                        }
                    });
                }
            });
        }
    }

    private void startApp(Empleado empleado) {
        if (empleado != null) {
            // The login is recorded and the employee saved before StartAppTask is started, so both
            // are stored by the time it runs.
            UserController.getInstance().doLogin(mUser);
            UserController.getInstance().saveEmployee(empleado);
            new StartAppTask(mActivity).execute();
        } else {
            // A null employee, whether from the list or the dialog, shows error_generic and stops
            // the flow.
            Toast.makeText(mActivity, mActivity.getString(R.string.error_generic), Toast.LENGTH_LONG).show();
        }
    }
}
