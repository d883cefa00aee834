/*
 * Each method reads its GlobalValue flag at call time, so changing a flag switches output on or
 * off without touching callers. Messages pass through String.valueOf, so a null message prints
 * "null" instead of reaching Log as null.
 */
package com.vellero.youfidcustomer.app.utility;

import android.util.Log;

import com.vellero.youfidcustomer.app.config.GlobalValue;

/**
 * android.util.Log behind the debug switches of GlobalValue: DEBUG_MODE for d, i, w and e,
 * DEBUG_DB for logDB.
 */
public final class DebugLog {

	public static void d(String tag, String msg) {
		if (GlobalValue.DEBUG_MODE)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (GlobalValue.DEBUG_MODE)
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (GlobalValue.DEBUG_MODE)
			Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (GlobalValue.DEBUG_MODE)
			Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Logs at debug level but under DEBUG_DB, so database logging is switched separately from
	 * DEBUG_MODE.
	 */
	public static void logDB(String tag, String msg) {
		if (GlobalValue.DEBUG_DB)
			Log.d(tag, String.valueOf(msg));
	}
}
