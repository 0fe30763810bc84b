/*
 * Downloads form definitions and lookup lists from the REST service and writes them into the local
 * database through DataBaseHelper. It also offers two read-only lookups: one document's state, and
 * the documents matching a DocumentByPatenteRequest. Each request method first checks
 * Utils.isOnline and Utils.isInternetWorking, then calls the synchronous service held in
 * LTApplication.restClient. It turns the outcome into 1 or 0, a default value, or null, instead of
 * throwing. The full syncs clear their tables before inserting, while requestVehiculesUpdate
 * clears nothing and adds only vehicles whose id is not yet stored. Every insert helper opens its
 * own DataBaseHelper on LTApplication.mContext.
 */
package com.dravavel.controlvehicular.managers.connections;

import android.content.Context;
import android.util.Log;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.ClaseVehiculo;
import com.dravavel.controlvehicular.model.DocumentByScanner;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.Estado;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.Modalidades;
import com.dravavel.controlvehicular.model.ParametroSpinnerList;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.dravavel.controlvehicular.model.rest.DocumentByPatenteRequest;
import com.dravavel.controlvehicular.model.rest.DocumentScannerResponse;
import com.dravavel.controlvehicular.model.rest.DocumentState;
import com.dravavel.controlvehicular.utils.LoggerWriter;
import com.dravavel.controlvehicular.utils.SharedPreferencesUtils;
import com.dravavel.controlvehicular.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DocumentsTypeRequest {

    //region Variables
    public static String ID_DISTRITO = "idDistrito";
    /**
     * These keys, like ID_DISTRITO above, are what requestCoreDataParamters passes as
     * parameterDataBaseName, so each lookup list's parameter row and items are stored under one of
     * them.
     */
    public static String ID_BASE = "idBase";
    public static String ID_VEHICULO = "idVehiculo";
    public static String ID_TRANSPORTISTA = "idTransportista";
    public static String ID_EMPLEADOS = "idEmpleados";
    public static String ID_MODALIDADES = "idModalidades";
    public static String ID_CLASES_VEHICULOS = "idClasesVehiculos";
    //endregion

    // Returns 1 on success, 0 on error or when offline
    public long requestDocumentsType(Context context) {
        // Starts at 0, so an online call whose form list comes back empty also returns 0 and
        // leaves the stored forms untouched, because the clean calls below run only for a
        // non-empty list.
        long resp = 0;
        try {
            List<Formularios> lstDocumentsType = new ArrayList<>();
            List<ParametrosFormulario> lstCoreDataParameters = new ArrayList<>();

            DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
            // Both checks must pass; otherwise nothing is cleared or downloaded.
            if (Utils.isOnline(context) && Utils.isInternetWorking()) {

                lstDocumentsType = LTApplication.restClient.formulariosService.getFormularios(0);
                if (lstDocumentsType.size() > 0) { // LAS FORMAS

                    // Old form types and modality rows are cleared only after a non-empty download
                    // has arrived; if an exception occurs later in the loop, the catch returns 0
                    // and the tables hold just the forms written before it.
                    db.cleanDocTypes();
                    db.cleanModalitiesSearchView();

                    for (Formularios formulario : lstDocumentsType) {

                        // MODALIDADES
                        if (formulario.getModalidades() != null) {
                            List<Modalidades> lstModalidades = new ArrayList<>();
                            lstModalidades = formulario.getModalidades();
                            for (Modalidades modalidades : lstModalidades) {
                                // Form-level modalities go through the single-modality overload
                                // keyed by the form id, which skips null entries.
                                insertModalitiesSpinnerListToDB(modalidades, formulario.getId());
                            }
                        }

                        if (formulario.getEstados() != null) {
                            List<Estado> lstStados = new ArrayList<>();
                            lstStados = formulario.getEstados();
                            for (Estado estado : lstStados) {
                                db.insertParamsStates(estado, formulario.getId());
                            }

                        }

                        // The form row is written before its parameters; getParametros() is
                        // iterated without a null check, so a form with no parameter list throws
                        // and the whole call returns 0.
                        db.insertDocumentType(formulario);
                        for (ParametrosFormulario documentTypesParameter : formulario.getParametros()) {

                            // Each parameter row is keyed by its form id, while its spinner items,
                            // modalities and vehicle class are keyed by the parameter's own id,
                            // giving a form, parameter, item hierarchy.
                            db.insertDocumentTypeParams(documentTypesParameter, formulario.getId());
                            // SPINNERLIST DE ESTAS FORMAS
                            if (documentTypesParameter.getSpinnerlist() != null) {
                                List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
                                parametroSpinnerList = documentTypesParameter.getSpinnerlist();
                                for (ParametroSpinnerList listItem : parametroSpinnerList) {
                                    db.insertParamsSpinnerList(listItem, documentTypesParameter.getId());
                                }
                            }

                            if (documentTypesParameter.getModalidades() != null) {
                                List<Modalidades> lstModalidades = new ArrayList<>();
                                lstModalidades = documentTypesParameter.getModalidades();
                                for (Modalidades modalidades : lstModalidades) {
                                    db.insertParamsModalities(modalidades, documentTypesParameter.getId());
                                }
                            }
                            if (documentTypesParameter.getClasevehiculo() != null) {
                                ClaseVehiculo claseVehiculo = new ClaseVehiculo();
                                claseVehiculo = documentTypesParameter.getClasevehiculo();
                                // Stores the parameter's single vehicle class under the parameter
                                // id.
                                db.insertParamsVehicleClass(documentTypesParameter.getClasevehiculo(), documentTypesParameter.getId());
                            }
                        }

                    }
                    // Reached only after every form and all of its children have been written.
                    resp = 1;

                }

            } else {
                resp = 0;
            }

        } catch (Exception e) {
            // Failures are logged and reported as 0 rather than thrown to the caller.
            LoggerWriter.WriteLog(e);

            resp = 0;
        }
        return resp;

    }

    public DocumentFull getDocumentStates(Context context, DocumentFull documentFull) {


        // Set before any check, so being offline, a null response, a non-200 code or any exception
        // all leave estado as "N/A"; the same object passed in is updated and returned.
        documentFull.estado = "N/A";
        try {
            if (Utils.isOnline(context) && Utils.isInternetWorking()) {
                DocumentState request = new DocumentState(documentFull.apiId);
                DocumentState response = LTApplication.restClient.formulariosService.getDocumentState(request);
                // Only a response whose nested code is 200 replaces the default state.
                if (response != null && response.getResponse() != null && response.getResponse().getCodigo() == 200) {
                    documentFull.estado = response.getEstado();
                }
            }
        } catch (Exception ignored) {
        }
        return documentFull;
    }

    public List<DocumentByScanner> getDocumentsByPatente(Context context, DocumentByPatenteRequest request) {
        try {
            if (Utils.isOnline(context) && Utils.isInternetWorking()) {
                DocumentScannerResponse response = LTApplication.restClient.formulariosService.getDocumentsByPatente(request);
                if (response != null && response.getResponse() != null && response.getResponse().getCodigo() == 200 && response.getDocs() != null && response.getDocs().size() > 0) {
                    // Returns a fresh ArrayList holding the response's documents; null stands for
                    // offline, failure, a non-200 code or no documents, so callers must test for
                    // null rather than for an empty list.
                    return new ArrayList<>(response.getDocs());
                } else {
                    return null;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Replaces the lookup lists used for searching. Each downloaded parameter is dispatched by its
     * exact, case-sensitive name (for example "empleados" in lower case) to the matching insert
     * helper, and names that match none are skipped. Returns 1 whenever the device is online and
     * no exception occurs, even for an empty list, and 0 otherwise.
     */
    public long requestCoreDataParamters(Context context) {
        long resp = 0;
        try {
            DataBaseHelper db = new DataBaseHelper(context);
            List<ParametrosFormulario> lstCoreDataParamters = new ArrayList<>();

            if (Utils.isOnline(context) && Utils.isInternetWorking()) {

                lstCoreDataParamters = LTApplication.restClient.formulariosService.getParametrosFormularios(0);

                if (lstCoreDataParamters.size() > 0) {

                    // Search lookup rows are cleared only once a non-empty list has arrived, so an
                    // empty reply keeps the previous data.
                    db.cleanParametersForSearchView();

                    for (ParametrosFormulario parametrosFormulario : lstCoreDataParamters) {
                        if (parametrosFormulario.getNombre().equals("Distrito")) {
                            insertDistrictSpinnerListToDB(parametrosFormulario, ID_DISTRITO);
                        } else if (parametrosFormulario.getNombre().equals("Base")) {
                            insertBaseSpinnerListToDB(parametrosFormulario, ID_BASE);
                        } else if (parametrosFormulario.getNombre().equals("Vehiculos")) {
                            insertVehicleSpinnerListToDB(parametrosFormulario, ID_VEHICULO);
                        } else if (parametrosFormulario.getNombre().equals("Transportista")) {
                            insertCarrierSpinnerListToDB(parametrosFormulario, ID_TRANSPORTISTA);
                        } else if (parametrosFormulario.getNombre().equals("empleados")) {
                            insertEmployeeSpinnerListToDB(parametrosFormulario, ID_EMPLEADOS);
                        } else if (parametrosFormulario.getNombre().equals("ClaseVehiculos")) {
                            insertVehicleClassSpinnerListToDB(parametrosFormulario, ID_CLASES_VEHICULOS);
                        }else if (parametrosFormulario.getNombre().equals("Modalidades")) {
                            insertModalitiesSpinnerListToDB(parametrosFormulario, ID_MODALIDADES);
                        }
                    }

                }

                // The stored-data flag is written even when the list was empty, and is not written
                // when offline or when an exception is thrown before this line.
                SharedPreferencesUtils.writeBoolean(SharedPreferencesUtils.STORED_VEHICLES_DATA, true);
                resp = 1;
            }

        } catch (Exception ignored) {
            resp = 0;
        }
        return resp;
    }

    /**
     * Fetches vehicles changed since the LAST_UPDATE preference value, which is sent as the
     * request body, and adds only the "Vehiculos" entries through updateVehicleSpinnerListToDB.
     * Returns 1 when online and error-free, and 0 when offline or on any exception, which is also
     * logged.
     */
    public long requestVehiculesUpdate(Context context) {
        try {
            List<ParametrosFormulario> lstCoreDataParamters = new ArrayList<>();
            if (Utils.isOnline(context) && Utils.isInternetWorking()) {

                String date = SharedPreferencesUtils.readString(SharedPreferencesUtils.LAST_UPDATE);

                lstCoreDataParamters = LTApplication.restClient.formulariosService.getVehiclesUpdate(date);

                if (lstCoreDataParamters.size() > 0) {

                    for (ParametrosFormulario parametrosFormulario : lstCoreDataParamters) {
                        // Exact match on "Vehiculos"; any other names in the update reply are
                        // ignored.
                        if (parametrosFormulario.getNombre().equals("Vehiculos")) {
                            updateVehicleSpinnerListToDB(parametrosFormulario, ID_VEHICULO);
                        }
                    }
                }

                return 1;
            }

        } catch (Exception e) {
            LoggerWriter.WriteLog(e);
            Log.e("ERROR UPDATING VEHICLES", e.getMessage());
            return 0;
        }
        return 0;
    }

    /**
     * Stores the parameter row under the given key, then each spinner item through
     * insertDistrictSpinnerList with the same key; a null spinner list stores only the parameter
     * row. The base, vehicle, carrier, employee, state and vehicle class helpers below follow the
     * same two steps with their own table insert.
     */
    public void insertDistrictSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {

        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertDistrictSpinnerList(listItem, parameterDataBaseName);
            }
        }

    }

    public void insertBaseSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {

        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertBaseSpinnerList(listItem, parameterDataBaseName);
            }
        }
    }

    public void insertVehicleSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {


        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertVehicleSpinnerList(listItem, parameterDataBaseName);
            }
        }

    }

    public void insertCarrierSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {
        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertCarrierSpinnerList(listItem, parameterDataBaseName);
            }
        }

    }

    public void insertEmployeeSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {
        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertEmployeeSpinnerList(listItem, parameterDataBaseName);
            }
        }
    }

    /**
     * Used for modalities attached to a form: a null entry is skipped, and the key is the form id
     * passed in.
     */
    public void insertModalitiesSpinnerListToDB(Modalidades modalidades, String parameterDataBaseName) {
        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        if (modalidades != null) {

            db.insertModalitySpinnerList(modalidades, parameterDataBaseName);
        }
    }

    public void insertModalitiesSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {
        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                // Unlike the sibling helpers, the parameter row uses the given key but every
                // spinner item is stored under the fixed key "-1", whereas the form-linked
                // overload above stores modalities under a form id.
                db.insertModalitySpinnerList(listItem, "-1");
            }
        }
    }

    public void insertStatesSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {

        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertStateSpinnerList(listItem, parameterDataBaseName);
            }
        }
    }

    public void insertVehicleClassSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {

        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
        db.insertDocumentTypeParams(parametrosFormulario, parameterDataBaseName);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                db.insertVehicleClassSpinnerList(listItem, parameterDataBaseName);
            }
        }
    }

    /**
     * Unlike insertVehicleSpinnerListToDB, this writes no parameter row and skips items already
     * present. For an item id "a;b;c;42", it looks for "42" in the id column of the Vehicle table.
     * An id with fewer than four fields throws ArrayIndexOutOfBoundsException, which
     * requestVehiculesUpdate catches and reports as 0.
     */
    public void updateVehicleSpinnerListToDB(ParametrosFormulario parametrosFormulario, String parameterDataBaseName) {

        DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);

        if (parametrosFormulario.getSpinnerlist() != null) {
            List<ParametroSpinnerList> parametroSpinnerList = new ArrayList<>();
            parametroSpinnerList = parametrosFormulario.getSpinnerlist();
            for (ParametroSpinnerList listItem : parametroSpinnerList) {
                // Only insert vehicles whose id (fourth field) is not stored yet
                if (!db.checkIsDataAlreadyInDBorNot("Vehicle", "id", listItem.getId().split(";")[3])) {
                    db.insertVehicleSpinnerList(listItem, parameterDataBaseName);
                }
            }
        }

    }
}
