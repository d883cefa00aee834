/*
 * Callbacks for the birthday picker: the confirmed date string, or cancel.
 */
package com.vellero.youfidcustomer.app.dialog;

public interface DialogBirthdayPickerListener {
	void btnOkClick(String result);

	void btnNoClick();
}
