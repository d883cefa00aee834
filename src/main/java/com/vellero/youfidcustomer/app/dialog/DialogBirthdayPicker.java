/*
 * Dialog that lets the user pick a day and month and reports them as a "dd/MM" string. The
 * constructor stores the starting values and sets up the window. onCreate inflates the layout and
 * calls initUI, which wires the buttons and initialises the DatePicker. onClick routes cancel to
 * btnNoClick, and routes OK to onClickOk, which formats the picked date and passes it to
 * btnOkClick. Both buttons dismiss the dialog.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.DialogButtonClickListener;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class DialogBirthdayPicker extends Dialog implements OnClickListener {
    	
	private DatePicker picker;
	
	private Context context;
	
	/**
	 * Day of month and zero-based month (0 = January), as DatePicker uses them. Both are
	 * overwritten with the picked values when OK is pressed.
	 */
	private int _dayInt;
	private int _monthInt;
	
	private String _dayString;
	private String _monthString;
	
	private Button btnCancel;
	private Button btnOk;
	
	private DialogButtonClickListener listener;
	
	public DialogBirthdayPicker(Context context, int dayInt, int monthInt, DialogButtonClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this._dayInt = dayInt;
		this._monthInt = monthInt;
		// requestWindowFeature must run before any content is added, so it is called here, ahead
		// of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_birthday_picker);
        initUI();
	}
	
	private void initUI(){
		btnCancel = (Button) findViewById(R.id.btn_no);
		btnOk = (Button) findViewById(R.id.btn_yes);
		btnCancel.setOnClickListener(this);
		btnCancel.setText(context.getString(R.string.btn_cancel));
		btnOk.setOnClickListener(this);
		btnOk.setText(context.getString(R.string.btn_validate));
		picker = (DatePicker) findViewById(R.id.thePicker);
		// The year is fixed at 2000, a leap year, so 29 February can be picked. The month passed
		// in is zero-based.
		picker.init(2000, _monthInt, _dayInt, null);
		// Hide the year field so only day and month can be picked
		try {
		    // Only fields declared on the picker's own runtime class are searched. If no field is
		    // named mYearPicker or mYearSpinner, nothing is hidden, and reflection errors are
		    // ignored.
		    Field[] datePickerDialogFields = picker.getClass().getDeclaredFields();
		    for (Field datePickerDialogField : datePickerDialogFields) {
		        if (datePickerDialogField.getName().equals("mYearPicker")
		                || datePickerDialogField.getName().equals("mYearSpinner")) {
		            datePickerDialogField.setAccessible(true);
		            Object yearPicker = datePickerDialogField.get(picker);
		            ((View) yearPicker).setVisibility(View.GONE);
		        }
		    }
		} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btnCancel){
			if(listener!=null){
				listener.btnNoClick();
			}
			dismiss();
		}else if(v == btnOk){
			onClickOk();
		}
	}
	
	private void onClickOk() {
		int day = picker.getDayOfMonth();
		int month = picker.getMonth();
		_dayInt = day;
		_monthInt = month;
		// DatePicker months are zero-based, so one is added for display while _monthInt keeps the
		// zero-based value.
		month++;
		_dayString = "";
		// Pads both parts to two digits, so day 5 with month index 2 gives "05/03".
		if(day<10){
			_dayString = "0";
		}
		_dayString += day;
		_monthString = "";
		if(month<10){
			_monthString = "0";
		}
		_monthString += month;
		if(listener!=null){
			listener.btnOkClick(_dayString+"/"+_monthString);
		}
		dismiss();
	}

}
