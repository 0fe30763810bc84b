/*
 * Builds one page of a form by loading the form parameters for a document type from the local
 * database, ordering them, and adding one input row per parameter to a container, with the row
 * kind chosen from each parameter's data type. refresh filters the parameters by vehicle class and
 * modality and rebuilds the container, and can highlight boolean rows whose ids are listed as
 * rejected. Image rows start the camera or a gallery picker; the row that started the request is
 * kept in selectedImageRow and filled in onActivityResult, so it must be set before the other
 * activity starts. Signature and vehicle rows open dialogs whose callbacks fill the row last
 * stored in signatureRow or semisRow.
 */
package com.dravavel.controlvehicular.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.Modalidades;
import com.dravavel.controlvehicular.model.ParametroSpinnerList;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.utils.DateUtils;
import com.dravavel.controlvehicular.utils.LoggerWriter;
import com.dravavel.controlvehicular.utils.Utils;
import com.dravavel.controlvehicular.views.DialogCallback;
import com.dravavel.controlvehicular.views.DialogSignatureCallback;
import com.dravavel.controlvehicular.views.DialogVehicleSearcheableList;
import com.dravavel.controlvehicular.views.FormCheckeableRow;
import com.dravavel.controlvehicular.views.FormDateRow;
import com.dravavel.controlvehicular.views.FormImageRow;
import com.dravavel.controlvehicular.views.FormIntInputRow;
import com.dravavel.controlvehicular.views.FormListRow;
import com.dravavel.controlvehicular.views.FormSignatureRow;
import com.dravavel.controlvehicular.views.FormTextInputRow;
import com.dravavel.controlvehicular.views.FormTitleRow;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Create instances through newInstance, because onCreateView reads docType and the filters from
 * fields that only newInstance sets.
 */
public class NewDocumentFieldsPageFragment extends Fragment {

    /**
     * Request code for the gallery picker; the camera request uses the literal 2, and
     * onActivityResult tells the two results apart by these codes.
     */
    public static final int PICK_IMAGE = 100;


    /**
     * Its id selects which parameters are loaded from the database in onCreateView.
     */
    private Formularios docType;
    public ViewGroup mContainerView;
    private View view;
    private View rootView;
    /**
     * Modality and vehicle class filters for the first build; "-1" or "" mean no filter for that
     * criterion.
     */
    private String filterModalities;
    private ArrayList<VehicleSpinnerItem> valuesForSemi;
    private String filterVehicleClass;
    /**
     * District id passed to the vehicle list query in addRowForSEMI.
     */
    private String idDistrict;
    //posición en la que se insertan las filas en el contenedor
    int count=0;

    /**
     * Loaded and sorted once in onCreateView, then reused by every refresh, which only filters it.
     */
    private List<ParametrosFormulario> parametros;

    //Constructor
    public static NewDocumentFieldsPageFragment newInstance(Formularios docType,String filterModalities,String filterVehicleClass,String idDistrict) {
        // Creamos el Fragment

        NewDocumentFieldsPageFragment f = new NewDocumentFieldsPageFragment();
        // The values are kept only in fields, not in an argument bundle, so a fragment re-created
        // by the system has them null and onCreateView falls into its catch, showing the blank
        // layout.
        f.docType = docType;
        f.filterModalities = filterModalities;
        f.filterVehicleClass = filterVehicleClass;
        f.idDistrict =idDistrict;

        return f;
    }

    /**
     * Camera output target, set in takePhoto and read again in onActivityResult for request code
     * 2.
     */
    File file;
    Uri fileUri;

