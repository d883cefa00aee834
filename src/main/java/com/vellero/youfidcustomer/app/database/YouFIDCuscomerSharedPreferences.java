/*
 * Persists login, account, push, cookie and flag values as key/value pairs in one private
 * SharedPreferences file, with a setter and a getter per value. Every write goes through putString
 * or putBoolean, which commit at once, so a value is on disk when the setter returns. Booleans
 * have their own defaults: the first-launch flags read true until set, and location reads false.
 */
package com.vellero.youfidcustomer.app.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellero.youfidcustomer.app.config.GlobalValue;

/**
 * The stored account, push key, cookie and first-launch flags, in the SharedPreferences named
 * GlobalValue.YOUFIDCUSTOMER_PREFERENCES. Texts read back "" when unset (a null is stored as
 * removed), the last offer id "0".
 */
public class YouFIDCuscomerSharedPreferences {

	/**
	 * These keys name values already written on devices; renaming one makes its stored value
	 * unreachable and the getter falls back to its default.
	 */
	private static final String KEY_USER = "user";
	private static final String KEY_PASS = "pass";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_ID_PUSH = "userIdPush";
	private static final String KEY_USER_QR_CODE = "userQrCode";
	private static final String KEY_FACEBOOK_ID = "facebookId";
	private static final String KEY_FACEBOOK_TOKEN = "facebookToken";
	private static final String KEY_USING_FACEBOOK_ACCOUNT = "usingFacebookAccount";
	private static final String KEY_NOTIFICATION_KEY = "notificationKey";
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_LAST_OFFER_ID = "lastOfferId";
	private static final String KEY_FIRST_INSTALL = "firstInstallTime";
	private static final String KEY_FIRST_INSTALL_POPUP = "firstInstallTimeForPopUp";
	private static final String KEY_LOCATION_ENABLED = "isLocationEnabled";

	/**
	 * Fetched once in the constructor; instances built from any context of the app read and write
	 * the same named file.
	 */
	private SharedPreferences preferences;

	public YouFIDCuscomerSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(GlobalValue.YOUFIDCUSTOMER_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	private void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped
		// here.
		preferences.edit().putString(key, value).commit();
	}

	private String getString(String key) {
		// With "" as default, callers cannot tell an unset key from one stored as an empty string.
		return preferences.getString(key, "");
	}

	private void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void putUser(String user) {
		putString(KEY_USER, user);
	}

	public String getUser() {
		return getString(KEY_USER);
	}

	public void putPass(String pass) {
		putString(KEY_PASS, pass);
	}

	public String getPass() {
		return getString(KEY_PASS);
	}

	public void setUserId(String userId) {
		putString(KEY_USER_ID, userId);
	}

	public String getUserId() {
		return getString(KEY_USER_ID);
	}

	public void putUserIdPush(String userIdPush) {
		putString(KEY_USER_ID_PUSH, userIdPush);
	}

	public void setUserQrCode(String qrCode) {
		putString(KEY_USER_QR_CODE, qrCode);
	}

	public String getUserQrCode() {
		return getString(KEY_USER_QR_CODE);
	}

	public void putFacebookId(String facebookId) {
		putString(KEY_FACEBOOK_ID, facebookId);
	}

	public String getFacebookId() {
		return getString(KEY_FACEBOOK_ID);
	}

	public void putFacebookToken(String facebookToken) {
		putString(KEY_FACEBOOK_TOKEN, facebookToken);
	}

	public String getFacebookToken() {
		return getString(KEY_FACEBOOK_TOKEN);
	}

	public void putUsingFacebookAccountStatus(String status) {
		putString(KEY_USING_FACEBOOK_ACCOUNT, status);
	}

	public String getUsingFacebookAccountStatus() {
		return getString(KEY_USING_FACEBOOK_ACCOUNT);
	}

	public void putNotificationKey(String key) {
		putString(KEY_NOTIFICATION_KEY, key);
	}

	public String getNotificationKey() {
		return getString(KEY_NOTIFICATION_KEY);
	}

	public void putCookie(String cookie) {
		putString(KEY_COOKIE, cookie);
	}

	public String getCookie() {
		return getString(KEY_COOKIE);
	}

	public void setLastOfferId(String lastOfferId) {
		putString(KEY_LAST_OFFER_ID, lastOfferId);
	}

	public String getLastOfferId() {
		return preferences.getString(KEY_LAST_OFFER_ID, "0");
	}

	public boolean isFirstInstallTime() {
		// Reads true until setFirstInstallTime or setFirstInstallTimeToFalse writes false; both
		// write the same key with the same value, and nothing here sets it back to true.
		return preferences.getBoolean(KEY_FIRST_INSTALL, true);
	}

	public void setFirstInstallTime() {
		putBoolean(KEY_FIRST_INSTALL, false);
	}

	public void setFirstInstallTimeToFalse() {
		putBoolean(KEY_FIRST_INSTALL, false);
	}

	public boolean isFirstInstallTimeForPopUp() {
		// Uses its own key, separate from the plain first-install flag, so the two can be cleared
		// at different times; it reads true until setFirstInstallTimeForPopUp runs.
		return preferences.getBoolean(KEY_FIRST_INSTALL_POPUP, true);
	}

	public void setFirstInstallTimeForPopUp() {
		putBoolean(KEY_FIRST_INSTALL_POPUP, false);
	}

	public void setIsLocationEnabled(boolean isEnabled) {
		putBoolean(KEY_LOCATION_ENABLED, isEnabled);
	}

	public boolean isLocationEnabled() {
		// Reads false until setIsLocationEnabled stores a value.
		return preferences.getBoolean(KEY_LOCATION_ENABLED, false);
	}
}
