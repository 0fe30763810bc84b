package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.ScannerActivity;
import com.dravavel.controlvehicular.helper.PermissionsHelper;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 12: scanning a vehicle's QR code lists that vehicle's documents. */
public class QrLookupTest extends DocumentsTestBase {

    /** Taps action_scan_qr on the form list, reads the plate with the scanner and hands its result back. */
    static void scan(MainActivity main, String plate) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();
        scanner.barcodeResult(new BarcodeResult(new Result(plate, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int bar(View row) {
        return ((ColorDrawable) row.findViewById(R.id.stateBar).getBackground()).getColor();
    }

    @Test
    public void scannedPlateListsItsDocuments() throws Exception {
        MainActivity main = loginWithDni("30111222");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Only the permission request starts; the scanner does not.
        assertEquals(PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AB123CD");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        ViewGroup list = main.findViewById(R.id.recyclerDocuments);
        waitFor(() -> list.getChildCount() == 3);
        List<View> rows = rows(list);
        assertEquals("Vehículo: AB123CD", ((TextView) main.findViewById(R.id.txtVehicleInfo)).getText().toString());
        assertEquals("#1003", text(rows.get(0), R.id.tvId));
        assertEquals("NO APTO", text(rows.get(0), R.id.tvEstado));
        assertEquals(main.getColor(R.color.state_bad), bar(rows.get(0)));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tvFechaVencimiento).getVisibility());
        assertEquals("Vence: 2027-07-01", text(rows.get(1), R.id.tvFechaVencimiento));
        assertEquals(main.getColor(R.color.state_ok), bar(rows.get(1)));

        rows.get(0).findViewById(R.id.relative_comments).performClick();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Frenos traseros gastados.", message.getText().toString());
    }

    @Test
    public void stateBarFollowsTheStateText() throws Exception {
        MainActivity main = loginWithDni("30111222");
        // Sent in this order, so listed newest first: apto, Vencido, En seguimiento, Cerrado.
        for (String state : new String[]{"Cerrado", "En seguimiento", "Vencido", "apto"}) {
            new DocumentSendProcess().sendDocument(context(), new DocumentFull[]{storeDocument("1", "AC234DE", state)});
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AC234DE");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        ViewGroup list = main.findViewById(R.id.recyclerDocuments);
        waitFor(() -> list.getChildCount() == 4);
        List<View> rows = rows(list);
        assertEquals("APTO", text(rows.get(0), R.id.tvEstado));
        assertEquals(main.getColor(R.color.state_ok), bar(rows.get(0)));
        assertEquals(main.getColor(R.color.state_bad), bar(rows.get(1)));
        assertEquals(main.getColor(R.color.state_well), bar(rows.get(2)));
        // A state outside the five keeps the bar's own colour.
        assertEquals(main.getColor(R.color.light_gray), bar(rows.get(3)));
    }

    @Test
    public void activityRecreatedWithTheListShownStartsAgain() throws Exception {
        loginWithDni("30111222");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AB123CD");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);

        MainActivity recreated = controller.recreate().get();
        waitFor(() -> recreated.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        afterBackgroundTasks();
        assertTrue(recreated.getSupportFragmentManager().findFragmentByTag("FORMSLIST").isResumed());
    }

    @Test
    public void plateWithoutDocumentsOpensNothing() throws Exception {
        MainActivity main = loginWithDni("30111222");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "ZZ000ZZ");
        afterBackgroundTasks();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FORMSLIST").isResumed());
    }
}
