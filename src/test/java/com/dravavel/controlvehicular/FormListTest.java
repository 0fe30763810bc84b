/*
 * Checks the form-type list that MainActivity shows after login, seeding the local DataBaseHelper
 * with bare documents and reading each row's description and counter text. Each row counts only
 * its documents still unsent. The empty text shows when no form types are stored. The last test
 * fires two refresh broadcasts back to back and waits on the serial AsyncTask executor before
 * counting rows.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The list of stored form types with their unsent documents. */
public class FormListTest extends FormScreens {

    /**
     * Only id and form id are set, which is all the counter needs to count the document.
     */
    private static void storeDocument(DataBaseHelper db, String id, String formId) {
        DocumentFull doc = new DocumentFull();
        doc.id = id;
        doc.idFormulario = formId;
        db.insertDocumentFull(doc);
    }

    @Test
    public void listsEachStoredFormWithItsUnsentCount() throws Exception {
        DataBaseHelper db = new DataBaseHelper(context());
        storeDocument(db, "a", "1");
        storeDocument(db, "b", "1");
        storeDocument(db, "c", "2");
        // State 1001 takes c out of the unsent count, so only a and b of form 1 are counted: 2 for
        // Inspección vehicular and 0 for the other two.
        db.updateDocumentState("c", "1001");

        MainActivity main = loginAndList();
        List<String> shown = new ArrayList<>();
        for (View row : formRows(main)) {
            shown.add(text(row, R.id.tv_descripcion_doc) + ": " + text(row, R.id.tvContadorDoc));
        }
        assertEquals(Arrays.asList(
                "Capacitación de choferes: 0 Documentos creados sin enviar.",
                "Control de documentación: 0 Documentos creados sin enviar.",
                "Inspección vehicular: 2 Documentos creados sin enviar."), shown);
        assertEquals(View.GONE, main.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void withoutStoredFormsTheEmptyTextShows() throws Exception {
        MainActivity main = loginAndList();
        // Form types are wiped after the list has loaded, then the drawer's list item is picked so
        // the list reloads from the empty table.
        new DataBaseHelper(context()).cleanDocTypes();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.documents_list));
        waitFor(() -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertTrue(formRows(main).isEmpty());
    }

    @Test
    public void storedFormComesWithItsParametersInOrder() throws Exception {
        loginAndList();
        List<String> orden = new ArrayList<>();
        for (ParametrosFormulario p : new DataBaseHelper(context()).getDocumentTypeById(1).getParametros()) {
            orden.add(p.getOrden());
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"), orden);
    }

    @Test
    public void overlappingRefreshesLeaveOneRowPerFormThatOpens() throws Exception {
        MainActivity main = loginAndList();
        // Two identical SendDocumentTask broadcasts start overlapping reloads; the task queued
        // after them on the serial executor runs only once they finish, and then three rows, not
        // six, must remain and the first must open.
        Intent sent = new Intent("SendDocumentTask").putExtra("2", "sent");
        main.sendBroadcast(sent);
        main.sendBroadcast(sent);
        idle();
        AtomicBoolean loaded = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        waitFor(loaded::get);
        idle();
        assertEquals(3, formRows(main).size());
        assertTrue(openForm(main, text(formRows(main).get(0), R.id.tv_descripcion_doc)) != null);
    }
}
