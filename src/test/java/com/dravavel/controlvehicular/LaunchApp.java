package com.dravavel.controlvehicular;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dravavel.controlvehicular.activities.MainActivity;

import org.junit.Test;

/**
 * The README's start command: launches SplashActivity against the stub server and, at the login
 * screen, logs in with the DNI given by -Ddni, reporting each screen it reaches.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        MainActivity main = loginWithDni(System.getProperty("dni", "30111222"));
        ViewGroup forms = main.findViewById(R.id.container);
        waitFor(() -> forms.getChildCount() > 0);
        for (int i = 0; i < forms.getChildCount(); i++) {
            TextView name = forms.getChildAt(i).findViewById(R.id.tv_descripcion_doc);
            System.out.println("  form: " + name.getText());
        }
    }
}
