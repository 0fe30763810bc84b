/*
 * Sends an "Inspección vehicular" form with the header's send button, then checks the document the
 * stub server receives and the stored copy. `nextServerDocument(before)` reads the document that
 * arrives after `before` server documents. `fieldText` reads a sent field's value by its name.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;

import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A filled form is confirmed, stored, sent and marked completed with the server's id. */
public class SendDocumentTest extends DocumentFlowTestBase {

    private static final String FORM = "Inspección vehicular";

    @Test
    public void confirmedSendIsStoredSentAndCompleted() throws Exception {
        openForm(FORM);
        pickVehicle("AB123CD");
        pickState("Apto");
        int before = server.documents().size();
        // The server answers only once the form list is back, as over a real network.
        synchronized (server) {
            sendWithButton();
            // Inside the block the server has not answered yet, so the form list must first show
            // one unsent document.
            waitFor(() -> "1 Documentos creados sin enviar.".equals(unsentCountText(FORM)));
        }

        JsonObject sent = nextServerDocument(before);
        // The vehicle is sent as the plate in lower case.
        assertEquals("ab123cd", fieldText(sent, "vehiculos"));
        assertEquals("Apto", fieldText(sent, "Estado"));
        // "Fecha de control" is sent with today's date, without being set by the test.
        assertEquals(DateUtils.getTodayDateString(), fieldText(sent, "Fecha de control"));
        // Once the server answers, the count drops to zero.
        waitFor(() -> "0 Documentos creados sin enviar.".equals(unsentCountText(FORM)));
        DocumentFull stored = db().getAllDocuments().get(0);
        assertEquals("completed", stored.estadoEnvio);
        // The stored document takes both the `apiId` and the `id` from the server's copy.
        assertEquals(sent.get("apiId").getAsString(), stored.apiId);
        assertEquals(sent.get("id").getAsString(), stored.id);
    }

    @Test
    public void listFieldIsSentWithItsOptionsInterno() throws Exception {
        openForm(FORM);
        pickVehicle("AB123CD");
        pickState("Apto");
        int before = server.documents().size();
        sendWithButton();

        JsonObject sent = nextServerDocument(before);
        // Looks for the Neumáticos field. The first option of its spinner list must carry both its
        // description and its `interno` code.
        for (JsonElement e : sent.getAsJsonArray("campoFormulario")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("nombrecampo").getAsString().equals("Neumáticos")) {
                JsonObject option = f.getAsJsonObject("parametro").getAsJsonArray("spinnerlist").get(0).getAsJsonObject();
                assertEquals("Bueno", option.get("descripcion").getAsString());
                assertEquals("B", option.get("interno").getAsString());
                return;
            }
        }
        // Reached only when the sent document has no Neumáticos field.
        throw new AssertionError("no Neumáticos field");
    }
}
