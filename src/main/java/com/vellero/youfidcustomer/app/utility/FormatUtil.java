/*
 * Formats a number rounded to two decimals in the default locale, for example 3.14159 gives
 * "3.14".
 */
package com.vellero.youfidcustomer.app.utility;

public final class FormatUtil {
	public static String formatDouble(final double d) {

		return String.format("%.2f", d);
	}
}
