/*
 * Covers sending documents stored while offline once the network returns. `broadcast` delivers a
 * connectivity change carrying a `NetworkInfo` and idles the main looper so receivers run. The
 * tests then check whether `SendDocumentsService` was started, the database's unsent count and how
 * many documents the stub server received.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.services.SendDocumentsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Documents stored offline are sent when the network comes back. */
public class ReconnectTest extends DocumentsTestBase {

    /**
     * Uses `CONNECTIVITY_ACTION` with `EXTRA_NETWORK_INFO`. Idling the main looper runs the
     * registered receivers before this returns.
     */
    static void broadcast(NetworkInfo info) {
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pendingDocumentsAreSentOnReconnect() throws Exception {
        MainActivity main = loginWithDni("30111222");
        goOffline();
        storeDocument("1", "AB123CD", "Apto");
        storeDocument("3", "AB123CD", "");
        // The server count is taken before reconnecting, so the final check counts only documents
        // added here.
        int before = server.documents().size();

        goOnline();
        broadcast(connected());
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(SendDocumentsService.class.getName(), service.getComponent().getClassName());
        // MainActivity's receiver sends them; the service, started afterwards, finds none left.
        waitFor(() -> db().countAllUnsendDocuments() == 0);
        // The second stored document, saved with an empty state, is also marked completed.
        assertEquals("completed", db().getAllDocuments().get(1).estadoEnvio);
        // Runs the started service by hand with its own intent. It must not send anything a second
        // time.
        Robolectric.buildService(SendDocumentsService.class, service).create().startCommand(0, 1);
        afterBackgroundTasks();
        // Exactly two new documents reach the server, one per stored document, none sent twice.
        assertEquals(before + 2, server.documents().size());
    }

    @Test
    public void laterReconnectSendsNewDocuments() throws Exception {
        loginWithDni("30111222");
        storeDocument("1", "AB123CD", "Apto");
        // The controller is kept so the same service instance can be started again with a new
        // start id.
        ServiceController<SendDocumentsService> service =
                Robolectric.buildService(SendDocumentsService.class).create().startCommand(0, 1);
        afterBackgroundTasks();
        waitFor(() -> db().countAllUnsendDocuments() == 0);

        storeDocument("3", "AB123CD", "");
        int before = server.documents().size();
        // A second start of the same service sends the document stored since the first run.
        service.startCommand(0, 2);
        afterBackgroundTasks();
        waitFor(() -> db().countAllUnsendDocuments() == 0);
        assertEquals(before + 1, server.documents().size());
    }

    @Test
    public void disconnectSendsNothing() throws Exception {
        MainActivity main = loginWithDni("30111222");
        goOffline();
        storeDocument("1", "AB123CD", "Apto");
        int before = server.documents().size();
        // The notification text is captured so the check can show that a disconnect leaves it
        // unchanged.
        String shown = notificationText();

        // A wifi info in the DISCONNECTED state and not available must start no service and send
        // nothing.
        broadcast(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, false, NetworkInfo.State.DISCONNECTED));
        afterBackgroundTasks();
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        assertEquals(shown, notificationText());
        assertEquals(1, db().countAllUnsendDocuments());
        assertEquals(before, server.documents().size());
    }
}
