/*
 * Stand-in for the Facebook SDK (install ads and sign-in, not served). publishInstall does
 * nothing. authorize answers only with an account that the run itself handed over with
 * setAccount; without one it reports the sign-in cancelled.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	private static JSONObject account;
	private static String accountToken;

	private String accessToken;

	public Facebook(String appId) {
	}

	/**
	 * Hands the sign-in an account; null takes it back.
	 */
	public static void setAccount(String id, String token, String email, String firstName,
			String lastName) {
		if (id == null) {
			account = null;
			return;
		}
		try {
			account = new JSONObject().put("id", id).put("email", email)
					.put("first_name", firstName).put("last_name", lastName);
			accountToken = token;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void publishInstall(Context context) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		if (account == null) {
			listener.onCancel();
			return;
		}
		accessToken = accountToken;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Only "me", the signed-in account, as JSON.
	 */
	public String request(String graphPath) {
		// Any path other than "me", or a call made before sign-in, gives "{}" here, whereas the
		// SDK's request fetches that Graph API path over the network.
		return accessToken != null && "me".equals(graphPath) ? account.toString() : "{}";
	}
}
