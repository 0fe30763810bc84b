/*
 * Checks how the new-document fields page reacts to the header spinners and to its own rows, using
 * the FormScreens steps. loginAndList logs in and waits for fleet data and form rows, and openForm
 * taps a form's add button and waits for the pager. fieldRows and fieldRow read the page's
 * container children as "RowClass label" entries. The spinner and picker helpers idle the main
 * looper after each choice, so the rows asserted are those of the rebuilt page. One test edits the
 * stub server's data before login to add a row to a form.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static java.util.Arrays.asList;

import android.view.View;
import android.widget.EditText;

import com.dravavel.controlvehicular.activities.LoginActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.SplashActivity;
import com.dravavel.controlvehicular.views.FormDateRow;
import com.dravavel.controlvehicular.views.FormListRow;
import com.dravavel.controlvehicular.views.FormTextInputRow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The fields page's rules: the modality and vehicle-class filters and what each row offers. */
public class FieldsRulesTest extends FormScreens {

    @Test
    public void modalityAndVehicleClassFilterTheFields() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Inspección vehicular");
        // fieldRows lists container children whatever their visibility, so Tacógrafo missing under
        // Urbano and present under Larga distancia means the modality adds and removes the row
        // rather than hiding it.
        select(form, R.id.sp_pick_modality, "Urbano");
        assertFalse(fieldRows(main).contains("FormCheckeableRow Tacógrafo"));
        select(form, R.id.sp_pick_modality, "Larga distancia");
        assertTrue(fieldRows(main).contains("FormCheckeableRow Tacógrafo"));

        // Vehicle class swaps rows: Semirremolque brings Perno rey and drops the Semi text row,
        // Camión does the reverse; the count of 13 is taken with Larga distancia still selected.
        select(form, R.id.sp_pick_vehicle_type, "Semirremolque");
        assertTrue(fieldRows(main).contains("FormCheckeableRow Perno rey"));
        assertFalse(fieldRows(main).contains("FormTextInputRow Semi"));
        select(form, R.id.sp_pick_vehicle_type, "Camión");
        assertFalse(fieldRows(main).contains("FormCheckeableRow Perno rey"));
        assertTrue(fieldRows(main).contains("FormTextInputRow Semi"));
        assertEquals(13, fieldRows(main).size());
    }

    @Test
    public void listAndDateRowsOfferTheirValues() throws Exception {
        MainActivity main = loginAndList();
        openForm(main, "Inspección vehicular");
        FormListRow tyres = (FormListRow) fieldRow(main, "Neumáticos");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tyres.spinner.getAdapter().getCount(); i++) {
            labels.add(tyres.spinner.getAdapter().getItem(i).toString());
        }
        assertEquals(asList("Bueno", "Regular", "Malo"), labels);

        EditText date = ((FormDateRow) fieldRow(main, "Fecha de control")).mInputField;
        // The expected default is the test machine's current date formatted dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), date.getText().toString());
        // DatePicker months are zero-based, so month 10 is November: year 2026, month 10, day 3
        // reads 03/11/2026.
        pickDate(date, 2026, 10, 3);
        assertEquals("03/11/2026", date.getText().toString());
    }

    @Test
    public void choferAseguradoraAndCocheRowsOfAnotherForm() throws Exception {
        MainActivity main = loginAndList();
        openForm(main, "Control de documentación");
        assertEquals(asList(
                "FormTextInputRow Aseguradora",
                "FormTextInputRow Número de póliza",
                "FormTextInputRow Chofer habilitado",
                "FormTextInputRow Coche",
                "FormCheckeableRow Documentación completa",
                "FormImageRow Foto documento"), fieldRows(main));
        EditText coche = ((FormTextInputRow) fieldRow(main, "Coche")).mInputField;
        // The search offers the sub-vehicles (semis).
        assertEquals(asList("AD345EF", "AF567GH"), search(coche, ""));
        // choose taps the matching list item and idles, after which the chosen plate is in the
        // Coche input.
        choose("AF567GH");
        assertEquals("AF567GH", coche.getText().toString());
    }

    @Test
    public void eachSearchableVehicleRowGetsItsOwnChoice() throws Exception {
        // A listamobile parameter with order 7 and an empty spinnerlist is appended to the second
        // form in the stub data before login, so the stored form includes a Semi row.
        JsonObject semi = new JsonObject();
        semi.addProperty("id", "207");
        semi.addProperty("nombre", "Semi");
        semi.addProperty("tipodato", "listamobile");
        semi.addProperty("orden", "7");
        semi.add("spinnerlist", new JsonArray());
        server.data().getAsJsonArray("forms").get(1).getAsJsonObject().getAsJsonArray("parametros").add(semi);
        MainActivity main = loginAndList();
        openForm(main, "Control de documentación");
        EditText semiInput = ((FormTextInputRow) fieldRow(main, "Semi")).mInputField;
        EditText coche = ((FormTextInputRow) fieldRow(main, "Coche")).mInputField;
        // Picking for Semi must leave Coche empty, and picking for Coche must leave Semi as it
        // was, so each searchable row keeps its own selection.
        pick(semiInput, "AF567GH");
        assertEquals("AF567GH", semiInput.getText().toString());
        assertEquals("", coche.getText().toString());
        pick(coche, "AD345EF");
        assertEquals(asList("AF567GH", "AD345EF"), asList(semiInput.getText().toString(), coche.getText().toString()));
    }

    @Test
    public void tecnicoRowShowsTheLoggedUser() throws Exception {
        // Logs in by user name and password rather than DNI, so the Técnico row must hold that
        // user name and be disabled.
        LoginActivity login = follow(launch(SplashActivity.class), LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText("jperez");
        ((EditText) login.findViewById(R.id.et_password)).setText("1234");
        login.findViewById(R.id.button_login).performClick();
        MainActivity main = follow(login, MainActivity.class);
        // Waits for the form rows directly because loginAndList would log in again with a DNI.
        waitFor(() -> formRows(main).size() > 0);
        openForm(main, "Inspección vehicular");
        EditText tecnico = ((FormTextInputRow) fieldRow(main, "Técnico")).mInputField;
        assertEquals("jperez", tecnico.getText().toString());
        assertFalse(tecnico.isEnabled());
    }
}
