/*
 * Shows a signature pad in a dialog without a title. When the save button is pressed, it takes a
 * bitmap from the canvas, writes it as a PNG into a ControlVehicular folder on external storage
 * and passes the bitmap and the file's absolute path to the callback before dismissing. If the
 * canvas yields no bitmap, an error alert is shown and the callback gets nothing. The callback
 * must be given through setCallBack before the button is pressed; onDestroyView drops it along
 * with the canvas.
 */
package com.dravavel.controlvehicular.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dravavel.controlvehicular.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignatureDialog extends DialogFragment {

    /**
     * Set by setCallBack; while null, results are dropped silently.
     */
    DialogSignatureCallback callback;
    CanvasSignatureView customCanvas;
    public View rootView;
    private Dialog dialog;
    private String fileName;
    /**
     * Shared by the button handler and accept(): a non-null bitmap at accept() marks a successful
     * save, and fileName then holds the full path.
     */
    private Bitmap signatureBitmap;

    @Override
    public void onDestroyView() {
        callback = null;
        // Relies on onCreateView having run, since customCanvas is used here without a null check.
        customCanvas.clearCanvas();
        customCanvas = null;
        dialog = null;
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature only works before the window's content is set, so the title bar is
        // removed here, before the layout is attached; getDialog() is non-null only when the
        // fragment is shown as a dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_signature, container, false);

        customCanvas = rootView.findViewById(R.id.signature_canvas);

        final Button accept_signature = rootView.findViewById(R.id.button_save);
        accept_signature.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (customCanvas != null) {
                    // Cleared first so a bitmap from an earlier press is never saved or reported
                    // again; an exception from get() is swallowed and leads to the same error
                    // alert as no bitmap.
                    signatureBitmap = null;
                    try {
                        signatureBitmap = customCanvas.get();
                    } catch (Exception ignored) {
                    }
                    if (signatureBitmap != null) {
                        String stringDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        try {
                            // The name carries the date and time to the second, so a signature
                            // saved on 05/03/2026 at 14:07:42 is named signature20260305140742.png.
                            // A file with the same name is replaced.
                            fileName = "signature" + stringDate + ".png";
                            File sd = Environment.getExternalStorageDirectory();
                            File directory = new File(sd + "/ControlVehicular");
                            // If mkdirs fails, the FileOutputStream below throws
                            // FileNotFoundException, an IOException, which the catch turns into no
                            // callback.
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            File file = new File(directory, fileName);
                            if (file.exists()){
                                file.delete();
                            }
                            FileOutputStream stream = new FileOutputStream(file);
                            try {
                                // PNG is lossless, so the quality value of 100 has no effect; the
                                // finally block closes the file even when compress or flush
                                // throws.
                                signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                            } finally {
                                stream.close();
                            }
                            // On success the callback gets the absolute path; after an IOException
                            // there is no bitmap, so the callback is skipped.
                            fileName = file.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                            signatureBitmap = null;
                        }
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Error ")
                                .setMessage("No se puede capturar la firma porque tiene una resolución compatible! Presione el boton de volumen abajo para ajustar la resolución")
                                .setPositiveButton(R.string.accept,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .create();

                        dialog.show();

                        // The message view exists only after show(), so these calls must follow
                        // it; they cap the text at five lines and let it scroll.
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        textView.setMaxLines(5);
                        textView.setScroller(new Scroller(getActivity()));
                        textView.setVerticalScrollBarEnabled(true);
                        textView.setMovementMethod(new ScrollingMovementMethod());
                    }
                }
                // Runs on every press, whether the save worked, failed or the canvas was missing,
                // so the signature dialog closes right after an error alert is shown.
                accept();
            }
        });

        return rootView;
    }

    /**
     * Draws the red text, size 60, with its left end at x 20 and its baseline at y 550, directly
     * onto src and returns that same bitmap, so src must be mutable or the Canvas constructor
     * throws; text past the bitmap's edges is clipped.
     */
    public static Bitmap mark(Bitmap src, String watermark) {
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(60);
        paint.setStrokeWidth(12);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(src, 0, 0, paint);
        canvas.drawText(watermark, 20, 550, paint);
        return src;
    }

    private void accept() {
        // The third argument is always null here; with no bitmap, as after a failed save, nothing
        // is reported and the dialog just closes.
        if (callback != null) {
            if (signatureBitmap != null)
                callback.getResults(signatureBitmap, fileName, null);
        }
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        dialog = super.onCreateDialog(bundle);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null)
                    callback.getResults(null, null, null);
            }
        });
        return dialog;
    }

    /**
     * Must be called before the save button is pressed; onDestroyView sets the callback back to
     * null.
     */
    public void setCallBack(DialogSignatureCallback listener) {
        this.callback = listener;
    }
}
