/*
 * Builds a titled form row with a take-photo button and a choose-from-gallery button, and keeps
 * the ParametrosFormulario it belongs to. init only inflates the layout and finds the views, with
 * no listeners attached, so the public buttons are wired by outside code. The photo path and the
 * preview bitmap are also set from outside, through setPhotoPath and setImageBitmap.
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
 * Componente que genera un widget de tipo imagen camara.
 */

public class FormImageRow extends LinearLayout {

	private TextView mFieldTitle;
	Activity mActivity;
	FragmentManager mFManager;

	public ImageButton mTakePictureButton;
	public ImageButton mChooseImageGallery;
	private ImageButton mSignatureButton;


	private ParametrosFormulario parametro;
	private View rootView;
	/**
	 * Only stored and returned here; nothing in this class reads the file at this path.
	 */
	private String photoPath;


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



	public FormImageRow(Activity context, FragmentManager fragmentManager) {
		super(context);
		mActivity=context;
		mFManager=fragmentManager;
		init(context);
	}


	/**
	 * Used when the row is inflated from XML; the context must be an Activity or the cast throws,
	 * and mFManager stays null on this path.
	 */
	public FormImageRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(Activity)context;
		init(context);
	}



	private void init(Context context) {


		// With this row as root, inflate returns the row itself, so the params below size the row
		// to its parent's width.
		rootView = inflate(context, R.layout.row_parameter_image, this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);


		mTakePictureButton = (ImageButton)rootView.findViewById(R.id.ib_add_photo);
		mChooseImageGallery = (ImageButton)rootView.findViewById(R.id.ib_add_image);

	}



	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}
	public void setImageBitmap(Bitmap bitmap)
	{

		// The picture replaces the camera button's icon, so the button itself serves as the
		// preview.
		mTakePictureButton.setImageBitmap(bitmap);
	}




}
