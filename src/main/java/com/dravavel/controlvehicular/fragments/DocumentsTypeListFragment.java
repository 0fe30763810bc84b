/*
 * Lists each locally stored document type with its count of unsent documents, and opens a
 * new-document pager when a type's add button is pressed. onCreateView hides the list for
 * read-only profiles and starts LoadDocumentTypesListTask. That task reads types and counts on a
 * worker thread, then builds one row per type on the main thread. A row click runs LoadDBDataTask,
 * which reads the district, vehicle and carrier lists and replaces the main content with
 * NewDocumentPager for that type. While started, the fragment listens for the SendDocumentTask
 * broadcast and rebuilds itself on it. Its menu offers a QR scan gated by a camera permission
 * check.
 */
package com.dravavel.controlvehicular.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.BaseActivity;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.activities.ScannerActivity;
import com.dravavel.controlvehicular.helper.PermissionsHelper;
import com.dravavel.controlvehicular.helper.StringHelper;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.CarrierSpinnerItem;
import com.dravavel.controlvehicular.model.DistrictSpinnerItem;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento de formularios disponibles.
 */
public class DocumentsTypeListFragment extends Fragment {

    /**
     * Row index during list building; it becomes each add button's tag, so it must match the
     * type's position in allFormularios.
     */
    public int count = 0;
    public View v;
    public View view;
    public Context ctx;
    private ViewGroup mContainerView;
    private RelativeLayout mRelativeEmpty;
    private PermissionsHelper mPermissions;

    /**
     * Shared by both tasks: LoadDocumentTypesListTask fills it, and LoadDBDataTask indexes it with
     * the clicked row's tag.
     */
    protected List<Formularios> allFormularios;


    public static DocumentsTypeListFragment newInstance() {
        return new DocumentsTypeListFragment();
    }

