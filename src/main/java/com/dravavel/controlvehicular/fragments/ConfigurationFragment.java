/*
 * Settings screen hosted by MainActivity. Its buttons send stored documents, reload document
 * types, reload search parameters, update vehicles and delete unsent documents, and a label shows
 * the unsent count. Work runs in AsyncTasks that show MainActivity's progress dialog before
 * starting. The label is refreshed when the view is created and again after deletion. The inner
 * tasks share the fragment's v, mActivity and count fields, so they rely on onCreateView having
 * run and on the host being a MainActivity. RefreshBasicDataTask and RefreshDocTypesTask clear a
 * local table and then chain to the matching download task.
 */
package com.dravavel.controlvehicular.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.managers.connections.DocumentsTypeRequest;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.tasks.GetDocumentsTypeTask;
import com.dravavel.controlvehicular.tasks.GetParametersForSearchView;
import com.dravavel.controlvehicular.tasks.SendStoredDocumentsTask;
import com.dravavel.controlvehicular.utils.NotificationsUtils;

import java.util.List;

public class ConfigurationFragment extends Fragment {

    public static String TAG = "ConfigurationFragment";
    /**
     * Total of unsent documents across all document types. CountUnsentDocsTask writes it on its
     * worker thread and reads it in its onPostExecute.
     */
    public int count = 0;
    public View v;
    public Activity mActivity;
    /**
     * The last send task started from the button, kept so a later click can check its status.
     */
    private SendStoredDocumentsTask sendStoredDocumentsTask = null;
    /**
     * Retorna una nueva instancia del Fragment ConfigurationFragment.
     *
     * @return Una nueva instancia de ConfigurationFragment
     */
    public static ConfigurationFragment newInstance() {
        return new ConfigurationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hace que el fragment tenga su propio menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Infla el layout del Fragment
        v = inflater.inflate(R.layout.fragment_configuration, null);
        // Captured once here and used by the inner tasks for the progress dialog and for their
        // database helpers.
        mActivity = getActivity();

        // Fills the unsent-documents label as soon as the view exists; the task reads v in its
        // onPostExecute.
        new CountUnsentDocsTask().execute();

        final Button sendStoredDocumentsButton = (Button) v.findViewById(R.id.button_send_stored_documents);
        sendStoredDocumentsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A click starts a send unless the previous one is still running.
                if (sendStoredDocumentsTask == null || sendStoredDocumentsTask.getStatus() == AsyncTask.Status.FINISHED) {
                    sendStoredDocumentsTask = new SendStoredDocumentsTask();
                    sendStoredDocumentsTask.execute();
                }

            }
        });

        final Button refreshFormButton = (Button) v.findViewById(R.id.button_refresh_form);
        refreshFormButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) mActivity).showProgressDialog("Aguarde por favor");
                // The dialog is shown before the task starts, and GetDocumentsTypeTask receives
                // the host activity cast to MainActivity.
                new GetDocumentsTypeTask( ((MainActivity) getActivity())).execute();

            }
        });
        final Button refreshDataButton = (Button) v.findViewById(R.id.button_refresh_data);
        refreshDataButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) mActivity).showProgressDialog("Aguarde por favor mientras se descarga la información. Puede tardar unos minutos");

                // Unlike RefreshBasicDataTask, this click starts GetParametersForSearchView
                // without first clearing the search-parameter table.
                new GetParametersForSearchView(((MainActivity) getActivity())).execute();

            }
        });

        final Button updateVehiclesButton = (Button) v.findViewById(R.id.buttonUpdateVehicules);
        updateVehiclesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // RefreshVehiclesTask shows and hides its own dialog, unlike the two buttons
                // above.
                new RefreshVehiclesTask().execute();

            }
        });


        final Button cleanUnsentDocsButton = (Button) v.findViewById(R.id.buttonCleanUnsentDocs);
        cleanUnsentDocsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The task recounts after deleting, so the label updates without reopening the
                // screen.
                new CleanUnsentDocsTask().execute();

            }
        });




        return v;
    }

    /**
     * Elimina el menu original
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This callback runs for the fragment only because setHasOptionsMenu was called in
        // onCreate.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null)
            Log.e("ERROR", "BUG. No hay contexto en Fragment ConfigurationFragment.");

    }


    /**
     * CleanUnsentDocsTask
     */
    public class CleanUnsentDocsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Eliminando documentos");
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            DataBaseHelper helper = new DataBaseHelper(mActivity);
            // Deletion runs on a worker thread; the 0 returned carries nothing that onPostExecute
            // uses.
            helper.cleanUnsentDocs();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer data) {

            ((MainActivity) mActivity).hideProgressDialog();
            // Chains a recount, which shows the dialog again and resets the label from the new
            // total.
            new CountUnsentDocsTask().execute();
        }
    }

    /**
     * RefreshVehiclesTask
     */
    public class RefreshVehiclesTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor mientras se actualizan los vehiculos. Puede tardar unos minutos");
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // The network request runs off the main thread, and the count it returns decides which
            // notification appears.
            return new DocumentsTypeRequest().requestVehiculesUpdate(LTApplication.mContext);
        }

        @Override
        protected void onPostExecute(Long number) {

            // A result of 0 is reported as failure; any other value is reported as success.
            if (number == 0){
                NotificationsUtils.showSmallNotification("No se pudieron actualizar los documentos de la aplicación", R.drawable.ic_cancel_red);
            }else{
                NotificationsUtils.showSmallNotification("Se actualizaron los datos de la aplicación correctamente", R.drawable.ic_check_green);
            }
            ((MainActivity) mActivity).hideProgressDialog();
        }
    }


    /**
     * CountUnsentDocsTask
     */
    public class CountUnsentDocsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            DataBaseHelper myDbHelper = new DataBaseHelper(mActivity);
            List<Formularios> allFormularios = myDbHelper.getAllDocumentsType();
            // Reset before summing so that a recount does not add onto the previous total. For
            // example, types with 2, 0 and 3 unsent documents give 5.
            count = 0;
            for (Formularios formulario : allFormularios) {
                int number = myDbHelper.countRowsUnsendDocumentsByType(formulario.getId());
                count += number;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            TextView textViewCounter = (TextView) v.findViewById(R.id.tv_unsent_docs_counter);
            Resources res = getResources();

            // Zero uses the empty-state string. Otherwise count picks the plural form for the
            // current locale and also fills its placeholder.
            String counterString = count == 0 ? res.getString(R.string.message_empty_layout_changes) : res.getQuantityString(R.plurals.forms_available_to_send, count, count);

            textViewCounter.setText(counterString);
            ((MainActivity) mActivity).hideProgressDialog();
        }
    }




    /**
     * RefreshBasicDataTask
     */
    public class RefreshBasicDataTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor mientras se descarga la información. Puede tardar unos minutos");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            DataBaseHelper myDbHelper = new DataBaseHelper(mActivity);
            // Empties the search-parameter table first; GetParametersForSearchView starts only
            // after this returns.
            myDbHelper.cleanParametersForSearchView();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            // Runs on the main thread after the clearing finishes, so the download never overlaps
            // it.
            new GetParametersForSearchView(((MainActivity) getActivity())).execute();

        }
    }

    /**
     * RefreshDocTypesTask
     */
    public class RefreshDocTypesTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) mActivity).showProgressDialog("Aguarde por favor");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            DataBaseHelper myDbHelper = new DataBaseHelper(mActivity);
            // Empties the stored document types before GetDocumentsTypeTask is started from
            // onPostExecute.
            myDbHelper.cleanDocTypes();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            new GetDocumentsTypeTask(((MainActivity) getActivity())).execute();

        }
    }
}
