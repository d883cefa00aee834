/*
 * Stand-in for the GCM client library (a push service, not served). The registration id is the
 * one the push host last handed to GCMBaseIntentService; register only asks for one, and the host
 * answers with the REGISTRATION intent.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "regId";

	/**
	 * Accepts any device here, whereas the GCM library throws UnsupportedOperationException when
	 * the device lacks Google Services Framework.
	 */
	public static void checkDevice(Context context) {
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
