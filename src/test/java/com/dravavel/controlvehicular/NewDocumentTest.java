/*
 * Drives the new-document screen: the header page's pickers, the fields page built from a form's
 * parameters, the clear action and activity recreation. `loginAndList` and `openForm` come from
 * `FormScreens`, and `openForm` returns the header page's view. In the header, each choice narrows
 * the options offered by the next picker. Clearing swaps the pager's page view for a new one, so
 * tests wait for a different non-null view and then idle before asserting.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.util.Arrays.asList;

import android.view.View;
import android.widget.EditText;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.views.FormTextInputRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A new document's header page, its fields page, and clearing the form. */
public class NewDocumentTest extends FormScreens {

    @Test
    public void headerPickersNarrowEachOther() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Control de documentación");
        assertEquals("Control de documentación", text(form, R.id.tv_titulo_doc));

        // The search text "cen" must leave only the matching district.
        assertEquals(asList("Distrito Centro"), search(form.findViewById(R.id.layout_search_district), "cen"));
        choose("Distrito Centro");
        assertEquals(asList("Todos", "Base Norte", "Base Sur"), search(form.findViewById(R.id.linear_search_base), ""));
        choose("Base Sur");
        // Choosing Base Sur narrows the vehicles to that base's two plates.
        assertEquals(asList("AE456FG", "AF567GH"), search(form.findViewById(R.id.linear_search_vehicle), ""));
        choose("AF567GH");
        assertEquals(asList("Transportes Andinos", "Expreso Norte", "Logística Patagónica"),
                search(form.findViewById(R.id.linear_search_carrier), ""));
        choose("Logística Patagónica");
        // The carrier's only driver is taken at once.
        assertEquals("Pedro Sosa", text(form, R.id.tv_employee_description));
        // The state spinner starts with its "Seleccione estado" placeholder, followed by the
        // selectable states.
        assertEquals(asList("Seleccione estado", "Abierto", "Cerrado", "Vencido"), spinnerItems(form, R.id.sp_pick_state));

        // The month argument 2 is shown as "03", so `pickDate` takes a zero-based month, as
        // `java.util.Calendar` does.
        pickDate(form.findViewById(R.id.et_date_close_input), 2027, 2, 5);
        assertEquals("05/03/2027", text(form, R.id.et_date_close_input));
        // Picking the date must leave every earlier header choice in place.
        assertEquals(asList("Distrito Centro", "Base Sur", "AF567GH", "Logística Patagónica"), asList(
                text(form, R.id.tv_district_description), text(form, R.id.tv_base_description),
                text(form, R.id.tv_vehicle_description), text(form, R.id.tv_carrier_description)));
    }

    @Test
    public void fieldsPageHasARowPerParameterByType() throws Exception {
        MainActivity main = loginAndList();
        openForm(main, "Inspección vehicular");
        // Each entry is the row's class name followed by its label. The list fixes both the row
        // type used for each parameter and the order of the rows.
        assertEquals(asList(
                "FormTitleRow Controles de cabina",
                "FormCheckeableRow Luces",
                "FormCheckeableRow Frenos",
                "FormListRow Neumáticos",
                "FormIntInputRow Kilometraje",
                "FormIntInputRow Presión de aceite",
                "FormCheckeableRow Tacógrafo",
                "FormCheckeableRow Perno rey",
                "FormTextInputRow Semi",
                "FormTextInputRow Técnico",
                "FormDateRow Fecha de control",
                "FormTextInputRow Observaciones",
                "FormImageRow Foto frente",
                "FormSignatureRow Firma"), fieldRows(main));
    }

    @Test
    public void noProgressDialogStaysOverTheOpenedOrClearedForm() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Control de documentación");
        // Opening a form must not leave the activity's `progressDialog` showing.
        assertFalse(main.progressDialog.isShowing());

        shadowOf(main).clickMenuItem(R.id.action_clear);
        // The old page view stays until the clear finishes, so the wait requires a view that is
        // non-null and different from `form`. `idle` then runs the remaining main-looper work
        // before the dialog is checked.
        waitFor(() -> pager(main).getView() != null && pager(main).getView() != form);
        idle();
        assertFalse(main.progressDialog.isShowing());
    }

    @Test
    public void activityRecreatedWithTheFormShownStartsAgain() throws Exception {
        loginAndList();
        // A second activity is built after login through this controller, so it can be recreated
        // while the form is shown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> formRows(main).size() > 0);
        openForm(main, "Inspección vehicular");

        // After recreation, the form list tagged FORMSLIST must be the resumed fragment, not the
        // form that was open.
        MainActivity recreated = controller.recreate().get();
        waitFor(() -> formRows(recreated).size() > 0);
        assertTrue(recreated.getSupportFragmentManager().findFragmentByTag("FORMSLIST").isResumed());
    }

    @Test
    public void clearRebuildsTheFormEmpty() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Control de documentación");
        // The district, vehicle, description and one field row are filled first, so the checks
        // after clearing show each of them reset.
        pick(form.findViewById(R.id.layout_search_district), "Distrito Oeste");
        pick(form.findViewById(R.id.linear_search_vehicle), "AG678HI");
        ((EditText) form.findViewById(R.id.et_description_input)).setText("Póliza vencida");
        ((FormTextInputRow) fieldRow(main, "Número de póliza")).mInputField.setText("123");

        shadowOf(main).clickMenuItem(R.id.action_clear);
        waitFor(() -> pager(main).getView() != null && pager(main).getView() != form);
        idle();
        View cleared = pager(main).getView();
        // Clearing builds a new page view rather than resetting the old one.
        assertNotSame(form, cleared);
        assertEquals("Control de documentación", text(cleared, R.id.tv_titulo_doc));
        // After clearing, the pickers show their "Seleccione …" placeholders again and the
        // description is empty.
        assertEquals(asList("Seleccione distrito", "Seleccione vehículo", ""), asList(
                text(cleared, R.id.tv_district_description), text(cleared, R.id.tv_vehicle_description),
                text(cleared, R.id.et_description_input)));
        // Rows on the fields page are rebuilt empty too, not only the header.
        assertEquals("", ((FormTextInputRow) fieldRow(main, "Número de póliza")).mInputField.getText().toString());
    }
}
