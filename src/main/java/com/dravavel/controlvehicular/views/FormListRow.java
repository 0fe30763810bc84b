/*
 * Builds a titled form row whose Spinner offers a fixed list of strings given at construction, and
 * keeps the ParametrosFormulario it belongs to. init wraps the array in an ArrayAdapter once, so
 * the entries can't change after construction. The spinner is public, so outside code reads or
 * sets the selection.
 */
package com.dravavel.controlvehicular.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

/**
 * Componente que genera un widget de tipo lista
 */

public class FormListRow extends LinearLayout {

	private TextView mFieldTitle;
	public Spinner spinner;
	private ParametrosFormulario parametro;
	private View rootView;
	Context mContext;
	public ImageButton mTakePictureButton;
	/**
	 * Fixed before init runs; the XML constructor uses an empty array, which gives a spinner with
	 * no entries.
	 */
	private String[] valuesList;
	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}



	public FormListRow(Context context, String[] list) {
		super(context);
		// mContext and valuesList must be set before init, which builds the adapter from both.
		mContext=context;
		valuesList =list;
		init(context);
	}


	public FormListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		valuesList = new String[0];
		init(context);
	}



	private void init(Context context) {

		rootView = inflate(context, R.layout.row_parameter_list, this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);
		spinner=(Spinner)rootView.findViewById(R.id.spinnerForList);


		// The adapter wraps valuesList directly, and the same dropdown item layout is used for the
		// closed spinner and for its open dropdown.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_dropdown_item, valuesList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinnerArrayAdapter);
		// Clears any selection listener, so this row reports no selection changes itself.
		spinner.setOnItemSelectedListener(null);
	}

	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}
	public void setImageBitmap(Bitmap bitmap)
	{
		mTakePictureButton.setImageBitmap(bitmap);
	}


}
