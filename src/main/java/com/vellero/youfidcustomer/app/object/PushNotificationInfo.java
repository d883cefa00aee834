/*
 * Collects the fields of a push message through setters only. All six are Strings that start
 * empty, so any field left unset stays an empty string.
 */
package com.vellero.youfidcustomer.app.object;

/**
 * A push message sent to users.
 */
public class PushNotificationInfo {
	/**
	 * A single String, however many ids it carries; the caller decides its format.
	 */
	private String ids = "";
	private String message = "";
	private String time = "";
	private String acme = "";
	private String badge = "";
	private String sound = "";

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAcme(String acme) {
		this.acme = acme;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}
}
