/*
 * Builds a form row that shows only a heading, from the row_parameter_title layout, and keeps the
 * ParametrosFormulario it belongs to. Both constructors run init, after which setTextFieldName
 * sets the heading text.
 */
package com.dravavel.controlvehicular.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

/**
 * Componente que genera una fila de título
 */

public class FormTitleRow extends LinearLayout {

	private TextView mFieldTitle;
	private ParametrosFormulario parametro;
	private View rootView;

	public FormTitleRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FormTitleRow(Context context) {
		super(context);
		init(context);
	}

	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}



	private void init(Context context) {
		// With this row as root, inflate returns the row itself, so the params below make the
		// heading span the parent's width.
		rootView = inflate(context, R.layout.row_parameter_title, this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);

	}

	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}

}
