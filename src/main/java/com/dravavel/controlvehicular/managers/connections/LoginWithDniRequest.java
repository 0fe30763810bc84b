/*
 * Posts a LoginWithDniRequestParam to the DNI login endpoint when Utils.isOnline is true and
 * stores the reply in result. Offline calls return whatever result already holds, which is null on
 * a new instance, and errors from the service propagate to the caller.
 */
package com.dravavel.controlvehicular.managers.connections;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.api.request.LoginWithDniRequestParam;
import com.dravavel.controlvehicular.api.response.AsocciateEmployeeResponse;
import com.dravavel.controlvehicular.utils.Utils;

public class LoginWithDniRequest {

    public AsocciateEmployeeResponse result;

    public AsocciateEmployeeResponse login(AppCompatActivity context, LoginWithDniRequestParam userLogin) {
        if (Utils.isOnline(context)) {
            result = LTApplication.restClient.userService.loginWithDni(userLogin);
        }
        return result;
    }
}
