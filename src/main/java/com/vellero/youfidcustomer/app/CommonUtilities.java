package com.vellero.youfidcustomer.app;

public final class CommonUtilities {

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static String REGISTRATION_ID = null;
	/**
	 * True when no registration id is held, either null or empty.
	 */
	public static boolean isRegistrationNull(){
		return (REGISTRATION_ID == null || REGISTRATION_ID.equalsIgnoreCase("") )?true:false;
	}
}
