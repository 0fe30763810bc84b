/*
 * Sends the user's credentials to the login endpoint when the device reports a connection and
 * keeps the reply in the public result field. An offline call returns the previous result, or null
 * before any call has succeeded, and service errors propagate to the caller.
 */
package com.dravavel.controlvehicular.managers.connections;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.api.response.LoginResponse;
import com.dravavel.controlvehicular.model.User;
import com.dravavel.controlvehicular.utils.Utils;

public class LoginRequest {
    public LoginResponse result;

    public LoginResponse login(AppCompatActivity context, User userLogin) {
        if (Utils.isOnline(context)) {
            result = LTApplication.restClient.userService.login(userLogin);
        }
        return result;
    }
}
