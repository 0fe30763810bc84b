package com.dravavel.controlvehicular.views;

import android.graphics.Bitmap;

/**
 * Result of SignatureDialog: the signature bitmap and the path of its PNG file, all null when the
 * dialog was cancelled.
 */
public interface DialogSignatureCallback {
    void getResults(Bitmap value, String photoPath, String name);
}
