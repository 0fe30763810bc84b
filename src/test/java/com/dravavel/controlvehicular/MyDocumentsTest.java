/*
 * Checks the drawer's list of stored documents. Each test logs in, stores documents, opens the
 * list from the drawer and reads the bound rows of the RecyclerView. `text` reads a row's
 * `TextView`. `icon` reads the resource id that the row's state image was created from, through
 * its Robolectric shadow. Tests wait until the state text is filled before asserting, because a
 * row can exist before it shows its state.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.views.MyDocumentsAdapter;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The drawer's list of stored documents. */
public class MyDocumentsTest extends DocumentsTestBase {

    /**
     * The cast assumes the view with this id is a `TextView`. A view of another type fails the
     * test with a `ClassCastException`.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Compares resource ids rather than drawable objects, so an assertion can name the
        // expected `R.drawable` directly.
        return shadowOf(((ImageView) row.findViewById(R.id.ivIconState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsEveryStoredDocumentWithTheServersState() throws Exception {
        MainActivity main = loginWithDni("30111222");
        DocumentFull sent = storeDocument("1", "AB123CD", "Apto");
        // The test expects 0 from sending this one document before the list opens. This is what
        // lets row 0 show the id the server gave it.
        assertEquals(0, new DocumentSendProcess().sendDocument(context(), new DocumentFull[]{sent}));
        DocumentFull pending = storeDocument("2", "AE456FG", "Abierto");

        pick(main, R.id.nav_my_documents);
        ViewGroup list = main.findViewById(R.id.recyclerDocuments);
        // A row count of 2 can hold before the state texts are bound, so the wait also requires
        // both rows to show a non-empty state.
        waitFor(() -> list.getChildCount() == 2 && !text(list.getChildAt(1), R.id.tvEstado).isEmpty()
                && !text(list.getChildAt(0), R.id.tvEstado).isEmpty());
        List<View> rows = rows(list);
        // The first 12 characters of the id hold day, month, two-digit year, hour, minute and
        // second. The row must show them with slashes, colons and a four-digit year.
        SimpleDateFormat in = new SimpleDateFormat("ddMMyyHHmmss"), out = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        assertEquals("INSPECCIÓN VEHICULAR", text(rows.get(0), R.id.tvName));
        assertEquals(out.format(in.parse(sent.id.substring(0, 12))), text(rows.get(0), R.id.tvFechaHora));
        // The sent row shows "#" plus the `apiId` of the last document the server received.
        assertEquals("#" + server.documents().get(server.documents().size() - 1).get("apiId").getAsString(), text(rows.get(0), R.id.tvId));
        assertEquals(R.drawable.ic_check_green, icon(rows.get(0)));
        assertEquals("Apto", text(rows.get(0), R.id.tvEstado));

        assertEquals("CONTROL DE DOCUMENTACIÓN", text(rows.get(1), R.id.tvName));
        // The document that was never sent has no server id, and the row is expected to show the
        // literal "#null".
        assertEquals("#null", text(rows.get(1), R.id.tvId));
        assertEquals(R.drawable.ic_cancel_red, icon(rows.get(1)));
        assertEquals("N/A", text(rows.get(1), R.id.tvEstado));
    }

    @Test
    public void tappedRowReachesTheCallbackWithItsDocument() throws Exception {
        MainActivity main = loginWithDni("30111222");
        DocumentFull stored = storeDocument("2", "AE456FG", "Abierto");

        pick(main, R.id.nav_my_documents);
        RecyclerView list = main.findViewById(R.id.recyclerDocuments);
        waitFor(() -> list.getChildCount() == 1 && !text(list.getChildAt(0), R.id.tvEstado).isEmpty());
        MyDocumentsAdapter adapter = (MyDocumentsAdapter) list.getAdapter();
        // Keeps the screen's own callback and wraps it, so the tap is recorded and is still
        // handled as the app would handle it.
        MyDocumentsAdapter.IDocCallBack screen = adapter.mCallBack;
        List<DocumentFull> tapped = new ArrayList<>();
        adapter.mCallBack = (doc, view) -> {
            tapped.add(doc);
            screen.callbackCall(doc, view);
        };
        // Clicks the row view itself, not a child view, so the click reaches the adapter's row
        // listener.
        list.getChildAt(0).performClick();
        assertEquals(1, tapped.size());
        assertEquals(stored.id, tapped.get(0).id);
    }
}