    /**
     * Implementar el BroadCaster
     */
    private BroadcastReceiver mSendDocumentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // Obtener el contenido
            String message = intent.getStringExtra("2");
            // Only a non-empty value under the extra read above triggers a rebuild; broadcasts
            // with the same action but without it are ignored.
            if (!StringHelper.isEmpty(message)) {


                Log.e("ERROR", "Evento recibido");
                // Refrescar el Fragment actual
                try {
                    // Detaching and re-attaching the fragment tagged FORMSLIST runs onCreateView
                    // again, which rebuilds the list and its counters. Each runs in its own
                    // transaction at once: within one transaction they cancel out. Any exception
                    // leaves the list as it was.
                    Fragment currentFragment = getFragmentManager().findFragmentByTag("FORMSLIST");
                    FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                    fragTransaction.detach(currentFragment);
                    fragTransaction.commitNow();
                    fragTransaction = getFragmentManager().beginTransaction();
                    fragTransaction.attach(currentFragment);
                    fragTransaction.commitNow();
                } catch (Exception e) {

                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hace que el fragment tenga su propio menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        new DataBaseHelper(this.getActivity());

        // Makes the activity rebuild its options menu, so this fragment's onCreateOptionsMenu adds
        // the scan item.
        getActivity().invalidateOptionsMenu();
        // Infla el layout del Fragment
        v = inflater.inflate(R.layout.fragment_documents_types_list, null);

        mContainerView = (ViewGroup) v.findViewById(R.id.container);
        mRelativeEmpty = (RelativeLayout) v.findViewById(R.id.relativeEmptyDocuments);

        // The container's own LayoutParams object is set to MATCH_PARENT in both directions and
        // then assigned to both the root and the container, so both fill their parent.
        ViewGroup.LayoutParams params = mContainerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(params);
        mContainerView.setLayoutParams(params);


        view = v;
        count = 0;
        // Si es perfil solo lectura no mostrar tipos
        checkIfReadOnly();

        // The task keeps the activity returned by getActivity() at this moment and casts it to
        // MainActivity for the progress dialog.
        new LoadDocumentTypesListTask(getActivity()).execute();
        return v;
    }


    private void checkIfReadOnly(){
        // A read-only profile swaps the list for the empty panel, but the load task still runs and
        // fills the hidden container.
        if (SharedPreferencesUtils.readBoolean(SharedPreferencesUtils.READ_ONLY_PROFILE, false)){
            mContainerView.setVisibility(View.GONE);
            mRelativeEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.documents_type_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_scan_qr) {
            scanQR();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void scanQR(){

        mPermissions = new PermissionsHelper(getActivity());
        // When camera permission is missing, this click only requests it and does not open the
        // scanner.
        if (!PermissionsHelper.checkPermissionForCamera())
        {
            mPermissions.requestPermissionForCamera(getActivity());
        }
        else {
            invokeScanner();
        }

    }

    private void invokeScanner(){
        Intent intent = new Intent(this.getActivity(), ScannerActivity.class);
        startActivityForResult(intent, 13000);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so the receiver is live only while the
        // fragment is started. The calls must stay paired, because unregisterReceiver throws for a
        // receiver that is not registered.
        getActivity().registerReceiver(mSendDocumentReceiver, new IntentFilter("SendDocumentTask"));

    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mSendDocumentReceiver);
    }



    @Override
    public void onResume() {
        super.onResume();
            if (getActivity() == null)
                Log.e("ERROR", "BUG. No hay contexto en Fragment DocumentsTypeListFragment.");

    }


    /**
     * LoadDocumentTypesListTask
     */
    public class LoadDocumentTypesListTask extends AsyncTask<Void, Void, Boolean> {


        FragmentActivity mActivity;

        public LoadDocumentTypesListTask(FragmentActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            DataBaseHelper myDbHelper = new DataBaseHelper(mActivity);
            // Assigned to the fragment field on the worker thread; onPostExecute reads it once
            // doInBackground has returned.
            allFormularios = myDbHelper.getAllDocumentsType();
            //iterar esta lista y ir buscando el numero de documentos sin enviar por cada type
            if (allFormularios != null && allFormularios.size() != 0) {


                for (Formularios formulario : allFormularios) {
                    int number = myDbHelper.countRowsUnsendDocumentsByType(formulario.getId());
                    // Storing the count on each object lets onPostExecute print it without another
                    // query.
                    formulario.unSend = number;
                }

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            // A load that overlapped this newer one has already filled the same container.
            mContainerView.removeAllViews();
            // Tags restart at 0 for every rebuild.
            count = 0;

            if (allFormularios != null && allFormularios.size() != 0) {


                for (Formularios formulario : allFormularios) {

                    final ViewGroup newView = (ViewGroup) LayoutInflater.from(v.getContext())
                            .inflate(R.layout.item_forms_list, mContainerView, false);
                    //Pintar Nombre de documento
                    TextView tv = (TextView) (newView.findViewById(R.id.tv_descripcion_doc));
                    tv.setText(formulario.getNombre());
                    //Pintar Contadores para cada doc Type
                    TextView tvConta = (TextView) (newView.findViewById(R.id.tvContadorDoc));
                    tvConta.setText(formulario.unSend + " Documentos creados sin enviar.");
                    newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    //Agregar Objeto

                    newView.findViewById(R.id.add_button).setTag(count);

                    // The listener reads the index back from the clicked view's tag, so each row
                    // opens its own type.
                    newView.findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            Integer value = (Integer) v.getTag();
                            new LoadDBDataTask(getActivity(), value).execute();
                        }
                    });

                    if (allFormularios.size() == 0) {
                        View EmptyView = v.findViewById(android.R.id.empty);
                        EmptyView.setVisibility(View.VISIBLE);
                    }

                    // Inserting at index 0 puts each new row on top, so the list appears reversed.
                    // For types A, B, C the rows read C, B, A with tags 2, 1, 0, and each tag
                    // still indexes allFormularios correctly.
                    mContainerView.addView(newView, 0);
                    count++;
                }
            } else {
                // With no types, the tvEmpty text is shown; rows from any earlier build were
                // already removed above.
                TextView tv = (TextView) (v.findViewById(R.id.tvEmpty));
                tv.setVisibility(View.VISIBLE);

            }

            ((MainActivity) mActivity).hideProgressDialog();
        }
    }


    /**
     * LoadDBDataTask
     */
    public class LoadDBDataTask extends AsyncTask<Void, Void, Boolean> {


        FragmentActivity mActivity;
        int value;
        private ArrayList<CarrierSpinnerItem> valuesForCarrier;
        private ArrayList<VehicleSpinnerItem> valuesForVehicle;
        private ArrayList<DistrictSpinnerItem> valuesForDistrict;

        public LoadDBDataTask(FragmentActivity activity, int myValue) {
            mActivity = activity;
            value = myValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            DataBaseHelper myDbHelper = new DataBaseHelper(mActivity);

            valuesForDistrict = myDbHelper.getSpinnerListDistrict();
            // All three lists are read off the main thread, and the fragment is only swapped once
            // they are ready.
            valuesForVehicle = myDbHelper.getListOfVehicles();
            valuesForCarrier = myDbHelper.getListOfCarriers(null);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {

            // value is the clicked row's index into allFormularios, so it refers to whichever list
            // the latest load stored. The pager is given that type plus the three lists and
            // replaces the main content under the NEW_FORM_FRAGMENT tag.
            NewDocumentPager fragment = NewDocumentPager.newInstance(allFormularios.get(value), valuesForDistrict, valuesForVehicle, valuesForCarrier);
            ((BaseActivity) getActivity()).replaceFragment(fragment, "NEW_FORM_FRAGMENT", R.id.content_main);
            ((MainActivity) mActivity).hideProgressDialog();


        }
    }

}
