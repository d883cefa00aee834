/*
 * DialogInput callbacks: OK text, cancel, link click, hiding the keyboard.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.widget.EditText;

public interface DialogInputListenerStyleTwo {
	void btnOkClick(String content);

	void btnNoClick();

	void hideKeyboard(EditText editText);

	void lblGetPassWord();
}
