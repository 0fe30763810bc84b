/*
 * Checks the new-document header page: which sections each form shows, what the modality and
 * vehicle-type spinners list, and how picking a vehicle, base, employee or carrier narrows or
 * fills the others. A section counts as shown only when VISIBLE, and is reported by its resource
 * entry name in SECTIONS order. Two tests read or edit the stub server's data, one trimming the
 * districts to a single entry before login so the header takes that district without a picker.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;

import static java.util.Arrays.asList;

import android.view.View;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.EmployeeSpinnerItem;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The header page's rules: pickers narrowing each other, the single district, the form's flags. */
public class HeaderRulesTest extends FormScreens {

    /**
     * Header section ids in the order shownSections reports them; any section that is GONE or
     * INVISIBLE is left out.
     */
    private static final int[] SECTIONS = {R.id.row_description, R.id.layout_state, R.id.row_date_presentation,
            R.id.row_date_expiration, R.id.row_date_close, R.id.layout_vehicle_type, R.id.layout_pick_modality,
            R.id.linear_search_vehicle, R.id.layout_state_header, R.id.linear_search_carrier, R.id.linear_search_employee};

    private static List<String> shownSections(View form) {
        List<String> shown = new ArrayList<>();
        for (int id : SECTIONS) {
            if (form.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(form.getResources().getResourceEntryName(id));
            }
        }
        return shown;
    }

    @Test
    public void vehiclePickedFirstFillsDistrictBaseAndCarrier() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Inspección vehicular");
        // Eight vehicles match an empty search, while typing "ag" leaves only AG678HI, so the
        // match ignores case.
        assertEquals(8, search(form.findViewById(R.id.linear_search_vehicle), "").size());
        assertEquals(asList("AG678HI"), search(form.findViewById(R.id.linear_search_vehicle), "ag"));
        choose("AG678HI");
        // Choosing the vehicle first fills district, base and carrier from it, and the carrier
        // picker then offers only that carrier.
        assertEquals(asList("Distrito Oeste", "Base Oeste", "AG678HI", "Cargas del Oeste"), asList(
                text(form, R.id.tv_district_description), text(form, R.id.tv_base_description),
                text(form, R.id.tv_vehicle_description), text(form, R.id.tv_carrier_description)));
        assertEquals(asList("Cargas del Oeste"), search(form.findViewById(R.id.linear_search_carrier), ""));
    }

    @Test
    public void sectionsAndSpinnersFollowTheForm() throws Exception {
        MainActivity main = loginAndList();
        View form = openForm(main, "Inspección vehicular");
        assertEquals(asList("row_description", "layout_state", "layout_vehicle_type", "layout_pick_modality",
                "linear_search_vehicle", "layout_state_header", "linear_search_carrier"), shownSections(form));
        assertEquals(asList("Todos", "Urbano", "Larga distancia"), spinnerItems(form, R.id.sp_pick_modality));
        assertEquals(asList("Todos", "Camión", "Semirremolque", "Utilitario"), spinnerItems(form, R.id.sp_pick_vehicle_type));

        // Going back through the drawer and opening another form rebuilds the header, so each
        // form's own flags decide its sections.
        backToList(main);
        form = openForm(main, "Control de documentación");
        assertEquals(asList("row_description", "layout_state", "row_date_presentation", "row_date_expiration",
                "row_date_close", "linear_search_vehicle", "layout_state_header", "linear_search_carrier",
                "linear_search_employee"), shownSections(form));

        backToList(main);
        form = openForm(main, "Capacitación de choferes");
        assertEquals(asList("row_description", "linear_search_employee"), shownSections(form));
    }

    @Test
    public void employeeListsCarryTheEmployeeIds() throws Exception {
        loginAndList();
        DataBaseHelper db = new DataBaseHelper(context());
        // The wait covers employees stored after the main screen opens; ids 1, 2, 4, 5, 6 skip 3,
        // so they are employee ids, not list positions.
        waitFor(() -> db.getListOfEmployesForDistrict("69").size() == 5);
        List<String> ids = new ArrayList<>();
        for (EmployeeSpinnerItem employee : db.getListOfEmployesForDistrict("69")) {
            ids.add(employee.getId());
        }
        assertEquals(asList("1", "2", "4", "5", "6"), ids);
        assertEquals("4", db.getListOfEmployesForCarrier("7").get(0).getId());
    }

    @Test
    public void aSingleDistrictIsTakenWithItsLists() throws Exception {
        // Removing all but the first district before login leaves one, so the district picker is
        // hidden and that district is already chosen.
        JsonArray districts = server.data().getAsJsonArray("districts");
        while (districts.size() > 1) {
            districts.remove(1);
        }
        MainActivity main = loginAndList();
        View form = openForm(main, "Control de documentación");
        assertEquals(View.GONE, form.findViewById(R.id.linear_search_district).getVisibility());
        assertEquals("Distrito Centro", text(form, R.id.tv_district_description));
        assertEquals(asList("Todos", "Base Norte", "Base Sur"), search(form.findViewById(R.id.linear_search_base), ""));
        choose("Base Norte");
        assertEquals(asList("AB123CD", "AD345EF", "AC234DE"), search(form.findViewById(R.id.linear_search_vehicle), ""));
        choose("AC234DE");
        assertEquals(asList("Juan Pérez", "María Gómez", "Carlos Ruiz", "Luis Fernández", "Pedro Sosa"),
                search(form.findViewById(R.id.linear_search_employee), ""));
        choose("Carlos Ruiz");
        // Picking Expreso Norte after Carlos Ruiz replaces the employee with Luis Fernández, so a
        // later carrier choice overrides an earlier employee choice.
        pick(form.findViewById(R.id.linear_search_carrier), "Expreso Norte");
        assertEquals("Luis Fernández", text(form, R.id.tv_employee_description));
    }
}
