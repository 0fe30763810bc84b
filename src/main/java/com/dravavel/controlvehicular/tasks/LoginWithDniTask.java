/*
 * Runs a DNI-based login request in the background and, on the UI thread, turns the returned
 * employee list into a session. A null or empty result only shows a toast. One employee starts the
 * app directly, while several open a company picker whose choice goes through the same startApp
 * path. startApp stores the employee through UserController and then hands control to
 * StartAppTask, so the activity passed in must still be alive when the request returns.
 */
package com.dravavel.controlvehicular.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.api.request.LoginWithDniRequestParam;
import com.dravavel.controlvehicular.api.response.AsocciateEmployeeResponse;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.helper.StorageHelper;
import com.dravavel.controlvehicular.managers.connections.LoginWithDniRequest;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.utils.Constantes;

import java.util.ArrayList;
import java.util.List;

public class LoginWithDniTask extends AsyncTask<String, Integer, AsocciateEmployeeResponse> {

    /**
     * Activity used for toasts, dialogs and string lookups, and passed on to StartAppTask; it is
     * held for the whole life of the task.
     */
    private AppCompatActivity mActivity;
    private LoginWithDniRequestParam mParam;

    public LoginWithDniTask(AppCompatActivity activity, LoginWithDniRequestParam param) {
        this.mActivity = activity;
        this.mParam = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AsocciateEmployeeResponse doInBackground(String... strings) {
        // Runs off the UI thread; a null return is treated in onPostExecute as a failed request
        // and shows the login error toast.
        return new LoginWithDniRequest().login(mActivity, mParam);
    }

    @Override
    protected void onPostExecute(AsocciateEmployeeResponse employeeResponse) {
        if (employeeResponse != null) {
            if (employeeResponse.getEmpleados() != null && employeeResponse.getEmpleados().size() > 0) {
                // The company code is saved only when at least one employee came back, so a failed
                // or empty login never overwrites the remembered value.
                if (mParam.isRemember()) {
                    StorageHelper.getInstance().putPreferences(Constantes.KEY_COMPANY_CODE_REMEMBER, mParam.getIdEmpresa());
                }
                // si encontro un empleado asociado, entonces solicita el login con ese empleado
                if (employeeResponse.getEmpleados().size() == 1) {
                    startApp(employeeResponse.getEmpleados().get(0));
                }
                // si retornó varios empleados, muestra un dialog con las opciones (empresas) disponibles
                else selectEmployee(employeeResponse.getEmpleados());
            } else
                Toast.makeText(mActivity, mActivity.getString(R.string.login_without_employee), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(mActivity, mActivity.getString(R.string.login_error), Toast.LENGTH_LONG).show();
    }

    private void selectEmployee(final List<Empleado> employees) {
        // The size check repeats the caller's because a single employee is handled by startApp and
        // never reaches this picker.
        if (employees != null && employees.size() > 1) {
            List<String> list = new ArrayList<>();
            final List<Empleado> listed = new ArrayList<>();
            // Null employees and employees without a company are skipped, and names and employees
            // are added in the same step so position i of the dialog always matches listed.get(i);
            // with three employees where the second has no company, the dialog shows two names and
            // index 1 picks the third employee.
            for (Empleado empleado : employees) if (empleado != null)
                if (empleado.getEmpresa() != null) {
                    list.add(empleado.getEmpresa().getNombre());
                    listed.add(empleado);
                }

            String[] strArray = list.toArray(new String[0]);

            DialogHelper.showListDialog(mActivity, mActivity.getString(R.string.select_company), strArray, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Posting to the UI thread keeps startApp, which shows toasts and starts a
                    // task, on the main thread wherever the dialog delivers the click.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The clicked view's id is used as the index into the listed employees.
                            Empleado seletedEmployee = listed.get(view.getId());
                            startApp(seletedEmployee);
                        }
                    });
                }
            });
        }
    }

    private void startApp(Empleado empleado) {
        if (empleado != null) {
            // Login is called with null before the employee is saved, so the session is set up
            // first and the chosen employee is stored on top of it.
            UserController.getInstance().doLogin(null);
            // save employee data
            UserController.getInstance().saveEmployee(empleado);
            // se continua con el flujo normal de la aplicacion
            new StartAppTask(mActivity).execute();
        } else {
            // Reached when the chosen entry is null, for example a null first element in the
            // single-employee case.
            Toast.makeText(mActivity, mActivity.getString(R.string.error_generic), Toast.LENGTH_LONG).show();
        }
    }
}
