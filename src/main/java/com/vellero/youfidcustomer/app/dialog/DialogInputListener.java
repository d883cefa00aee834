/*
 * Callbacks for a text input dialog: the entered text on OK, or cancel.
 */
package com.vellero.youfidcustomer.app.dialog;

public interface DialogInputListener {
	void btnOkClick(String content);
	void btnNoClick();
}
