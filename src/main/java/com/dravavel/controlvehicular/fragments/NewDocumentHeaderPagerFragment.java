/*
 * Builds the header page of a new-document form. It shows or hides optional rows according to
 * string flags on the document type, and it offers searchable-list dialogs for district, base,
 * vehicle, carrier and employee, keeping each chosen description in a public string field. Choices
 * cascade: picking a district, vehicle or carrier reloads the dependent lists from DataBaseHelper,
 * and a list with a single entry is taken as already chosen. The download icon asks a REST service
 * for the vehicle's state on an AsyncTask, colours three status rows from the answer and pushes
 * modality, vehicle class and deviation ids to every attached NewDocumentFieldsPageFragment.
 * docType and the lists are set only by newInstance, and onCreateView reads them.
 */
package com.dravavel.controlvehicular.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.helper.StringHelper;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.BaseSpinnerItem;
import com.dravavel.controlvehicular.model.CarrierSpinnerItem;
import com.dravavel.controlvehicular.model.ClaseVehiculo;
import com.dravavel.controlvehicular.model.DistrictSpinnerItem;
import com.dravavel.controlvehicular.model.EmployeeSpinnerItem;
import com.dravavel.controlvehicular.model.Estado;
import com.dravavel.controlvehicular.model.FilterSearchResult;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.Modalidades;
import com.dravavel.controlvehicular.model.SearchVehicleStateFilter;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.views.DialogBaseSearcheableList;
import com.dravavel.controlvehicular.views.DialogCallback;
import com.dravavel.controlvehicular.views.DialogCarrierSearcheableList;
import com.dravavel.controlvehicular.views.DialogDistrictSearcheableList;
import com.dravavel.controlvehicular.views.DialogEmployeeSearcheableList;
import com.dravavel.controlvehicular.views.DialogLastEvents;
import com.dravavel.controlvehicular.views.DialogVehicleSearcheableList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewDocumentHeaderPagerFragment extends Fragment {
    /**
     * Document type whose getters return flag strings compared with "true" or "false"; it is set
     * only through newInstance.
     */
    private Formularios docType;
    public LinearLayout dateActualLy, previousStateLy, rootDistrictLy, stateLy, datePresentationLy, dateExpirationLy, descriptionLy, dateCloseLy, vehicleTypeLy, modalityLy;
    public LinearLayout districtLy, baseLy, carrierLy,employeeLy,vehicleLy;
    private EditText etDate, fieldToSet;
    /**
     * Apart from date, these hold display descriptions, not ids. vehiclePatent stays null until a
     * vehicle is chosen or preselected, and checkVehicleState tests exactly that null.
     */
    public String date,vehiclePatent,district,base,carrier,employee;
    private SimpleDateFormat dateFormatter;
    private ImageView ivDownloadVehicleData;
    private TextView tvDistrictSelected,tvBaseSelected,tvVehicleSelected,tvCarrierSelected,tvEmployeeSelected;
    private DatePickerDialog datePickerDialog;
    private DataBaseHelper db;
    private ArrayAdapter spinnerArrayAdapterStates, spinnerArrayAdapterVclass, spinnerArrayAdapterModalities;
    private ArrayList <DistrictSpinnerItem> valuesForDistrict;
    private ArrayList <BaseSpinnerItem> valuesForBase;
    private ArrayList <EmployeeSpinnerItem> valuesForEmployee;
    private ArrayList <CarrierSpinnerItem> valuesForCarrier;
    private ArrayList<VehicleSpinnerItem> valuesForVehicle;
    private View rootView;
    /**
     * isDistrictSelected and isBaseSelected decide whether dialogCallbackForVehicle back-fills
     * district, base and carrier from the chosen vehicle.
     */
    private boolean isDistrictSelected = false,isBaseSelected = false,vehicleSelected = false,carrierSelected=false,employeeSelected=false;
    /**
     * "-1" means no spinner item has been selected yet; the spinner listeners replace it with the
     * selected item's id.
     */
    private String modality = "-1";
    private String vehicleClass = "-1";
    private String state = "-1";
    /**
     * Written by SearchState on its background thread and read on the UI thread by onPostExecute
     * and refreshVehicleState.
     */
    private FilterSearchResult searchResponse;
    /**
     * Null until a state search succeeds; refreshCheckList passes it, null or not, to each fields
     * page.
     */
    private String [] desviosId;

    /**
     * The lists are kept by reference, and the callbacks later replace these fields with new lists
     * from the database rather than changing them in place.
     */
    public static NewDocumentHeaderPagerFragment newInstance(Formularios docType, ArrayList<DistrictSpinnerItem> divisionsList,
                                                     ArrayList<VehicleSpinnerItem> vehicles,ArrayList<CarrierSpinnerItem> carriers,ArrayList<EmployeeSpinnerItem> employees) {
        NewDocumentHeaderPagerFragment newForm = new NewDocumentHeaderPagerFragment();
        newForm.docType = docType;
        newForm.valuesForVehicle = vehicles;
        newForm.valuesForDistrict = divisionsList;
        newForm.valuesForCarrier = carriers;
        newForm.valuesForEmployee = employees;
        return newForm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup, for example a null docType, a null flag string or an empty
        // district list, is caught below and yields the blank layout instead of a crash.
        try {
            rootView = inflater.inflate(R.layout.fragment_new_form_header_page, container, false);
            // Reset on every view creation, so a recreated view starts with no modality or class
            // selected.
            modality = "-1";
            vehicleClass = "-1";
            db = new DataBaseHelper(getActivity());
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // The default date is today plus the expiration-day count. If stringToInt gives 30 and
            // today is 15/03/2024, date becomes 14/04/2024, and every date field starts with it.
            Calendar cal = Calendar.getInstance();

            if (docType.getDiasAlVencimiento() != null) {
                cal.add(Calendar.DATE, StringHelper.stringToInt(docType.getDiasAlVencimiento()));
            }

            date = dateFormatter.format(cal.getTime());

            dateActualLy = (LinearLayout) rootView.findViewById(R.id.row_date_actual);
            etDate = (EditText) rootView.findViewById(R.id.tv_date_actual_input);
            previousStateLy =(LinearLayout) rootView.findViewById(R.id.layout_state_header);
            rootDistrictLy = (LinearLayout) rootView.findViewById(R.id.linear_search_district);
            etDate.setText(date);
            // TYPE_NULL keeps the soft keyboard from editing the field, so its text changes only
            // through the date picker opened by setDateOnClick.
            etDate.setInputType(InputType.TYPE_NULL);
            etDate.setOnClickListener(setDateOnClick);
            ((MainActivity) getActivity()).mobileCode = DateUtils.getStringTimeStamp() + "0";

            // Each Oculta flag shows its row only when it equals "false", ignoring case. Any other
            // string leaves the row as the layout defines it, and a null flag throws into the
            // catch below.
            if (docType.getOcultadescripcion().equalsIgnoreCase("false")) {
                loadDescription();
            }
            if (docType.getOcultaestado().equalsIgnoreCase("false")) {
                loadStates();
            }
            if (docType.getOcultafechapresentacion().equalsIgnoreCase("false")) {
                loadPresentationDate();
            }
            if (docType.getOcultafechavencimiento().equalsIgnoreCase("false")) {
                loadExpirationDate();
            }
            if (docType.getOcultafechacierre().equalsIgnoreCase("false")) {
                loadClosingDate();
            }
            if (docType.getOcultaclasevehiculo().equalsIgnoreCase("false")) {
                loadVehicleClass();
            }
            if (docType.getOcultamodalidad().equalsIgnoreCase("false")) {
                loadModalities();
            }

            // These views must be looked up before loadDistricts, which writes to
            // tvDistrictSelected, tvBaseSelected, baseLy and districtLy.
            districtLy=(LinearLayout) rootView.findViewById(R.id.layout_search_district);
            tvDistrictSelected = (TextView) rootView.findViewById(R.id.tv_district_description);

            baseLy=(LinearLayout) rootView.findViewById(R.id.linear_search_base);
            tvBaseSelected = (TextView) rootView.findViewById(R.id.tv_base_description);

            // The base row starts grey; loadDistricts or dialogCallbackForDistrict makes it
            // transparent once a district is known.
            baseLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,R.color.disable_gray));

            vehicleLy=(LinearLayout) rootView.findViewById(R.id.linear_search_vehicle);
            tvVehicleSelected = (TextView) rootView.findViewById(R.id.tv_vehicle_description);

            carrierLy=(LinearLayout) rootView.findViewById(R.id.linear_search_carrier);
            tvCarrierSelected = (TextView) rootView.findViewById(R.id.tv_carrier_description);

            employeeLy=(LinearLayout) rootView.findViewById(R.id.linear_search_employee);
            tvEmployeeSelected = (TextView) rootView.findViewById(R.id.tv_employee_description);

            // loadDistricts may replace the base, vehicle, carrier and employee lists, so it must
            // run before the single-entry checks below read those lists.
            loadDistricts();

            loadVehicles();


            // A list with exactly one entry counts as chosen and its row is hidden. For example, a
            // preselected district with one base sets base to that base's description with no
            // dialog.
            if (valuesForBase != null && valuesForBase.size()==1){
                base = valuesForBase.get(0).getDescripcion();
                baseLy.setVisibility(View.GONE);
            }

            if (valuesForEmployee != null && valuesForEmployee.size()==1){
                employee = valuesForEmployee.get(0).getDescripcion();
                employeeLy.setVisibility(View.GONE);
            }

            if (valuesForVehicle != null && valuesForVehicle.size()==1){
                vehiclePatent = valuesForVehicle.get(0).getDescripcion();
                vehicleLy.setVisibility(View.GONE);
            }

            // Hides rootDistrictLy, the outer district block, not only the clickable districtLy
            // row.
            if (valuesForDistrict != null && valuesForDistrict.size()==1){
                district = valuesForDistrict.get(0).getDescripcion();
                rootDistrictLy.setVisibility(View.GONE);
            }

            // The carrier row appears only when the type applies to carriers and more than one
            // carrier exists. A single carrier is taken silently even when the flag is not "true",
            // and an empty or null list leaves carrier null.
            if (docType.getAplicaratransportista().equalsIgnoreCase("true") && valuesForCarrier != null && valuesForCarrier.size()>1){
                carrierLy.setVisibility(View.VISIBLE);
                carrierLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogCarrierSearcheableList(getActivity(), valuesForCarrier)
                                .setCallBack(dialogCallbackForCarrier)
                                .show(getFragmentManager(), "");
                    }
                });
            }else{
                if (valuesForCarrier != null && valuesForCarrier.size()==1){
                    carrier = valuesForCarrier.get(0).getDescripcion();
                }
            }

            // This runs after the single-employee check, so a row hidden there becomes visible
            // again whenever the flag is "true".
            if (docType.getAplicaraempleado().equalsIgnoreCase("true")){
                employeeLy.setVisibility(View.VISIBLE);
                employeeLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogEmployeeSearcheableList(getActivity(), valuesForEmployee)
                                .setCallBack(dialogCallbackForEmployee)
                                .show(getFragmentManager(), "");
                    }
                });
            }

            // The icon starts the remote vehicle-state lookup through checkVehicleState.
            ivDownloadVehicleData = (ImageView) rootView.findViewById(R.id.iv_download_vehicle_data);
            ivDownloadVehicleData.setOnClickListener(checkVehicleState);
        } catch (Exception e) {
            // rootView may already hold a partly set-up layout, but only the blank layout is
            // returned.
            return inflater.inflate(R.layout.fragment_blanck, container, false);
        }
        return rootView;
    }

    /**
     * With one district, it preselects it, loads the dependent lists by its id and enables the
     * base dialog. Otherwise the district row opens a dialog, and the base row only shows a toast
     * until a district is chosen. An empty list takes the dialog branch.
     */
    private void loadDistricts(){
            if (valuesForDistrict.size()==1){

                // A single null entry leaves the district unset and gives neither the district nor
                // the base row a click listener.
                if (valuesForDistrict.get(0)!=null)
                {
                    tvDistrictSelected.setText(valuesForDistrict.get(0).getDescripcion());
                    // These assignments replace the vehicle, carrier and employee lists passed to
                    // newInstance with the lists for this district.
                    valuesForBase = db.getListOfBaseForDistrict( valuesForDistrict.get(0).getId());
                    valuesForVehicle = db.getSpinnerListVehicleForDistrict( valuesForDistrict.get(0).getId());
                    valuesForCarrier = db.getListOfCarriers( valuesForDistrict.get(0).getId());
                    valuesForEmployee = db.getListOfEmployesForDistrict( valuesForDistrict.get(0).getId());
                    tvBaseSelected.setText(getResources().getString(R.string.search_base_hint));

                    baseLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,android.R.color.transparent));

                        // The dialog reads valuesForBase when the row is clicked, so later reloads
                        // by the callbacks are picked up.
                        baseLy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new DialogBaseSearcheableList(getActivity(), valuesForBase)
                                        .setCallBack(dialogCallbackForBase)
                                        .show(getFragmentManager(), "");
                            }
                        });

                    isDistrictSelected = true;
                    district = valuesForDistrict.get(0).getDescripcion();

                    Log.e("Preselection of distr", "district id = "+valuesForDistrict.get(0).getId());


                }
            }else {
                // valuesForDistrict is read at click time, so the full list reloaded by the
                // callbacks is what the dialog offers.
                districtLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogDistrictSearcheableList(getActivity(), valuesForDistrict)
                                .setCallBack(dialogCallbackForDistrict)
                                .show(getFragmentManager(), "");
                    }
                });

                // dialogCallbackForDistrict replaces this listener with the base dialog once a
                // district is picked.
                baseLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(LTApplication.mContext,"Debe seleccionar un distrito o vehiculo",Toast.LENGTH_SHORT).show();
                    }
                });
            }
    }

    /**
     * When the type applies to vehicles, the row opens the vehicle dialog. Otherwise both the
     * vehicle row and the previous-state header are hidden, and vehiclePatent can only come from
     * single-vehicle preselection in onCreateView.
     */
    private void loadVehicles(){
        if(docType.getAplicaravehiculo().equalsIgnoreCase("true")){
            vehicleLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DialogVehicleSearcheableList(getActivity(), valuesForVehicle)
                            .setCallBack(dialogCallbackForVehicle)
                            .show(getFragmentManager(), "");
                }
            });
        }else{
            previousStateLy.setVisibility(View.GONE);
            vehicleLy.setVisibility(View.GONE);
        }
    }

    private void loadBases() {

    }

    private void loadDescription() {
        descriptionLy = (LinearLayout) rootView.findViewById(R.id.row_description);
        descriptionLy.setVisibility(View.VISIBLE);
        EditText descriptionValue = (EditText) rootView.findViewById(R.id.et_description_input);
    }

    /**
     * States come from the database for this document type's id. Selecting one stores its id in
     * state and refreshes the fields pages, although state itself is read only through getState.
     */
    private void loadStates() {
        stateLy = (LinearLayout) rootView.findViewById(R.id.layout_state);
        stateLy.setVisibility(View.VISIBLE);
        ArrayList<Estado> estados = db.getParametersStates(docType.getId());
        Spinner spinnerStates = (Spinner) rootView.findViewById(R.id.sp_pick_state);
        spinnerArrayAdapterStates = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, estados);
        spinnerArrayAdapterStates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStates.setAdapter(spinnerArrayAdapterStates);
        // Selects the first state without animating the spinner.
        spinnerStates.setSelection(0,false);
        spinnerStates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Estado estado = (Estado) spinnerArrayAdapterStates.getItem(position);
                state = estado.getId();
                refreshCheckList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The presentation date starts at the same computed date as the main date field and shares its
     * picker listener.
     */
    private void loadPresentationDate() {
        datePresentationLy = (LinearLayout) rootView.findViewById(R.id.row_date_presentation);
        datePresentationLy.setVisibility(View.VISIBLE);
        EditText etDatePresentation = (EditText) rootView.findViewById(R.id.et_date_presentation_input);
        etDatePresentation.setText(date);
        etDatePresentation.setInputType(InputType.TYPE_NULL);
        etDatePresentation.setOnClickListener(setDateOnClick);
    }

    /**
     * The expiration date row works the same way: it starts at date and opens the shared picker.
     */
    private void loadExpirationDate() {
        dateExpirationLy = (LinearLayout) rootView.findViewById(R.id.row_date_expiration);
        dateExpirationLy.setVisibility(View.VISIBLE);
        EditText etDateExpiration = (EditText) rootView.findViewById(R.id.et_date_expiration_input);
        etDateExpiration.setText(date);
        etDateExpiration.setInputType(InputType.TYPE_NULL);
        etDateExpiration.setOnClickListener(setDateOnClick);
    }

    /**
     * The closing date row follows the same pattern as the other date rows.
     */
    private void loadClosingDate() {
        dateCloseLy = (LinearLayout) rootView.findViewById(R.id.row_date_close);
        dateCloseLy.setVisibility(View.VISIBLE);
        EditText etDateClose = (EditText) rootView.findViewById(R.id.et_date_close_input);
        etDateClose.setText(date);
        etDateClose.setInputType(InputType.TYPE_NULL);
        etDateClose.setOnClickListener(setDateOnClick);
    }

    /**
     * With more than one district, classes are loaded for the fixed id "69"; otherwise they come
     * from the first district's id. This runs before loadDistricts, so it sees the list passed to
     * newInstance.
     */
    private void loadVehicleClass() {
        ArrayList<ClaseVehiculo> vClass = null;
        if (valuesForDistrict.size() > 1){
            vClass = db.getSpinnerListVehicleClass("69");
        }else{
            vClass = db.getSpinnerListVehicleClass(valuesForDistrict.get(0).getId());
        }

        vehicleTypeLy = (LinearLayout) rootView.findViewById(R.id.layout_vehicle_type);
        vehicleTypeLy.setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.sp_pick_vehicle_type);
        // ArrayAdapter shows each ClaseVehiculo through its toString(); the listener then maps the
        // selected position back to the item to read its id.
        spinnerArrayAdapterVclass = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, vClass);
        spinnerArrayAdapterVclass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapterVclass);
        spinner.setSelection(0,false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ClaseVehiculo vClass = (ClaseVehiculo) spinnerArrayAdapterVclass.getItem(position);
                vehicleClass = vClass.getId();
                refreshCheckList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Modalities come from the database for the document type's id. A selection stores the item's
     * id and pushes it to the fields pages through refreshCheckList.
     */
    private void loadModalities() {
        ArrayList<Modalidades> modalidades = db.getSpinnerListModalities(docType.getId());
        modalityLy = (LinearLayout) rootView.findViewById(R.id.layout_pick_modality);
        modalityLy.setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.sp_pick_modality);
        spinnerArrayAdapterModalities = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, modalidades);
        spinnerArrayAdapterModalities.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapterModalities);
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Modalidades modalidad = (Modalidades) spinnerArrayAdapterModalities.getItem(position);
                modality = modalidad.getId();
                refreshCheckList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * A null value changes nothing. Otherwise the full district list and the chosen district's
     * bases, vehicles, carriers and employees are reloaded, the base row is enabled and any
     * vehicle choice is cleared.
     */
    DialogCallback dialogCallbackForDistrict = new DialogCallback() {
        @Override
        public void getResults(String value,String id,String extra) {
            if(value!=null){
                tvDistrictSelected.setText(value);
                // The full district list is reloaded so the district dialog keeps offering every
                // district after a pick.
                valuesForDistrict = db.getSpinnerListDistrict();
                valuesForBase = db.getListOfBaseForDistrict(id);
                valuesForVehicle = db.getSpinnerListVehicleForDistrict(id);
                valuesForCarrier = db.getListOfCarriers(id);
                valuesForEmployee = db.getListOfEmployesForDistrict(id);
                tvBaseSelected.setText(getResources().getString(R.string.search_base_hint));
                baseLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,android.R.color.transparent));

                baseLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogBaseSearcheableList(getActivity(), valuesForBase)
                                .setCallBack(dialogCallbackForBase)
                                .show(getFragmentManager(), "");
                    }
                });

                // The vehicle is cleared because the vehicle list was just replaced by the new
                // district's vehicles, so the old choice might not belong to it.
                tvVehicleSelected.setText(getResources().getString(R.string.search_vehicle_hint));
                vehiclePatent = "";
                vehicleSelected = false;
                isDistrictSelected = true;
                district = value;
                Log.e("DialogCallback",id);
            }
        }
    };

    /**
     * The third argument is the district id. Bases are reloaded for that district, and vehicles
     * are narrowed to the chosen base within it.
     */
    DialogCallback dialogCallbackForBase = new DialogCallback() {
        @Override
        public void getResults(String value,String id,String districtId) {
            if(value!=null){
                tvBaseSelected.setText(value);
                valuesForBase = db.getListOfBaseForDistrict(districtId);
                valuesForVehicle = db.getSpinnerListVehicleForBase(id,districtId);
                isDistrictSelected = true;
                isBaseSelected = true;
                base = value;
                Log.e("DialogCallback",value);
            }
        }
    };

    /**
     * Here districtId is the vehicle's district id and baseId is its base id. When district
     * and base were not both chosen, they are back-filled from the vehicle, together with the
     * carrier when only one exists.
     */
    DialogCallback dialogCallbackForVehicle = new DialogCallback() {
        @Override
        public void getResults(String value,String districtId,String baseId) {
            if(value!=null){
                tvVehicleSelected.setText(value);
                vehiclePatent = value;
                vehicleSelected = true;

                // Back-fill runs if either the district or the base is still unset. A vehicle
                // picked after both were chosen only updates the vehicle fields.
                if (!isBaseSelected || !isDistrictSelected){
                    // The by-id lookup is expected to return one entry; its description is shown,
                    // and the list is then reset to every district so the dialog still offers all
                    // of them.
                    valuesForDistrict = db.getSpinnerItemDistrictById(districtId);
                    if (valuesForDistrict != null && valuesForDistrict.size()==1){
                        tvDistrictSelected.setText(valuesForDistrict.get(0).getDescripcion());
                        district = valuesForDistrict.get(0).getDescripcion();
                        valuesForDistrict = db.getSpinnerListDistrict();
                        isDistrictSelected = true;
                    }

                    baseLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,android.R.color.transparent));

                    if (baseId.equals("-1")){
                        valuesForBase = db.getListOfBaseForDistrict(districtId);
                        tvBaseSelected.setText("Todos");
                        base="Todos";
                    }else{
                        // A single-entry lookup names the base, and then the list is widened to
                        // the district's bases for later dialogs.
                        valuesForBase = db.getSpinnerItemBaseById(baseId);
                        if (valuesForBase != null && valuesForBase.size()==1){
                            tvBaseSelected.setText(valuesForBase.get(0).getDescripcion());
                            base = valuesForBase.get(0).getDescripcion();
                            valuesForBase = db.getListOfBaseForDistrict(districtId);
                        }
                    }

                    // A single carrier in the district is preselected, and the employee list is
                    // narrowed to that carrier.
                    valuesForCarrier = db.getListOfCarriers(districtId);
                    carrierLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,android.R.color.transparent));
                    if (valuesForCarrier != null && valuesForCarrier.size()==1){
                        tvCarrierSelected.setText(valuesForCarrier.get(0).getDescripcion());
                        valuesForEmployee = db.getListOfEmployesForCarrier(valuesForCarrier.get(0).getId());
                        carrier = valuesForCarrier.get(0).getDescripcion();
                    }
                }

                // This runs with or without back-fill, so the next vehicle dialog lists the
                // vehicles of the same base and district. baseId "-1" is passed through unchanged.
                valuesForVehicle = db.getSpinnerListVehicleForBase(baseId,districtId);
                Log.e("DialogCallback",value);
            }
        }
    };

    /**
     * Choosing a carrier narrows both employees and vehicles to it and clears any employee choice.
     * If the carrier has exactly one employee, that employee is chosen.
     */
    DialogCallback dialogCallbackForCarrier = new DialogCallback() {
        @Override
        public void getResults(String value,String id,String districtId) {
            if(value!=null){
                tvCarrierSelected.setText(value);
                carrierSelected = true;
                carrier = value;
                valuesForEmployee = db.getListOfEmployesForCarrier(id);
                valuesForVehicle = db.getListOfVehiclesForCarrier(id);
                tvEmployeeSelected.setText(getResources().getString(R.string.search_employee_hint));
                employeeSelected = false;
                employeeLy.setBackgroundColor(ContextCompat.getColor(LTApplication.mContext,android.R.color.transparent));
                if (valuesForEmployee != null && valuesForEmployee.size()==1){
                    tvEmployeeSelected.setText(valuesForEmployee.get(0).getDescripcion());
                    employee = valuesForEmployee.get(0).getDescripcion();
                    employeeSelected = true;
                }
                Log.e("DialogCallback",id);
            }
            // This runs even when value is null, so the carrier list is reloaded for districtId
            // whether or not a carrier was chosen.
            valuesForCarrier = db.getListOfCarriers(districtId);
        }
    };

    /**
     * This sets only the employee fields; no other list depends on the employee.
     */
    DialogCallback dialogCallbackForEmployee = new DialogCallback() {
        @Override
        public void getResults(String value,String id,String extra) {
            if(value!=null){
                tvEmployeeSelected.setText(value);
                employee = value;
                employeeSelected = true;
                Log.e("DialogCallback",value);
            }
        }
    };

    /**
     * Every date field shares this listener, and fieldToSet records which EditText opened the
     * picker so the chosen date goes back to it. The picker always opens at today, not at the
     * field's current text.
     */
    private View.OnClickListener setDateOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fieldToSet = (EditText) view;
            Calendar newCalendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker months are zero-based like Calendar's, so March arrives as 2 and
                    // is formatted as "03".
                    newDate.set(year, monthOfYear, dayOfMonth);
                    fieldToSet.setText(dateFormatter.format(newDate.getTime()));
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    };

    /**
     * The confirmation dialog is built first and shown only when vehiclePatent is non-null;
     * otherwise an error toast appears. An empty patent, as set by dialogCallbackForDistrict,
     * passes the check and appears empty in the message.
     */
    private View.OnClickListener checkVehicleState = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so only Accept or Cancel closes it; Accept starts SearchState.
            builder.setCancelable(false);
            builder.setTitle(getActivity().getResources().getString(R.string.title_dialog_refresh_vehicle));
            builder.setMessage(getActivity().getResources().getString(R.string.message_dialog_refresh_vehicle) + vehiclePatent + " ?");
            builder.setPositiveButton(getActivity().getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new SearchState().execute();
                }
            });
            builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            final AlertDialog dialog = builder.create();
            if (vehiclePatent != null) {
                dialog.show();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message_refresh_vehicle), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * doInBackground returns the state string, but onPostExecute decides success from
     * searchResponse alone.
     */
    private class SearchState extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            try {
                // The filter carries only the vehicle's description from vehiclePatent and the
                // document type's id.
                SearchVehicleStateFilter filter = new SearchVehicleStateFilter();
                filter.setpatente(vehiclePatent);
                filter.settipodocumentoid(docType.getId());
                searchResponse = LTApplication.restClient.formulariosService.postSearch(filter);
                // If postSearch returns null, this call throws, and the catch below treats it as a
                // failed search.
                return searchResponse.getestado();
            } catch (Exception e) {
                // Clears the thread's interrupt flag and an earlier response before returning
                // null, so onPostExecute reports the failure instead of showing that response.
                Thread.interrupted();
                searchResponse = null;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Assumes the host is a MainActivity; onPostExecute hides this dialog.
         */
        @Override
        protected void onPreExecute() {
                ((MainActivity) getActivity()).showProgressDialog("Consultando estado aguarde.");
        }

        @Override
        protected void onPostExecute(String result) {
            // Nothing is shown once the fragment has left its activity. Otherwise the progress
            // dialog shown in onPreExecute is hidden on both paths.
            if (getActivity() == null) return;
            // The status rows are filled before the progress dialog is hidden.
            if (searchResponse!=null) {
                refreshVehicleState();
                ((MainActivity) getActivity()).hideProgressDialog();
            }else{
                ((MainActivity) getActivity()).hideProgressDialog();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshVehicleState() {
        // A null or empty label becomes "N/A"; the same rule applies to the quarterly and random
        // labels.
        String previousState = (searchResponse.getlblestadoanterior() != null && !searchResponse.getlblestadoanterior().equals("")) ? searchResponse.getlblestadoanterior() : "N/A";
        String quarter = (searchResponse.getlbltrimestral() != null && !searchResponse.getlbltrimestral().equals("")) ? searchResponse.getlbltrimestral() : "N/A";
        String random = (searchResponse.getlblaleatorio() != null && !searchResponse.getlblaleatorio().equals("")) ? searchResponse.getlblaleatorio() : "N/A";
        // desviosId must be stored before refreshCheckList below, which passes it to the fields
        // pages.
        desviosId = searchResponse.getParamDesviosIds();

        LinearLayout lyt_state = (LinearLayout) rootView.findViewById(R.id.layout_previous_state);
        TextView tv_prev_state = (TextView) rootView.findViewById(R.id.tv_previous_state);

        LinearLayout divider = (LinearLayout) rootView.findViewById(R.id.layout);

        LinearLayout quarterly_cont_layout = (LinearLayout) rootView.findViewById(R.id.layout_quarter_inspection);
        TextView tv_quarterly_cont = (TextView) rootView.findViewById(R.id.tv_quarter_inspection);
        LinearLayout random_inspection_layout = (LinearLayout) rootView.findViewById(R.id.layout_random_inspection);
        TextView tv_random_inspection = (TextView) rootView.findViewById(R.id.tv_random_inspection);

        // Each of the three rows is coloured from its own colour string, and then its label is
        // prefixed with a string resource.
        pickColor(lyt_state, tv_prev_state, searchResponse.getPreviousStateColor());
        tv_prev_state.setText(getResources().getString(R.string.previous_state) + " " + previousState);
        pickColor(quarterly_cont_layout, tv_quarterly_cont, searchResponse.getQuarterColor());
        tv_quarterly_cont.setText(getResources().getString(R.string.quarter) + " " + quarter);
        pickColor(random_inspection_layout, tv_random_inspection, searchResponse.getRandomColor());
        tv_random_inspection.setText(getResources().getString(R.string.random) + " " + random);


        refreshCheckList();
        // The last-events dialog opens only when the response has events and more than one
        // district is loaded.
        if(searchResponse.getUltimostreseventos() != null && valuesForDistrict.size() > 1) {
            new DialogLastEvents(getActivity(), searchResponse.getUltimostreseventos()).show(getFragmentManager(),"");
        }

    }

    /**
     * Searches the fragments held by this fragment's FragmentManager and refreshes every
     * NewDocumentFieldsPageFragment that is not detached. With none found, nothing happens.
     */
    private void refreshCheckList() {
        List<Fragment> fragmentsList = getFragmentManager().getFragments();
        NewDocumentFieldsPageFragment fieldsPage;

        for (Fragment fragment : fragmentsList) {
            if (fragment instanceof NewDocumentFieldsPageFragment && !fragment.isDetached()) {
                fieldsPage = (NewDocumentFieldsPageFragment) fragment;
                fieldsPage.refresh(modality, vehicleClass, desviosId);
            }

        }

    }

    /**
     * Color strings are matched exactly. "#90EE90" and "#DC143C" include the hash, while "DDA0DD"
     * and "FFA07A" do not. Null or any other string gives light_gray. The text color goes back to
     * the default first, and only the "#DC143C" case changes it, to white.
     */
    public void pickColor(View v, TextView tv_state, String color) {
        // A fresh TextView gives the default text colours from the activity's theme, which undoes
        // a white text colour left by an earlier call.
        tv_state.setTextColor(new TextView(getActivity()).getTextColors());
        if (color == null) {
            v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
        } else {
            try {
                if (color.equals("#90EE90")) {
                    v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.state_ok));
                } else if (color.equals("#DC143C")) {
                    v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.state_bad));
                    tv_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else if (color.equals("DDA0DD")) {
                    v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.state_well));
                } else if (color.equals("FFA07A")) {
                    v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.state_no_info));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; the delayed task below checks for the activity again before using it.
        if (getActivity() == null) {
            Log.e("ERROR", "BUG. No hay contexto en Fragment NewDocumentHeaderPagerFragment.");
        }
        // 1500 ms after each resume, MainActivity's progress dialog is hidden, provided the
        // fragment is then attached to a MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null)
                if(getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).hideProgressDialog();
                }
            }
        }, 1500);
    }

    /**
     * Returns "-1" until a modality is selected, as do getState and getVehicleClass for their
     * spinners.
     */
    public String getModality() {
        return modality;
    }

    public String getState() {
        return state;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }
}
