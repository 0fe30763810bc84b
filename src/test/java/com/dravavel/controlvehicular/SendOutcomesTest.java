/*
 * Checks how a send ends when validation fails, when the device is offline, and when the server
 * holds a newer form version. `main`, `pager`, `openForm`, `pickVehicle`, `pickState` and
 * `sendWithButton` come from the base class and share the activity and pager across steps.
 * `validationMessageAfterMenuSend` sends from the menu, checks the dialog's title, dismisses the
 * dialog and returns its message.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dravavel.controlvehicular.fragments.NewDocumentPager;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.views.AlertDialogConfirmation;

import org.junit.Test;

/** The ways a send ends: a validation message, a pending document offline, a refused form version. */
public class SendOutcomesTest extends DocumentFlowTestBase {

    private String validationMessageAfterMenuSend() throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.action_send);
        waitFor(() -> shown(main.getSupportFragmentManager(), AlertDialogConfirmation.class) != null);
        AlertDialogConfirmation dialog = shown(main.getSupportFragmentManager(), AlertDialogConfirmation.class);
        // Every validation failure shares this title, so only the message tells which check
        // failed.
        assertEquals(context().getString(R.string.send_document_service_error),
                ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        String message = ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
        // Accepting closes the dialog, and `idle` runs pending work so the next step starts on the
        // form again.
        dialog.getDialog().findViewById(R.id.button_accept).performClick();
        idle();
        return message;
    }

    @Test
    public void missingVehicleOrStateIsReportedAndNothingIsStored() throws Exception {
        openForm("Inspección vehicular");
        pickState("Apto");
        // With a state but no vehicle, the vehicle error is reported.
        assertEquals(context().getString(R.string.error_validation_no_vehicle), validationMessageAfterMenuSend());

        pickVehicle("AB123CD");
        // With the placeholder selected, the state check fails instead.
        pickState("Seleccione estado");
        assertEquals(context().getString(R.string.error_validation_no_state), validationMessageAfterMenuSend());
        assertEquals(0, db().countAllUnsendDocuments());
        // Nothing is stored, and the pager stays on screen for correction.
        assertTrue(pager.isAdded());
    }

    @Test
    public void aNextDocumentWithoutVehicleIsRefused() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");
        sendWithButton();
        waitFor(() -> "0 Documentos creados sin enviar.".equals(unsentCountText("Inspección vehicular")));
        int stored = db().getAllDocuments().size();

        // The row's add button opens a new pager, so the `pager` field is reassigned. The earlier
        // send's vehicle must not carry over to the new document.
        formRow("Inspección vehicular").findViewById(R.id.add_button).performClick();
        waitFor(() -> (pager = (NewDocumentPager) main.getSupportFragmentManager().findFragmentByTag("NEW_FORM_FRAGMENT")) != null
                && header() != null && header().getView() != null);
        pickState("Apto");
        assertEquals(context().getString(R.string.error_validation_no_vehicle), validationMessageAfterMenuSend());
        // The refused send must not add to the stored documents.
        assertEquals(stored, db().getAllDocuments().size());
    }

    @Test
    public void offlineDocumentStaysPending() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");
        // Going offline only after filling the form leaves the document stored but unsent.
        goOffline();
        int before = server.documents().size();
        sendWithButton();

        waitFor(() -> "1 Documentos creados sin enviar.".equals(unsentCountText("Inspección vehicular")));
        assertEquals(1, db().countAllUnsendDocuments());
        assertEquals(before, server.documents().size());
    }

    @Test
    public void refusedFormVersionCleansUnsentDocumentsAndReloadsForms() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");
        // Raises the server's version of the first form to "4". The send is then refused, unsent
        // documents are deleted, form 1 is reloaded with version 4, and the server receives
        // nothing.
        server.data().getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("versiondocumento", "4");
        int before = server.documents().size();
        sendWithButton();

        waitFor(() -> {
            Formularios form = db().getDocumentTypeById(1);
            return form != null && "4".equals(form.getVersiondocumento());
        });
        assertEquals(0, db().countAllUnsendDocuments());
        assertEquals(before, server.documents().size());
    }
}
