/*
 * Replacement for the qrcodegen library (not served): an encoding failure.
 */
package com.fruity.lemon.qrcodegen;

public class WriterException extends Exception {
	public WriterException(Throwable cause) {
		super(cause);
	}
}
