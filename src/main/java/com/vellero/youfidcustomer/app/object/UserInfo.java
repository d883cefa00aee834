/*
 * Holds a user's profile as String fields that default to empty. Status, message and picture can
 * only be written here, while id, email, QR code, names and birthday can be read back. The login
 * screen reads getUserId from the instance shared through GlobalValue to fetch that user's
 * messages and badge count.
 */
package com.vellero.youfidcustomer.app.object;

/**
 * The signed-in user, or one of a merchant's localised users.
 */
public class UserInfo {
	/**
	 * Stays empty until set, and the login flow passes it unchanged to the badge and message
	 * queries.
	 */
	private String userId = "";
	private String status = "";
	private String email = "";
	private String qr_code = "";
	private String firstName = "";
	private String lastName = "";
	private String message = "";
	private String birthday = "";
	private String picture = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
