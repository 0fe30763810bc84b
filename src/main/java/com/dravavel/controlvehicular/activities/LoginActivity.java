/*
 * Runs the login screen: it binds the form, restores a remembered company code, and hands each
 * button's input to a background task that does the network call. The DNI path builds a
 * LoginWithDniRequestParam from the DNI, the company code and the remember flag. The credentials
 * path builds a User from the name and password. Neither path checks the fields here, so empty
 * text is passed on as it is.
 */
package com.dravavel.controlvehicular.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.api.request.LoginWithDniRequestParam;
import com.dravavel.controlvehicular.helper.StorageHelper;
import com.dravavel.controlvehicular.model.User;
import com.dravavel.controlvehicular.tasks.LoginTask;
import com.dravavel.controlvehicular.tasks.LoginWithDniTask;
import com.dravavel.controlvehicular.utils.Constantes;

/**
 * Login screen with two ways in: DNI plus company code, or user name plus password. Both tasks end
 * in StartAppTask once an employee is chosen, and show their own toasts on failure.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * View references are bound once in onCreate and read only when a button is clicked.
     */
    private EditText etDni, etCompanyCode, etUserName, etPassword;
    private CheckBox cbRemember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etDni = (EditText) findViewById(R.id.et_dni);
        etCompanyCode = (EditText) findViewById(R.id.et_company_code);
        cbRemember = (CheckBox) findViewById(R.id.cb_remember);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);

        // LoginWithDniTask stores the company code when remember was checked on a login that found
        // employees.
        String companyCode = StorageHelper.getInstance().getPreferences(Constantes.KEY_COMPANY_CODE_REMEMBER);
        // getPreferences returns null for a missing key, so the field keeps its layout text until
        // a code has been remembered.
        if (companyCode != null) {
            etCompanyCode.setText(companyCode);
        }

        findViewById(R.id.button_login_dni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made after onCreate are sent, and the
                // checkbox state travels with the request for the task to act on.
                LoginWithDniRequestParam param = new LoginWithDniRequestParam(etDni.getText().toString(),
                        etCompanyCode.getText().toString(), cbRemember.isChecked());
                new LoginWithDniTask(LoginActivity.this, param).execute();
            }
        });

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh User that carries only the two typed strings; the
                // server's answer comes back as a separate User inside LoginResponse.
                User user = new User();
                user.setUserName(etUserName.getText().toString());
                user.setPassword(etPassword.getText().toString());
                new LoginTask(LoginActivity.this, user).execute();
            }
        });
    }
}
