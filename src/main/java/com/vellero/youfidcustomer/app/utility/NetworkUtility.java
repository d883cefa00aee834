/*
 * Single shared helper that checks connectivity and appends URL-encoded query parameters to a URL.
 * It keeps the context from its first creation and uses it for every later check.
 */
package com.vellero.youfidcustomer.app.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class NetworkUtility {
	private static NetworkUtility instance = null;
	private static String TAG = "NetworkUtility";
	private Context context = null;

	private NetworkUtility(final Context context) {
		this.context = context;
	}

	/**
	 * The first call's context is stored; contexts passed on later calls are ignored.
	 */
	public static NetworkUtility getInstance(final Context context) {
		if (instance == null) {
			instance = new NetworkUtility(context);
		}
		return instance;
	}

	/**
	 * Check whether the connection available
	 *
	 * @return True if connection is online otherwise false
	 */
	public boolean isNetworkAvailable() {
		boolean isConnOnline = false;
		final ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			// The network counts as online only when the active network exists, is connected and
			// is available.
			if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
				isConnOnline = true;
			}
		}
		return isConnOnline;
	}

	/**
	 * Builds "url?name=value&..." with each value URL-encoded as UTF-8 and each name left as it
	 * is. For example, base with (a, "1 2") and (b, "c") gives base?a=1+2&b=c. An empty list
	 * returns the URL unchanged.
	 */
	public String bindGetParam(String strURL, ArrayList<NameValuePair> listParams)
			throws UnsupportedEncodingException {
		String combineParas = "";
		if (!listParams.isEmpty()) {
			combineParas += "?";
			for (NameValuePair singleParam : listParams) {

				String param = singleParam.getName() + "="
						+ URLEncoder.encode(singleParam.getValue(), "UTF-8");

				// A length above 1 means a parameter already follows the "?", so the next one
				// needs an ampersand.
				if (combineParas.length() > 1) {
					combineParas += "&" + param;
				} else {
					combineParas += param;
				}
			}
			DebugLog.d(TAG, "CombineParams : " + combineParas);
		}
		String encodeURL = strURL + combineParas;
		return encodeURL;
	}
}
