/*
 * Holds the app's local SQLite store: it builds the schema, loads reference data received as model
 * objects (document types with their parameters, plus the district, base, carrier, vehicle,
 * employee, state, class and modality lookups) and stores filled-in documents with their fields.
 * Read methods turn rows back into the same model types for forms and spinners, reading columns by
 * position, so each reader depends on the column order of its CREATE statement. Each data method
 * obtains the connection from the helper itself and most close it before returning, so composite
 * reads such as document types with parameters run as a chain of separate open-query-close rounds.
 * Documents are stored as pending and switch to completed through updateDocumentState. The clean
 * methods drop groups of tables and call onCreate to rebuild them empty.
 */
package com.dravavel.controlvehicular.managers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.dravavel.controlvehicular.model.BaseSpinnerItem;
import com.dravavel.controlvehicular.model.CarrierSpinnerItem;
import com.dravavel.controlvehicular.model.ClaseVehiculo;
import com.dravavel.controlvehicular.model.DistrictSpinnerItem;
import com.dravavel.controlvehicular.model.DocumentField;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.EmployeeSpinnerItem;
import com.dravavel.controlvehicular.model.Estado;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.Modalidades;
import com.dravavel.controlvehicular.model.ParametroSpinnerList;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.utils.LoggerWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
    private HashMap hp;
    /**
     * Declared type for the binary object column of document fields; like TEXT_TYPE it starts with
     * a space so it can be appended directly after a column name when the CREATE statements are
     * concatenated.
     */
    private static final String BYTE_TYPE = " BLOB";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file on first
     * open. A higher value runs onUpgrade and a lower one onDowngrade, and both drop and recreate
     * every table, so changing it in either direction discards all local data, pending documents
     * included.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * File name inside the app's private database directory; a different name makes the helper
     * create and initialise a new, empty file through onCreate on the next open.
     */
    public static final String DATABASE_NAME = "ltcontrolvehicular.db";

    /**
     * The two values written to the estadoEnvio column of DocFull: insertDocumentFull always
     * writes pending, updateDocumentState writes completed, and the pending reader and both
     * pending counters match this exact text in their WHERE clauses.
     */
    private static final String STATE_PENDING = "pending";
    private static final String STATE_COMPLETED = "completed";
    /**
     * Nothing is opened here; the file is created and onCreate runs only on the first
     * getReadableDatabase or getWritableDatabase call, which every data method below makes itself.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column order fixes the cursor indexes used by the document type readers: 0 is the local _ID
     * row id, 1 the server id, 2 nombre, 3 descripcion, then the oculta flags at 4 to 10, the
     * aplica flags at 11 to 13, the requerir flags at 14 and 15, the two avisos at 16 and 17,
     * versiondocumento at 18 and diasAlVencimiento at 19. Inserting or moving a column shifts
     * every later index in the three readers. The id column has no UNIQUE constraint, so inserting
     * one type twice keeps two rows.
     */
    private static final String SQL_CREATE_DOC_TYPE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DocumentTypeEntry.TABLE_NAME + " (" + DocumentTypeEntry._ID + " INTEGER PRIMARY KEY, " +
                    DocumentTypeEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_NOMBRE + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_CLASEVEHICULO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_DESCRIPCION + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_ESTADO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_FECHACIERRE + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_FECHAPRESENTACION + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_FECHAVENCIMIENTO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_OCULTA_MODALIDAD + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_APLICA_EMPLEADO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_APLICA_VEHICULO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_APLICA_TRANSPORTISTA + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_REQUERIR_PRESENTACION + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_REQUERIR_VENCIMIENTO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_PRIMER_AVISO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_SEGUNDO_AVISO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_VERSION_DOCUMENTO + TEXT_TYPE + ", " +
                    DocumentTypeEntry.COLUMN_DIAS_AL_VENCIMIENTO + ")";

    /**
     * IF EXISTS lets the upgrade and clean methods drop this table even when it was never created,
     * for example when an earlier onCreate run stopped on an error before reaching it.
     */
    private static final String SQL_DELETE_DOC_TYPE_TABLE =
            "DROP TABLE IF EXISTS " + DocumentTypeEntry.TABLE_NAME;

    /**
     * Parameters hang off a document type through doctypeid, the column getAllParametersForDocType
     * filters on. Readers map index 1 id, 2 pordefault, 3 largo, 4 nombre, 5 obligatorio, 6 orden,
     * 7 precision, 8 repeticion, 9 tipodato and 10 tipodocumento; doctypeid at 11 is not read
     * back. SQLite leaves foreign key enforcement off unless it is switched on per connection, and
     * no code here switches it on, so this clause does not reject a parameter whose type is
     * missing.
     */
    private static final String SQL_CREATE_DOC_PARAMS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DocumentParametersEntry.TABLE_NAME + " (" + DocumentParametersEntry._ID + " INTEGER PRIMARY KEY, " +
                    DocumentParametersEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_PORDEFAULT + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_LARGO + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_NOMBRE + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_OBLIGATORIO + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_ORDEN + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_PRECISION + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_REPETICION + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_TIPODATO + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_TIPODOCUMENTO + TEXT_TYPE + ", " +
                    DocumentParametersEntry.COLUMN_DOC_TYPE_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + DocumentParametersEntry.COLUMN_DOC_TYPE_ID + ") REFERENCES " +
                    DocumentTypeEntry.TABLE_NAME + "(" + DocumentTypeEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_DOC_PARAMS_TABLE =
            "DROP TABLE IF EXISTS " + DocumentParametersEntry.TABLE_NAME;

    /**
     * Modalities attached to one parameter. getParametersModalities reads index 1 id, 2 codigo, 3
     * descripcion, 4 baja, 5 linea and 6 empresa, and filters on the parameter id stored last at
     * index 7.
     */
    private static final String SQL_CREATE_PARAMS_MODALITIES_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ParameterModalitiesEntry.TABLE_NAME + " (" + ParameterModalitiesEntry._ID + " INTEGER PRIMARY KEY, " +
                    ParameterModalitiesEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_CODIGO + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_BAJA + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_LINEA + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_EMPRESA + TEXT_TYPE + ", " +
                    ParameterModalitiesEntry.COLUMN_PARAMETER_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + ParameterModalitiesEntry.COLUMN_PARAMETER_ID + ") REFERENCES " +
                    DocumentParametersEntry.TABLE_NAME + "(" + DocumentParametersEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_PARAMS_MODALITIES_TABLE =
            "DROP TABLE IF EXISTS " + ParameterModalitiesEntry.TABLE_NAME;

    /**
     * Only an id, a description and the owning parameter id are stored per state;
     * getParametersStates reads indexes 1 and 2 and filters on the third column.
     */
    private static final String SQL_CREATE_PARAMS_STATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ParameterStateEntry.TABLE_NAME + " (" + ParameterStateEntry._ID + " INTEGER PRIMARY KEY, " +
                    ParameterStateEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    ParameterStateEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    ParameterStateEntry.COLUMN_PARAMETER_ID + TEXT_TYPE + ")";

    private static final String SQL_DELETE_PARAMS_STATE_TABLE =
            "DROP TABLE IF EXISTS " + ParameterStateEntry.TABLE_NAME;

    /**
     * interno is declared after the parameter id, so in a cursor it sits at index 4 while the
     * parameter id is at 3; this is why both spinner list readers jump from index 2 to index 4.
     */
    private static final String SQL_CREATE_PARAMS_SPINNER_LIST_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ParameterSpinnerListEntry.TABLE_NAME + " (" + ParameterSpinnerListEntry._ID + " INTEGER PRIMARY KEY, " +
                    ParameterSpinnerListEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    ParameterSpinnerListEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    ParameterSpinnerListEntry.COLUMN_PARAMETER_ID + TEXT_TYPE + ", " +
                    ParameterSpinnerListEntry.COLUMN_INTERNO + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + ParameterSpinnerListEntry.COLUMN_PARAMETER_ID + ") REFERENCES " +
                    DocumentParametersEntry.TABLE_NAME + "(" + DocumentParametersEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_PARAMS_SPINNER_LIST_TABLE =
            "DROP TABLE IF EXISTS " + ParameterSpinnerListEntry.TABLE_NAME;

    /**
     * Same layout as the parameter modalities table, read at indexes 1 to 6 by
     * getParameterVehicleClass, which filters on the parameter id at index 7.
     */
    private static final String SQL_CREATE_PARAMS_VEHICLE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ParameterVehicleClassEntry.TABLE_NAME + " (" + ParameterVehicleClassEntry._ID + " INTEGER PRIMARY KEY, " +
                    ParameterVehicleClassEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_CODIGO + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_BAJA + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_LINEA + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_EMPRESA + TEXT_TYPE + ", " +
                    ParameterVehicleClassEntry.COLUMN_PARAMETER_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + ParameterVehicleClassEntry.COLUMN_PARAMETER_ID + ") REFERENCES " +
                    DocumentParametersEntry.TABLE_NAME + "(" + DocumentParametersEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_PARAMS_VEHICLE_TABLE =
            "DROP TABLE IF EXISTS " + ParameterVehicleClassEntry.TABLE_NAME;

    /**
     * Top level of the location lookups: bases, carriers, vehicles, employees, classes, states and
     * modalities each keep a district id that the filtered readers compare with the caller's value
     * as text.
     */
    private static final String SQL_CREATE_DISTRICT_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DistrictEntry.TABLE_NAME + " (" + DistrictEntry._ID + " INTEGER PRIMARY KEY, " +
                    DistrictEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    DistrictEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ")";

    private static final String SQL_DELETE_DISTRICT_TABLE =
            "DROP TABLE IF EXISTS " + DistrictEntry.TABLE_NAME;

    /**
     * Bases are split out of a composite 'district;base' id by insertBaseSpinnerList; readers map
     * 1 id, 2 description and 3 idDistrict.
     */
    private static final String SQL_CREATE_BASE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + BaseEntry.TABLE_NAME + " (" + BaseEntry._ID + " INTEGER PRIMARY KEY, " +
                    BaseEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    BaseEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    BaseEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + BaseEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    DistrictEntry.TABLE_NAME + "(" + DistrictEntry.COLUMN_ID + ")" + ")";


    private static final String SQL_DELETE_BASE_TABLE =
            "DROP TABLE IF EXISTS " + BaseEntry.TABLE_NAME;

    /**
     * Readers map 1 id, 2 description, 3 intern, 4 idDistrict, 5 idBase and 6 idCarrier.
     * isSubVehicle at 7 and subVehicle at 8 are never copied into the items; they are used only in
     * the WHERE clauses of getSpinnerListSemis.
     */
    private static final String SQL_CREATE_VEHICLE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + VehicleEntry.TABLE_NAME + " (" + VehicleEntry._ID + " INTEGER PRIMARY KEY, " +
                    VehicleEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_INTERNO + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_ID_BASE + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_ID_CARRIER + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_IS_SUB_VEHICLE + TEXT_TYPE + ", " +
                    VehicleEntry.COLUMN_SUB_VEHICLE_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + VehicleEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    DistrictEntry.TABLE_NAME + "(" + DistrictEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + VehicleEntry.COLUMN_ID_BASE + ") REFERENCES " +
                    BaseEntry.TABLE_NAME + "(" + BaseEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + VehicleEntry.COLUMN_ID_CARRIER + ") REFERENCES " +
                    CarrierEntry.TABLE_NAME + "(" + CarrierEntry.COLUMN_ID + ")" + ")";


    private static final String SQL_DELETE_VEHICLE_TABLE =
            "DROP TABLE IF EXISTS " + VehicleEntry.TABLE_NAME;

    /**
     * Readers map 1 id, 2 description, 3 idDistrict and 4 idBase; getListOfCarriers filters on
     * idDistrict.
     */
    private static final String SQL_CREATE_CARRIER_TABLE =
            "CREATE TABLE IF NOT EXISTS " + CarrierEntry.TABLE_NAME + " (" + CarrierEntry._ID + " INTEGER PRIMARY KEY, " +
                    CarrierEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    CarrierEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    CarrierEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    CarrierEntry.COLUMN_ID_BASE + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + CarrierEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    DistrictEntry.TABLE_NAME + "(" + DistrictEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + CarrierEntry.COLUMN_ID_BASE + ") REFERENCES " +
                    BaseEntry.TABLE_NAME + "(" + BaseEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_CARRIE_TABLE =
            "DROP TABLE IF EXISTS " + CarrierEntry.TABLE_NAME;

    /**
     * isTechnical and isDriver hold whatever text the source model gives. getListOfEmployes
     * matches '1' and getListOfReadOnlyEmployes '0' on isTechnical, and
     * getListOfEmployesForCarrier matches '1' on isDriver, so a row holding any other text, or
     * null, is left out of those lists.
     */
    private static final String SQL_CREATE_EMPLOYEE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + EmployeeEntry.TABLE_NAME + " (" + EmployeeEntry._ID + " INTEGER PRIMARY KEY, " +
                    EmployeeEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_DESCRIPCION + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_ID_BASE + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_ID_CARRIER + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_IS_TECHNICAL + TEXT_TYPE + ", " +
                    EmployeeEntry.COLUMN_IS_DRIVER + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + EmployeeEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    DistrictEntry.TABLE_NAME + "(" + DistrictEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + EmployeeEntry.COLUMN_ID_BASE + ") REFERENCES " +
                    BaseEntry.TABLE_NAME + "(" + BaseEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + EmployeeEntry.COLUMN_ID_CARRIER + ") REFERENCES " +
                    CarrierEntry.TABLE_NAME + "(" + CarrierEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_EMPLOYEE_TABLE =
            "DROP TABLE IF EXISTS " + EmployeeEntry.TABLE_NAME;

    /**
     * Readers map 1 id, 2 description, 3 idDistrict and 4 idBase; getSpinnerListVehicleClass
     * filters on idDistrict.
     */
    private static final String SQL_CREATE_VEHICLE_CLASS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + VehicleClassEntry.TABLE_NAME + " (" + VehicleClassEntry._ID + " INTEGER PRIMARY KEY, " +
                    VehicleClassEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    VehicleClassEntry.COLUMN_DESCRIPTION + TEXT_TYPE + ", " +
                    VehicleClassEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    VehicleClassEntry.COLUMN_ID_BASE + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + VehicleClassEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    VehicleClassEntry.TABLE_NAME + "(" + VehicleClassEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + VehicleClassEntry.COLUMN_ID_BASE + ") REFERENCES " +
                    VehicleClassEntry.TABLE_NAME + "(" + VehicleClassEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_VEHICLE_CLASS_TABLE =
            "DROP TABLE IF EXISTS " + VehicleClassEntry.TABLE_NAME;

    /**
     * Rows come from both insertModalitySpinnerList overloads; the overload taking Modalidades
     * leaves idDistrict and idBase null. getSpinnerListModalities filters on docTypeId at index 2
     * and reads description at index 3, and rows stored under docTypeId '-1' serve as its fallback
     * set.
     */
    private static final String SQL_CREATE_MODALITIES_TABLE =
            "CREATE TABLE IF NOT EXISTS " + ModalitiesEntry.TABLE_NAME + " (" + ModalitiesEntry._ID + " INTEGER PRIMARY KEY, " +
                    ModalitiesEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    ModalitiesEntry.COLUMN_DOC_TYPE_ID + TEXT_TYPE + ", " +
                    ModalitiesEntry.COLUMN_DESCRIPTION + TEXT_TYPE + ", " +
                    ModalitiesEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    ModalitiesEntry.COLUMN_ID_BASE + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + ModalitiesEntry.COLUMN_ID_DISTRICT + ") REFERENCES " +
                    DistrictEntry.TABLE_NAME + "(" + DistrictEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + ModalitiesEntry.COLUMN_ID_BASE + ") REFERENCES " +
                    BaseEntry.TABLE_NAME + "(" + BaseEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_MODALITIES_TABLE =
            "DROP TABLE IF EXISTS " + ModalitiesEntry.TABLE_NAME;


    /**
     * Filtered by idDistrict in getSpinnerListStates, which reads only indexes 1 and 2; idBase is
     * stored but not used by any query here.
     */
    private static final String SQL_CREATE_STATES_TABLE =
            "CREATE TABLE IF NOT EXISTS " + StateEntry.TABLE_NAME + " (" + StateEntry._ID + " INTEGER PRIMARY KEY, " +
                    StateEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    StateEntry.COLUMN_DESCRIPTION + TEXT_TYPE + ", " +
                    StateEntry.COLUMN_ID_DISTRICT + TEXT_TYPE + ", " +
                    StateEntry.COLUMN_ID_BASE + TEXT_TYPE + ")";

    private static final String SQL_DELETE_STATES_TABLE =
            "DROP TABLE IF EXISTS " + StateEntry.TABLE_NAME;

    /**
     * Column names of the document type table. BaseColumns supplies _ID, which every CREATE
     * statement here declares as INTEGER PRIMARY KEY, so SQLite fills it with the row id, while
     * the server's own identifier lives in the separate text column id that all lookups use.
     */
    public static class DocumentTypeEntry implements BaseColumns {
        public static final String TABLE_NAME = "DocumentType";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NOMBRE = "nombre";
        public static final String COLUMN_DESCRIPCION = "descripcion";
        public static final String COLUMN_OCULTA_CLASEVEHICULO = "ocultaclasevehiculo";
        public static final String COLUMN_OCULTA_DESCRIPCION = "ocultadescripcion";
        public static final String COLUMN_OCULTA_ESTADO = "ocultaestado";
        public static final String COLUMN_OCULTA_FECHACIERRE = "ocultafechacierre";
        public static final String COLUMN_OCULTA_FECHAPRESENTACION = "ocultafechapresentación";
        public static final String COLUMN_OCULTA_FECHAVENCIMIENTO = "ocultafechavencimiento";
        public static final String COLUMN_OCULTA_MODALIDAD = "ocultamodalidad";
        public static final String COLUMN_APLICA_EMPLEADO = "aplicaraempleado";
        public static final String COLUMN_APLICA_VEHICULO = "aplicaravehiculo";
        public static final String COLUMN_APLICA_TRANSPORTISTA = "aplicaratransportista";
        public static final String COLUMN_REQUERIR_PRESENTACION = "requerirpresentacion";
        public static final String COLUMN_REQUERIR_VENCIMIENTO = "requerirvencimiento";
        public static final String COLUMN_PRIMER_AVISO = "primeraviso";
        public static final String COLUMN_SEGUNDO_AVISO = "segundoaviso";
        public static final String COLUMN_VERSION_DOCUMENTO = "versiondocumento";
        public static final String COLUMN_DIAS_AL_VENCIMIENTO = "diasAlVencimiento";
    }

    /**
     * Column names of the parameter table; COLUMN_ORDEN holds the display order as text, which is
     * why getAllParametersForDocType sorts by length before value.
     */
    public static class DocumentParametersEntry implements BaseColumns {
        public static final String TABLE_NAME = "Parameter";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_PORDEFAULT = "pordefault";
        public static final String COLUMN_LARGO = "largo";
        public static final String COLUMN_NOMBRE = "nombre";
        public static final String COLUMN_OBLIGATORIO = "obligatorio";
        public static final String COLUMN_ORDEN = "orden";
        public static final String COLUMN_PRECISION = "precision";
        public static final String COLUMN_REPETICION = "repeticion";
        public static final String COLUMN_TIPODATO = "tipodato";
        public static final String COLUMN_TIPODOCUMENTO = "tipodocumento";
        public static final String COLUMN_DOC_TYPE_ID = "doctypeid";
    }

    public static class ParameterModalitiesEntry implements BaseColumns {
        public static final String TABLE_NAME = "ParamModalities";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_CODIGO = "codigo";
        public static final String COLUMN_DESCRIPCION = "descripcion";
        public static final String COLUMN_BAJA = "baja";
        public static final String COLUMN_LINEA = "linea";
        public static final String COLUMN_EMPRESA = "empresa";
        public static final String COLUMN_PARAMETER_ID = "paramenterid";
    }

    public static class ParameterStateEntry implements BaseColumns {
        public static final String TABLE_NAME = "ParamStates";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "descripcion";
        public static final String COLUMN_PARAMETER_ID = "paramenterid";
    }

    public static class ParameterSpinnerListEntry implements BaseColumns {
        public static final String TABLE_NAME = "ParameterSpinnerList";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "descripcion";
        public static final String COLUMN_INTERNO = "interno";
        public static final String COLUMN_PARAMETER_ID = "paramenterid";
    }

    public static class ParameterVehicleClassEntry implements BaseColumns {
        /**
         * Its table name differs from the one in ParameterSpinnerListEntry, so parameter vehicle
         * classes and parameter spinner items live in two separate tables.
         */
        public static final String TABLE_NAME = "ParamSpinnerList";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_CODIGO = "codigo";
        public static final String COLUMN_DESCRIPCION = "descripcion";
        public static final String COLUMN_BAJA = "baja";
        public static final String COLUMN_LINEA = "linea";
        public static final String COLUMN_EMPRESA = "empresa";
        public static final String COLUMN_PARAMETER_ID = "paramenterid";
    }

    /**
     * COLUMN_ID holds the document id taken from the app model and is the key that field rows,
     * updates and deletes match on; api_id stays empty until updateDocumentState stores the given
     * apiID.
     */
    public static class DocumentFullEntry implements BaseColumns {
        public static final String TABLE_NAME = "DocFull";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_API_ID = "api_id";
        public static final String COLUMN_ID_CLASE_VEHICULO = "idClaseVehiculo";
        public static final String COLUMN_ID_ENTREGA_DOCUMENTO = "idEntregaDocumento";
        public static final String COLUMN_ID_MODALIDAD = "idModalidad";
        public static final String COLUMN_ID_RUTA = "idRuta";
        public static final String COLUMN_ESTADO_ENVIO = "estadoEnvio";
        public static final String COLUMN_DOC_TYPE_ID = "doctypeid";
        public static final String COLUMN_VERSION_DOCUMENTO = "version";
    }

    /**
     * Field rows have no text id of their own: they are found through idDocFull and linked to a
     * parameter through parameterId, which holds '-1' when the field had no parameter.
     */
    public static class DocumentFieldEntry implements BaseColumns {
        public static final String TABLE_NAME = "DocField";
        public static final String COLUMN_VALOR = "valor";
        public static final String COLUMN_NOMBRE = "nombre";
        public static final String COLUMN_OBJETO = "objeto";
        public static final String COLUMN_DATATYPE = "datatype";
        public static final String COLUMN_DOC_FULL_ID = "idDocFull";
        public static final String COLUMN_PARAMETRO_ID = "parameterId";
    }

    public static class DistrictEntry implements BaseColumns {
        public static final String TABLE_NAME = "District";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "description";
    }

    public static class BaseEntry implements BaseColumns {
        public static final String TABLE_NAME = "Base";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
    }

    public static class VehicleEntry implements BaseColumns {
        public static final String TABLE_NAME = "Vehicle";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "description";
        public static final String COLUMN_INTERNO = "intern";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
        public static final String COLUMN_ID_CARRIER = "idCarrier";
        public static final String COLUMN_IS_SUB_VEHICLE = "isSubVehicle";
        public static final String COLUMN_SUB_VEHICLE_ID = "subVehicle";
    }

    public static class CarrierEntry implements BaseColumns {
        public static final String TABLE_NAME = "Carrier";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
    }

    public static class EmployeeEntry implements BaseColumns {
        public static final String TABLE_NAME = "Employee";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPCION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
        public static final String COLUMN_ID_CARRIER = "idCarrier";
        public static final String COLUMN_IS_TECHNICAL = "isTechnical";
        public static final String COLUMN_IS_DRIVER = "isDriver";
    }

    public static class VehicleClassEntry implements BaseColumns {
        public static final String TABLE_NAME = "VehicleClass";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
    }

    public static class ModalitiesEntry implements BaseColumns {
        public static final String TABLE_NAME = "Modalities";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DOC_TYPE_ID = "docTypeId";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
    }

    public static class StateEntry implements BaseColumns {
        public static final String TABLE_NAME = "States";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ID_DISTRICT = "idDistrict";
        public static final String COLUMN_ID_BASE = "idBase";
    }

    /**
     * Runs on the first open of an empty file, and is also called directly by onUpgrade and by the
     * four clean methods. Because every statement uses IF NOT EXISTS, a call on a database that
     * still holds some tables recreates only the dropped ones and leaves the rest with their data.
     * The DocFull and DocField statements are declared further down, but as static constants they
     * are already built before any instance exists. A failing statement is logged and ends the
     * sequence, so tables after it are not created in that call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_DOC_TYPE_TABLE);
            db.execSQL(SQL_CREATE_DOC_PARAMS_TABLE);
            db.execSQL(SQL_CREATE_PARAMS_MODALITIES_TABLE);
            db.execSQL(SQL_CREATE_PARAMS_STATE_TABLE);
            db.execSQL(SQL_CREATE_PARAMS_VEHICLE_TABLE);
            db.execSQL(SQL_CREATE_PARAMS_SPINNER_LIST_TABLE);
            db.execSQL(SQL_CREATE_DISTRICT_TABLE);
            db.execSQL(SQL_CREATE_BASE_TABLE);
            db.execSQL(SQL_CREATE_VEHICLE_TABLE);
            db.execSQL(SQL_CREATE_CARRIER_TABLE);
            db.execSQL(SQL_CREATE_EMPLOYEE_TABLE);
            db.execSQL(SQL_CREATE_VEHICLE_CLASS_TABLE);
            db.execSQL(SQL_CREATE_MODALITIES_TABLE);
            db.execSQL(SQL_CREATE_STATES_TABLE);
            db.execSQL(SQL_CREATE_DOCUMENT_FULL_TABLE);
            db.execSQL(SQL_CREATE_DOCUMENTS_FIELD_TABLE);
        } catch (Exception e) {
            Log.e("DB", e.getMessage());
        }
    }

    /**
     * No migration is done: all sixteen tables, including pending documents and their fields, are
     * dropped and rebuilt empty through onCreate. The framework runs this callback inside a
     * transaction. Only SQLException is caught here; onCreate catches and logs its own errors.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL(SQL_DELETE_DOC_TYPE_TABLE);
            db.execSQL(SQL_DELETE_DOC_PARAMS_TABLE);
            db.execSQL(SQL_DELETE_PARAMS_MODALITIES_TABLE);
            db.execSQL(SQL_DELETE_PARAMS_STATE_TABLE);
            db.execSQL(SQL_DELETE_PARAMS_VEHICLE_TABLE);
            db.execSQL(SQL_DELETE_PARAMS_SPINNER_LIST_TABLE);
            db.execSQL(SQL_DELETE_DISTRICT_TABLE);
            db.execSQL(SQL_DELETE_BASE_TABLE);
            db.execSQL(SQL_DELETE_VEHICLE_TABLE);
            db.execSQL(SQL_DELETE_CARRIE_TABLE);
            db.execSQL(SQL_DELETE_EMPLOYEE_TABLE);
            db.execSQL(SQL_DELETE_MODALITIES_TABLE);
            db.execSQL(SQL_DELETE_STATES_TABLE);
            db.execSQL(SQL_DELETE_VEHICLE_CLASS_TABLE);
            db.execSQL(SQL_DELETE_DOCUMENT_FULL_TABLE);
            db.execSQL(SQL_DELETE_DOCUMENT_FIELD_TABLE);
            onCreate(db);
        } catch (SQLException ex) {
            LoggerWriter.WriteLog(ex);
            Log.e("ERROR_UPGRADE_DB", ex.getMessage());
        }
    }

    /**
     * The framework's default onDowngrade throws when the stored version is higher than
     * DATABASE_VERSION; delegating to onUpgrade instead wipes and rebuilds the whole schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Readers map 1 id, 2 api_id, 3 idClaseVehiculo, 4 idEntregaDocumento, 5 idModalidad, 6
     * idRuta, 7 estadoEnvio, 8 version and 9 doctypeid. version is declared before doctypeid here
     * even though the entry class lists them the other way round, and the readers follow this
     * statement's order.
     */
    private static final String SQL_CREATE_DOCUMENT_FULL_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DocumentFullEntry.TABLE_NAME + " (" + DocumentFullEntry._ID + " INTEGER PRIMARY KEY, " +
                    DocumentFullEntry.COLUMN_ID + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_API_ID + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_ID_CLASE_VEHICULO + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_ID_ENTREGA_DOCUMENTO + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_ID_MODALIDAD + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_ID_RUTA + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_ESTADO_ENVIO + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_VERSION_DOCUMENTO + TEXT_TYPE + ", " +
                    DocumentFullEntry.COLUMN_DOC_TYPE_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + DocumentFullEntry.COLUMN_DOC_TYPE_ID + ") REFERENCES " +
                    DocumentTypeEntry.TABLE_NAME + "(" + DocumentTypeEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_DOCUMENT_FULL_TABLE =
            "DROP TABLE IF EXISTS " + DocumentFullEntry.TABLE_NAME;


    /**
     * getAllDocumentsFieldById maps 1 valor, 2 nombre, 3 objeto as a BLOB read with getBlob, 4
     * datatype and 6 parameterId; idDocFull at index 5 is only used in the WHERE clause.
     */
    private static final String SQL_CREATE_DOCUMENTS_FIELD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DocumentFieldEntry.TABLE_NAME +
                    " (" + DocumentFieldEntry._ID + " INTEGER PRIMARY KEY, " +
                    DocumentFieldEntry.COLUMN_VALOR + TEXT_TYPE + ", " +
                    DocumentFieldEntry.COLUMN_NOMBRE + TEXT_TYPE + ", " +
                    DocumentFieldEntry.COLUMN_OBJETO + BYTE_TYPE + ", " +
                    DocumentFieldEntry.COLUMN_DATATYPE + TEXT_TYPE + ", " +
                    DocumentFieldEntry.COLUMN_DOC_FULL_ID + TEXT_TYPE + ", " +
                    DocumentFieldEntry.COLUMN_PARAMETRO_ID + TEXT_TYPE + ", " +
                    "FOREIGN KEY (" + DocumentFieldEntry.COLUMN_DOC_FULL_ID + ") REFERENCES " +
                    DocumentFullEntry.TABLE_NAME + "(" + DocumentFullEntry.COLUMN_ID + "), " +
                    "FOREIGN KEY (" + DocumentFieldEntry.COLUMN_PARAMETRO_ID + ") REFERENCES " +
                    DocumentParametersEntry.TABLE_NAME + "(" + DocumentParametersEntry.COLUMN_ID + ")" + ")";

    private static final String SQL_DELETE_DOCUMENT_FIELD_TABLE =
            "DROP TABLE IF EXISTS " + DocumentFieldEntry.TABLE_NAME;


    ////DOCUMENT TYPES OPERATIONS////
    public void insertDocumentType(Formularios data) {
        // Maps one document type onto one row with no duplicate check, so loading the same type
        // twice leaves two rows and the readers then return both. Any failure is caught and
        // logged, so the caller gets no signal when the row was not written.
        try {
            SQLiteDatabase db;
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DocumentTypeEntry.COLUMN_ID, data.getId());
            values.put(DocumentTypeEntry.COLUMN_NOMBRE, data.getNombre());
            values.put(DocumentTypeEntry.COLUMN_DESCRIPCION, data.getDescripcion());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_CLASEVEHICULO, data.getOcultaclasevehiculo());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_DESCRIPCION, data.getOcultadescripcion());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_ESTADO, data.getOcultaestado());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_FECHACIERRE, data.getOcultafechacierre());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_FECHAPRESENTACION, data.getOcultafechapresentacion());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_FECHAVENCIMIENTO, data.getOcultafechavencimiento());
            values.put(DocumentTypeEntry.COLUMN_OCULTA_MODALIDAD, data.getOcultamodalidad());
            // ContentValues keeps one value per key, so the three puts a few lines down replace
            // these empty strings and the row ends up with the model's values.
            values.put(DocumentTypeEntry.COLUMN_APLICA_EMPLEADO, "");
            values.put(DocumentTypeEntry.COLUMN_APLICA_VEHICULO, "");
            values.put(DocumentTypeEntry.COLUMN_APLICA_TRANSPORTISTA, "");
            values.put(DocumentTypeEntry.COLUMN_APLICA_EMPLEADO, data.getAplicaraempleado());
            values.put(DocumentTypeEntry.COLUMN_APLICA_VEHICULO, data.getAplicaravehiculo());
            values.put(DocumentTypeEntry.COLUMN_APLICA_TRANSPORTISTA, data.getAplicaratransportista());
            values.put(DocumentTypeEntry.COLUMN_REQUERIR_PRESENTACION, data.getRequerirpresentacion());
            values.put(DocumentTypeEntry.COLUMN_REQUERIR_VENCIMIENTO, data.getRequerirvencimiento());
            values.put(DocumentTypeEntry.COLUMN_PRIMER_AVISO, data.getPrimeraviso());
            values.put(DocumentTypeEntry.COLUMN_SEGUNDO_AVISO, data.getSegundoaviso());
            values.put(DocumentTypeEntry.COLUMN_VERSION_DOCUMENTO, data.getVersiondocumento());
            values.put(DocumentTypeEntry.COLUMN_DIAS_AL_VENCIMIENTO, data.getDiasAlVencimiento());
            Log.e("ERROR", "Dias Al Vencimiento: " + data.getDiasAlVencimiento());
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing;
            // this method does not read that value.
            db.insert(DocumentTypeEntry.TABLE_NAME, null, values);
            // close ends the helper's shared connection; the next getReadableDatabase or
            // getWritableDatabase call on this helper opens a fresh one, which is how every method
            // here can be called after any other.
            db.close();
            Log.d("DB insertDocumentType", "correct " + data.getId());
        } catch (Exception ex) {
            LoggerWriter.WriteLog(ex);
            Log.e("ERROR_INS_DOC_TYPE_DB", ex.getMessage());
        }
    }

    /**
     * Stores one parameter of a form with docTypeId as its doctypeid, the value
     * getAllParametersForDocType filters on. There is no try block, so an error opening the
     * database or building the values reaches the caller.
     */
    public void insertDocumentTypeParams(ParametrosFormulario data, String docTypeId) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DocumentParametersEntry.COLUMN_ID, data.getId());
        values.put(DocumentParametersEntry.COLUMN_PORDEFAULT, data.getPordefault());
        values.put(DocumentParametersEntry.COLUMN_LARGO, data.getLargo());
        values.put(DocumentParametersEntry.COLUMN_NOMBRE, data.getNombre());
        values.put(DocumentParametersEntry.COLUMN_OBLIGATORIO, data.getObligatorio());
        values.put(DocumentParametersEntry.COLUMN_ORDEN, data.getOrden());
        values.put(DocumentParametersEntry.COLUMN_PRECISION, data.getPrecision());
        values.put(DocumentParametersEntry.COLUMN_REPETICION, data.getRepeticion());
        values.put(DocumentParametersEntry.COLUMN_TIPODATO, data.getTipodato());
        values.put(DocumentParametersEntry.COLUMN_TIPODOCUMENTO, data.getTipodocumento());
        values.put(DocumentParametersEntry.COLUMN_DOC_TYPE_ID, docTypeId);
        db.insert(DocumentParametersEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("DB insertDocTypeParams", "correct " + data.getId());
    }

    /**
     * Stores the vehicle class of one parameter. getParameterVehicleClass returns a single object
     * per parameter id filled from the last row read, so storing several classes under one
     * parameter leaves only one of them visible.
     */
    public void insertParamsVehicleClass(ClaseVehiculo data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParameterVehicleClassEntry.COLUMN_ID, data.getId());
        values.put(ParameterVehicleClassEntry.COLUMN_CODIGO, data.getCodigo());
        values.put(ParameterVehicleClassEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(ParameterVehicleClassEntry.COLUMN_BAJA, data.getBaja());
        values.put(ParameterVehicleClassEntry.COLUMN_LINEA, data.getLineaId());
        values.put(ParameterVehicleClassEntry.COLUMN_EMPRESA, data.getEmpresaId());
        values.put(ParameterVehicleClassEntry.COLUMN_PARAMETER_ID, parameterID);
        db.insert(ParameterVehicleClassEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("DB insertParamsVehClass", "correct " + data.getId());
    }

    /**
     * Each call adds one modality row for parameterID; getParametersModalities returns all rows of
     * that parameter as a list, so loading the same data twice doubles the list.
     */
    public void insertParamsModalities(Modalidades data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParameterModalitiesEntry.COLUMN_ID, data.getId());
        values.put(ParameterModalitiesEntry.COLUMN_CODIGO, data.getCodigo());
        values.put(ParameterModalitiesEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(ParameterModalitiesEntry.COLUMN_BAJA, data.getBaja());
        values.put(ParameterModalitiesEntry.COLUMN_LINEA, data.getLineaid());
        values.put(ParameterModalitiesEntry.COLUMN_EMPRESA, data.getEmpresaid());
        values.put(ParameterModalitiesEntry.COLUMN_PARAMETER_ID, parameterID);
        db.insert(ParameterModalitiesEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("DB_insertParModaly", "correct " + data.getId());
    }

    /**
     * Each call adds one state row for parameterID, read back as a list by getParametersStates.
     */
    public void insertParamsStates(Estado data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParameterStateEntry.COLUMN_ID, data.getId());
        values.put(ParameterStateEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(ParameterStateEntry.COLUMN_PARAMETER_ID, parameterID);
        db.insert(ParameterStateEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("DB_insertParamsStates", "correct " + data.getId());
    }

    /**
     * Adds one selectable item for parameterID; interno is stored after the parameter id, matching
     * the column order the spinner list readers rely on.
     */
    public void insertParamsSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ParameterSpinnerListEntry.COLUMN_ID, data.getId());
        values.put(ParameterSpinnerListEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(ParameterSpinnerListEntry.COLUMN_INTERNO, data.getInterno());
        values.put(ParameterSpinnerListEntry.COLUMN_PARAMETER_ID, parameterID);
        db.insert(ParameterSpinnerListEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("DB_insertParSpinnerList", "correct " + data.getId());
    }

    /**
     * Unlike the base, carrier, vehicle, employee, state, class and modality loaders, no composite
     * id is split here: data.getId() is stored whole as the district id.
     */
    public void insertDistrictSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DistrictEntry.COLUMN_ID, data.getId());
        values.put(DistrictEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        db.insert(DistrictEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT DISTRICT", "DISTRICT " + data.getId());
    }

    /**
     * The model id is a composite 'district;base'; for example '3;12' stores base 12 under
     * district 3. Parts beyond the second are ignored, and an id without ';' makes IDs[1] throw
     * ArrayIndexOutOfBoundsException, which reaches the caller since there is no try block, before
     * any database is opened.
     */
    public void insertBaseSpinnerList(ParametroSpinnerList data, String parameterID) {
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseId = IDs[1];
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BaseEntry.COLUMN_ID, baseId);
        values.put(BaseEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(BaseEntry.COLUMN_ID_DISTRICT, districtID);
        db.insert(BaseEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT BASE", "BASE " + data.getId());
    }

    /**
     * The model id is 'district;base;carrier;vehicle'; for example '3;12;7;450' stores vehicle 450
     * with district 3, base 12 and carrier 7. String.split drops trailing empty parts, so
     * '3;12;7;' yields three parts and IDs[3] throws ArrayIndexOutOfBoundsException to the caller.
     * The sub-vehicle flag and id are stored as given and later matched as text by
     * getSpinnerListSemis.
     */
    public void insertVehicleSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseID = IDs[1];
        String carrierID = IDs[2];
        String vehicleID = IDs[3];
        values.put(VehicleEntry.COLUMN_ID, vehicleID);
        values.put(VehicleEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(VehicleEntry.COLUMN_INTERNO, data.getInterno());
        values.put(VehicleEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(VehicleEntry.COLUMN_ID_BASE, baseID);
        values.put(VehicleEntry.COLUMN_ID_CARRIER, carrierID);
        values.put(VehicleEntry.COLUMN_IS_SUB_VEHICLE, data.getEsSubVehiculo());
        values.put(VehicleEntry.COLUMN_SUB_VEHICLE_ID, data.getSubVehiculo());
        db.insert(VehicleEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT VEHICLE", "VEHICLE " + data.getId());
    }

    /**
     * The model id is 'district;base;carrier', for example '3;12;7' for carrier 7 of base 12 in
     * district 3; an id with fewer than three parts throws ArrayIndexOutOfBoundsException to the
     * caller.
     */
    public void insertCarrierSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseID = IDs[1];
        String carrierID = IDs[2];
        values.put(CarrierEntry.COLUMN_ID, carrierID);
        values.put(CarrierEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(CarrierEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(CarrierEntry.COLUMN_ID_BASE, baseID);
        db.insert(CarrierEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT CARRIER", "CARRIER " + data.getId());
    }

    /**
     * Same four-part id as vehicles, with the employee id in the last part although it is read
     * first: '3;12;7;88' stores employee 88 for district 3, base 12 and carrier 7. The isTechnical
     * and isDriver flags are copied from the model unchanged and matched later as '1' or '0' text.
     */
    public void insertEmployeeSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String employeeID = IDs[3];
        String districtID = IDs[0];
        String baseID = IDs[1];
        String carrierID = IDs[2];
        values.put(EmployeeEntry.COLUMN_ID, employeeID);
        values.put(EmployeeEntry.COLUMN_DESCRIPCION, data.getDescripcion());
        values.put(EmployeeEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(EmployeeEntry.COLUMN_ID_BASE, baseID);
        values.put(EmployeeEntry.COLUMN_ID_CARRIER, carrierID);
        values.put(EmployeeEntry.COLUMN_IS_TECHNICAL, data.getEsTecnico());
        values.put(EmployeeEntry.COLUMN_IS_DRIVER, data.getEsChofer());
        db.insert(EmployeeEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT EMPLOYEE", "EMPLOYEE " + data.getId());
    }

    /**
     * The model id is 'district;base;state'; for example '3;12;5' stores state 5 for district 3
     * and base 12. getSpinnerListStates later filters by district only.
     */
    public void insertStateSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseID = IDs[1];
        String stateID = IDs[2];
        values.put(StateEntry.COLUMN_ID, stateID);
        values.put(StateEntry.COLUMN_DESCRIPTION, data.getDescripcion());
        values.put(StateEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(StateEntry.COLUMN_ID_BASE, baseID);
        db.insert(StateEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT STATES", "STATES " + data.getId());
    }

    /**
     * The model id is 'district;base;modality', stored together with docTypeId, the column
     * getSpinnerListModalities filters on; passing '-1' as docTypeId puts the row into the
     * fallback set used when a type has no modalities of its own.
     */
    public void insertModalitySpinnerList(ParametroSpinnerList data, String docTypeId) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseID = IDs[1];
        String modalityID = IDs[2];
        values.put(ModalitiesEntry.COLUMN_ID, modalityID);
        values.put(ModalitiesEntry.COLUMN_DESCRIPTION, data.getDescripcion());
        values.put(ModalitiesEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(ModalitiesEntry.COLUMN_DOC_TYPE_ID, docTypeId);
        values.put(ModalitiesEntry.COLUMN_ID_BASE, baseID);
        db.insert(ModalitiesEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT MODALITIES", "MODALITY " + data.getId());
    }

    /**
     * Overload for Modalidades: no composite id is split, the model id is stored whole, and
     * idDistrict and idBase stay null, so these rows are reachable only through docTypeId.
     * newRowId is the assigned row id, or -1 when the insert failed, and is used only in the log.
     */
    public void insertModalitySpinnerList(Modalidades data, String docTypeId) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ModalitiesEntry.COLUMN_ID, data.getId());
        values.put(ModalitiesEntry.COLUMN_DESCRIPTION, data.getDescripcion());
        values.put(ModalitiesEntry.COLUMN_DOC_TYPE_ID, docTypeId);
        long newRowId = db.insert(ModalitiesEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT MODALITIES", "MODALITY " + data.getId() + " OK: " + newRowId);
    }

    /**
     * The model id is 'district;base;class'; for example '3;12;2' stores class 2 for district 3
     * and base 12, read back by getSpinnerListVehicleClass for district 3.
     */
    public void insertVehicleClassSpinnerList(ParametroSpinnerList data, String parameterID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] IDs = data.getId().split(";");
        String districtID = IDs[0];
        String baseID = IDs[1];
        String vehicleClassID = IDs[2];
        values.put(VehicleClassEntry.COLUMN_ID, vehicleClassID);
        values.put(VehicleClassEntry.COLUMN_DESCRIPTION, data.getDescripcion());
        values.put(VehicleClassEntry.COLUMN_ID_DISTRICT, districtID);
        values.put(VehicleClassEntry.COLUMN_ID_BASE, baseID);
        db.insert(VehicleClassEntry.TABLE_NAME, null, values);
        db.close();
        Log.d("INSERT VEHICLECLASS", "VEHICLECLASS " + data.getId());
    }

    /**
     * Stores a filled-in form as pending, then each of its fields, linking them by fullDoc.id
     * rather than by the generated row id, so that id must be set and distinct between documents
     * for getAllDocumentsFieldById and deleteDocumentFull to keep documents apart. The header and
     * each field are written in separate open-insert-close rounds with no surrounding transaction.
     */
    public void insertDocumentFull(DocumentFull fullDoc) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DocumentFullEntry.COLUMN_DOC_TYPE_ID, fullDoc.idFormulario);
        values.put(DocumentFullEntry.COLUMN_ID, fullDoc.id);
        values.put(DocumentFullEntry.COLUMN_ID_CLASE_VEHICULO, fullDoc.idclasevehiculo);
        values.put(DocumentFullEntry.COLUMN_ID_MODALIDAD, fullDoc.idmodalidad);
        values.put(DocumentFullEntry.COLUMN_ID_ENTREGA_DOCUMENTO, fullDoc.identregadocumento);
        values.put(DocumentFullEntry.COLUMN_ID_RUTA, fullDoc.idrutadocumento);
        values.put(DocumentFullEntry.COLUMN_ESTADO_ENVIO, STATE_PENDING);
        values.put(DocumentFullEntry.COLUMN_VERSION_DOCUMENTO, fullDoc.versiondocumento);
        db.insert(DocumentFullEntry.TABLE_NAME, null, values);
        // The connection is closed before the field loop; each insertDocumentField call reopens it
        // for its own row.
        db.close();
        // getcampoFormulario must return a list; a null list throws NullPointerException here,
        // after the header row has already been stored.
        for (DocumentField field : fullDoc.getcampoFormulario()) {
            insertDocumentField(field, fullDoc.id);
        }
        Log.d("DocFullInsert", "correct " + fullDoc.id);
    }


    /**
     * docID is the document's text id, matched later by getAllDocumentsFieldById and
     * deleteDocumentFull; objectocampo goes into the BLOB column unchanged.
     */
    public void insertDocumentField(DocumentField field, String docID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DocumentFieldEntry.COLUMN_VALOR, field.valor);
        values.put(DocumentFieldEntry.COLUMN_OBJETO, field.objectocampo);
        values.put(DocumentFieldEntry.COLUMN_DATATYPE, field.datatypecampo);
        values.put(DocumentFieldEntry.COLUMN_NOMBRE, field.nombrecampo);
        // A field without a parameter stores '-1' in parameterId, so the column never holds null
        // and the read side can pass every stored value straight to getParametersById.
        if (field.parametro != null) {
            values.put(DocumentFieldEntry.COLUMN_PARAMETRO_ID, field.parametro.getId());
        } else {
            values.put(DocumentFieldEntry.COLUMN_PARAMETRO_ID, "-1");
        }
        values.put(DocumentFieldEntry.COLUMN_DOC_FULL_ID, docID);
        db.insert(DocumentFieldEntry.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Marks every row whose id equals docID as completed and records apiID; an unknown docID
     * updates no row and raises no error. Completed documents drop out of
     * getAllPendingFullDocuments and both pending counters but are still returned by
     * getAllDocuments.
     */
    public void updateDocumentState(String docID, String apiID) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DocumentFullEntry.COLUMN_ESTADO_ENVIO, STATE_COMPLETED);
        values.put(DocumentFullEntry.COLUMN_API_ID, apiID);
        db.update(DocumentFullEntry.TABLE_NAME, values, "id = ?", new String[]{docID});
        db.close();

    }

    /**
     * Reads every document type by column position and, after the cursor loop, attaches each
     * type's parameter tree through getAllParametersForDocType. That call runs one query for the
     * parameters plus three per parameter, so t types with p parameters each cost 1 + t(1 + 3p)
     * queries; for 2 types with 5 parameters that is 33. Returns an empty list when the table is
     * empty and null when any step throws.
     */
    public List<Formularios> getAllFullDocumentsType() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentTypeEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            List<Formularios> dataList = new ArrayList<Formularios>();
            if (c.moveToFirst()) {
                do {
                    Formularios data = new Formularios();
                    data.setId(c.getString(1));
                    data.setNombre(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    data.setOcultaclasevehiculo(c.getString(4));
                    data.setOcultadescripcion(c.getString(5));
                    data.setOcultaestado(c.getString(6));
                    data.setOcultafechacierre(c.getString(7));
                    data.setOcultafechapresentacion(c.getString(8));
                    data.setOcultafechavencimiento(c.getString(9));
                    data.setOcultamodalidad(c.getString(10));
                    data.setAplicaraempleado(c.getString(11));
                    data.setAplicaravehiculo(c.getString(12));
                    data.setAplicaratransportista(c.getString(13));
                    data.setRequerirpresentacion(c.getString(14));
                    data.setRequerirvencimiento(c.getString(15));
                    data.setPrimeraviso(c.getString(16));
                    data.setSegundoaviso(c.getString(17));
                    data.setVersiondocumento(c.getString(18));
                    data.setDiasAlVencimiento(c.getString(19));
                    dataList.add(data);
                } while (c.moveToNext());
                // Parameters are loaded only after every type row has been read, so the nested
                // calls, which open and close the helper's connection themselves, never run while
                // this loop is still reading the cursor.
                for (Formularios data : dataList) {
                    data.setParametros(getAllParametersForDocType(data.getId()));
                }
            }
            c.close();
            db.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getAllFullDocType", ex.getMessage());
            return null;
        }
    }

    /**
     * id is written into the SQL text as a number and compared with the TEXT id column; SQLite
     * applies the column's text affinity to the literal, so 7 matches a stored '7' but not '07'.
     * When several rows share the id, all of them get their parameters loaded but only the last
     * one read is returned. Returns null when nothing matches or when any step throws.
     */
    public Formularios getDocumentTypeById(int id) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentTypeEntry.TABLE_NAME + " WHERE " + DocumentTypeEntry.COLUMN_ID + " = " + id;
            Cursor c = db.rawQuery(query, null);
            List<Formularios> dataList = new ArrayList<Formularios>();
            Formularios data = null;
            if (c.moveToFirst()) {
                do {
                    data = new Formularios();
                    data.setId(c.getString(1));
                    data.setNombre(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    data.setOcultaclasevehiculo(c.getString(4));
                    data.setOcultadescripcion(c.getString(5));
                    data.setOcultaestado(c.getString(6));
                    data.setOcultafechacierre(c.getString(7));
                    data.setOcultafechapresentacion(c.getString(8));
                    data.setOcultafechavencimiento(c.getString(9));
                    data.setOcultamodalidad(c.getString(10));
                    data.setAplicaraempleado(c.getString(11));
                    data.setAplicaravehiculo(c.getString(12));
                    data.setAplicaratransportista(c.getString(13));
                    data.setRequerirpresentacion(c.getString(14));
                    data.setRequerirvencimiento(c.getString(15));
                    data.setPrimeraviso(c.getString(16));
                    data.setSegundoaviso(c.getString(17));
                    data.setVersiondocumento(c.getString(18));
                    data.setDiasAlVencimiento(c.getString(19));
                    dataList.add(data);
                } while (c.moveToNext());
                for (Formularios docType : dataList) {
                    docType.setParametros(getAllParametersForDocType(docType.getId()));
                }
            }
            c.close();
            db.close();
            return data;
        } catch (Exception ex) {
            Log.e("DB_getDocumentTypeById", ex.getMessage());
            return null;
        }
    }

    /**
     * Same row mapping as getAllFullDocumentsType but without the parameter lookups, so a single
     * query runs and no Formularios gets parameters set by this method. Returns an empty list for
     * an empty table and null on any exception.
     */
    public List<Formularios> getAllDocumentsType() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentTypeEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            List<Formularios> dataList = new ArrayList<Formularios>();
            if (c.moveToFirst()) {
                do {
                    Formularios data = new Formularios();
                    data.setId(c.getString(1));
                    data.setNombre(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    data.setOcultaclasevehiculo(c.getString(4));
                    data.setOcultadescripcion(c.getString(5));
                    data.setOcultaestado(c.getString(6));
                    data.setOcultafechacierre(c.getString(7));
                    data.setOcultafechapresentacion(c.getString(8));
                    data.setOcultafechavencimiento(c.getString(9));
                    data.setOcultamodalidad(c.getString(10));
                    data.setAplicaraempleado(c.getString(11));
                    data.setAplicaravehiculo(c.getString(12));
                    data.setAplicaratransportista(c.getString(13));
                    data.setRequerirpresentacion(c.getString(14));
                    data.setRequerirvencimiento(c.getString(15));
                    data.setPrimeraviso(c.getString(16));
                    data.setSegundoaviso(c.getString(17));
                    data.setVersiondocumento(c.getString(18));
                    data.setDiasAlVencimiento(c.getString(19));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getAllFullDocType", ex.getMessage());
            return null;
        }
    }

    /**
     * Returns the parameters of one document type in orden order, each with its spinner list,
     * modalities and vehicle class attached. Returns an empty list when the type has no parameters
     * and null when any step throws, including one of the nested lookups.
     */
    public List<ParametrosFormulario> getAllParametersForDocType(String docTypeId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            // The orden column is TEXT, so sorting on it alone would compare strings. Sorting by
            // length first puts shorter numbers ahead of longer ones, and within one length the
            // order is ascending. For example, orden values "11", "2", "10" and "1" come back as
            // "1", "2", "10", "11".
            String query = "SELECT * FROM" + " " + DocumentParametersEntry.TABLE_NAME +
                    " WHERE " + DocumentParametersEntry.COLUMN_DOC_TYPE_ID + " = ? " +
                    " ORDER BY LENGTH (" + DocumentParametersEntry.COLUMN_ORDEN + ")" +
                    ", " + DocumentParametersEntry.COLUMN_ORDEN;
            Cursor c = db.rawQuery(query, new String[]{docTypeId});
            List<ParametrosFormulario> dataList = new ArrayList<ParametrosFormulario>();
            if (c.moveToFirst()) {
                do {
                    ParametrosFormulario data = new ParametrosFormulario();
                    data.setId(c.getString(1));
                    data.setPordefault(c.getString(2));
                    data.setLargo(c.getString(3));
                    data.setNombre(c.getString(4));
                    data.setObligatorio(c.getString(5));
                    data.setOrden(c.getString(6));
                    data.setPrecision(c.getString(7));
                    data.setRepeticion(c.getString(8));
                    data.setTipodato(c.getString(9));
                    data.setTipodocumento(c.getString(10));
                    dataList.add(data);
                } while (c.moveToNext());
                // The cursor and connection are closed before the attachment loops, since each
                // attached getter opens and closes the helper's connection itself. Each loop runs
                // once per parameter, so n parameters add 3n queries after the first one.
                c.close();
                db.close();
                for (ParametrosFormulario data : dataList) {
                    data.setSpinnerlist(getSpinnerListForParameter(data.getId()));
                }
                for (ParametrosFormulario data : dataList) {
                    data.setModalidades(getParametersModalities(data.getId()));
                }
                for (ParametrosFormulario data : dataList) {
                    data.setClasevehiculo(getParameterVehicleClass(data.getId()));
                }
                return dataList;
            }
            // Path for a type with no parameters: the cursor is closed and the empty list
            // returned; there are no nested lookups to run.
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getAllParam_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Returns a ParametrosFormulario even when no row matches, with none of its fields set by this
     * method; null comes back only on an exception. If several rows share paramId, the last row
     * read wins. Only the spinner list is attached here, not the modalities or vehicle class that
     * getAllParametersForDocType adds.
     */
    public ParametrosFormulario getParametersById(String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentParametersEntry.TABLE_NAME + " WHERE " + DocumentParametersEntry.COLUMN_ID + " = ?";
            Cursor c = db.rawQuery(query, new String[]{paramId});
            ParametrosFormulario data = new ParametrosFormulario();
            if (c.moveToFirst()) {
                do {
                    data.setId(c.getString(1));
                    data.setPordefault(c.getString(2));
                    data.setLargo(c.getString(3));
                    data.setNombre(c.getString(4));
                    data.setObligatorio(c.getString(5));
                    data.setOrden(c.getString(6));
                    data.setPrecision(c.getString(7));
                    data.setRepeticion(c.getString(8));
                    data.setTipodato(c.getString(9));
                    data.setTipodocumento(c.getString(10));
                    data.setSpinnerlist(getSpinnerListForParameter(data.getId()));
                } while (c.moveToNext());
            }
            c.close();
            return data;
        } catch (Exception ex) {
            Log.e("DB_getParamById_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Every modality stored for the parameter, in whatever order SQLite returns them since there
     * is no ORDER BY; an empty list when there is none and null on an exception.
     */
    public ArrayList<Modalidades> getParametersModalities(String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + ParameterModalitiesEntry.TABLE_NAME +
                    " WHERE " + ParameterModalitiesEntry.COLUMN_PARAMETER_ID + " = ?";
            Cursor c = db.rawQuery(query, new String[]{paramId});
            ArrayList<Modalidades> dataList = new ArrayList<Modalidades>();
            if (c.moveToFirst()) {
                do {
                    Modalidades data = new Modalidades();
                    data.setId(c.getString(1));
                    data.setCodigo(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    data.setBaja(c.getString(4));
                    data.setLineaid(c.getString(5));
                    data.setEmpresaid(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Every state stored for the parameter; only id and description are read, so the model's other
     * fields are left as constructed. Empty list for none, null on an exception.
     */
    public ArrayList<Estado> getParametersStates(String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + ParameterStateEntry.TABLE_NAME +
                    " WHERE " + ParameterStateEntry.COLUMN_PARAMETER_ID + " = ?";
            Cursor c = db.rawQuery(query, new String[]{paramId});
            ArrayList<Estado> dataList = new ArrayList<Estado>();
            if (c.moveToFirst()) {
                do {
                    Estado data = new Estado();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Returns an object unless an exception occurs: with no matching row the ClaseVehiculo has no
     * fields set here, and with several rows the one read last fills it, since each pass
     * overwrites the same object.
     */
    public ClaseVehiculo getParameterVehicleClass(String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + ParameterVehicleClassEntry.TABLE_NAME + " WHERE " + ParameterVehicleClassEntry.COLUMN_PARAMETER_ID + " = ?";
            Cursor c = db.rawQuery(query, new String[]{paramId});
            ClaseVehiculo data = new ClaseVehiculo();
            if (c.moveToFirst()) {
                do {
                    data.setId(c.getString(1));
                    data.setCodigo(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    data.setBaja(c.getString(4));
                    data.setLineaId(c.getString(5));
                    data.setEmpresaId(c.getString(6));
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return data;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Items whose parameter id equals paramId, mapped with id at index 1, description at 2 and
     * interno at 4, skipping the parameter id at index 3. Returns an empty list when the parameter
     * has no items and null on an exception.
     */
    public List<ParametroSpinnerList> getAllValuesForParamsSpinner(String parameterType, String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + ParameterSpinnerListEntry.TABLE_NAME +
                    " WHERE " + ParameterSpinnerListEntry.COLUMN_PARAMETER_ID + " = ?";

            Cursor c = db.rawQuery(query, new String[]{paramId});
            List<ParametroSpinnerList> dataList = new ArrayList<ParametroSpinnerList>();
            if (c.moveToFirst()) {
                do {
                    ParametroSpinnerList data = new ParametroSpinnerList();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_AllValuesPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Used by getAllParametersForDocType and getParametersById to attach the selectable items of a
     * parameter; the query and column mapping are the same as in getAllValuesForParamsSpinner.
     */
    public List<ParametroSpinnerList> getSpinnerListForParameter(String paramId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + ParameterSpinnerListEntry.TABLE_NAME + " WHERE " + ParameterSpinnerListEntry.COLUMN_PARAMETER_ID + " = ?";
            Cursor c = db.rawQuery(query, new String[]{paramId});
            List<ParametroSpinnerList> dataList = new ArrayList<ParametroSpinnerList>();
            if (c.moveToFirst()) {
                do {
                    ParametroSpinnerList data = new ParametroSpinnerList();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * All districts with id and description, in the order SQLite returns them since there is no
     * ORDER BY. Empty list for an empty table, null on an exception.
     */
    public ArrayList<DistrictSpinnerItem> getSpinnerListDistrict() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DistrictEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            ArrayList<DistrictSpinnerItem> dataList = new ArrayList<DistrictSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    DistrictSpinnerItem data = new DistrictSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    public ArrayList<BaseSpinnerItem> getAllSpinnerListBase() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + BaseEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            ArrayList<BaseSpinnerItem> dataList = new ArrayList<BaseSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    BaseSpinnerItem data = new BaseSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    public ArrayList<BaseSpinnerItem> getListOfBaseForDistrict(String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + BaseEntry.TABLE_NAME +
                    " WHERE " + BaseEntry.COLUMN_ID_DISTRICT +
                    " = ?";
            Cursor c = db.rawQuery(query, new String[]{districtId});
            ArrayList<BaseSpinnerItem> dataList = new ArrayList<BaseSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    BaseSpinnerItem data = new BaseSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            if (dataList.size() > 1) {
                BaseSpinnerItem item = new BaseSpinnerItem();
                item.setId("-1");
                item.setDescripcion("Todos");
                item.setIdDistrito(districtId);
                dataList.add(0, item);
            }
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Returns a list even though it looks up a single id, since the id column is not unique; the
     * list is empty when the id is unknown.
     */
    public ArrayList<BaseSpinnerItem> getSpinnerItemBaseById(String baseId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + BaseEntry.TABLE_NAME +
                    " WHERE " + BaseEntry.COLUMN_ID +
                    " = ?";

            Cursor c = db.rawQuery(query, new String[]{baseId});
            ArrayList<BaseSpinnerItem> dataList = new ArrayList<BaseSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    BaseSpinnerItem data = new BaseSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Same shape as getSpinnerItemBaseById for districts: every row whose id equals districtId,
     * usually zero or one.
     */
    public ArrayList<DistrictSpinnerItem> getSpinnerItemDistrictById(String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + DistrictEntry.TABLE_NAME +
                    " WHERE " + DistrictEntry.COLUMN_ID +
                    " = ?";
            Cursor c = db.rawQuery(query, new String[]{districtId});
            ArrayList<DistrictSpinnerItem> dataList = new ArrayList<DistrictSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    DistrictSpinnerItem data = new DistrictSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Every vehicle, sub-vehicles included, since isSubVehicle is not filtered; the sub-vehicle
     * columns are not copied into the items.
     */
    public ArrayList<VehicleSpinnerItem> getListOfVehicles() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + VehicleEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            ArrayList<VehicleSpinnerItem> dataList = new ArrayList<VehicleSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    VehicleSpinnerItem data = new VehicleSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(3));
                    data.setIdDistrito(c.getString(4));
                    data.setIdBase(c.getString(5));
                    data.setIdTransportista(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * A null idDistrict returns every carrier; any non-null value, an empty string included,
     * returns only carriers whose idDistrict equals it as text.
     */
    public ArrayList<CarrierSpinnerItem> getListOfCarriers(String idDistrict) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + CarrierEntry.TABLE_NAME;
            Cursor c = null;
            if (idDistrict != null) {
                query = query +
                        " WHERE " + CarrierEntry.COLUMN_ID_DISTRICT +
                        " = ?";
                c = db.rawQuery(query, new String[]{idDistrict});
            } else {
                c = db.rawQuery(query, null);
            }
            ArrayList<CarrierSpinnerItem> dataList = new ArrayList<CarrierSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    CarrierSpinnerItem data = new CarrierSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    data.setIdBase(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Same null rule as getListOfCarriers, applied to employees; the isTechnical and isDriver
     * flags are neither filtered nor copied into the items.
     */
    public ArrayList<EmployeeSpinnerItem> getListOfEmployesForDistrict(String idDistrict) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + EmployeeEntry.TABLE_NAME;
            Cursor c = null;
            if (idDistrict != null) {
                query = query +
                        " WHERE " + EmployeeEntry.COLUMN_ID_DISTRICT +
                        " = ?";
                c = db.rawQuery(query, new String[]{idDistrict});
            } else {
                c = db.rawQuery(query, null);
            }
            ArrayList<EmployeeSpinnerItem> dataList = new ArrayList<EmployeeSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    EmployeeSpinnerItem data = new EmployeeSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    data.setIdBase(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * With a carrier id, only employees of that carrier whose isDriver text is '1' are returned;
     * with null, every employee is returned, driver or not.
     */
    public ArrayList<EmployeeSpinnerItem> getListOfEmployesForCarrier(String carrierId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + EmployeeEntry.TABLE_NAME;
            Cursor c = null;
            if (carrierId != null) {
                query = query +
                        " WHERE " + EmployeeEntry.COLUMN_ID_CARRIER +
                        " = ? AND " + EmployeeEntry.COLUMN_IS_DRIVER +
                        "= '1'";
                c = db.rawQuery(query, new String[]{carrierId});
            } else {
                c = db.rawQuery(query, null);
            }
            ArrayList<EmployeeSpinnerItem> dataList = new ArrayList<EmployeeSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    EmployeeSpinnerItem data = new EmployeeSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    data.setIdBase(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * With a carrier id, only vehicles of that carrier; with null, every vehicle, the same as
     * getListOfVehicles. An exception returns null after logging under a different tag than the
     * other readers.
     */
    public ArrayList<VehicleSpinnerItem> getListOfVehiclesForCarrier(String carrierId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + VehicleEntry.TABLE_NAME;
            Cursor c = null;
            if (carrierId != null) {
                query = query +
                        " WHERE " + VehicleEntry.COLUMN_ID_CARRIER +
                        " = ?";
                c = db.rawQuery(query, new String[]{carrierId});
            } else {
                c = db.rawQuery(query, null);
            }
            ArrayList<VehicleSpinnerItem> dataList = new ArrayList<VehicleSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    VehicleSpinnerItem data = new VehicleSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(3));
                    data.setIdDistrito(c.getString(4));
                    data.setIdBase(c.getString(5));
                    data.setIdTransportista(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
            return null;
        }
    }

    /**
     * Only employees whose isTechnical text is exactly '1'; district and base are copied into each
     * item for later filtering by the caller.
     */
    public ArrayList<EmployeeSpinnerItem> getListOfEmployes() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + EmployeeEntry.TABLE_NAME + " WHERE " + EmployeeEntry.COLUMN_IS_TECHNICAL + "= '1'";
            Cursor c = db.rawQuery(query, null);
            ArrayList<EmployeeSpinnerItem> dataList = new ArrayList<EmployeeSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    EmployeeSpinnerItem data = new EmployeeSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    data.setIdBase(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Employees whose isTechnical text is exactly '0'. Together with getListOfEmployes it covers
     * every employee only when the flag holds '0' or '1'; rows with other text or null appear in
     * neither list.
     */
    public ArrayList<EmployeeSpinnerItem> getListOfReadOnlyEmployes() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + EmployeeEntry.TABLE_NAME + " WHERE " + EmployeeEntry.COLUMN_IS_TECHNICAL + "= '0'";
            Cursor c = db.rawQuery(query, null);
            ArrayList<EmployeeSpinnerItem> dataList = new ArrayList<EmployeeSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    EmployeeSpinnerItem data = new EmployeeSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setIdDistrito(c.getString(3));
                    data.setIdBase(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    public ArrayList<VehicleSpinnerItem> getSpinnerListVehicleForBase(String baseId, String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "";
            String[] args;
            if (baseId.equals("-1")) {
                query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                        " WHERE " + VehicleEntry.COLUMN_ID_DISTRICT +
                        " = ?";
                args = new String[]{districtId};
            } else {
                query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                        " WHERE " + VehicleEntry.COLUMN_ID_DISTRICT +
                        " = ? AND " +
                        "(" + VehicleEntry.COLUMN_ID_BASE + " = '-1' OR " +
                        VehicleEntry.COLUMN_ID_BASE +
                        " = ?)";
                args = new String[]{districtId, baseId};
            }

            Cursor c = db.rawQuery(query, args);
            ArrayList<VehicleSpinnerItem> dataList = new ArrayList<VehicleSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    VehicleSpinnerItem data = new VehicleSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(3));
                    data.setIdDistrito(c.getString(4));
                    data.setIdBase(c.getString(5));
                    data.setIdTransportista(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Every vehicle whose idDistrict equals districtId, regardless of base or carrier,
     * sub-vehicles included.
     */
    public ArrayList<VehicleSpinnerItem> getSpinnerListVehicleForDistrict(String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                    " WHERE " + VehicleEntry.COLUMN_ID_DISTRICT +
                    " = ?";
            Cursor c = db.rawQuery(query, new String[]{districtId});
            ArrayList<VehicleSpinnerItem> dataList = new ArrayList<VehicleSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    VehicleSpinnerItem data = new VehicleSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(3));
                    data.setIdDistrito(c.getString(4));
                    data.setIdBase(c.getString(5));
                    data.setIdTransportista(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    public ArrayList<Modalidades> getSpinnerListModalities(String docTypeId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + ModalitiesEntry.TABLE_NAME +
                    " WHERE " + ModalitiesEntry.COLUMN_DOC_TYPE_ID + "=?";
            Log.e("ERROR", query);
            // String.valueOf on a null docTypeId yields the text 'null', so a null id searches for
            // rows stored under that text instead of failing; the fallback below is skipped for
            // null.
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(docTypeId)});
            ArrayList<Modalidades> dataList = new ArrayList<Modalidades>();
            Modalidades modalidadApoyo = new Modalidades();
            modalidadApoyo.setId("-1");
            modalidadApoyo.setDescripcion("Todos");
            dataList.add(modalidadApoyo);
            if (c.moveToFirst()) {
                do {
                    Modalidades data = new Modalidades();
                    data.setId(c.getString(1));
                    data.setDocTypeId(c.getString(2));
                    data.setDescripcion(c.getString(3));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            // no modalities for this document type: fall back to the generic ones
            if (dataList.size() == 1 && docTypeId != null && docTypeId.compareTo("-1") != 0) {
                dataList = getSpinnerListModalities("-1");
            }
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }


    public ArrayList<Estado> getSpinnerListStates(String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + StateEntry.TABLE_NAME +
                    " WHERE " + StateEntry.COLUMN_ID_DISTRICT +
                    " = ?";
            Cursor c = db.rawQuery(query, new String[]{districtId});
            ArrayList<Estado> dataList = new ArrayList<Estado>();
            Estado value = new Estado();
            value.setId("-1");
            value.setDescripcion("Todos");
            dataList.add(value);
            if (c.moveToFirst()) {
                do {
                    Estado data = new Estado();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    public ArrayList<ClaseVehiculo> getSpinnerListVehicleClass(String districtId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM " + VehicleClassEntry.TABLE_NAME +
                    " WHERE " + VehicleClassEntry.COLUMN_ID_DISTRICT +
                    " = ?";
            Cursor c = db.rawQuery(query, new String[]{districtId});
            ArrayList<ClaseVehiculo> dataList = new ArrayList<ClaseVehiculo>();
            ClaseVehiculo value = new ClaseVehiculo();
            value.setId("-1");
            value.setDescripcion("Todos");
            dataList.add(value);
            if (c.moveToFirst()) {
                do {
                    ClaseVehiculo data = new ClaseVehiculo();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    // In the VehicleClass table index 3 holds idDistrict and index 4 idBase; these
                    // values are placed in the empresa and linea fields of ClaseVehiculo.
                    data.setEmpresaId(c.getString(3));
                    data.setLineaId(c.getString(4));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Lists sub-vehicles, either all of them or those of one district tied to one main vehicle,
     * depending on which arguments are given. Returns null on an exception.
     */
    public ArrayList<VehicleSpinnerItem> getSpinnerListSemis(String districtId, String vehicleId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = null;
            Cursor c = null;
            // Both ids null selects every row whose isSubVehicle text is 'True'; the branch below
            // for two empty strings does the same.
            if (vehicleId == null && districtId == null) {
                query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                        " WHERE " + VehicleEntry.COLUMN_IS_SUB_VEHICLE + " = 'True' ";
                c = db.rawQuery(query, null);
            } else {
                // vehicleId is tested first, so a null vehicleId with a non-null districtId throws
                // NullPointerException here and the method returns null; districtId.equals is
                // reached only when vehicleId is the empty string.
                if (vehicleId.equals("") && districtId.equals("")) {
                    query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                            " WHERE " + VehicleEntry.COLUMN_IS_SUB_VEHICLE + " = 'True' ";
                    c = db.rawQuery(query, null);
                } else {
                    // This branch matches isSubVehicle against '1' while the two branches above
                    // match 'True', so a row is returned only when its stored flag text equals the
                    // one its branch uses. A null districtId reaching here is bound as the text
                    // 'null' by String.valueOf.
                    query = "SELECT * FROM " + VehicleEntry.TABLE_NAME +
                            " WHERE " + VehicleEntry.COLUMN_ID_DISTRICT +
                            " = ? AND " + VehicleEntry.COLUMN_IS_SUB_VEHICLE +
                            " = '1' AND "
                            + VehicleEntry.COLUMN_SUB_VEHICLE_ID + " = ?";
                    c = db.rawQuery(query, new String[]{String.valueOf(districtId), String.valueOf(vehicleId)});
                }
            }

            ArrayList<VehicleSpinnerItem> dataList = new ArrayList<VehicleSpinnerItem>();
            if (c.moveToFirst()) {
                do {
                    VehicleSpinnerItem data = new VehicleSpinnerItem();
                    data.setId(c.getString(1));
                    data.setDescripcion(c.getString(2));
                    data.setInterno(c.getString(3));
                    data.setIdDistrito(c.getString(4));
                    data.setIdBase(c.getString(5));
                    data.setIdTransportista(c.getString(6));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            db.close();
            c.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getSpinPar_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Every stored document, pending and completed, each with its fields loaded through
     * getAllDocumentsFieldById. That costs one query per document plus up to two per field, so a
     * document with 4 fields needs up to 9 queries. An error in a field lookup propagates to the
     * catch here, and the whole result becomes null.
     */
    public List<DocumentFull> getAllDocuments() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentFullEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            List<DocumentFull> dataList = new ArrayList<DocumentFull>();
            if (c.moveToFirst()) {
                do {
                    DocumentFull data = new DocumentFull();
                    data.id = c.getString(1);
                    data.apiId = c.getString(2);
                    data.idclasevehiculo = c.getString(3);
                    data.idmodalidad = c.getString(5);
                    data.idrutadocumento = c.getString(6);
                    data.identregadocumento = c.getString(4);
                    data.estadoEnvio = c.getString(7);
                    data.versiondocumento = c.getString(8);
                    data.idFormulario = c.getString(9);
                    data.setcampoformulario(getAllDocumentsFieldById(data.id));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getAllFullDoc_FAILED", ex.getMessage());
            return null;
        }
    }


    /**
     * Only documents whose estadoEnvio is pending, with their fields; estadoEnvio is not copied
     * into the items because the WHERE clause already fixes it. Returns null on any exception,
     * including one raised while loading fields.
     */
    public List<DocumentFull> getAllPendingFullDocuments() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT * FROM" + " " + DocumentFullEntry.TABLE_NAME + " WHERE " +
                    DocumentFullEntry.COLUMN_ESTADO_ENVIO + " = '" + STATE_PENDING + "'";
            Cursor c = db.rawQuery(query, null);
            List<DocumentFull> dataList = new ArrayList<DocumentFull>();
            if (c.moveToFirst()) {
                do {
                    DocumentFull data = new DocumentFull();
                    data.id = c.getString(1);
                    data.apiId = c.getString(2);
                    data.idclasevehiculo = c.getString(3);
                    data.identregadocumento = c.getString(4);
                    data.idmodalidad = c.getString(5);
                    data.idrutadocumento = c.getString(6);
                    data.versiondocumento = c.getString(8);
                    data.idFormulario = c.getString(9);
                    data.setcampoformulario(getAllDocumentsFieldById(data.id));
                    dataList.add(data);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return dataList;
        } catch (Exception ex) {
            Log.e("DB_getAllFullDoc_FAILED", ex.getMessage());
            return null;
        }
    }

    /**
     * Fields of one document in the order SQLite returns them. There is no try block, so an
     * exception here reaches getAllDocuments or getAllPendingFullDocuments, whose catch then
     * returns null for the whole list.
     */
    public List<DocumentField> getAllDocumentsFieldById(String fullDocId) {
        SQLiteDatabase db;
        db = this.getReadableDatabase();
        String query = "SELECT * FROM" + " " + DocumentFieldEntry.TABLE_NAME + " " +
                "WHERE " + DocumentFieldEntry.COLUMN_DOC_FULL_ID + " = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(fullDocId)});
        List<DocumentField> dataList = new ArrayList<DocumentField>();
        // Parameter ids are collected in a parallel list, position i matching field i, so the
        // lookup loop below can attach each parameter after the cursor has been closed.
        List<String> idParametros = new ArrayList<String>();
        if (c.moveToFirst()) {
            do {
                DocumentField data = new DocumentField();
                String idParametro = c.getString(6);
                data.valor = c.getString(1);
                data.nombrecampo = c.getString(2);
                data.objectocampo = c.getBlob(3);
                data.datatypecampo = c.getString(4);
                idParametros.add(idParametro);
                dataList.add(data);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        // The parameters are read once the cursor is closed, because each nested getter closes the
        // helper's cached database. The parameter is re-read by id for each field, so a document
        // with n fields issues n extra queries. Field rows stored with "-1" get an empty parameter
        // object.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).parametro = getParametersById(idParametros.get(i));
        }
        return dataList;
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table and
     * the result is 0; -1 means an exception occurred and must not be treated as a count.
     */
    public int countRowsDocumentsType() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT Count(*) FROM" + " " + DocumentTypeEntry.TABLE_NAME;
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            int DocTypeAmount = c.getInt(0);
            c.close();
            db.close();
            return DocTypeAmount;
        } catch (Exception ex) {
            Log.e("DB_process_FAILED", ex.getMessage());
            return -1;
        }
    }

    /**
     * Pending documents of one type; docTypeId is bound and compared with doctypeid as text, and
     * completed documents are not counted. Returns -1 on an exception.
     */
    public int countRowsUnsendDocumentsByType(String docTypeId) {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT Count(*) FROM" + " " + DocumentFullEntry.TABLE_NAME +
                    " WHERE " + DocumentFullEntry.COLUMN_DOC_TYPE_ID + " = ?" +
                    " AND " + DocumentFullEntry.COLUMN_ESTADO_ENVIO + " = '" + STATE_PENDING + "'";
            Cursor c = db.rawQuery(query, new String[]{docTypeId});
            c.moveToFirst();
            int DocTypeAmount = c.getInt(0);
            c.close();
            db.close();
            return DocTypeAmount;
        } catch (Exception ex) {
            Log.e("DB_process_FAILED", ex.getMessage());
            return -1;
        }
    }

    /**
     * Pending documents of every type; the result equals the size of getAllPendingFullDocuments
     * when both succeed. Returns -1 on an exception.
     */
    public int countAllUnsendDocuments() {
        try {
            SQLiteDatabase db;
            db = this.getReadableDatabase();
            String query = "SELECT Count(*) FROM" + " " + DocumentFullEntry.TABLE_NAME +
                    " WHERE " + DocumentFullEntry.COLUMN_ESTADO_ENVIO + " = '" + STATE_PENDING + "'";
            Cursor c = db.rawQuery(query, null);
            c.moveToFirst();
            int DocsAmount = c.getInt(0);
            c.close();
            db.close();
            return DocsAmount;
        } catch (Exception ex) {
            Log.e("DB_process_FAILED", ex.getMessage());
            return -1;
        }
    }

    /**
     * Empties the location lookups by dropping districts, bases, carriers, vehicles, employees and
     * vehicle classes and letting onCreate recreate them empty; IF NOT EXISTS leaves every other
     * table and its data in place. States and modalities are not dropped here. getReadableDatabase
     * normally returns the same writable connection, which the DROP statements need.
     */
    public void cleanParametersForSearchView() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(SQL_DELETE_EMPLOYEE_TABLE);
        db.execSQL(SQL_DELETE_VEHICLE_TABLE);
        db.execSQL(SQL_DELETE_CARRIE_TABLE);
        db.execSQL(SQL_DELETE_BASE_TABLE);
        db.execSQL(SQL_DELETE_DISTRICT_TABLE);
        db.execSQL(SQL_DELETE_VEHICLE_CLASS_TABLE);
        onCreate(db);
        db.close();
    }

    /**
     * Drops only the modalities lookup so it can be reloaded; onCreate recreates it empty and
     * leaves the other tables unchanged.
     */
    public void cleanModalitiesSearchView() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(SQL_DELETE_MODALITIES_TABLE);
        onCreate(db);
        db.close();
    }

    /**
     * Drops document types and all four parameter tables, then recreates them empty; stored
     * documents and their fields are kept, so their doctypeid and parameterId values may no longer
     * match any row until types are loaded again.
     */
    public void cleanDocTypes() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(SQL_DELETE_DOC_TYPE_TABLE);
        db.execSQL(SQL_DELETE_DOC_PARAMS_TABLE);
        db.execSQL(SQL_DELETE_PARAMS_MODALITIES_TABLE);
        db.execSQL(SQL_DELETE_PARAMS_STATE_TABLE);
        db.execSQL(SQL_DELETE_PARAMS_VEHICLE_TABLE);
        db.execSQL(SQL_DELETE_PARAMS_SPINNER_LIST_TABLE);
        onCreate(db);
        db.close();
    }

    /**
     * Drops every stored document, pending ones included, together with all their fields, and
     * recreates both tables empty.
     */
    public void cleanUnsentDocs() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(SQL_DELETE_DOCUMENT_FULL_TABLE);
        db.execSQL(SQL_DELETE_DOCUMENT_FIELD_TABLE);
        onCreate(db);
        db.close();
    }

    /**
     * Removes one document and its fields by document.id. The delete inside the loop removes every
     * field row of the document on its first pass and later passes match nothing; when
     * getcampoFormulario is empty, no field rows are deleted, and a null list throws before the
     * document row is deleted.
     */
    public void deleteDocumentFull(DocumentFull document) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (DocumentField data : document.getcampoFormulario()) {
            db.delete(DocumentFieldEntry.TABLE_NAME, DocumentFieldEntry.COLUMN_DOC_FULL_ID + "=?", new String[]{document.id});
        }
        db.delete(DocumentFullEntry.TABLE_NAME, DocumentFullEntry.COLUMN_ID + "=?", new String[]{document.id});
        db.close();
    }

    /**
     * tablename and dbfield are written into the SQL text, so they must be real table and column
     * names such as the Entry constants; only fieldValue is bound as a parameter. Returns true
     * when at least one row matches.
     */
    public boolean checkIsDataAlreadyInDBorNot(String tablename,
                                               String dbfield, String fieldValue) {
        SQLiteDatabase sqldb = this.getWritableDatabase();
        String Query = "Select * from " + tablename + " where " + dbfield + " = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{fieldValue});
        // A count of zero means no row has dbfield equal to fieldValue; the cursor is closed on
        // both paths before returning.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
}
