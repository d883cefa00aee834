/*
 * Provides the two input checks the sign-in form uses, an email pattern test and a blank-field
 * test, and both trim before deciding.
 */
package com.vellero.youfidcustomer.app.utility;

import android.widget.EditText;

import java.util.regex.Pattern;

public final class StringUtility {

	/**
	 * local-part@domain.tld, the part after the last dot being two letters or more.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean checkEmail2(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * True when the field holds nothing but white space.
	 */
	public static boolean isEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}
}
