package com.dravavel.controlvehicular;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.fragments.NewDocumentFieldsPageFragment;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps on the form screens as a worker takes them: the form list, the new-document pager, its
 * searchable pickers, spinners and date pickers.
 */
public abstract class FormScreens extends AppTestBase {

    /** Logs in with the DNI and waits for the stored fleet data and the form list. */
    protected static MainActivity loginAndList() throws Exception {
        MainActivity main = loginWithDni("30111222");
        DataBaseHelper db = new DataBaseHelper(context());
        waitFor(() -> db.getListOfVehicles().size() > 0);
        waitFor(() -> formRows(main).size() > 0);
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of the form list, top to bottom. */
    protected static List<View> formRows(MainActivity main) {
        List<View> rows = new ArrayList<>();
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("FORMSLIST");
        if (list != null && list.getView() != null) {
            ViewGroup container = list.getView().findViewById(R.id.container);
            for (int i = 0; i < container.getChildCount(); i++) {
                rows.add(container.getChildAt(i));
            }
        }
        return rows;
    }

    protected static Fragment pager(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("NEW_FORM_FRAGMENT");
    }

    /** Taps the add button of the named form and returns the pager's view once it is built. */
    protected static View openForm(MainActivity main, String name) throws Exception {
        for (View row : formRows(main)) {
            if (text(row, R.id.tv_descripcion_doc).equals(name)) {
                row.findViewById(R.id.add_button).performClick();
            }
        }
        waitFor(() -> pager(main) != null && pager(main).getView() != null);
        idle();
        return pager(main).getView();
    }

    /** Goes back to the form list through the drawer. */
    protected static void backToList(MainActivity main) throws Exception {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.documents_list));
        waitFor(() -> formRows(main).size() > 0);
    }

    /** Taps a picker row, types into the dialog's search box and returns the labels it still lists. */
    protected static List<String> search(View pickerRow, String typed) {
        pickerRow.performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.et_search)).setText(typed);
        idle();
        ListView list = latestDialog().findViewById(R.id.lv_search_items);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    /** Taps the item with that label in the open picker. */
    protected static void choose(String label) {
        ListView list = latestDialog().findViewById(R.id.lv_search_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(label)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    protected static void pick(View pickerRow, String label) {
        search(pickerRow, "");
        choose(label);
    }

    /** Taps a date field and sets that day in the picker it opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static List<String> spinnerItems(View root, int id) {
        Spinner spinner = root.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    protected static void select(View root, int spinnerId, String item) {
        Spinner spinner = root.findViewById(spinnerId);
        spinner.setSelection(spinnerItems(root, spinnerId).indexOf(item));
        idle();
    }

    protected static NewDocumentFieldsPageFragment fieldsPage(MainActivity main) {
        for (Fragment f : pager(main).getChildFragmentManager().getFragments()) {
            if (f instanceof NewDocumentFieldsPageFragment) {
                return (NewDocumentFieldsPageFragment) f;
            }
        }
        return null;
    }

    /** The fields page rows top to bottom, each as "RowClass label". */
    protected static List<String> fieldRows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup container = fieldsPage(main).mContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            rows.add(row.getClass().getSimpleName() + " " + text(row, R.id.tvInputDescription));
        }
        return rows;
    }

    /** The fields page row with that label. */
    protected static View fieldRow(MainActivity main, String label) {
        ViewGroup container = fieldsPage(main).mContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (text(container.getChildAt(i), R.id.tvInputDescription).equals(label)) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }
}
