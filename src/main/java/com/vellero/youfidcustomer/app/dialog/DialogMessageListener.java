/*
 * Single callback fired when the message dialog's OK button is pressed, before it is dismissed.
 */
package com.vellero.youfidcustomer.app.dialog;

public interface DialogMessageListener {
    void btnOkClick();
}
