/*
 * Replacement for the qrcodegen library (not served); the encoding is done by zxing core.
 */
package com.fruity.lemon.qrcodegen;

public enum BarcodeFormat {
	QR_CODE
}
