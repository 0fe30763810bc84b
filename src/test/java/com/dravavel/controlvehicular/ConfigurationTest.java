/*
 * End-to-end test of the configuration screen: after a DNI login it presses each button in turn,
 * first changing server data or the local database, and checks the counter text, the server's
 * document list and the stored rows that each button should affect.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

/** The configuration screen. */
public class ConfigurationTest extends DocumentsTestBase {

    static String counter(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_unsent_docs_counter)).getText().toString();
    }

    /**
     * Waits for background tasks after the tap so the assertions see the finished work.
     */
    private static void click(MainActivity main, int button) throws InterruptedException {
        main.findViewById(button).performClick();
        afterBackgroundTasks();
    }

    /**
     * Exact, case-sensitive match on the stored vehicle description.
     */
    private static boolean hasVehicle(String plate) {
        for (VehicleSpinnerItem v : db().getListOfVehicles()) {
            if (plate.equals(v.getDescripcion())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyButtonDoesItsWork() throws Exception {
        MainActivity main = loginWithDni("30111222");
        storeDocument("1", "AB123CD", "Apto");
        storeDocument("2", "AE456FG", "Abierto");
        pick(main, R.id.nav_config);
        waitFor(() -> counter(main).equals("2 formularios pendientes de envío."));

        // Counting from this baseline makes the check exact: two pending documents must add
        // exactly two server documents.
        int before = server.documents().size();
        click(main, R.id.button_send_stored_documents);
        assertEquals("Documentos enviados. Se enviaron 2 de 2 documentos", notificationText());
        assertEquals(before + 2, server.documents().size());
        assertEquals(0, db().countAllUnsendDocuments());

        // District 33 exists only on the server, so finding it locally after the refresh shows
        // that the refresh fetched it.
        JsonObject district = new JsonObject();
        district.addProperty("id", "33");
        district.addProperty("descripcion", "Distrito Sierra");
        server.data().getAsJsonArray("districts").add(district);
        click(main, R.id.button_refresh_data);
        assertTrue(db().getSpinnerListDistrict().stream().anyMatch(d -> "33".equals(d.getId())));

        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("id", "509");
        vehicle.addProperty("carrier", "7");
        vehicle.addProperty("descripcion", "AJ901KL");
        vehicle.addProperty("interno", "104");
        vehicle.addProperty("esSubVehiculo", "False");
        // The registration date is today, in ISO form from LocalDate.toString.
        vehicle.addProperty("alta", LocalDate.now().toString());
        server.data().getAsJsonArray("vehicles").add(vehicle);
        click(main, R.id.buttonUpdateVehicules);
        assertTrue(hasVehicle("AJ901KL"));

        // A third document stored after the send gives the clean button something to delete.
        storeDocument("3", "AB123CD", "");
        click(main, R.id.buttonCleanUnsentDocs);
        afterBackgroundTasks(); // the recount that follows the delete
        assertEquals(context().getString(R.string.message_empty_layout_changes), counter(main));
        assertTrue(db().getAllDocuments().isEmpty());

        // Renames the third form on the server; after the refresh it is read back as document type
        // 3.
        server.data().getAsJsonArray("forms").get(2).getAsJsonObject().addProperty("nombre", "Capacitación anual");
        main.findViewById(R.id.button_refresh_form).performClick();
        // The form refresh starts MainActivity again, and follow waits for that start.
        follow(main, MainActivity.class);
        assertEquals("Capacitación anual", db().getDocumentTypeById(3).getNombre());
    }
}
