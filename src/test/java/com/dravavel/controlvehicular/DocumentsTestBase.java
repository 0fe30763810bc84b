package com.dravavel.controlvehicular;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentField;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.utils.DateUtils;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for the tests on stored documents: documents built as the app builds them, the drawer,
 * notifications. The screen is tall enough for every row of the lists to be laid out.
 */
@Config(qualifiers = "h2000dp")
public abstract class DocumentsTestBase extends AppTestBase {

    /**
     * A document of that stored form, built as MainActivity.prepareDocument builds one, with the
     * header fields of a vehicle and a state, stored pending as StoreDocumentTask stores it.
     */
    protected static DocumentFull storeDocument(String formId, String plate, String state) throws InterruptedException {
        Formularios form = new DataBaseHelper(context()).getDocumentTypeById(Integer.parseInt(formId));
        DocumentFull doc = new DocumentFull();
        doc.idFormulario = form.getId();
        doc.idclasevehiculo = "-1";
        doc.idmodalidad = "-1";
        doc.identregadocumento = "-1";
        doc.idrutadocumento = "-1";
        doc.versiondocumento = form.getVersiondocumento() == null ? "-1" : form.getVersiondocumento();
        Thread.sleep(2); // one mobile code per millisecond
        doc.id = DateUtils.getStringTimeStamp() + "0";
        List<DocumentField> fields = new ArrayList<>();
        fields.add(field("vehiculos", "vehiculos", plate.toLowerCase()));
        fields.add(field("codigomobile", "codigomobile", doc.id));
        fields.add(field("Estado", "string", state));
        doc.setcampoformulario(fields);
        new DocumentSendProcess().storeInLocalDB(context(), new DocumentFull[]{doc});
        return doc;
    }

    private static DocumentField field(String name, String type, String value) {
        DocumentField f = new DocumentField();
        f.nombrecampo = name;
        f.datatypecampo = type;
        f.objectocampo = value.getBytes();
        return f;
    }

    protected static DataBaseHelper db() {
        return new DataBaseHelper(context());
    }

    /** Picks a drawer item as a tap on it would. */
    protected static void pick(MainActivity main, int itemId) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected());
    }

    protected static NetworkInfo connected() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
    }

    /** Text of the app's notification (they all share id 0), or null. */
    protected static String notificationText() {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Waits until the AsyncTasks queued so far have run (they share one serial executor) and their
     * results have reached the main thread.
     */
    protected static void afterBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a RecyclerView shows once laid out. */
    protected static List<View> rows(ViewGroup list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
