/*
 * Shows a titled text field that is filled from a date picker rather than the keyboard, in a
 * single-line or multi-line layout. Tapping the field opens a DatePickerDialog seeded from
 * mCalendar. The chosen date goes through the date listener into mCalendar and is written back to
 * the field as dd/MM/yyyy text. mCalendar is the state these steps share, and it starts at the
 * moment the row was built.
 */
package com.dravavel.controlvehicular.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.ParametrosFormulario;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Componente que genera un widget de tipo Date Picker
 */

public class FormDateRow extends LinearLayout {

	private TextView mFieldTitle;
	public EditText mInputField;
	private ParametrosFormulario parametro;
	private View rootView;
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Read by init to choose the layout, so the boolean constructor sets it before calling init;
	 * the AttributeSet constructor leaves it false and gets the single-line layout.
	 */
	private boolean multiline;

	public FormDateRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FormDateRow(Context context, boolean multilinea) {
		super(context);
		multiline=multilinea;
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
		if(multiline)
		{
			rootView = inflate(context, R.layout.row_parameter_input_text_multiline, this);
		}
		else{
			rootView = inflate(context, R.layout.row_parameter_input_text, this);

		}
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		mFieldTitle=(TextView)rootView.findViewById(R.id.tvInputDescription);
		mInputField=(EditText)rootView.findViewById(R.id.tvInput);

		mInputField.setEnabled(true);
		// Not focusable, so a tap does not bring up the keyboard and instead reaches the click
		// listener that opens the picker.
		mInputField.setFocusable(false);
		mInputField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCalendar();
			}
		});

	}

	public void setTextFieldTitleName(String text)
	{
		mFieldTitle.setText(text);
	}
	public void setTextFieldValueName(String text)
	{
		mInputField.setText(text);
	}

	public void setEnableValue(boolean enabled)
	{
		mInputField.setEnabled(enabled);
	}


	/**
	 * Calendar and DatePicker both count months from zero, so monthOfYear is stored unchanged; the
	 * other fields of mCalendar, such as the time of day, are kept as they were.
	 */
	final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH,monthOfYear);
			mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDateText();
		}
	};


	/**
	 * The dd and MM patterns pad to two digits, so the fifth day of the third month is written as
	 * 05/03 followed by the four-digit year, using the default locale.
	 */
	private void updateDateText() {
		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		mInputField.setText(sdf.format(mCalendar.getTime()));
	}

	/**
	 * Opens on the date last picked, or on the construction date if none was picked;
	 * setTextFieldValueName does not update mCalendar, so text set that way does not move the
	 * picker.
	 */
	private void showCalendar() {
		DatePickerDialog  pickerDialog =new DatePickerDialog (getContext(),date,
				mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		pickerDialog.show();
	}


}
