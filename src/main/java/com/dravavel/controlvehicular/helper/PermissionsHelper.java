/*
 * Checks and requests the camera permission. The first request goes to the system; later requests,
 * or any request where a rationale is due, show a dialog that leads to the app's settings. A
 * stored preference flag records that the system was asked once.
 */
package com.dravavel.controlvehicular.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;

public class PermissionsHelper {
    private Activity activity;

    /**
     * Android returns this code with the user's answer to the activity's
     * onRequestPermissionsResult, where it identifies the camera request.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private static final String CAMERA_PERMISSION_ASKED = "cameraPermissionAsked";

    public PermissionsHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean checkPermissionForCamera() {
        return (
                ContextCompat.checkSelfPermission(LTApplication.mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        );
    }


    public void requestPermissionForCamera(Activity context) {
        // The rationale is checked against the stored activity. The dialog uses the context
        // argument. Once asked, no rationale means the user chose never to be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                || SharedPreferencesUtils.readBoolean(CAMERA_PERMISSION_ASKED, false)) {
            DialogHelper.createPermissionDialog(context);
        } else {
            // The flag is written before the request, so any later call finds it set and shows the
            // dialog instead.
            SharedPreferencesUtils.writeBoolean(CAMERA_PERMISSION_ASKED, true);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }
}
