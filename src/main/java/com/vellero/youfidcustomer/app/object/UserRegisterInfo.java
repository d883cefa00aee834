/*
 * Receives a push registration's app id, user id and token through setters only; each String
 * starts empty and nothing here reads them back.
 */
package com.vellero.youfidcustomer.app.object;

/**
 * Push registration read back from the push server.
 */
public class UserRegisterInfo {
	private String idapp = "";
	private String iduser = "";
	private String token = "";

	public void setIdapp(String idapp) {
		this.idapp = idapp;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
