package com.dravavel.controlvehicular;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.fragments.NewDocumentFieldsPageFragment;
import com.dravavel.controlvehicular.fragments.NewDocumentHeaderPagerFragment;
import com.dravavel.controlvehicular.fragments.NewDocumentPager;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.views.AlertDialogConfirmation;
import com.dravavel.controlvehicular.views.DialogSearcheableList;
import com.dravavel.controlvehicular.views.DialogVehicleSearcheableList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Steps of filling and sending a new document as a worker does it: logged in with a DNI, a form
 * opened from its row in the form list, choices made in the pager's pages and dialogs.
 */
public abstract class DocumentFlowTestBase extends FormScreens {

    protected MainActivity main;
    protected NewDocumentPager pager;

    protected DataBaseHelper db() {
        return new DataBaseHelper(context());
    }

    /** Logs in, waits for the stored data and taps the add button of the named form's row. */
    protected void openForm(String formName) throws Exception {
        main = loginWithDni("30111222");
        waitFor(() -> db().getListOfVehicles().size() > 0);
        waitFor(() -> formRow(formName) != null);
        formRow(formName).findViewById(R.id.add_button).performClick();
        waitFor(() -> (pager = (NewDocumentPager) main.getSupportFragmentManager().findFragmentByTag("NEW_FORM_FRAGMENT")) != null
                && header() != null && header().getView() != null && fields() != null && fields().getView() != null);
    }

    /** The form list's row of that form, or null while the list is loading. */
    protected View formRow(String formName) {
        for (View row : formRows(main)) {
            if (text(row, R.id.tv_descripcion_doc).equals(formName)) {
                return row;
            }
        }
        return null;
    }

    protected String unsentCountText(String formName) {
        View row = formRow(formName);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvContadorDoc)).getText().toString();
    }

    protected NewDocumentHeaderPagerFragment header() {
        return childPage(NewDocumentHeaderPagerFragment.class);
    }

    protected NewDocumentFieldsPageFragment fields() {
        return childPage(NewDocumentFieldsPageFragment.class);
    }

    private <T> T childPage(Class<T> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The dialog fragment of that type shown in the given manager. */
    protected static <T extends DialogFragment> T shown(FragmentManager fm, Class<T> type) {
        idle();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected View headerView(int id) {
        return header().getView().findViewById(id);
    }

    /** Taps a header row, types the text in its searchable picker and picks the first match. */
    protected void pick(int rowId, Class<? extends DialogSearcheableList<?>> picker, String text) {
        headerView(rowId).performClick();
        DialogSearcheableList<?> dialog = shown(pager.getChildFragmentManager(), picker);
        ((EditText) dialog.getDialog().findViewById(R.id.et_search)).setText(text);
        ListView items = dialog.getDialog().findViewById(R.id.lv_search_items);
        shadowOf(items).performItemClick(0);
        idle();
    }

    protected void pickVehicle(String plate) {
        pick(R.id.linear_search_vehicle, DialogVehicleSearcheableList.class, plate);
    }

    /** Selects the spinner item with that text. */
    protected void select(int spinnerId, String item) {
        select(header().getView(), spinnerId, item);
    }

    protected void pickState(String state) {
        select(R.id.sp_pick_state, state);
    }

    /** Taps button_send and confirms in the question dialog. */
    protected void sendWithButton() {
        pager.getView().findViewById(R.id.button_send).performClick();
        AlertDialogConfirmation question = shown(main.getSupportFragmentManager(), AlertDialogConfirmation.class);
        question.getDialog().findViewById(R.id.button_accept).performClick();
        idle();
    }

    /** Waits for the server to store one more document than it had and returns it. */
    protected JsonObject nextServerDocument(int before) throws InterruptedException {
        waitFor(() -> server.documents().size() > before);
        return server.documents().get(server.documents().size() - 1);
    }

    /** The bytes sent for the named field (Jackson writes byte[] as base64), or null. */
    protected static byte[] fieldBytes(JsonObject doc, String name) {
        for (JsonElement e : doc.getAsJsonArray("campoFormulario")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("nombrecampo").getAsString().equals(name)) {
                return Base64.getDecoder().decode(f.get("objectocampo").getAsString());
            }
        }
        return null;
    }

    protected static String fieldText(JsonObject doc, String name) {
        byte[] bytes = fieldBytes(doc, name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
