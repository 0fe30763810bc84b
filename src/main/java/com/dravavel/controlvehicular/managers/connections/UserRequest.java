/*
 * When online, posts a fixed version "25" and app id "2" to the version check and stores the code
 * from the reply in result, which is returned. Offline calls return the previous code, which is 0
 * initially.
 */
package com.dravavel.controlvehicular.managers.connections;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.model.rest.CheckVersionRequest;
import com.dravavel.controlvehicular.utils.Utils;

public class UserRequest {
    public long result;

    public long checkAppVersion(AppCompatActivity context) {
        if (Utils.isOnline(context)) {
            CheckVersionRequest request = new CheckVersionRequest();
            request.setVersion(String.valueOf(25));
            request.setAppId("2");
            result = LTApplication.restClient.userService.checkAppVersion(request).getCodigo();
        }
        return result;

    }
}
