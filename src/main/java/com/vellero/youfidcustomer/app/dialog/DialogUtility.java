/*
 * Holds static dialog helpers; alert builds a new DialogMessage on every call.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.content.Context;

import com.vellero.youfidcustomer.app.utility.DialogMessage;

public final class DialogUtility {

	/**
	 * Shows the message of the given string resource in a DialogMessage.
	 */
	public static void alert(Context context, int idMessage) {
		new DialogMessage(context, idMessage).show();
	}
}
