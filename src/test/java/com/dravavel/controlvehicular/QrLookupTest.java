/*
 * Tests looking up a vehicle's documents by QR code. The scan action first requests camera
 * permission. Once the permission is granted, it starts `ScannerActivity`, whose result
 * Robolectric hands back to `MainActivity`. A list fragment tagged MY_DOCUMENTS_BY_SCANNER then
 * shows the server's documents for the scanned plate. `text` and `bar` read a row's text and its
 * state bar's colour. The short-screen tests scroll so that one row view is rebound to another
 * document, and check that nothing from the earlier document remains.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.ScannerActivity;
import com.dravavel.controlvehicular.helper.PermissionsHelper;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.model.DocumentByScanner;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.views.MyDocumentsByScannerAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Scanning a vehicle's QR code lists that vehicle's documents. */
public class QrLookupTest extends DocumentsTestBase {

    /** Taps action_scan_qr on the form list, reads the plate with the scanner and hands its result back. */
    static void scan(MainActivity main, String plate) throws Exception {
        // The scan action belongs to the form list, so the list must exist first. Callers must
        // grant CAMERA before calling this. Otherwise the next started activity is the permission
        // request and the class-name check fails.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The scanner is built from the exact intent that `MainActivity` started, so any extras it
        // carries reach the scanner.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();
        // Feeds a decoded QR result whose text is the plate, with no camera involved. The nulls
        // fill zxing's raw-bytes, result-points and source-data slots, which this path leaves
        // unread.
        scanner.barcodeResult(new BarcodeResult(new Result(plate, null, null, BarcodeFormat.QR_CODE), null));
        // One result is enough for the scanner to finish.
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to `MainActivity`'s result handling,
        // matched to the request by the started intent, as the framework would.
        shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int bar(View row) {
        // Assumes the state bar's background is a `ColorDrawable`. Any other drawable fails the
        // cast.
        return ((ColorDrawable) row.findViewById(R.id.stateBar).getBackground()).getColor();
    }

    @Test
    public void scannedPlateListsItsDocuments() throws Exception {
        MainActivity main = loginWithDni("30111222");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        // The first tap without the permission only requests CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Only the permission request starts; the scanner does not.
        assertEquals(PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AB123CD");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        ViewGroup list = main.findViewById(R.id.recyclerDocuments);
        // The server data holds three documents for this plate.
        waitFor(() -> list.getChildCount() == 3);
        List<View> rows = rows(list);
        assertEquals("Vehículo: AB123CD", ((TextView) main.findViewById(R.id.txtVehicleInfo)).getText().toString());
        // Newest first: #1003 is "NO APTO", has the bad-state colour and hides its expiry line.
        // The next row shows its expiry and the ok colour.
        assertEquals("#1003", text(rows.get(0), R.id.tvId));
        assertEquals("NO APTO", text(rows.get(0), R.id.tvEstado));
        assertEquals(main.getColor(R.color.state_bad), bar(rows.get(0)));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tvFechaVencimiento).getVisibility());
        assertEquals("Vence: 2027-07-01", text(rows.get(1), R.id.tvFechaVencimiento));
        assertEquals(main.getColor(R.color.state_ok), bar(rows.get(1)));

        // Tapping the comments area opens an alert showing the document's comment text.
        rows.get(0).findViewById(R.id.relative_comments).performClick();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Frenos traseros gastados.", message.getText().toString());
    }

