/*
 * Builds a titled form row with an editable text field, always using the multi-line input layout,
 * and keeps the ParametrosFormulario it belongs to. Only the title can be set through this class,
 * because the EditText is private and has no accessor here.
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
 * Componente que genera un widget de entrada de texto multilínea
 */

public class FormIntInputRow extends LinearLayout {

	private TextView mFieldTitle;
	private EditText mInputField;
	private ParametrosFormulario parametro;
	private View rootView;

	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}


	public FormIntInputRow(Context context) {
		super(context);
		init(context);
	}


	public FormIntInputRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}



	private void init(Context context) {
		// Both constructors get this multi-line layout, since there is no flag to choose another;
		// inflate returns this row, so the params below size the row itself.
		rootView = inflate(context, R.layout.row_parameter_input_text_multiline, this);

		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);
		mInputField=(EditText)rootView.findViewById(R.id.tvInput);

	}


	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}

}
