/*
 * Runs the main screen: a navigation drawer that swaps content fragments, plus the flow that turns
 * an open form into a document, stores it locally and sends it. The send action starts
 * StoreDocumentTask. Its background step calls prepareDocument, which walks the attached form
 * pager's child fragments; readAndFormatHeader and readAndFormatFields append DocumentField
 * entries to the shared documentFields list and set the vehicleSelected and stateSelected flags
 * that validateVehicle and validateState read. When storing succeeds, the document is sent on a
 * separate thread and the form list comes back; otherwise a dialog explains the failure. A
 * connectivity receiver, registered only between onStart and onStop, starts
 * SendStoredDocumentsTask whenever a connected network is reported.
 */
package com.dravavel.controlvehicular.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.fragments.ConfigurationFragment;
import com.dravavel.controlvehicular.fragments.DocumentsTypeListFragment;
import com.dravavel.controlvehicular.fragments.MessageFragment;
import com.dravavel.controlvehicular.fragments.MyDocumentsFragment;
import com.dravavel.controlvehicular.fragments.NewDocumentFieldsPageFragment;
import com.dravavel.controlvehicular.fragments.NewDocumentHeaderPagerFragment;
import com.dravavel.controlvehicular.fragments.NewDocumentPager;
import com.dravavel.controlvehicular.helper.IntentHelper;
import com.dravavel.controlvehicular.helper.StringHelper;
import com.dravavel.controlvehicular.managers.connections.DocumentSendProcess;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.CarrierSpinnerItem;
import com.dravavel.controlvehicular.model.DistrictSpinnerItem;
import com.dravavel.controlvehicular.model.DocumentField;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.model.rest.DocumentByPatenteRequest;
import com.dravavel.controlvehicular.tasks.GetDocumentsByPatenteTask;
import com.dravavel.controlvehicular.tasks.SendStoredDocumentsTask;
import com.dravavel.controlvehicular.utils.Constantes;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.utils.DeviceUtils;
import com.dravavel.controlvehicular.utils.LoggerWriter;
import com.dravavel.controlvehicular.utils.Utils;
import com.dravavel.controlvehicular.views.AlertDialogConfirmation;
import com.dravavel.controlvehicular.views.FormCheckeableRow;
import com.dravavel.controlvehicular.views.FormDateRow;
import com.dravavel.controlvehicular.views.FormImageRow;
import com.dravavel.controlvehicular.views.FormIntInputRow;
import com.dravavel.controlvehicular.views.FormListRow;
import com.dravavel.controlvehicular.views.FormSignatureRow;
import com.dravavel.controlvehicular.views.FormTextInputRow;
import com.dravavel.controlvehicular.views.FormTitleRow;
import com.dravavel.controlvehicular.views.SmoothCheckBox;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Form type of the pager found by the last prepareDocument call; the validators and
     * readAndFormatHeader read its flags, so prepareDocument must run before either of them.
     */
    public Formularios sendType;
    /**
     * Replaced with a new empty list at the start of each prepareDocument; header fields are
     * appended first in the order the child fragments are listed, then form rows, and the list
     * becomes the document's field list.
     */
    public ArrayList<DocumentField> documentFields;
    /**
     * Document being assembled; its id fields start at "-1" and only the header's modality and
     * vehicle class readers overwrite two of them.
     */
    public DocumentFull newDocument;
    public Toolbar toolbar;
    /**
     * Single shared dialog reference; showProgressDialog reuses it while it is showing, so the
     * async tasks and hideProgressDialog all act on the same instance.
     */
    public ProgressDialog progressDialog;
    public NavigationView navigationView;
    /**
     * Holds a single document once built. It is set to null once handed to the send thread, or
     * when saving throws an exception that has a message.
     */
    public DocumentFull[] documentToSend;

    /**
     * Cleared for each new document, set while reading the header and read by validation. Both
     * stay false when the branch that sets them is skipped.
     */
    public boolean vehicleSelected;
    public boolean stateSelected;

    /**
     * Kept in a field so the click listeners built in StoreDocumentTask.onPostExecute can dismiss
     * the dialog that owns them.
     */
    public AlertDialogConfirmation dialogPop;

    /**
     * Written by validateVehicle or validateState when they fail, and by onPostExecute before it
     * shows the storage error dialog; it holds the text of the last one that ran.
     */
    public String validateMessage;

    /**
     * Codigo unico de la applicación.
     */
    public String mobileCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When shouldLogin reports true, initialize is skipped, so the drawer, navigation listener
        // and first fragment are not set up on this creation.
        if(shouldLogin()) return;

        initialize();
    }

    /**
     * Wires the drawer toggle to the toolbar, installs the font listener, shows the app version,
     * fills the drawer header with the user and opens the form list as the first content.
     */
    private void initialize() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toolbar icon with the drawer's current open or closed state after
        // the toggle is attached.
        toggle.syncState();

        // A final local copy is needed because the anonymous drawer listener below captures it.
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Aplica la fuente al menu del drawer navigation
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
            }

            // Fonts are re-applied on every drawer state change, so menu items created after
            // startup also get the custom font.
            @Override
            public void onDrawerStateChanged(final int newState) {
                overrideMenuFontsFonts(navigationView);
            }
        });

        // The version label lives inside the navigation view, so it is looked up there rather than
        // in the activity layout.
        TextView appVersionTv = (TextView) navigationView.findViewById(R.id.tvAppVersion);
        appVersionTv.setText("version " + DeviceUtils.getAppVersionName(getApplicationContext()));

        refreshUser();

        // The tag "FORMSLIST" is reused by every path that returns to the form list, so each of
        // them shows the same kind of fragment.
        replaceFragment(DocumentsTypeListFragment.newInstance(), "FORMSLIST", R.id.content_main);
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does the activity's
     * normal back handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The options menu item id is also marked as checked in the navigation drawer before the
        // action is chosen.
        navigationView.setCheckedItem(id);

        // Send stores the open form through a new StoreDocumentTask; the handler returns true so
        // the event is not passed on.
        if (id == R.id.action_send) {
            new StoreDocumentTask().execute();
            return true;
        }

        // Clear rebuilds the open form from local data, discarding what the user typed.
        if (id == R.id.action_clear) {
            new CleanDocumentDataTask(MainActivity.this).execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Avoids stacking dialogs: a new one is built when none exists or the current one is hidden; a
     * dialog already on screen keeps its old message.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) showProgressDialogNow(message);
        else if(!progressDialog.isShowing()) showProgressDialogNow(message);
    }

    /**
     * Always builds a new dialog and overwrites the shared reference; it can be cancelled with
     * back but not by touching outside.
     */
    public void showProgressDialogNow(String message) {
        progressDialog = new ProgressDialog(this, R.style.DialogCustom);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Null-safe, so the tasks may call it even if no dialog was ever shown.
     */
    public void hideProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Same entry point as the send menu action, for callers outside the menu.
     */
    public void sendDocument(){
        new StoreDocumentTask().execute();;
    }

    /**
     * The drawer header is taken as header view 0; the email line is hidden in both branches and
     * the name is cleared when no user is logged in.
     */
    public void refreshUser(){
        final RelativeLayout headerLayout = (RelativeLayout)navigationView.getHeaderView(0);
        final TextView userEmail = (TextView) headerLayout.findViewById(R.id.user_email);
        final TextView userName= (TextView) headerLayout.findViewById(R.id.user_name);

        if(UserController.getInstance().getUser() != null){
            userName.setText(UserController.getInstance().getUser().getUserName());
            userEmail.setVisibility(View.GONE);
        }else{
            userName.setText("");
            userEmail.setVisibility(View.GONE);
        }

    }

    // *****************************************************************************************
    // *****************************************************************************************
    // @region readAndFormatHeader_and_Fields
    // *****************************************************************************************
    // *****************************************************************************************

    private void prepareDocument(){
        // Builds a fresh document from the attached form: fields, flags and documentToSend are
        // reset first, so each call starts clean. It runs inside StoreDocumentTask.doInBackground,
        // and any exception is logged and reported by toast, leaving documentToSend[0] null.
        try {
            List<Fragment> frags = getSupportFragmentManager().getFragments();
            newDocument = new DocumentFull();
            documentFields = new ArrayList<>();

            // A one-slot array, because the local store and send calls in DocumentSendProcess take
            // an array of documents.
            documentToSend = new DocumentFull[1];
            // Both flags start false so a form whose header lacks the vehicle or state input fails
            // the matching validation instead of reusing an earlier result.
            vehicleSelected = false;
            stateSelected = false;

            // Only attached pagers count. If several are attached, the last one sets sendType and
            // the ids, while every pager's fields pile up in the same list.
            for (Fragment f : frags) {
                if (f instanceof NewDocumentPager && !f.isDetached()) {
                    // sendType must be set before the header is read, because readAndFormatHeader
                    // checks its flags for each optional field.
                    sendType = ((NewDocumentPager) f).docType;

                    // Genera el nuevo documento par enviar, con sus dations asociados
                    newDocument.idFormulario = ((NewDocumentPager) f).docType.getId();
                    // Placeholder ids; only idmodalidad and idclasevehiculo can be replaced later,
                    // by the header reader.
                    newDocument.idclasevehiculo = "-1";
                    newDocument.idmodalidad = "-1";
                    newDocument.identregadocumento = "-1";
                    newDocument.idrutadocumento = "-1";
                    // A missing version also falls back to "-1".
                    newDocument.versiondocumento = sendType.getVersiondocumento() == null ? "-1" : sendType.getVersiondocumento();
                    // The document id is mobileCode, the same value that readAndFormatHeader adds
                    // as the codigomobile field.
                    newDocument.id = mobileCode;

                    List<Fragment> fragments = f.getChildFragmentManager().getFragments();

                    // Each attached child fragment adds its entries as it is met, so the order of
                    // this list sets the order of header and row fields in the document.
                    for (Fragment fr : fragments) {
                        if (fr instanceof NewDocumentHeaderPagerFragment && !fr.isDetached()) {
                            readAndFormatHeader((NewDocumentHeaderPagerFragment) fr);
                        }

                        if (fr instanceof NewDocumentFieldsPageFragment && !fr.isDetached()) {
                            readAndFormatFields((NewDocumentFieldsPageFragment) fr);
                        }
                    }
                }
            }

            // Set after the loop so the document carries every field gathered from all matched
            // fragments.
            newDocument.setcampoformulario(documentFields);

            // Stored only when no exception occurred above; otherwise the slot keeps its null
            // entry.
            documentToSend[0] = newDocument;

        }catch(Exception ex){
            LoggerWriter.WriteLog(ex);
            // prepareDocument runs on the task's worker thread, so the toast has to be posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.this, "No se pudo generar el documento, cierre el formulario.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * State is required unless the form's ocultaestado flag is "true"; it then passes only if
     * readAndFormatHeader set stateSelected. Example: a visible state spinner left on its prompt
     * leaves stateSelected false, so this returns false with the no-state message.
     */
    private boolean validateState(){
        if (!sendType.getOcultaestado().equalsIgnoreCase("true")) {
            if(!stateSelected){
                validateMessage = LTApplication.mContext.getResources().getString(R.string.error_validation_no_state);
                return false;
            }else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Vehicle is required only when aplicaravehiculo is "true". vehicleSelected becomes true only
     * when a non-placeholder patent was read, so a form that needs a vehicle but has an empty
     * patent fails here.
     */
    private boolean validateVehicle(){
        if(sendType.getAplicaravehiculo().equalsIgnoreCase("true")){
            if(!vehicleSelected){
                validateMessage = LTApplication.mContext.getResources().getString(R.string.error_validation_no_vehicle);
                return false;
            }else{
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * Converts header inputs into DocumentField entries, lowercasing most names and values, and
     * records whether a vehicle and state were chosen. Any exception is logged and swallowed, so
     * the fields already added remain and prepareDocument goes on.
     */
    public void readAndFormatHeader(NewDocumentHeaderPagerFragment headerFragment) {

        try {

            // District is added only when non-empty; its value and both name and type become
            // lowercase "distrito".
            if (headerFragment != null && !StringHelper.isEmpty(headerFragment.district)) {
                String distrito = headerFragment.district;
                if (distrito != null) {
                    DocumentField dtf = new DocumentField();
                    dtf.objectocampo = distrito.toLowerCase().getBytes();
                    dtf.nombrecampo = "DISTRITO".toLowerCase();
                    dtf.datatypecampo = "DISTRITO".toLowerCase();
                    documentFields.add(dtf);
                }else {
                    LoggerWriter.WriteLog("No se pudo obtener el distrito.");
                }
            }

            if (headerFragment != null && !StringHelper.isEmpty(headerFragment.base)) {
                String base = headerFragment.base;
                // The prompt text "Seleccione base" is treated as no choice and logged instead of
                // added.
                if (base != null && !base.equals("Seleccione base")) {
                    DocumentField dtf = new DocumentField();
                    dtf.objectocampo = base.toLowerCase().getBytes();
                    dtf.nombrecampo = "BASE".toLowerCase();
                    dtf.datatypecampo = "BASE".toLowerCase();
                    documentFields.add(dtf);
                }else {
                    LoggerWriter.WriteLog("No se pudo obtener el base.");
                }
            }

            // A visible date input is used as typed, except that a date equal to today is swapped
            // for the current date and time; a hidden input gets the current date and time
            // directly.
            if (headerFragment.dateActualLy.getVisibility() != View.GONE) {

                DocumentField dtf = new DocumentField();

                String fecha = ((EditText) headerFragment.dateActualLy.findViewById(R.id.tv_date_actual_input)).getText().toString();

                // Example: if the field shows today's date, the stored value gains the present
                // time; any other day keeps the typed text, lowercased.
                fecha = DateUtils.isToday(fecha) ? DateUtils.getTodayDateAndTimeString() : fecha;

                dtf.objectocampo = fecha.toLowerCase().getBytes();
                dtf.nombrecampo = "FECHA".toLowerCase();
                dtf.datatypecampo = "datetime";
                documentFields.add(dtf);
            } else {
                // Hidden date input: the current date and time are used, not lowercased.
                DocumentField dtf = new DocumentField();
                dtf.objectocampo = DateUtils.getTodayDateAndTimeString().getBytes();
                dtf.nombrecampo = "FECHA".toLowerCase();
                dtf.datatypecampo = "datetime";
                documentFields.add(dtf);
            }

            // Para obtener la patente
            if (sendType.getAplicaravehiculo().equalsIgnoreCase("true") && headerFragment != null && !StringHelper.isEmpty(headerFragment.vehiclePatent)) {
                // Reached only for forms that apply a vehicle and have a non-empty patent; the
                // "Seleccione vehículo" prompt counts as no vehicle and leaves vehicleSelected
                // false.
                DocumentField dtf = new DocumentField();
                String txtPatente = headerFragment.vehiclePatent;
                if (txtPatente != null && !txtPatente.equals("Seleccione vehículo")) {
                    dtf.objectocampo = txtPatente.toLowerCase().getBytes();
                    dtf.nombrecampo = "VEHICULOS".toLowerCase();
                    dtf.datatypecampo = "VEHICULOS".toLowerCase();
                    documentFields.add(dtf);
                    vehicleSelected = true;
                }else{
                    vehicleSelected = false;
                }
            }

            // Codigo unico del movil
            DocumentField dtf = new DocumentField();
            // The device code is always added, whatever the form flags.
            dtf.objectocampo = mobileCode.getBytes();
            dtf.nombrecampo = "CODIGOMOBILE".toLowerCase();
            dtf.datatypecampo = "CODIGOMOBILE".toLowerCase();
            documentFields.add(dtf);

            // A second fixed field named Codigo of type string is always added; the timestamp call
            // just above does not feed into it.
            dtf = new DocumentField();
            DateUtils.getStringTimeStamp();
            dtf.objectocampo = "".getBytes();
            dtf.nombrecampo = "Codigo";
            dtf.datatypecampo = "string";
            documentFields.add(dtf);

            // Carrier is added only when the form's aplicaratransportista flag is "true" and a
            // carrier was picked.
            if(sendType.getAplicaratransportista().equalsIgnoreCase("true") && headerFragment != null && !StringHelper.isEmpty(headerFragment.carrier)){
                String txtTransportista = headerFragment.carrier;
                if(txtTransportista != null && !txtTransportista.equals("")){
                    dtf = new DocumentField();
                    dtf.objectocampo = txtTransportista.toLowerCase().getBytes();
                    dtf.nombrecampo = "TRANSPORTISTA".toLowerCase();
                    dtf.datatypecampo = "TRANSPORTISTA".toLowerCase();
                    documentFields.add(dtf);
                }
            }

            // The employee value keeps its case while the field name becomes "chofer"; it is added
            // only when aplicaraempleado is "true".
            if(sendType.getAplicaraempleado().equalsIgnoreCase("true") && headerFragment != null && !StringHelper.isEmpty(headerFragment.employee)){
                String empleado = headerFragment.employee;
                if(empleado != null && !empleado.equals("")){
                    dtf = new DocumentField();
                    dtf.objectocampo = empleado.getBytes();
                    dtf.nombrecampo = "chofer".toLowerCase();
                    dtf.datatypecampo = "chofer".toLowerCase();
                    documentFields.add(dtf);
                }
            }

            // Parse para obtener la descripcion si ese parametro esta activo
            if (!sendType.getOcultadescripcion().equalsIgnoreCase("true")) {
                // Description is added when its layout exists, is visible and the capitalized text
                // is not empty.
                if (headerFragment.descriptionLy != null && headerFragment.descriptionLy.getVisibility() != View.GONE) {
                    String descripcion = ((EditText) headerFragment.descriptionLy.findViewById(R.id.et_description_input)).getText().toString();

                    descripcion = Utils.capitalizeFirst(descripcion);

                    if(descripcion != null && !descripcion.equals("")) {
                        dtf = new DocumentField();
                        dtf.objectocampo = descripcion.getBytes();
                        dtf.nombrecampo = "Descripcion";
                        dtf.datatypecampo = "string";
                        documentFields.add(dtf);
                    }
                }
            }

            // Si la fecha de presentacion esta activa
            if (!sendType.getOcultafechapresentacion().equalsIgnoreCase("true")) {
                // Parse para obtener la fecha si ese parametro esta activo
                if (headerFragment.datePresentationLy.getVisibility() != View.GONE) {
                    // Presentation date is added only when its flag allows it, its layout is
                    // visible and the text is not empty; the field name keeps the accented
                    // lowercase form.
                    String fechapresentacion = ((EditText) headerFragment.datePresentationLy.findViewById(R.id.et_date_presentation_input)).getText().toString();
                    if(fechapresentacion != null && !fechapresentacion.equals("")) {
                        dtf = new DocumentField();
                        dtf.objectocampo = fechapresentacion.toLowerCase().getBytes();
                        dtf.nombrecampo = "PRESENTACIÓN".toLowerCase();
                        dtf.datatypecampo = "datetime";
                        documentFields.add(dtf);
                    }
                }
            }

            // Si la fecha de vencimiento esta activa
            if (!sendType.getOcultafechavencimiento().equalsIgnoreCase("true")) {
                // Parse para obtener la fecha si ese parametro esta activo
                if (headerFragment.dateExpirationLy.getVisibility() != View.GONE) {
                    // Expiration date follows the same rule as the presentation date, stored as a
                    // datetime field named "vencimiento".
                    String vencimiento = ((EditText) headerFragment.dateExpirationLy.findViewById(R.id.et_date_expiration_input)).getText().toString();
                    if(vencimiento != null && !vencimiento.equals("")) {
                        dtf = new DocumentField();
                        dtf.objectocampo = vencimiento.toLowerCase().getBytes();
                        dtf.nombrecampo = "VENCIMIENTO".toLowerCase();
                        dtf.datatypecampo = "datetime";
                        documentFields.add(dtf);
                    }
                }
            }

            // Si la fecha de cierre esta activa
            if (!sendType.getOcultafechacierre().equalsIgnoreCase("true")) {
                // Parse para obtener la fecha si ese parametro esta activo
                if (headerFragment.dateCloseLy.getVisibility() != View.GONE) {
                    // Closing date uses data type "date", unlike the other header dates, which use
                    // "datetime".
                    String cierre = ((EditText) headerFragment.dateCloseLy.findViewById(R.id.et_date_close_input)).getText().toString();
                    if(cierre != null && !cierre.equals("")) {
                        dtf = new DocumentField();
                        dtf.objectocampo = cierre.toLowerCase().getBytes();
                        dtf.nombrecampo = "CIERRE".toLowerCase();
                        dtf.datatypecampo = "date";
                        documentFields.add(dtf);
                    }
                }
            }

            // stateSelected is set only inside this branch; a form with ocultaestado "true" leaves
            // it false, which is harmless because validateState then skips the check.
            if (!sendType.getOcultaestado().equalsIgnoreCase("true")) {
                // Parse para obtener el estado si ese parametro esta activo
                if (headerFragment.stateLy.getVisibility() != View.GONE) {

                    dtf = new DocumentField();

                    TextView l_selectStateTxt = ((TextView) headerFragment.stateLy.findViewById(R.id.tv_pick_state));
                    l_selectStateTxt.getText().toString();

                    // The state comes from the spinner's selected item; the text view looked up
                    // just above is read but not used.
                    Spinner l_selectStateSpn = ((Spinner) headerFragment.stateLy.findViewById(R.id.sp_pick_state));
                    String stateSpn = l_selectStateSpn.getSelectedItem().toString();

                    stateSpn = Utils.capitalizeFirst(stateSpn);

                    // Spinner position 6, or a label equal to "Seleccione estado" in any case,
                    // counts as no state chosen; any other selection is added as the capitalized
                    // "Estado" field.
                    if ( !( l_selectStateSpn.getSelectedItemPosition() == 6  || stateSpn.equalsIgnoreCase("Seleccione estado") ) ) {
                        dtf.objectocampo = stateSpn.getBytes();
                        dtf.nombrecampo = "Estado";
                        dtf.datatypecampo = "string";
                        documentFields.add(dtf);
                        stateSelected = true;
                    }else{
                        stateSelected = false;
                    }
                }else{
                    // A state layout that is hidden counts as chosen, so validation does not block
                    // forms that do not show it.
                    stateSelected = true;
                }
            }

            if (!sendType.getOcultamodalidad().equalsIgnoreCase("true")) {
                // Parse para obtener la modalidad si ese parametro esta activo
                if (headerFragment.modalityLy != null && headerFragment.modalityLy.getVisibility() != View.GONE) {
                    // Modality goes into the document's idmodalidad, replacing the "-1" default,
                    // rather than into the field list.
                    newDocument.idmodalidad = headerFragment.getModality();
                }
            }

            if (!sendType.getOcultaclasevehiculo().equalsIgnoreCase("true")) {
                // Parse para obtener la clase del vehiculo si ese parametro esta activo
                if (headerFragment.vehicleTypeLy != null && headerFragment.vehicleTypeLy.getVisibility() != View.GONE) {
                    // Vehicle class likewise replaces the "-1" idclasevehiculo default when its
                    // layout is present and visible.
                    newDocument.idclasevehiculo = headerFragment.getVehicleClass();
                }
            }

        }catch(Exception ex){
            LoggerWriter.WriteLog(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Turns each row of the form's container into one DocumentField, named and typed from the
     * row's associated parameter. Children are checked in order against an instanceof chain, so a
     * row takes the first matching branch and unknown view types add nothing.
     */
    public void readAndFormatFields(NewDocumentFieldsPageFragment fieldsFragment){
        ViewGroup container;

        // The live fragment view is used only when it exists and has an id; otherwise the
        // fragment's kept mContainerView supplies the container.
        if(fieldsFragment.getView()!= null && fieldsFragment.getView().getId() != View.NO_ID ) {
            container = (ViewGroup) fieldsFragment.getView().findViewById(R.id.container);
        }else {
            container = (ViewGroup) fieldsFragment.mContainerView.findViewById(R.id.container);
        }

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            DocumentField dtf = new DocumentField();

            View child = container.getChildAt(i);

            // Checkbox rows store "true" or "false" as text.
            if (child instanceof FormCheckeableRow) {
                FormCheckeableRow checkeableRow = (FormCheckeableRow)child;

                ParametrosFormulario parametro = checkeableRow.getAssociatedParam();

                SmoothCheckBox scb = (SmoothCheckBox)checkeableRow.findViewById(R.id.scb);
                boolean value = scb.isChecked();


                dtf.parametro = parametro;
                dtf.objectocampo = String.valueOf(value).toLowerCase().getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);

            }else if (child instanceof FormImageRow) {
                FormImageRow formImageRow = (FormImageRow)child;

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // Image and signature rows without a photo path add no field at all, so the
                // document can have fewer entries than the container has rows.
                if (formImageRow.getPhotoPath() != null && ! formImageRow.getPhotoPath().equals("")) {

                    Bitmap bitMap = BitmapFactory.decodeFile(formImageRow.getPhotoPath());
                    int maxHeigth;
                    int maxWidth;

                    // Size rule: a side over 1800 halves both sides, a side over 1000 keeps the
                    // size, anything smaller becomes 500 by 500. Examples: 3000x2000 gives
                    // 1500x1000; 2000x1500 gives 1000x750; 1200x900 stays; 800x600 becomes
                    // 500x500.
                    if(bitMap.getHeight() > 2500 || bitMap.getWidth() > 2500){
                        maxHeigth = bitMap.getHeight()/2;
                        maxWidth = bitMap.getWidth()/2;
                    }else{
                        if(bitMap.getHeight() > 1800 || bitMap.getWidth() > 1800){
                            maxHeigth = bitMap.getHeight()/2;
                            maxWidth = bitMap.getWidth()/2;
                        }else{
                            if(bitMap.getHeight() > 1000 || bitMap.getWidth() > 1000){
                                maxHeigth = bitMap.getHeight();
                                maxWidth = bitMap.getWidth();
                            }else{
                                maxHeigth = 500;
                                maxWidth = 500;
                            }
                        }
                    }

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitMap, maxWidth,maxHeigth, true);
                    // The scaled image is stored as JPEG at quality 50, and those bytes are the
                    // field value.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

                    // A new DocumentField replaces the one made at the top of the loop, which is
                    // discarded for this row.
                    dtf = new DocumentField();
                    ParametrosFormulario parametro = formImageRow.getAssociatedParam();
                    dtf.parametro = parametro;
                    dtf.objectocampo = out.toByteArray();
                    dtf.nombrecampo = parametro.getNombre();
                    dtf.datatypecampo = parametro.getTipodato();
                    documentFields.add(dtf);
                }
            }else if (child instanceof FormSignatureRow) {
                FormSignatureRow formSignatureRow = (FormSignatureRow)child;

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                if (formSignatureRow.getPhotoPath() != null && !formSignatureRow.getPhotoPath().equals("")) {

                    Bitmap bitMap = BitmapFactory.decodeFile(formSignatureRow.getPhotoPath());
                    // Signatures are always scaled to 1024 by 768 whatever their source size and
                    // stored as PNG.
                    int maxHeigth = 768;
                    int maxWidth = 1024;

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitMap, maxWidth, maxHeigth, true);
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);

                    dtf = new DocumentField();
                    ParametrosFormulario parametro = formSignatureRow.getAssociatedParam();
                    dtf.parametro = parametro;
                    dtf.objectocampo = out.toByteArray();
                    dtf.nombrecampo = parametro.getNombre();
                    dtf.datatypecampo = parametro.getTipodato();
                    documentFields.add(dtf);
                }
            }else if(child instanceof FormIntInputRow){
                FormIntInputRow intInputRow = (FormIntInputRow)child;

                ParametrosFormulario parametro = intInputRow.getAssociatedParam();
                EditText textView = (EditText)intInputRow.findViewById(R.id.tvInput);
                String value = textView.getText().toString();

                dtf.parametro = parametro;
                // Integer input text is lowercased before being stored; text input rows keep their
                // case.
                dtf.objectocampo = value.toLowerCase().getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);
            }else if (child instanceof FormDateRow) {
                FormDateRow dateRow = (FormDateRow)child;

                ParametrosFormulario parametro = dateRow.getAssociatedParam();

                dtf.parametro = parametro;
                // Date rows store the input field's text as shown, with no date conversion.
                dtf.objectocampo = dateRow.mInputField.getText().toString().getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);
            }else if (child instanceof FormTextInputRow) {
                FormTextInputRow textRow = (FormTextInputRow)child;

                ParametrosFormulario parametro = textRow.getAssociatedParam();
                EditText textView = (EditText)textRow.findViewById(R.id.tvInput);
                String value = textView.getText().toString();

                dtf.parametro = parametro;
                dtf.objectocampo = value.getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);
            }
            else if (child instanceof FormTitleRow) {
                // Title rows store their description label's text as the value.
                FormTitleRow titleRow = (FormTitleRow)child;

                ParametrosFormulario parametro = titleRow.getAssociatedParam();
                TextView textView = (TextView)titleRow.findViewById(R.id.tvInputDescription);
                String value = textView.getText().toString();

                dtf.parametro = parametro;
                dtf.objectocampo = value.getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);
            }
            else if (child instanceof FormListRow) {
                FormListRow listRow = (FormListRow) child;

                ParametrosFormulario parametro = listRow.getAssociatedParam();
                TextView textView = (TextView)listRow.findViewById(R.id.tvInputDescription);
                textView.getText().toString();
                Spinner spinner = listRow.spinner;
                // List rows store the spinner's selected item as text; the description text read
                // above is not used.
                String selection = spinner.getSelectedItem().toString();

                dtf.parametro = parametro;
                dtf.objectocampo = selection.getBytes();
                dtf.nombrecampo = parametro.getNombre();
                dtf.datatypecampo = parametro.getTipodato();
                documentFields.add(dtf);
            }
        }
    }

    // *****************************************************************************************
    // *****************************************************************************************
    // @endregion readAndFormatHeader_and_Fields
    // *****************************************************************************************
    // *****************************************************************************************

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each content choice replaces the main container's fragment under its own tag.
        if (id == R.id.documents_list) {
            replaceFragment(DocumentsTypeListFragment.newInstance(), "FORMSLIST", R.id.content_main);
        }  else if (id == R.id.nav_my_documents) {
            replaceFragment(MyDocumentsFragment.newInstance(), "DOCUMENTS", R.id.content_main);
        } else if (id == R.id.nav_config) {
            replaceFragment(ConfigurationFragment.newInstance(), "CONFIG", R.id.content_main);
        } else if (id == R.id.nav_message) {
            replaceFragment(MessageFragment.newInstance(), "MESSAGES", R.id.content_main);
        } else if (id == R.id.nav_logout) {
            // Logout clears stored user data before the login screen opens and this activity
            // finishes.
            UserController.getInstance().clearUserData();
            IntentHelper.goToLoginAndFinish(this);
        }

        // The drawer is closed for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Walks the view tree depth first and applies the helvetica font to every TextView leaf;
     * exceptions from the walk are ignored, so a failure leaves some labels unchanged.
     */
    public void overrideMenuFontsFonts(final View v) {
        try {
            if (v instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    overrideMenuFontsFonts(vg.getChildAt(i));
                }
            } else {
                if (v instanceof TextView) {
                    CalligraphyUtils.applyFontToTextView(this, (TextView) v, "fonts/helvetica.otf");
                }
            }
        }catch(Exception ex){}
    }


    /**
     * Codigo QR leido.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a scanned QR code: a non-empty result with an employee whose company has a
        // positive id starts a patent lookup, and the result is consumed.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra(Constantes.QRCODE);

            if (!StringHelper.isEmpty(result) && UserController.getInstance().getEmployee() != null && UserController.getInstance().getEmployee().getEmpresa() != null && UserController.getInstance().getEmployee().getEmpresa().getId() > 0) {

                GetDocumentsByPatenteTask gdt = new GetDocumentsByPatenteTask(this);

                DocumentByPatenteRequest dpr = new DocumentByPatenteRequest();

                // The request's district id is filled from the employee's company id.
                dpr.setIdDistrito(String.valueOf(UserController.getInstance().getEmployee().getEmpresa().getId()));
                dpr.setPatente(result);

                gdt.execute(dpr);
                // Returning here skips the superclass, so only results that fail the checks reach
                // it.
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * BroadcastReceiver que captura cuando esta conectado a internet
     */
    public BroadcastReceiver mInternetConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Only a connected active network triggers the upload of pending stored documents; a
            // disconnect does nothing.
            if(activeNetInfo != null && activeNetInfo.isConnected()) {
                Log.e("ERROR", "Enviando documentos pendientes");
                new SendStoredDocumentsTask().execute();
            }
        }
    };

    /**
     * Register event BroadcastReceivers
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop, so stored documents are only sent on
        // connectivity changes while the activity is visible.
        this.registerReceiver(mInternetConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Unegister event BroadcastReceivers
     */
    @Override
    public void onStop() {
        // Must match the registration in onStart; unregistering a receiver that is not registered
        // throws.
        this.unregisterReceiver(mInternetConnectionReceiver);
        super.onStop();
    }

    // *****************************************************************************************
    // *****************************************************************************************
    // @region Async tasks
    // *****************************************************************************************
    // *****************************************************************************************

    /**
     *Limpia el formulario volviendo a cargarlo con los datos de la DB local
     */
    public class CleanDocumentDataTask extends AsyncTask<Void, Void, Boolean> {

        Activity mActivity;
        private ArrayList<DistrictSpinnerItem> valuesForDistrict;
        private ArrayList<VehicleSpinnerItem> valuesForVehicle;
        private ArrayList<CarrierSpinnerItem> valuesForCarrier;
        private Formularios newDoc;

        /**
         * Rebuilds the open form from local database lists, dropping everything the user entered.
         */
        public CleanDocumentDataTask(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Aguarde mientras se limpia el formulario.");

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            DataBaseHelper dbHelper = new DataBaseHelper(mActivity);
            // Uses the last attached pager's form type; with no pager, a new empty Formularios is
            // used.
            List<Fragment> frags = getSupportFragmentManager().getFragments();
            newDoc = new Formularios();

            for (Fragment f : frags) {
                if (f instanceof NewDocumentPager && !f.isDetached()) {
                    newDoc = ((NewDocumentPager) f).docType;
                }
            }
            valuesForDistrict = dbHelper.getSpinnerListDistrict();
            valuesForVehicle = dbHelper.getListOfVehicles();
            // Districts, vehicles and carriers are loaded off the UI thread, with null passed as
            // the carrier filter.
            valuesForCarrier = dbHelper.getListOfCarriers(null);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The new pager replaces the old one in the main container with the freshly loaded
            // lists, then the progress dialog is hidden.
            NewDocumentPager frag = NewDocumentPager.newInstance(newDoc, valuesForDistrict, valuesForVehicle, valuesForCarrier);
            replaceFragment(frag, "NEW_FORM_FRAGMENT", R.id.content_main);
            hideProgressDialog();
        }
    }

    /**
     *Cargamos en la localDB
     */
    public class StoreDocumentTask extends AsyncTask<String, Integer, Long> {

        AppCompatActivity mActivity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Guardando documento aguarde por favor.");
        }

        @Override
        protected Long doInBackground(String... params) {
            // -1 means nothing was stored, either because validation failed or storing threw.
            long idStore = -1;
            try{
                // Builds the document here, on the worker thread, before the validators read the
                // flags it sets.
                prepareDocument();
                // Vehicle is checked first and && stops there, so when both fail validateMessage
                // holds the vehicle message.
                if(validateVehicle() && validateState()){
                    DocumentSendProcess documentSendProcess = new DocumentSendProcess();
                    idStore = documentSendProcess.storeInLocalDB(LTApplication.mContext, documentToSend);
                }
            }catch(Exception ex){
                // documentToSend is cleared only for exceptions that carry a message; the
                // exception is logged in both cases.
                if(ex.getMessage() != null) {
                    Log.e("ERROR SAVING DOC", ex.getMessage());
                    documentToSend = null;
                }
                LoggerWriter.WriteLog(ex);
            }
            return idStore;
        }

        @Override
        protected void onPostExecute(Long idStore) {
            try {
                hideProgressDialog();
                // The validations are run again to tell why nothing was stored: if they pass,
                // storage failed; if not, the form is incomplete.
                if (idStore == -1) {
                    if (validateVehicle() && validateState()) {
                        // Storage failure: an error dialog whose OK returns to the form list.
                        validateMessage = LTApplication.mContext.getResources().getString(R.string.error_validation_title);
                        View.OnClickListener aceptarClic = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPop.dismiss();
                                DocumentsTypeListFragment fragment = DocumentsTypeListFragment.newInstance();
                                replaceFragment(fragment, "FORMSLIST", R.id.content_main);
                            }
                        };
                        dialogPop = new AlertDialogConfirmation(MainActivity.this, LTApplication.mContext.getResources().getString(R.string.send_document_error), validateMessage, AlertDialogConfirmation.TYPE_ERROR, aceptarClic);
                        dialogPop.show(getSupportFragmentManager(), "TAG");
                    }else{
                        // Validation failure: the dialog shows the message from the failed check,
                        // and OK only dismisses it, keeping the form open for correction.
                        View.OnClickListener aceptarClic = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPop.dismiss();
                            }
                        };
                        dialogPop = new AlertDialogConfirmation(MainActivity.this, LTApplication.mContext.getResources().getString(R.string.send_document_service_error), validateMessage, AlertDialogConfirmation.TYPE_QUESTION, aceptarClic);
                        dialogPop.show(getSupportFragmentManager(), "TAG");
                    }
                } else {
                    //Si esta cargado en el local DB lo envio
                    final DocumentFull[] stored = documentToSend;
                    // The thread captures its own reference, so clearing the field right away does
                    // not affect the send.
                    documentToSend = null;
                    // Sending runs on a plain background thread after the store succeeded, while
                    // the UI returns to the form list without waiting.
                    Thread t = new Thread(new Runnable() {
                        public void run() {

                            DocumentSendProcess documentSendProcess = new DocumentSendProcess();

                            documentSendProcess.sendDocument(LTApplication.mContext, stored);
                        }
                    });
                    t.start();
                    DocumentsTypeListFragment fragment = DocumentsTypeListFragment.newInstance();
                    replaceFragment(fragment, "FORMSLIST", R.id.content_main);
                }
            }catch(IllegalStateException e){
                // Only IllegalStateException is caught here, as thrown when fragment or dialog
                // changes are attempted after the activity saved its state.
                LoggerWriter.WriteLog(e);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task still removes its progress dialog.
            hideProgressDialog();
            super.onCancelled();
        }
    }

    // *****************************************************************************************
    // *****************************************************************************************
    // @endregion Async tasks
    // *****************************************************************************************
    // *****************************************************************************************
}