    @Test
    public void stateBarFollowsTheStateText() throws Exception {
        MainActivity main = loginWithDni("30111222");
        // Sent in this order, so listed newest first: apto, Vencido, En seguimiento, Cerrado.
        for (String state : new String[]{"Cerrado", "En seguimiento", "Vencido", "apto"}) {
            // Each call stores and sends one document of form "1" for plate AC234DE with the given
            // state.
            new DocumentSendProcess().sendDocument(context(), new DocumentFull[]{storeDocument("1", "AC234DE", state)});
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AC234DE");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        ViewGroup list = main.findViewById(R.id.recyclerDocuments);
        waitFor(() -> list.getChildCount() == 4);
        List<View> rows = rows(list);
        // The state text is shown upper-cased, so "apto" appears as "APTO" and still maps to the
        // ok colour.
        assertEquals("APTO", text(rows.get(0), R.id.tvEstado));
        assertEquals(main.getColor(R.color.state_ok), bar(rows.get(0)));
        // "Vencido" maps to the bad colour and "En seguimiento" to the well colour.
        assertEquals(main.getColor(R.color.state_bad), bar(rows.get(1)));
        assertEquals(main.getColor(R.color.state_well), bar(rows.get(2)));
        // A state outside the five keeps the bar's own colour.
        assertEquals(main.getColor(R.color.light_gray), bar(rows.get(3)));
    }

    @Test
    public void activityRecreatedWithTheListShownStartsAgain() throws Exception {
        // Logs in through the base class, then builds a separate activity whose controller can
        // recreate it.
        loginWithDni("30111222");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AB123CD");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);

        // Recreation returns to the form list instead of restoring the scanner list.
        // `afterBackgroundTasks` lets pending work settle before the resumed check.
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
        // With no documents for the plate, no list fragment is added and the form list stays
        // resumed.
        afterBackgroundTasks();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FORMSLIST").isResumed());
    }

    @Test
    public void cameraRefusedForGoodOffersTheSettings() throws Exception {
        MainActivity main = loginWithDni("30111222");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FORMSLIST") != null);
        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        assertEquals(PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Refused with "don't ask again": no rationale is offered and every later request is denied unseen.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        shadowOf(main).clickMenuItem(R.id.action_scan_qr);
        // Drains every started activity. None of them may be another camera permission request.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(PermissionsHelper.CAMERA_PERMISSION_REQUEST_CODE, started.requestCode);
        }
        // Instead of a request, a dialog offers to enable the permission from the settings.
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("EL PERMISO HA SIDO RECHAZADO CON ANTERIORIDAD. \n ¿DESEA HABILITARLO?", message.getText().toString());
    }

    /** One row fits at a time, so each scroll rebinds a row that showed another document. */
    @Test
    @Config(qualifiers = "h400dp")
    public void reusedRowShowsOnlyItsOwnDocumentAndTapsReachTheCallback() throws Exception {
        MainActivity main = loginWithDni("30111222");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AB123CD");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        RecyclerView list = main.findViewById(R.id.recyclerDocuments);
        // At a height of 400dp, one row fits on screen.
        waitFor(() -> list.getChildCount() == 1);
        // Rows scrolled away go straight to the shared pool, as on a long list.
        list.setItemViewCacheSize(0);
        View first = list.getChildAt(0);
        assertEquals("#1003", text(first, R.id.tvId));
        // Scrolling to 2 and then back to 1, with no view cache, sends the first row's view
        // through the pool and binds it to document 1002.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // The same view object now shows 1002. Its id, expiry line and search icon must come from
        // 1002, not from #1003.
        assertSame(first, row);
        assertEquals("#1002", text(row, R.id.tvId));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvFechaVencimiento).getVisibility());
        assertEquals("Vence: 2027-07-01", text(row, R.id.tvFechaVencimiento));
        assertEquals(View.GONE, row.findViewById(R.id.imgSearch).getVisibility());
        // Tapping the rebound row's comments must leave the latest dialog unchanged, so no comment
        // from the row's earlier document appears.
        Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
        row.findViewById(R.id.relative_comments).performClick();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        MyDocumentsByScannerAdapter adapter = (MyDocumentsByScannerAdapter) list.getAdapter();
        MyDocumentsByScannerAdapter.IDocCallBack screen = adapter.mCallBack;
        List<DocumentByScanner> tapped = new ArrayList<>();
        // Wraps the screen's callback so the tap is recorded and still handled as in the app.
        adapter.mCallBack = (doc, view) -> {
            tapped.add(doc);
            screen.callbackCall(doc, view);
        };
        row.performClick();
        assertEquals(1, tapped.size());
        // The tap must deliver the document now bound to the view, 1002, not the one it showed
        // first.
        assertEquals("1002", tapped.get(0).getId());
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void reusedRowTakesBackTheBarColourForAnUnknownState() throws Exception {
        MainActivity main = loginWithDni("30111222");
        // Listed newest first: apto, Vencido, Cerrado.
        for (String state : new String[]{"Cerrado", "Vencido", "apto"}) {
            new DocumentSendProcess().sendDocument(context(), new DocumentFull[]{storeDocument("1", "AC234DE", state)});
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "AC234DE");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MY_DOCUMENTS_BY_SCANNER") != null);
        RecyclerView list = main.findViewById(R.id.recyclerDocuments);
        waitFor(() -> list.getChildCount() == 1);
        list.setItemViewCacheSize(0);
        View first = list.getChildAt(0);
        // The first row shows "apto" in the ok colour before it is reused.
        assertEquals(main.getColor(R.color.state_ok), bar(first));
        // Scrolling to 1 and then 2 rebinds that same view to the Cerrado document.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, list.getChildAt(0));
        assertEquals("CERRADO", text(first, R.id.tvEstado));
        // Cerrado is not one of the coloured states, so the bar must go back to light gray instead
        // of keeping the green from its previous binding.
        assertEquals(main.getColor(R.color.light_gray), bar(first));
    }
}
