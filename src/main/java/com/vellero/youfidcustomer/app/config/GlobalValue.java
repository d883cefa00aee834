/*
 * Holds app-wide state as public static fields that any code can read and reassign: debug
 * switches, login and tab flags, badge counts, the current user, a coordinate pair and the
 * merchant list. resetUserInfo returns the login-related part of that state to its starting values
 * and blanks the stored credentials, which needs preferences to be assigned first.
 */
package com.vellero.youfidcustomer.app.config;

import com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

public final class GlobalValue {

	public static final boolean DEBUG_MODE	= true; 

	public static final boolean DEBUG_WS	= true;
	
	public static final boolean DEBUG_DB	= true;
	
	public static boolean OFF_LINE_MODE		= false;

	public static boolean checkUserEdit		= true;

	public static boolean getFbFriendsDone	= false;

	public static boolean loginByFacebook	= false;
	
	//Design Tab Navigation
	
	public static boolean resestChildTab	= false;
	
	public static int tabNumber				= 0;	
	
	public static int currentTab			= 0;
	
	public static boolean isTabDoubleClick	= false;
	
	public static boolean regisNotification = true;
	public static boolean isLogined = false;
	public static boolean isLogout = false;
	public static boolean loggined = false;
	public static boolean isStartInscription = false;
	public static boolean gotoDirectionMap = false;
    public static boolean registerByFB = false;
	public static boolean isAttemptingToRelog = false;
	public static boolean isInOfflineMode = false;
    public static boolean locationNeedUpdate = false;
    public static boolean messageNeedUpdate = false;
    public static boolean cardNeedUpdate = false;
	public static boolean isRegisterUserByQrCode = false;

	/**
	 * DatabaseConfig.getDatabasePath builds the database folder from this value.
	 */
	public final static String PACKAGE_NAME_APP					= "com.vellero.youfidcustomer.app";
	
	public final static String YOUFIDCUSTOMER_PREFERENCES		= "YOUFIDCUSTOMER_PREFERENCES";
	
	/**
	 * Stays null until other code assigns it; resetUserInfo dereferences it, so calling that first
	 * throws NullPointerException.
	 */
	public static YouFIDCuscomerSharedPreferences preferences			= null;
	
	public static String title						= "";
	
	public static UserInfo userInfo					= new UserInfo();
	
	public static boolean hasBeenLoggedOut = false;

	public static int badgeNumber = 0;
	public static int badgeNumberOld = 0;

    public static boolean newMessage = false;

    public static int mLatitudeE6 = 0;
    public static int mLongtitudeE6 = 0;

    public static int cameraWidth = 0;
    public static int cameraHeight = 0;

	/**
	 * GeoPoint takes latitude first, then longitude, each in millionths of a degree.
	 */
	public static GeoPoint userFakeLocation = new GeoPoint(48861101,2281322);

	public static ArrayList<MerchantListInfo> listMerchantInfo = new ArrayList<MerchantListInfo>();


    public static void resetUserInfo(){

        loggined = false;
		gotoDirectionMap = false;
		registerByFB = false;

		GlobalValue.badgeNumber = 0;
		GlobalValue.badgeNumberOld = 0;

		newMessage = false;

        // Stored fields are overwritten with empty strings, except the account-status entry, which
        // gets "0".
        preferences.putUser("");
        preferences.putPass("");
        preferences.putUserIdPush("");
        preferences.putFacebookId("");
        preferences.putFacebookToken("");
        preferences.putUsingFacebookAccountStatus("0");
		// Empties the shared list in place, so any code holding a reference to it sees the clear.
		listMerchantInfo.clear();

		mLatitudeE6 = 0;
		mLongtitudeE6 = 0;
    }
}
