/*
 * Tests the notification after stored documents are sent from the configuration screen. A document
 * carrying two 1200 KB image fields is sent and reported as 1 of 1. An HTTP 500 server and a form
 * version the server no longer matches each show the failure text with the orange warning icon,
 * broadcast no SendDocumentTask action (500 case) and leave both documents pending. Sending
 * offline shows the same text with the red cancel icon.
 */
package com.dravavel.controlvehicular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.model.DocumentField;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The outcome of sending the stored documents (configuration's send button, reconnect): the
 * notification tells how many of how many were sent, and only a send that sent some says so.
 */
public class SendStoredDocumentsTest extends DocumentsTestBase {

    /**
     * The one failure text expected for every unsuccessful send, whatever the cause.
     */
    private static final String FAILED = "No se pudo enviar documento, intente mas tarte.";

    private static MainActivity configWithTwoPending() throws Exception {
        MainActivity main = loginWithDni("30111222");
        storeDocument("1", "AB123CD", "Apto");
        storeDocument("2", "AB123CD", "Abierto");
        pick(main, R.id.nav_config);
        // Waits until the counter reports both stored documents, so the send starts with two
        // pending.
        waitFor(() -> ConfigurationTest.counter(main).startsWith("2 "));
        return main;
    }

    private static void send(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.button_send_stored_documents).performClick();
        // Notification and database checks run only after afterBackgroundTasks returns.
        afterBackgroundTasks();
    }

    private static int notificationIcon() {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads notification id 0, the one whose text the tests check; its icon tells a
        // server-side failure from a missing connection.
        return shadowOf(nm).getNotification(0).getSmallIcon().getResId();
    }

    @Test
    public void documentWithLargePhotosIsSent() throws Exception {
        MainActivity main = loginWithDni("30111222");
        DocumentFull doc = storeDocument("1", "AB123CD", "Apto");
        for (String[] image : new String[][]{{"112", "Foto frente"}, {"113", "Firma"}}) {
            DocumentField photo = new DocumentField();
            photo.parametro = new ParametrosFormulario();
            photo.parametro.setId(image[0]);
            photo.nombrecampo = image[1];
            photo.datatypecampo = "image";
            // 1200 * 1024 bytes per image, so the document carries about 2.4 MB of photo data in
            // its two fields.
            photo.objectocampo = new byte[1200 * 1024];
            db().insertDocumentField(photo, doc.id);
        }
        pick(main, R.id.nav_config);
        waitFor(() -> ConfigurationTest.counter(main).startsWith("1 "));
        send(main);
        assertEquals("Documentos enviados. Se enviaron 1 de 1 documentos", notificationText());
        assertEquals(0, db().countAllUnsendDocuments());
    }

    @Test
    public void serverFailureClaimsNothingSent() throws Exception {
        MainActivity main = configWithTwoPending();
        // The server still answers, but every request fails with HTTP 500.
        int port = server.getPort();
        // The regular server is stopped first so the failing one can bind the same loopback port
        // the app already targets.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", ex -> {
            // Length -1 sends the 500 with no body, so the app gets no JSON at all.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            send(main);
        } finally {
            // Stopped in finally so the port is freed even when send throws.
            failing.stop(0);
        }
        assertEquals(FAILED, notificationText());
        assertEquals(R.drawable.ic_warning_orange, notificationIcon());
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "SendDocumentTask".equals(i.getAction())));
        // Both documents stay pending after the 500 answers.
        assertEquals(2, db().countAllUnsendDocuments());
    }

    @Test
    public void outdatedFormWarnsAndOfflineFails() throws Exception {
        MainActivity main = configWithTwoPending();
        // Setting the first form's versiondocumento to 4 makes the server's current version differ
        // from the stored documents' version, so the send is expected to be refused and both
        // documents kept.
        server.data().getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("versiondocumento", "4");
        send(main);
        assertEquals(FAILED, notificationText());
        assertEquals(R.drawable.ic_warning_orange, notificationIcon());
        assertEquals(2, db().countAllUnsendDocuments());

        goOffline();
        pick(main, R.id.nav_config);
        send(main);
        assertEquals(FAILED, notificationText());
        // Offline shows the same text as a refusal, but with the red cancel icon instead of the
        // orange warning.
        assertEquals(R.drawable.ic_cancel_red, notificationIcon());
    }
}
