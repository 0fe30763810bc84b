/*
 * Posts the id from DeviceUtils.getDeviceUniqueId to the device check endpoint and returns the
 * server's byte. It returns 0 when offline or when the internet check fails, and service errors
 * are not caught here.
 */
package com.dravavel.controlvehicular.managers.connections;

import android.content.Context;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.utils.DeviceUtils;
import com.dravavel.controlvehicular.utils.Utils;

public class ProfileRequest {

    public ProfileRequest() {

    }

    public byte checkProfileForIMEI(Context context) {
        String imeiDevice = DeviceUtils.getDeviceUniqueId(context);
        byte response = 0;

        if (Utils.isOnline(context) && Utils.isInternetWorking()) {
            response = LTApplication.restClient.profileService.postCheckIMEIdevice(imeiDevice);
        }

        return response;
    }
}
