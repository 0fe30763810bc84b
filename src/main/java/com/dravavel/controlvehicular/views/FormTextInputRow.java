/*
 * Builds a titled form row with an EditText, using the multi-line or single-line input layout
 * chosen at construction, and keeps the ParametrosFormulario it belongs to. Callers set the title
 * and initial value, can lock the field with setEnableValue, and read the public mInputField.
 */
package com.dravavel.controlvehicular.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

/**
 * Componente que genera un widget de tipo texto
 */

public class FormTextInputRow extends LinearLayout {

	private TextView mFieldTitle;
	public EditText mInputField;
	private ParametrosFormulario parametro;
	private View rootView;
	/**
	 * Read in init to pick the layout, so the boolean constructor assigns it first; the XML
	 * constructor leaves it false and gets the single-line layout.
	 */
	private boolean multiline;

	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}


	public FormTextInputRow(Context context, boolean multilinea) {
		super(context);
		multiline=multilinea;
		init(context);
	}


	public FormTextInputRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}



	private void init(Context context) {

		if(multiline)
		{
			rootView = inflate(context, R.layout.row_parameter_input_text_multiline, this);
		}
		else{
			rootView = inflate(context, R.layout.row_parameter_input_text, this);

		}
		// inflate with this row as root returns the row, so these params make the row span its
		// parent's width.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);
		mInputField=(EditText)rootView.findViewById(R.id.tvInput);

	}

	public void setTextFieldTitleName(String text)
	{
		mFieldTitle.setText(text);
	}
	public void setTextFieldValueName(String text)
	{
		mInputField.setText(text);
	}

	/**
	 * Only the input is enabled or disabled; the title is left as it is.
	 */
	public void setEnableValue(boolean enabled)
	{
		mInputField.setEnabled(enabled);
	}




}
