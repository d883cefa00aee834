/*
 * Converts JSON response strings from the web service into the app's info objects. Each parser
 * builds a JSONObject from the string and reads fields by the keys in WebServiceConfig. It copies
 * them into a new object through the lenient get*Value helpers, so a missing or null field becomes
 * "", 0, 0.0 or false. The sign-in, registration and push parsers let JSONException reach the
 * caller; the list and detail parsers catch it, print the trace and return what they had built so
 * far. Merchant and message parsing also read shared state in GlobalValue: the current location,
 * the signed-in user and the preferences.
 */
package com.vellero.youfidcustomer.app.modelmanager;

import android.util.Log;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.object.ProductInfo;
import com.vellero.youfidcustomer.app.object.PushNotificationInfo;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.vellero.youfidcustomer.app.object.UserRegisterInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParserUtility {
	public static UserInfo parserSignIn(String jsonString) throws JSONException
	{
		// Logs the raw response at error level before parsing, so it appears even when parsing
		// then fails.
		Log.e("log", jsonString);
		// Only a malformed string throws here; missing keys do not, because getStringValue turns
		// them into "".
		JSONObject jOb = new JSONObject(jsonString);
		UserInfo info = new UserInfo();
		info.setUserId(getStringValue(jOb, WebServiceConfig.KEY_USER_ID));
		info.setStatus(getStringValue(jOb, WebServiceConfig.KEY_STATUS));
		info.setEmail(getStringValue(jOb, WebServiceConfig.KEY_EMAIL));
		info.setQr_code(getStringValue(jOb, WebServiceConfig.KEY_QR_CODE));
		info.setFirstName(getStringValue(jOb, WebServiceConfig.KEY_FIRST_NAME));
		info.setLastName(getStringValue(jOb, WebServiceConfig.KEY_LAST_NAME));
		info.setMessage(getStringValue(jOb, WebServiceConfig.KEY_MESSAGE));
		info.setBirthday(getStringValue(jOb, WebServiceConfig.KEY_BIRTHDAY));
		return info;
	}
	
	public static  UserRegisterInfo parserUserRegister(String jsonString )
			throws JSONException {
		// No catch in this method, so invalid JSON reaches the caller as JSONException.
		JSONObject jOb = new JSONObject(jsonString);
		UserRegisterInfo userRegister = new UserRegisterInfo();
		userRegister.setIdapp(getStringValue(jOb, WebServiceConfig.KEY_IDAPP));
		userRegister.setIduser(getStringValue(jOb, WebServiceConfig.KEY_IDUSER));
		userRegister.setToken(getStringValue(jOb, WebServiceConfig.KEY_TOKEN));
		return userRegister;
	}
	
	public static ArrayList<MerchantListInfo> parserGetMerchant(String response)
	{
		
		ArrayList<MerchantListInfo> listMerchant = new ArrayList<MerchantListInfo>();
		try 
		{
			
			JSONObject jObject = new JSONObject(response);
			// getJSONArray throws if the merchants key is missing or is not an array, and the
			// catch then returns an empty list; a failure partway through the loop returns the
			// merchants parsed before it.
			JSONArray jArray = jObject.getJSONArray(WebServiceConfig.KEY_MERCHANTS);
			for(int i=0; i< jArray.length(); i++)
			{
				
				MerchantListInfo merchantListInfo = new MerchantListInfo();
				JSONObject e = jArray.getJSONObject(i);
				merchantListInfo.setId(getStringValue(e, WebServiceConfig.KEY_MERCHANT_ID));
				merchantListInfo.setAddress(getStringValue(e, WebServiceConfig.KEY_ADDRESS));
				merchantListInfo.setUrlImage(getStringValue(e, WebServiceConfig.KEY_LOGO));
				merchantListInfo.setLastUseDate(getStringValue(e,  WebServiceConfig.KEY_LAST_USE));
				merchantListInfo.setLatitude(getDoubleValue(e, WebServiceConfig.KEY_LATITUDE));
				merchantListInfo.setLongtitude(getDoubleValue(e, WebServiceConfig.KEY_LONGITUDE));
				merchantListInfo.setName(getStringValue(e, WebServiceConfig.KEY_MERCHANT_NAME));
				merchantListInfo.setNumberPoint(getIntValue(e, WebServiceConfig.KEY_NB_PTS));
				merchantListInfo.setTotalUse(getIntValue(e, WebServiceConfig.KEY_TOTAL_USE));
				
				// The device position in GlobalValue is already in microdegrees, as GeoPoint
				// expects, while merchant degrees are scaled by 1E6 and truncated to int, e.g.
				// 48.8566 becomes 48856600; a merchant without coordinates gets 0 from
				// getDoubleValue and so sits at 0,0.
				GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6,GlobalValue.mLongtitudeE6);
				GeoPoint pos = new GeoPoint((int) (merchantListInfo.getLatitude() * 1E6),
						(int) (merchantListInfo.getLongtitude() * 1E6));
				
				
				float distance = LocationUtility.getDistanceBetween(mLocation, pos);
				// The cast drops the fraction rather than rounding, e.g. 152.9 is stored as 152.
				merchantListInfo.setDistance((int)distance);
				
				
				listMerchant.add(merchantListInfo);
				
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		DebugLog.d("ParserUtility", "List Merchant length : " +listMerchant.size() );
		return listMerchant;
		
	}
	
	/*
	 * Parser Merchant Detail
	 */
	public static MerchantDetailInfo parserGetMerchantDetail(String response)
	{
		// Stays null only when the response is not a valid JSON object; after construction, a
		// later failure returns this object with the fields set up to that point.
		MerchantDetailInfo merchantDetailInfo = null;
		try
		{
            JSONObject jsonObject = new JSONObject(response);
			merchantDetailInfo = new MerchantDetailInfo();
			merchantDetailInfo.setLogo(getStringValue(jsonObject, WebServiceConfig.KEY_LOGO));
			
			
			merchantDetailInfo.setName(getStringValue(jsonObject, WebServiceConfig.KEY_NAME));
			merchantDetailInfo.setType(getStringValue(jsonObject, WebServiceConfig.KEY_TYPE));
			merchantDetailInfo.setAddress(getStringValue(jsonObject, WebServiceConfig.KEY_ADDRESS));
			merchantDetailInfo.setPhone(getStringValue(jsonObject, WebServiceConfig.KEY_PHONE));
			merchantDetailInfo.setWebsite(getStringValue(jsonObject,  WebServiceConfig.KEY_WEBSITE));
			merchantDetailInfo.setFbPage(getStringValue(jsonObject,  WebServiceConfig.KEY_FB_PAGE));
			merchantDetailInfo.setNumberPoint(getIntValue(jsonObject, WebServiceConfig.KEY_NB_PTS));
			merchantDetailInfo.setBienvenue(getStringValue(jsonObject,  WebServiceConfig.KEY_BIENVENUE));
			merchantDetailInfo.setHonaires(getStringValue(jsonObject,  WebServiceConfig.KEY_HORAIRES));
			merchantDetailInfo.setSignalIsOn(getStringValue(jsonObject,  WebServiceConfig.KEY_SIGNAL_IS_ON));
			
			merchantDetailInfo.setLatitude(getDoubleValue(jsonObject, WebServiceConfig.KEY_LATITUDE));
			merchantDetailInfo.setLongtitude(getDoubleValue(jsonObject, WebServiceConfig.KEY_LONGITUDE));
			
			
			// A missing or non-array products key throws here and jumps to the catch, so
			// setListProduct is skipped and the returned object has no product list set.
			JSONArray jArrayProduct = jsonObject.getJSONArray(WebServiceConfig.KEY_PRODUCTS); // Get ProductInfo
            ArrayList<ProductInfo>  listProductInfo= new ArrayList<ProductInfo>();
            
            	for(int i = 0; i<jArrayProduct.length(); i++ )
            	{
            		ProductInfo productInfo = new ProductInfo();
            		JSONObject e =  jArrayProduct.getJSONObject(i);
            		productInfo.setId(getStringValue(e, WebServiceConfig.KEY_ID));
            		productInfo.setCost(getIntValue(e, WebServiceConfig.KEY_COST));
            		productInfo.setName(getStringValue(e, WebServiceConfig.KEY_NAME));
            		
					listProductInfo.add(productInfo);
            	}
			merchantDetailInfo.setListProduct(listProductInfo);
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return merchantDetailInfo;
		
	}
	
	public static ArrayList<UserInfo> parserGetLocalisedUsersList(String response){
		ArrayList<UserInfo> listUser = new ArrayList<UserInfo>();
		try
		{
			JSONObject jObject = new JSONObject(response);
			
			// With no users array the catch leaves the list empty; an element that fails partway
			// keeps the users already added.
			JSONArray jArray = jObject.getJSONArray(WebServiceConfig.KEY_USERS);
			for(int i = 0; i<jArray.length(); i++ )
        	{
				UserInfo userInfo = new UserInfo();
        		JSONObject e =  jArray.getJSONObject(i);
        		userInfo.setUserId(getStringValue(e, WebServiceConfig.KEY_ID));
        		userInfo.setFirstName(getStringValue(e, WebServiceConfig.KEY_FIRST_NAME));
        		userInfo.setLastName(getStringValue(e, WebServiceConfig.KEY_LAST_NAME));
        		userInfo.setPicture(getStringValue(e, WebServiceConfig.KEY_PICTURE));
        		listUser.add(userInfo);
        	}
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return listUser;
	}
	
	public static ArrayList<MessageInfo> parserGetMessage( String response ){
		
		ArrayList<MessageInfo> listMessage = new ArrayList<MessageInfo>();
		try
		{
			JSONObject jObject = new JSONObject(response);
			JSONArray jArray = jObject.getJSONArray(WebServiceConfig.KEY_MESSAGES);
			// The size is kept in arrSize so the loop can recognise its last element below.
			for(int i = 0, arrSize = jArray.length(); i<arrSize; i++ )
        	{
				MessageInfo messageInfo = new MessageInfo();
        		JSONObject e =  jArray.getJSONObject(i);
        		messageInfo.setDate(getStringValue(e, WebServiceConfig.KEY_DATE));
        		messageInfo.setLogo(getStringValue(e, WebServiceConfig.KEY_MERCHANT_LOGO));
        		messageInfo.setMerchantName(getStringValue(e, WebServiceConfig.KEY_MERCHANT_NAME));
        		messageInfo.setId(getStringValue(e, WebServiceConfig.KEY_ID));
        		messageInfo.setMerchantId(getStringValue(e, WebServiceConfig.KEY_MERCHANT_ID));
        		messageInfo.setMessage(getStringValue(e, WebServiceConfig.KEY_MESSAGE));
        		messageInfo.setDetail(getStringValue(e, WebServiceConfig.KEY_DETAIL));
        		// The user id comes from the signed-in session, not from the response, so
        		// GlobalValue.userInfo must be set before this parser runs.
        		messageInfo.setUserId(GlobalValue.userInfo.getUserId());
        		messageInfo.setPoints(getIntValue(e, WebServiceConfig.KEY_PTS));
        		messageInfo.setType(getStringValue(e, WebServiceConfig.KEY_TYPE));
        		
        		DebugLog.d("TAG", "Message : "+ messageInfo.getMessage() + " Id : "+ messageInfo.getId());
        		// Remember the id of the last message received
        		if(i == (arrSize-1)){
        			// With three messages arrSize is 3 and only the id at index 2 is stored; an
        			// empty array stores nothing and leaves the earlier saved id in place.
        			GlobalValue.preferences.setLastOfferId(messageInfo.getId());
        		}
        		listMessage.add(messageInfo);
        	}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return listMessage;
	}
	
	public static PushNotificationInfo parserSendPush( String jsonString ) throws JSONException{
		JSONObject jOb = new JSONObject(jsonString);
		PushNotificationInfo sendPush = new PushNotificationInfo();
		
		// Requires the ids key to hold an array, or JSONException reaches the caller; reading
		// element 0 throws on an empty array, and the String cast fails if that element is not a
		// string.
		JSONArray j = jOb.getJSONArray(WebServiceConfig.KEY_IDS);
		DebugLog.d("LyLD", (String) j.get(0));
		
		// getStringValue on the same key returns the array's JSON text, e.g. ["a","b"], not the
		// individual ids.
		sendPush.setIds( getStringValue(jOb, WebServiceConfig.KEY_IDS));
		sendPush.setMessage( getStringValue(jOb, WebServiceConfig.KEY_MESSAGE));
		sendPush.setTime( getStringValue(jOb, WebServiceConfig.KEY_TIME));
		sendPush.setAcme( getStringValue(jOb, WebServiceConfig.KEY_ACME));
		sendPush.setBadge( getStringValue(jOb, WebServiceConfig.KEY_BADGE));
		sendPush.setSound( getStringValue(jOb, WebServiceConfig.KEY_SOUND));
		
		return sendPush;
	}
	
	/**
	 * Never returns null: a null object, a missing key, or a value whose text is "null" in any
	 * letter case all give "".
	 */
	public static String getStringValue(JSONObject jOb, String key) {
		String str = "";
		if (jOb == null)
			return "";
		try {
			str = jOb.getString(key);
			// A literal "null" value is treated as empty
			if (null == str || str.equalsIgnoreCase("null")) {
				str = "";
			}
		} catch (JSONException e) {
			str = "";
		}
		return str;
	}

	/**
	 * Like the other typed helpers below, returns the default when the key is missing or holds
	 * JSON null, because isNull is true for both, and swallows conversion errors, so "abc" gives
	 * 0.
	 */
	private static long getLongValue(JSONObject jOb, String key) {
		long result = 0;
		try {
			if (!jOb.isNull(key))
				result = jOb.getLong(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * getInt coerces numbers and numeric strings by truncation, e.g. 3.7 or "3.7" gives 3.
	 */
	private static int getIntValue(JSONObject jOb, String key) {
		int result = 0;
		try {
			if (!jOb.isNull(key))
				result = jOb.getInt(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * The primitive result is auto-boxed on return, so callers never receive a null Double.
	 */
	private static Double getDoubleValue(JSONObject jOb, String key) {
		double result = 0;
		try {
			if (!jOb.isNull(key))
				result = jOb.getDouble(key);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Any missing, null or unconvertible value reads as false.
	 */
	private static boolean getBooleanValue(JSONObject jOb, String key) {
		boolean result = false;
		try {
			if (!jOb.isNull(key))
				result = jOb.getBoolean(key);
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * Expects the number of milliseconds since the epoch between the first "(" and the first ")";
	 * with no parentheses indexOf gives -1 and substring throws, and any extra characters such as
	 * a zone offset make Long.valueOf throw NumberFormatException.
	 */
	public static String JsonDateToDate (String jsonDate) {
		   int idx1 = jsonDate.indexOf( "(" );  
		int idx2 = jsonDate.indexOf( ")" );  
		String s = jsonDate.substring( idx1+1, idx2 );   
		long l = Long.valueOf( s );  
		Date result = new Date( l );    
	
		
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; getDate is
		// the day of the month, read in the device's default time zone.
		int Year = result.getYear() + 1900;
				 	
			// Produces day/month/year with no zero padding, so single-digit days and months stay
			// one digit.
			return result.getDate() + "/" + (result.getMonth() + 1) + "/"
			+ Year;
			}
}
