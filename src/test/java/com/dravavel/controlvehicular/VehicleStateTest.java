/*
 * Tests the vehicle-state check started from the form header, after opening the inspection form
 * and picking a plate. For a plate with history, the header shows the previous state, quarterly
 * and random inspection labels with their colours. A DialogLastEvents lists the plate's events,
 * and checklist rows failed last time get the deviation background. A plate without history shows
 * SIN INFORMACION and no dialog. A stopped server gives the generic error toast. Leaving the form
 * during a check must not finish the activity.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravavel.controlvehicular.views.DialogLastEvents;
import com.dravavel.controlvehicular.views.FormCheckeableRow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Checking the chosen vehicle's state against the server. */
public class VehicleStateTest extends DocumentFlowTestBase {

    private void checkVehicleState() {
        headerView(R.id.iv_download_vehicle_data).performClick();
        // The header click opens a confirmation dialog; only its positive button starts the check.
        Dialog confirm = latestDialog();
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int background(int id) {
        // The state layouts are expected to hold a plain ColorDrawable, so the cast fails loudly
        // if they do not, and the colour is compared as an int.
        return ((ColorDrawable) headerView(id).getBackground()).getColor();
    }

    private String text(int id) {
        return ((TextView) headerView(id)).getText().toString();
    }

    private int color(int res) {
        return ContextCompat.getColor(context(), res);
    }

    /** Whether the checklist row of that parameter has the deviation background. */
    private boolean highlighted(String paramId) {
        ViewGroup checklist = fields().getView().findViewById(R.id.container);
        for (int i = 0; i < checklist.getChildCount(); i++) {
            View row = checklist.getChildAt(i);
            // Rows are matched by the id of their associated parameter; other children of the
            // container are skipped.
            if (row instanceof FormCheckeableRow && ((FormCheckeableRow) row).getAssociatedParam().getId().equals(paramId)) {
                // A row without a background, or with one not built from desvio_backgroud, counts
                // as not highlighted.
                return row.getBackground() != null
                        && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.desvio_backgroud;
            }
        }
        // Failing here keeps a missing row from passing as "not highlighted".
        throw new AssertionError("no row for parameter " + paramId);
    }

    @Test
    public void stateRowsEventsAndDeviationsFollowTheServer() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        checkVehicleState();

        waitFor(() -> shown(pager.getChildFragmentManager(), DialogLastEvents.class) != null);
        DialogLastEvents events = shown(pager.getChildFragmentManager(), DialogLastEvents.class);
        ViewGroup rows = events.getDialog().findViewById(R.id.ll_last_events);
        // Three event rows are expected for AB123CD, the first naming the inspection form.
        assertEquals(3, rows.getChildCount());
        assertEquals("Inspección vehicular", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // The last inspection of AB123CD was "No apto" with Frenos (102) and Tacógrafo (106) failed.
        assertEquals(context().getString(R.string.previous_state) + " NO APTO", text(R.id.tv_previous_state));
        assertEquals(color(R.color.state_bad), background(R.id.layout_previous_state));
        // On the bad-state background, the label text is expected in white.
        assertEquals(color(R.color.white), ((TextView) headerView(R.id.tv_previous_state)).getCurrentTextColor());
        assertEquals(context().getString(R.string.random) + " NO SELECCIONADO", text(R.id.tv_random_inspection));
        assertEquals(color(R.color.state_ok), background(R.id.layout_random_inspection));

        assertTrue(highlighted("102"));
        // Parameter 101 was not among the failed ones, so its row keeps a plain background.
        assertFalse(highlighted("101"));
    }

    @Test
    public void aFailedCheckIsReportedAndShowsNoEarlierState() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        checkVehicleState();
        waitFor(() -> shown(pager.getChildFragmentManager(), DialogLastEvents.class) != null);
        // The first check's dialog is dismissed so the later null check only sees what the second
        // check shows.
        shown(pager.getChildFragmentManager(), DialogLastEvents.class).dismiss();
        idle();

        pickVehicle("AC234DE");
        // With the server stopped, the check for AC234DE cannot reach it.
        server.stop();
        checkVehicleState();
        // The progress dialog closing marks the point where the failed check has been handled.
        waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(context().getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        assertNull(shown(pager.getChildFragmentManager(), DialogLastEvents.class));
    }

    @Test
    public void leavingTheFormDuringACheckKeepsTheApp() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        // The server answers only once the form has been left.
        synchronized (server) {
            checkVehicleState();
            // Navigating to the documents list replaces the form while the check still waits for
            // its answer.
            main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.documents_list));
            main.getSupportFragmentManager().executePendingTransactions();
        }
        CountDownLatch done = new CountDownLatch(1);
        // A task on AsyncTask's serial executor runs only after the tasks queued before it, so the
        // latch opens once they are done, waiting at most 15 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
        // The list row showing up while the activity is not finishing shows that the late answer
        // did not end the app.
        waitFor(() -> formRow("Inspección vehicular") != null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void vehicleWithoutHistoryShowsNoInformationAndNoEvents() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AC234DE");
        checkVehicleState();

        // With no earlier document for AC234DE, the previous state ends in SIN INFORMACION.
        waitFor(() -> text(R.id.tv_previous_state).endsWith("SIN INFORMACION"));
        assertEquals(color(R.color.state_no_info), background(R.id.layout_previous_state));
        assertEquals(context().getString(R.string.quarter) + " PENDIENTE", text(R.id.tv_quarter_inspection));
        // Without an inspection in the quarter, the quarterly label reads PENDIENTE on the
        // bad-state colour.
        assertEquals(color(R.color.state_bad), background(R.id.layout_quarter_inspection));
        assertNull(shown(pager.getChildFragmentManager(), DialogLastEvents.class));
        // With no previous document, no checklist row is highlighted.
        assertFalse(highlighted("102"));
    }
}
