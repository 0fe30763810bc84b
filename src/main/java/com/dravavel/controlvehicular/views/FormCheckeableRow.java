/*
 * Builds a form row from the row_parameter_chekeable layout, with a title TextView and a
 * SmoothCheckBox, and lets the caller attach the ParametrosFormulario it stands for. Both
 * constructors run init, after which setTextFieldName can be called, while the parameter is only
 * stored and handed back.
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
 * Componente que genera una fila con un campo descriptor en la izquierda y un SmoothCheckBox a la derecha.
 */

public class FormCheckeableRow extends LinearLayout {

	private TextView mFieldTitle;
	private ParametrosFormulario parametro;
	private View rootView;

	public FormCheckeableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FormCheckeableRow(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Stores the parameter so the code that builds the form can later tell which
	 * ParametrosFormulario this row belongs to.
	 */
	public void setAssociatedParam(ParametrosFormulario param)
	{
		parametro=param;
	}

	public ParametrosFormulario getAssociatedParam()
	{
		return parametro;
	}



	private void init(Context context) {
		// Because this row is passed as the root, inflate attaches the layout to it and returns
		// the row itself, so these params make the row match its parent's width and wrap its
		// content's height.
		rootView = inflate(context, R.layout.row_parameter_chekeable, this);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);
		SmoothCheckBox smoothCheckBox=(SmoothCheckBox)rootView.findViewById(R.id.scb);
	}

	public void setTextFieldName(String text)
	{
		mFieldTitle.setText(text);
	}

}
