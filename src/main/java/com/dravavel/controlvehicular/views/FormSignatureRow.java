/*
 * Builds a titled form row whose button opens a SignatureDialog, and keeps the
 * ParametrosFormulario it belongs to. The Activity constructor stores the FragmentManager and
 * DialogSignatureCallback that each tap hands to the dialog. What the dialog does with the
 * callback is handled outside this class. Outside code shows the signature with setImageSignature
 * and records its file with setPhotoPath.
 */
package com.dravavel.controlvehicular.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

/**
 * Componente que genera un widget de tipo firma.
 */

public class FormSignatureRow extends LinearLayout {

	private TextView mFieldTitle;
	Activity mActivity;
	FragmentManager mFManager;




	private ImageButton mSignatureButton;
	private ParametrosFormulario parametro;
	private View rootView;
	private String photoPath;
	/**
	 * Handed to every SignatureDialog opened from this row, and set only by the Activity
	 * constructor.
	 */
	private DialogSignatureCallback signatureCallback;

	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public void setPhotoPath(String pathfile){
		photoPath=pathfile;
	}

	public String getPhotoPath(){
		return photoPath;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}



	public FormSignatureRow(Activity context, FragmentManager fragmentManager, DialogSignatureCallback dialogSignatureCallback) {
		super(context);
		mActivity=context;
		mFManager=fragmentManager;
		signatureCallback = dialogSignatureCallback;
		init(context);
	}


	/**
	 * XML path: the context is cast to Activity, which throws for any other context, and mFManager
	 * and signatureCallback stay null.
	 */
	public FormSignatureRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(Activity)context;
		init(context);
	}



	private void init(Context context) {


		// With this row as root, inflate returns the row itself, so the params below make it span
		// its parent's width.
		rootView = inflate(context, R.layout.row_parameter_signature, this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);

		mSignatureButton = (ImageButton) rootView.findViewById(R.id.ib_add_signature);
		// Each tap builds a new SignatureDialog, hands it the callback and shows it through
		// mFManager with an empty tag. signatureCallback and mFManager are read at tap time, not during init.
		mSignatureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SignatureDialog dialogo = new SignatureDialog();
				dialogo.setCallBack(signatureCallback);
				dialogo.show(mFManager, "");
			}
		});


	}



	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}
	public void setImageSignature(Bitmap bitmap)
	{

		// Replaces the button's icon with the given bitmap, so the button shows the signature it
		// was used to capture.
		mSignatureButton.setImageBitmap(bitmap);
	}




}
