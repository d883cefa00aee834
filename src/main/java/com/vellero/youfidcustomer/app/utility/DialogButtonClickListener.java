/*
 * Callbacks a dialog reports its confirm and cancel buttons to.
 */
package com.vellero.youfidcustomer.app.utility;

import android.widget.EditText;

public interface DialogButtonClickListener {

	public void btnOkClick(String value);
	public void btnNoClick(EditText edt);
	
	
	public void btnOkClick();
	public void btnNoClick();
	
}
