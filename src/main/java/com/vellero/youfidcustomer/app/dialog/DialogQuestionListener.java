/*
 * Callback pair a question dialog invokes before dismissing on button press.
 */
package com.vellero.youfidcustomer.app.dialog;

public interface DialogQuestionListener {
	
	public void btnOkClick();
	public void btnNoClick();
}