    // Utilizamos el onCreateView para crear la vista
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {


        rootView = inflater.inflate(R.layout.fragment_new_form_fields_page, container, false);

        // Obtenemos los parámetros del formulario
        DataBaseHelper db = new DataBaseHelper(getActivity());
        // The database helper returns every parameter of the document type; filtering by vehicle
        // class and modality happens later in refresh.
        parametros = db.getAllParametersForDocType(this.docType.getId());

        // Sorted by descending orden because every row is later inserted at index count, which
        // stays 0, so each new row goes to the top. For orden 1, 2, 3 the list becomes 3, 2, 1,
        // and prepending each in turn shows 1, 2, 3 on screen.
        Collections.sort(parametros, new Comparator<ParametrosFormulario>() {
            public int compare(ParametrosFormulario parametro1, ParametrosFormulario parametro2) {
                // A non-numeric orden throws NumberFormatException here, which the outer catch
                // turns into the blank layout.
                return Integer.parseInt(parametro2.getOrden()) - Integer.parseInt(parametro1.getOrden());
            }
        });


        //contenedor
        mContainerView = (ViewGroup) rootView.findViewById(R.id.container);

        // The container's own params object is set to match_parent on both sides and then given to
        // both the root view and the container.
        ViewGroup.LayoutParams params = mContainerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(params);
        mContainerView.setLayoutParams(params);

        view = rootView;

        // The first build passes null rejected ids, so no check row is highlighted yet.
        refresh(this.filterModalities,filterVehicleClass,null);


        return rootView; // Retornamos la vista
        }catch (Exception e){
            // Any failure while building, such as a null docType or a missing container, shows a
            // blank page instead of crashing.
            return inflater.inflate(R.layout.fragment_blanck, container, false);
        }
    }


    /**
     * Check row for a bool parameter; flag marks it as one of the rejected ids passed to refresh.
     */
    public void addCheckRow(final ParametrosFormulario parametro,boolean flag){
        FormCheckeableRow row = new FormCheckeableRow(rootView.getContext());
        row.setTextFieldName(parametro.getNombre());
        row.setAssociatedParam(parametro);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row shows the parameter's pordefault text as a message, and only
                // when that text is not blank.
                if(parametro != null && parametro.getPordefault()!=null && parametro.getPordefault().trim().length()>0){
                    DialogHelper.showSimpleMessage(getActivity(),parametro.getPordefault());
                }
            }
        });

        if(flag){
            row.setBackgroundResource(R.drawable.desvio_backgroud);
        }
        // count is 0 here, so the row is prepended to the container.
        mContainerView.addView(row, count);
    }



    /**
     * A parameter named "Firma", in any letter case, gets a signature row; any other name gets a
     * photo row with camera and gallery buttons.
     */
    public void addImageRow(ParametrosFormulario parametro) {

        if(!parametro.getNombre().equalsIgnoreCase("Firma")) {
            final FormImageRow img = new FormImageRow(getActivity(), getFragmentManager());
            img.setTextFieldName(parametro.getNombre());
            img.setAssociatedParam(parametro);
            // A generated id lets takePhoto and chooseImageGallery find this exact row again among
            // the container's children.
            img.setId(Utils.generateViewId());
            img.mTakePictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button shows something other than the add-photo placeholder only after a
                    // picture was loaded, so only then are the three options offered.
                    if (img.mTakePictureButton != null && !areDrawablesIdentical(img.mTakePictureButton.getDrawable(), getResources().getDrawable(R.drawable.ic_add_a_photo))) {
                        String[] values = new String[3];
                        values[0] = "REMOVER";
                        values[1] = "CARGAR DESDE CAMARA";
                        values[2] = "CARGAR DESDE GALERÍA";
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("SELECCIONE LA OPCIÓN A APLICAR SOBRE LA IMAGEN");
                        builder.setItems(values, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //REMOVER FOTO
                                        img.mTakePictureButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_a_photo));
                                        img.setPhotoPath(null);
                                        // Shrinks the button back to 60 and shows the gallery
                                        // button again, undoing what onActivityResult sets after
                                        // loading an image.
                                        img.mTakePictureButton.getLayoutParams().height =60;
                                        img.mTakePictureButton.getLayoutParams().width = 60;
                                        img.mChooseImageGallery.setVisibility(View.VISIBLE);
                                        break;

                                    case 1:
                                        //CAMARA
                                        takePhoto(v);
                                        break;

                                    case 2:
                                        //GALERÍA
                                        chooseImageGallery(v);

                                        break;
                                }

                            }
                        });
                        builder.show();
                    } else {
                        // With no picture yet, a tap goes straight to the camera.
                        takePhoto(v);
                    }

                }
            });

            img.mChooseImageGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImageGallery(view);
                }
            });
            mContainerView.addView(img, count);
        }else{
            // The signatureRow field holds only the latest signature row, and
            // dialogCallbackForSignature always writes into that one.
            signatureRow= new FormSignatureRow(getActivity(),getFragmentManager(),dialogCallbackForSignature);
            signatureRow.setTextFieldName(parametro.getNombre());
            signatureRow.setAssociatedParam(parametro);
            signatureRow.setId(Utils.generateViewId());
            mContainerView.addView(signatureRow, count);
        }


    }

    /**
     * Compares the two drawables first by constant state, which matches when both come from the
     * same resource, and otherwise by rendering both to bitmaps and comparing their pixels.
     */
    public static boolean areDrawablesIdentical(Drawable drawableA, Drawable drawableB) {
        Drawable.ConstantState stateA = drawableA.getConstantState();
        Drawable.ConstantState stateB = drawableB.getConstantState();
        // If the constant state is identical, they are using the same drawable resource.
        if (stateA != null && stateB != null && stateA.equals(stateB)) {
            return true;
        }

        // Otherwise compare the rendered pixels.
        return getBitmap(drawableA).sameAs(getBitmap(drawableB));
    }

    /**
     * A BitmapDrawable's own bitmap is returned as-is; any other drawable is drawn onto a new
     * bitmap of its intrinsic size.
     */
    public static Bitmap getBitmap(Drawable drawable) {
        Bitmap result;
        if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Some drawables have no intrinsic width - e.g. solid colours.
            if (width <= 0) {
                width = 1;
            }
            if (height <= 0) {
                height = 1;
            }

            // A solid-colour drawable reporting -1 by -1 is drawn onto a 1 by 1 bitmap, so sameAs
            // still has two bitmaps to compare.
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return result;
    }

    /**
     * Used for both "int" and "float" parameters.
     */
    public void addIntRow(final ParametrosFormulario parametro){

        FormIntInputRow numericRow = new FormIntInputRow(rootView.getContext());
        numericRow.setTextFieldName(parametro.getNombre());
        numericRow.setAssociatedParam(parametro);
        mContainerView.addView(numericRow, count);
    }

    public void addTitleRow(ParametrosFormulario parametro) {
        FormTitleRow row = new FormTitleRow(rootView.getContext());
        row.setTextFieldName(parametro.getNombre());
        row.setAssociatedParam(parametro);

        mContainerView.addView(row, count);
    }

    public void addStringRow(ParametrosFormulario parametro,boolean multiline) {
        final FormTextInputRow row = new FormTextInputRow(rootView.getContext(),multiline);
        row.setTextFieldTitleName(parametro.getNombre());
        row.setAssociatedParam(parametro);
        // A "Técnico" field is filled with the logged-in user's name and locked, but only when
        // UserController has a user.
        if(parametro.getNombre().equals("Técnico") && UserController.getInstance().getUser()!=null) {
            row.setTextFieldValueName(UserController.getInstance().getUser().getUserName());
            row.setEnableValue(false);
        }

        mContainerView.addView(row, count);
    }

    public void addDatetimeRow(ParametrosFormulario parametro) {
        FormDateRow row = new FormDateRow(rootView.getContext(),false);
        row.setTextFieldTitleName(parametro.getNombre());
        row.setAssociatedParam(parametro);
        if(parametro.getNombre().equals("Técnico") && UserController.getInstance().getUser()!=null) {
            row.setTextFieldValueName(UserController.getInstance().getUser().getUserName());
            row.setEnableValue(false);
        }
        // The value shown when the row is added is today's date from DateUtils.
        row.setTextFieldValueName(DateUtils.getTodayDateString());
        mContainerView.addView(row, count);
    }
    /**
     * Written by addImageRow and read by the signature callback.
     */
    private FormSignatureRow signatureRow;
    /**
     * Set by takePhoto or chooseImageGallery before the other activity starts, and filled in
     * onActivityResult.
     */
    private FormImageRow selectedImageRow;


    /**
     * Loads the vehicle list for idDistrict with an empty filter. Tapping the field opens the
     * searchable list instead of typing. semisRow points to the row last tapped, which the
     * vehicle callback fills.
     */
    public void addRowForSEMI(final ParametrosFormulario parametro) {
        DataBaseHelper db = new DataBaseHelper(getActivity());
        // The vehicle list is queried again for every vehicle row, and the field keeps the latest
        // result, which all vehicle rows' dialogs then use.
        valuesForSemi = db.getSpinnerListSemis(idDistrict,"");
        semisRow = new FormTextInputRow(rootView.getContext(),false);
        final FormTextInputRow row = semisRow;
        semisRow.setTextFieldTitleName(parametro.getNombre());
        semisRow.setAssociatedParam(parametro);
        // Plain text input type, and the field is selectable, so taps reach the click listener
        // that opens the list.
        semisRow.mInputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        semisRow.mInputField.setTextIsSelectable(true);
        semisRow.mInputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the field to this row because later addRowForSEMI calls overwrite
                // semisRow; without it the callback would fill the last created vehicle row rather
                // than the tapped one.
                semisRow = row;
                new DialogVehicleSearcheableList(getActivity(),valuesForSemi)
                        .setCallBack(dialogCallbackForVehicle)
                        .show(getFragmentManager(), "");
            }
        });
        mContainerView.addView(semisRow, count);
    }

    /**
     * A null bitmap leaves the signature row unchanged.
     */
    DialogSignatureCallback dialogCallbackForSignature=  new DialogSignatureCallback() {
        @Override
        public void getResults(Bitmap value,String photoPath,String name) {
            if(value!=null) {
                signatureRow.setImageSignature(value);
                signatureRow.setPhotoPath(photoPath);
            }
        }
    };

    DialogCallback dialogCallbackForVehicle = new DialogCallback() {
        @Override
        public void getResults(String valueName, String districtId, String baseId) {
            // Only the name is shown. The district and base ids passed to this callback are not used.
            if(valueName!=null){
                // Writes into whichever row semisRow points to when the dialog returns.
                semisRow.setTextFieldValueName(valueName);
                Log.e("DialogCallback", valueName);
            }
        }
    };
    /**
     * Points to the row created last, or to the vehicle row tapped last.
     */
    private FormTextInputRow semisRow;

    /**
     * Builds the choice list from the spinner list's descriptions in iteration order; a list with
     * descriptions A and B gives a row offering A then B.
     */
    public void addListRowForList(ParametrosFormulario parametro) {
        String values[] = new String[parametro.getSpinnerlist().size()];
        int cant=0;
        for (ParametroSpinnerList param : parametro.getSpinnerlist()) {
            values[cant]= param.getDescripcion();
            cant++;
        }

        FormListRow row= new FormListRow(rootView.getContext(),values);
        row.setTextFieldName(parametro.getNombre());
        row.setAssociatedParam(parametro);
        mContainerView.addView(row, count);
    }



    private void chooseImageGallery(View v){

        // The clicked view is expected to sit three levels below its FormImageRow; a different
        // nesting makes this cast throw ClassCastException.
        int imgRowID = ((FormImageRow)((View) v.getParent().getParent().getParent())).getId();

        Intent gallery = new Intent();
        ViewGroup root = (ViewGroup) getView().findViewById(R.id.container);
        // loop thru its children
        for (int i = 0, count = root.getChildCount(); i < count; i = i + 1) {
            View mChild = root.getChildAt(i);
            // Generated ids are unique per image row, so this matches only the row whose button
            // was tapped.
            if (mChild instanceof FormImageRow && imgRowID == mChild.getId()) {
                int cant = 0;
                while (cant <2){
                    cant++;
                    selectedImageRow = (FormImageRow) mChild;
                }
            }
        }

        gallery.setType("image/*");
        // ACTION_GET_CONTENT inside a chooser lets the user pick any image provider; the result
        // comes back with request code PICK_IMAGE.
        gallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(gallery, "Seleccione imagen"), PICK_IMAGE);
    }

    private void takePhoto(View v){
        // Finds the tapped row the same way as chooseImageGallery, so the camera result fills the
        // right row.
        int imgRowID = ((FormImageRow)((View) v.getParent().getParent().getParent())).getId();

        ViewGroup root = (ViewGroup) getView().findViewById(R.id.container);
        // loop thru its children
        for (int i = 0, count = root.getChildCount(); i < count; i = i + 1) {
            View mChild = root.getChildAt(i);
            if (mChild instanceof FormImageRow && imgRowID == mChild.getId()) {
                int cant = 0;
                while (cant <2){
                    cant++;
                    selectedImageRow = (FormImageRow) mChild;
                }
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());



        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture its own name in the app's external cache
        // directory.
        file = new File(getActivity().getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");

        fileUri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera write the full image to that file; the result intent is
        // not needed to find the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, 2);
    }

    /**
     * Each data type is matched with a case-sensitive equals; a type matching none of them adds no
     * row, so the parameter is silently not shown.
     */
    private void loadItem(ParametrosFormulario parametro,boolean checked){

        if(parametro.getTipodato().equals("bool")) {
            addCheckRow(parametro,checked);
        }
        if(parametro.getTipodato().equals("int")) {
            addIntRow(parametro);
        }
        if(parametro.getTipodato().equals("float") ) {
            addIntRow(parametro);
        }
        if(parametro.getTipodato().equals("datetime") ) {
            addDatetimeRow(parametro);
        }

        if(parametro.getTipodato().equals("listamobile")) {

         // Only a "listamobile" parameter named "semi", in any letter case, gets the vehicle
         // picker; other lists use their own spinner values.
         if(parametro.getNombre().equalsIgnoreCase("semi")){
            //Lista personalizada de semis
                addRowForSEMI(parametro);
            }else{

                //Lista generica
                addListRowForList(parametro);
            }

        }

        if(parametro.getTipodato().equals("chofer")) {
            addStringRow(parametro,false);
        }

        if(parametro.getTipodato().equals("aseguradora")) {
            addStringRow(parametro,false);
        }

        if(parametro.getTipodato().equals("image")) {
            addImageRow(parametro);
        }

        if(parametro.getTipodato().equals("titulo")) {
            addTitleRow(parametro);
        }

        if(parametro.getTipodato().equals("string")) {
            addStringRow(parametro,false);
        }

        if(parametro.getTipodato().equals("multitext")) {
            addStringRow(parametro,true);
        }

        // A "coche" parameter uses the same vehicle picker as "semi".
        if(parametro.getTipodato().equals("coche")) {
            addRowForSEMI(parametro);
        }

    }

    /**
     * Rebuilds the whole page from parametros; idRejectedforms may be null, which highlights
     * nothing.
     */
    protected void refresh(String idModality,String idVehicleClass, String[] idRejectedforms) {
        try {

            mContainerView.removeAllViews();
            // Reset together with removeAllViews so insertion starts again at the top of the
            // now-empty container.
            count=0;
            view = rootView;
            for (ParametrosFormulario parametro : this.parametros) {
                if (checkParamVehicleClass(idVehicleClass, parametro)) {
                    if (checkParamModality(idModality, parametro)) {

                        boolean flag = false;

                        // Only bool parameters are checked against the rejected ids, with
                        // case-insensitive matching; other types never get the highlight.
                        if(parametro.getTipodato().equalsIgnoreCase("bool")){
                            if(idRejectedforms!=null){
                                for(String id:idRejectedforms){
                                    if(parametro.getId().equalsIgnoreCase(id)){
                                        flag = true;
                                        break;
                                    }
                                }
                            }

                        }


                        loadItem(parametro,flag);
                    }
                }
            }
        }catch (Exception e){
            // Any failure while rebuilding logs the exception, hides the host activity's progress
            // dialog, and closes the activity.
            e.printStackTrace();
            LoggerWriter.WriteLog(e);
            MainActivity activity = (MainActivity)getActivity();
            activity.hideProgressDialog();
            getActivity().finish();
        }
    }


    /**
     * "-1" or "" mean no class filter, and a parameter with no vehicle class always passes;
     * otherwise the parameter's class id must equal idSelected. A null idSelected throws here,
     * which refresh catches.
     */
    protected boolean checkParamVehicleClass(String idSelected, ParametrosFormulario p){

        if (!idSelected.equals("-1") && !idSelected.equals("")  && p.getClasevehiculo()!=null && p.getClasevehiculo().toString() !=null) {

                if (p.getClasevehiculo().getId() != null && p.getClasevehiculo().getId().equals(idSelected)) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return true;
            }

    }

    /**
     * "-1" or "" means no modality filter, and a parameter with no modalities always passes. A
     * modality with a null id is skipped.
     */
    protected boolean checkParamModality(String idCheckedModality,ParametrosFormulario p){
        if (!idCheckedModality.equals("-1") && !idCheckedModality.equals("") && p.getModalidades()!= null && p.getModalidades().size()>0) {
            for(Modalidades m : p.getModalidades()){
                if(m.getId()==null ) {
                    continue;
                }
                if(m.getId().equals(idCheckedModality)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }



    /**
     * Request code 2 carries a camera result and PICK_IMAGE a gallery result; a cancelled request
     * leaves the row untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                try
                {
                    // The button grows to 180 and the gallery button is hidden so the loaded
                    // picture replaces the add-photo placeholder; the REMOVER option undoes both.
                    selectedImageRow.mTakePictureButton.getLayoutParams().height = 180;
                    selectedImageRow.mTakePictureButton.getLayoutParams().width = 180;

                    selectedImageRow.mChooseImageGallery.setVisibility(View.GONE);
                    // The picture is read from the file the camera wrote through fileUri, and that
                    // file's path is stored on the row.
                    Picasso.with(getActivity()).load(fileUri).into(selectedImageRow.mTakePictureButton);
                    selectedImageRow.setPhotoPath(fileUri.getPath());
                }
                catch(Exception e)
                {
                    Log.e("ERROR CARGANDO BITMAP",e.getMessage());
                }
            }
        }


            if ((requestCode == PICK_IMAGE) && (resultCode == Activity.RESULT_OK)) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                try {
                    InputStream is = getContext().getContentResolver().openInputStream(uri);
                    File file= createFile(getActivity(),is,"img",".jpg");

                    scaleDownAndCompressBitmap(file.getPath(),  new ByteArrayOutputStream());

                    selectedImageRow.mTakePictureButton.getLayoutParams().height = 180;
                    selectedImageRow.mTakePictureButton.getLayoutParams().width = 180;

                    selectedImageRow.mChooseImageGallery.setVisibility(View.GONE);
                    // The row shows and records the copied cache file rather than the picked Uri.
                    Picasso.with(getActivity()).load(file).into(selectedImageRow.mTakePictureButton);
                    selectedImageRow.setPhotoPath(file.getPath());
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                }
            }


    }

    /**
     * Decodes the file as ARGB_8888, limits its larger side to 1080 pixels, writes a JPEG at
     * quality 90 into out, and returns the scaled bitmap.
     */
    public static Bitmap scaleDownAndCompressBitmap(String path, ByteArrayOutputStream out) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null for a file that cannot be decoded, and scaleDown then throws on
        // it.
        bitmap = BitmapFactory.decodeFile(path, options);


         // Limit the bitmap to a max size of 1080 on its larger side

        bitmap = NewDocumentFieldsPageFragment.scaleDown(bitmap, 1080, false);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); // Compress the bitmap with 90% quality to the output stream

        return bitmap;
    }

    /**
     * Scales proportionally so that neither side exceeds maxImageSize; filter chooses bilinear
     * filtering in createScaledBitmap.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {

        // Images already within the limit are returned unchanged
        if (!(realImage.getWidth() > maxImageSize) && !(realImage.getHeight() > maxImageSize)) {
            return realImage;
        }
        // The smaller ratio decides the scale; 4000 by 3000 with a limit of 1080 gives min(0.27,
        // 0.36) = 0.27 and so 1080 by 810. A side exactly equal to the limit is not scaled.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }

    /**
     * Copies the whole stream into a new temporary file in the app's cache directory and closes
     * the stream afterwards; exceptions reach the caller.
     */
    public static File createFile(Activity activity, InputStream Istream, String name, String extension) throws Exception {
        // createTempFile adds a unique part between name and extension, so repeated picks never
        // overwrite each other.
        File file = File.createTempFile(name, extension, activity.getCacheDir());
        file.deleteOnExit();
        OutputStream output = new FileOutputStream(file);
        try {
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copies 1024-byte chunks until read returns -1 at the end of the stream.
                while((read = Istream.read(buffer)) != -1)
                    output.write(buffer, 0, read);
                output.flush();
            }
            finally {
                output.close();
            }
        } catch (Throwable e) {
            // the input stream is closed on any failure as well
            Istream.close();
            throw e;
        }
        Istream.close();
        return file;
    }
    /**
     * Only logs when the fragment has no activity; nothing is rebuilt on resume.
     */
    @Override
    public void onResume(){
        super.onResume();

        if(getActivity()==null){
            Log.e("ERROR","BUG. No hay contexto en Fragment NewDocumentFieldsPageFragment.");
        }

    }
}
