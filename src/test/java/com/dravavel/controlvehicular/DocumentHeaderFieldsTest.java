/*
 * Checks the fields built from the new-document header. One test fills vehicle, carrier, employee,
 * description and state, sends the document, and compares the header fields' names, order and
 * text. The other picks a modality and a vehicle class and checks their ids and today's date in
 * the sent document.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.views.DialogCarrierSearcheableList;
import com.dravavel.controlvehicular.views.DialogEmployeeSearcheableList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** readAndFormatHeader: the header choices as the document's fields and ids. */
public class DocumentHeaderFieldsTest extends DocumentFlowTestBase {

    /** Names of the fields that come from the header (no form parameter), in sent order. */
    private static List<String> headerFieldNames(JsonObject doc) {
        // Keeps the names of fields whose parametro is JSON null, in the order of the
        // campoFormulario array.
        List<String> names = new ArrayList<>();
        for (JsonElement e : doc.getAsJsonArray("campoFormulario")) {
            if (e.getAsJsonObject().get("parametro").isJsonNull()) {
                names.add(e.getAsJsonObject().get("nombrecampo").getAsString());
            }
        }
        return names;
    }

    @Test
    public void headerChoicesAreSentInOrderWithTheirCase() throws Exception {
        openForm("Control de documentación");
        pickVehicle("AB123CD");
        pick(R.id.linear_search_carrier, DialogCarrierSearcheableList.class, "Andinos");
        pick(R.id.linear_search_employee, DialogEmployeeSearcheableList.class, "Carlos");
        ((EditText) headerView(R.id.et_description_input)).setText("póliza anual");
        pickState("Abierto");
        // The prefilled expiry and close dates are read before sending, so the test compares
        // against whatever the header showed.
        String expires = ((EditText) headerView(R.id.et_date_expiration_input)).getText().toString();
        String closes = ((EditText) headerView(R.id.et_date_close_input)).getText().toString();
        int before = server.documents().size();
        sendWithButton();

        JsonObject sent = nextServerDocument(before);
        assertEquals(List.of("distrito", "base", "fecha", "vehiculos", "codigomobile", "Codigo", "transportista",
                "chofer", "Descripcion", "presentación", "vencimiento", "cierre", "Estado"), headerFieldNames(sent));
        // District and base were not picked; they come with the vehicle. The expected text is
        // lower case, as for vehicle and carrier: the vehicle picked as AB123CD is sent as
        // ab123cd.
        assertEquals("distrito centro", fieldText(sent, "distrito"));
        assertEquals("base norte", fieldText(sent, "base"));
        assertEquals("ab123cd", fieldText(sent, "vehiculos"));
        // The mobile code field carries the document's own id.
        assertEquals(sent.get("id").getAsString(), fieldText(sent, "codigomobile"));
        assertEquals("", fieldText(sent, "Codigo"));
        assertEquals("transportes andinos", fieldText(sent, "transportista"));
        // The employee name keeps its case, while the description typed as póliza anual is sent as
        // Póliza anual.
        assertEquals("Carlos Ruiz", fieldText(sent, "chofer"));
        assertEquals("Póliza anual", fieldText(sent, "Descripcion"));
        assertEquals(expires, fieldText(sent, "vencimiento"));
        assertEquals(closes, fieldText(sent, "cierre"));
        assertEquals("Abierto", fieldText(sent, "Estado"));
        // No modality was chosen in this test, and idmodalidad is sent as -1.
        assertEquals("-1", sent.get("idmodalidad").getAsString());
    }

    @Test
    public void todayAndTheChosenModalityAndVehicleClassGoIntoTheDocument() throws Exception {
        openForm("Inspección vehicular");
        pickVehicle("AB123CD");
        pickState("Apto");
        select(R.id.sp_pick_modality, "Larga distancia");
        select(R.id.sp_pick_vehicle_type, "Camión");
        int before = server.documents().size();
        sendWithButton();

        JsonObject sent = nextServerDocument(before);
        // Larga distancia is sent as modality id 2 and Camión as vehicle class id 3.
        assertEquals("2", sent.get("idmodalidad").getAsString());
        assertEquals("3", sent.get("idclasevehiculo").getAsString());
        // fecha holds today's date followed by a space and more text.
        assertTrue(fieldText(sent, "fecha").startsWith(DateUtils.getTodayDateString() + " "));
    }
}
