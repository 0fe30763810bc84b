/*
 * Tests the image rows of the fields page. A camera photo is written to the capture intent's
 * output path and a signature is drawn on the dialog canvas; both must be sent, the photo keeping
 * 1200×900 and the signature at 1024×768. A gallery pick is read through its content URI, copied
 * into the cache directory and sent at half its 3000×2000 size. When a plain file occupies the
 * signatures' folder path, the signature row ends with no path.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dravavel.controlvehicular.views.CanvasSignatureView;
import com.dravavel.controlvehicular.views.FormImageRow;
import com.dravavel.controlvehicular.views.FormSignatureRow;
import com.dravavel.controlvehicular.views.SignatureDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/** A camera photo and a drawn signature fill their rows and are sent as JPEG and PNG. */
public class DocumentImagesTest extends DocumentFlowTestBase {

    /**
     * Leading bytes that the sent photo and signature must start with, compared through head.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    /** The fields page row of that parameter name. */
    private <T extends View> T row(Class<T> type, String name) {
        // Walks the fields page's container, checks each row's type before reading its parameter,
        // and fails the test when no row has that name.
        ViewGroup rows = fields().getView().findViewById(R.id.container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (type.isInstance(row)) {
                String param = row instanceof FormImageRow ? ((FormImageRow) row).getAssociatedParam().getNombre()
                        : ((FormSignatureRow) row).getAssociatedParam().getNombre();
                if (param.equals(name)) {
                    return type.cast(row);
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A solid blue bitmap saved as JPEG at quality 90; only its width and height matter to the
     * checks.
     */
    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The down time and the event time are the same instant, with meta state 0.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Returns the first n bytes; if the array is shorter, Arrays.copyOf pads it with zeros, so the
     * comparison fails.
     */
    private static byte[] head(byte[] bytes, int n) {
        return Arrays.copyOf(bytes, n);
    }

    private static int[] size(byte[] picture) {
        // Decoding the sent bytes gives the dimensions that the assertions compare.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    @Test
    public void cameraPhotoAndSignatureAreSentAsJpegAndPng() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");

        FormImageRow photo = row(FormImageRow.class, "Foto frente");
        photo.mTakePictureButton.performClick();
        // The tap must start the capture for a result. The test then writes the picture at the
        // requested output path and delivers RESULT_OK with no data intent.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()), 1200, 900);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        // The row takes the output path as its photo path.
        assertEquals(output.getPath(), photo.getPhotoPath());

        FormSignatureRow signature = row(FormSignatureRow.class, "Firma");
        sign(signature);
        assertTrue(new File(signature.getPhotoPath()).isFile());

        int before = server.documents().size();
        sendWithButton();
        JsonObject sent = nextServerDocument(before);
        assertArrayEquals(JPEG, head(fieldBytes(sent, "Foto frente"), 2));
        // The 1200×900 photo comes back unchanged, while the 3000×2000 gallery picture below is
        // halved.
        assertArrayEquals(new int[] {1200, 900}, size(fieldBytes(sent, "Foto frente")));
        assertArrayEquals(PNG, head(fieldBytes(sent, "Firma"), 4));
        // The signature is sent at 1024×768, whatever stroke was drawn.
        assertArrayEquals(new int[] {1024, 768}, size(fieldBytes(sent, "Firma")));
    }

    @Test
    public void galleryPictureIsCopiedFromItsContentUriAndLargeOnesAreHalved() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");

        FormImageRow photo = row(FormImageRow.class, "Foto frente");
        photo.mChooseImageGallery.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File picture = File.createTempFile("gallery", ".jpg");
        writePicture(picture, 3000, 2000);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The shadow resolver returns this stream for the content URI, so the app can copy the
        // picture out of it.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(picture));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // A picked picture hides the gallery button.
        assertEquals(View.GONE, photo.mChooseImageGallery.getVisibility());
        assertTrue(photo.getPhotoPath().startsWith(main.getCacheDir().getPath()));

        int before = server.documents().size();
        sendWithButton();
        JsonObject sent = nextServerDocument(before);
        // Halving 3000×2000 gives 1500×1000.
        assertArrayEquals(new int[] {1500, 1000}, size(fieldBytes(sent, "Foto frente")));
    }

    @Test
    public void signatureThatCannotBeWrittenIsNotTakenAsSaved() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");
        // Storage that cannot be written: a plain file stands where the signatures' folder goes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ControlVehicular").createNewFile());

        FormSignatureRow signature = row(FormSignatureRow.class, "Firma");
        sign(signature);
        // With the folder path taken by a file, the signature save leaves the row without a path.
        assertNull(signature.getPhotoPath());
    }

    private void sign(FormSignatureRow signature) {
        // Opens the signature dialog, draws one stroke from (20, 40) to (160, 120) with no
        // ACTION_UP, then taps save and idles so the result reaches the row.
        signature.findViewById(R.id.ib_add_signature).performClick();
        SignatureDialog dialog = shown(pager.getChildFragmentManager(), SignatureDialog.class);
        CanvasSignatureView canvas = dialog.getDialog().findViewById(R.id.signature_canvas);
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 40);
        touch(canvas, MotionEvent.ACTION_MOVE, 160, 120);
        dialog.getDialog().findViewById(R.id.button_save).performClick();
        idle();
    }
}
