package com.dravavel.controlvehicular;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;

import org.junit.Test;

/**
 * The README's start command: launches SplashActivity against the stub server and, at the login
 * screen, logs in with the DNI given by -Ddni, reporting each screen it reaches.
 */
public class LaunchApp extends AppTestBase {

    private static void report(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
    }

    @Test
    public void launch() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        report(splash);
        LoginActivity login = follow(splash, LoginActivity.class);
        report(login);
        ((EditText) login.findViewById(R.id.et_dni)).setText(System.getProperty("dni", "30111222"));
        login.findViewById(R.id.button_login_dni).performClick();
        MainActivity main = follow(login, MainActivity.class);
        report(main);
        ViewGroup forms = main.findViewById(R.id.container);
        waitFor(() -> forms.getChildCount() > 0);
        for (int i = 0; i < forms.getChildCount(); i++) {
            TextView name = forms.getChildAt(i).findViewById(R.id.tv_descripcion_doc);
            System.out.println("  form: " + name.getText());
        }
    }
}
