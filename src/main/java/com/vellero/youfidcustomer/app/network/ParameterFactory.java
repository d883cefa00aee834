/*
 * Builds request parameters as a fresh ArrayList of name-value pairs, with one static method per
 * server call and keys mostly taken from WebServiceConfig. Pairs keep the order in which they are
 * added, and values are passed through unchanged, null included. Several methods add a fixed
 * source value, and a few add a field only under a condition. One method builds finished JSON text
 * with a nested product array instead of a list.
 */
package com.vellero.youfidcustomer.app.network;

import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.object.ProductInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Real class to send parameter of request
*
*/


public final class ParameterFactory {
	
	private static String TAG = "ParameterFactory";
    
    public static List<NameValuePair> createGetUserByQrCode(String qrCode) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_QR_CODE, qrCode));  
        
        DebugLog.d(TAG, parameters.toString());
        
        return parameters;    
    }
    
    /**
     * Email sign-in always carries source=youfid, the same literal that createUserParams sends.
     * The two Facebook builders send source=facebook instead.
     */
    public static List<NameValuePair> createSignInParams(String email, String psw) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_EMAIL, email));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_PASSWORD, psw));  
        parameters.add(new BasicNameValuePair("source", "youfid"));
        
        return parameters;    
    }
    
    public static List<NameValuePair> SignInByFacebookParams(String facebook_id, String facebook_token) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FACEBOOK_ID, facebook_id));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FACEBOOK_TOKEN, facebook_token));  
        parameters.add(new BasicNameValuePair("source", "facebook"));
        
        return parameters;
    }
    
    /**
     * birth_date is the only optional field here. When it is null the key is left out entirely
     * instead of being sent with a null value, so the list has five pairs with a birth date and
     * four without.
     */
    public static List<NameValuePair> createUserParams(String email, String password, String first_name, String last_name, String birth_date) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_EMAIL, email));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_PASSWORD, password));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FIRST_NAME, first_name)); 
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LAST_NAME, last_name));
        
        if (birth_date != null)
            parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_BIRTHDAY, birth_date));
        
        parameters.add(new BasicNameValuePair("source", "youfid"));
        
        return parameters;
    }
    
    /**
     * Unlike createUserParams this sends no password and has no optional field: all six pairs are
     * always present, even when a value is null.
     */
    public static List<NameValuePair> createUserByFacebookParams(String email, String first_name, String last_name, String facebook_id, String facebook_token) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_EMAIL, email));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FIRST_NAME, first_name)); 
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LAST_NAME, last_name));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FACEBOOK_ID, facebook_id));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FACEBOOK_TOKEN, facebook_token));   
        parameters.add(new BasicNameValuePair("source", "facebook"));
        
        return parameters;
    }
    
    public static List<NameValuePair> createGetUserAccountParams(String user_name) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USER_NAME, user_name));
        
        DebugLog.d(TAG, "get profile info params : " + parameters.toString());
        
        return parameters;
    }
    
    public static List<NameValuePair> createForgotAccountParams(String email) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_EMAIL, email));  
        
        DebugLog.d(TAG, parameters.toString());
        
        return parameters;    
    }
    
    /**
     * Keyed by PARAM_USR_ID. createGetFriendsParams uses the separate PARAM_USER_ID constant, so
     * the two keys are not interchangeable.
     */
    public static List<NameValuePair> createLogoutParams(String user_id) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));  
        parameters.add(new BasicNameValuePair("source", "logout"));  
        
        DebugLog.d(TAG, parameters.toString());
        
        return parameters;    
    }
    
	/**
	 * The account is identified by the access token rather than a user id. All three values are
	 * sent as given, and this method logs nothing.
	 */
	public static List<NameValuePair> createChangePasswordParams(String user_access_token,
			String current_passwd, String new_passwd) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USER_ACCESS_TOKEN, user_access_token)); 
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_CURRENT_PASSWORD, current_passwd)); 
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_NEW_PASSWORD, new_passwd)); 
        
        return parameters;    
    }
    
	public static List<NameValuePair> createGetFriendsParams(String user_id) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USER_ID, user_id));        
        
        DebugLog.d(TAG, parameters.toString());
        
        return parameters;
    }
   
    public static List<NameValuePair> createUpdateUserParams(String user_id, String passWord, String firstName, String lastName, 
    		String birth, String pinCode, boolean isPinActive) 
    {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
       
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_FIRST_NAME, firstName)); 
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LAST_NAME, lastName));   
        
        if (birth != null)
            parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_BIRTHDAY, birth));
        
        // Passing null for passWord throws NullPointerException here. Only an empty string leaves
        // the password key out; any other text is sent.
        if(!passWord.equalsIgnoreCase(""))
        	parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_PASSWORD, passWord));
        
        // The flag is sent as "1" or "0", and pinCode is sent whatever the flag is. For example,
        // isPinActive=false with pinCode "1234" still sends the code next to is_pin_active=0.
        if(isPinActive)	parameters.add(new BasicNameValuePair("is_pin_active", "1"));
        else			parameters.add(new BasicNameValuePair("is_pin_active", "0"));
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_PIN_CODE, pinCode));
        // The source pair uses the PARAM_SOURCE constant with the value update, and it is always
        // the last pair in this list.
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_SOURCE, "update"));
        
        return parameters;
    }
    
    /**
     * Time and coordinates arrive as strings the caller has already formatted; nothing is
     * converted or checked here.
     */
    public static List<NameValuePair> updateLocation(String user_id, String time, String mLat, String mLong) {              
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LOCATION_TIME, time));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LATITUDE, mLat));
        parameters.add(new BasicNameValuePair(WebServiceConfig.PARAM_LONGITUDE, mLong));  
        
        DebugLog.d(TAG, parameters.toString());
        
        return parameters;    
    }
    
	/**
	 * Push registration uses the KEY_ constants rather than the PARAM_ ones. NotificationUpdate
	 * sends the same two pairs plus the user id.
	 */
	public static List<NameValuePair> NotificationRegister(String token, String id_app)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		
	    parameter.add(new BasicNameValuePair(WebServiceConfig.KEY_TOKEN, token));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.KEY_IDAPP, id_app));
	    
	    return parameter;    
	}
	
	public static List<NameValuePair> NotificationUpdate(String token, String id_app, String id_user)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.KEY_TOKEN, token));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.KEY_IDAPP, id_app));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.KEY_IDUSER, id_user));
	    
	    return parameter;    
	}
	
	/**
	 * Latitude and longitude are added only when isSendLocation is true; otherwise lat and longi
	 * are ignored. isHavingPoint becomes "1" or "0". For example,
	 * ("7","20","0",lat,longi,true,false) gives user 7, count 20, offset 0 and having_point 1,
	 * with no coordinate pairs.
	 */
	public static List<NameValuePair> createGetMerchant(String user_id, String nb_merchant, String offset, String lat, String longi, boolean isHavingPoint, boolean isSendLocation)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_NB_MERCHANT, nb_merchant));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_OFFSET, offset));
	    
	    if (isSendLocation) {
	    	parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_LATITUDE, lat));
	    	parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_LONGITUDE, longi));
	    }
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_IS_HAVING_POINT, isHavingPoint ? "1" : "0"));
	    
	    return parameter;    
	}
	
	public static List<NameValuePair> createGetMerchantDetail(String user_id, String merchant_id)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_MERCHANT_ID, merchant_id));
	    
	    return parameter;    
	}
	
	public static List<NameValuePair> createGetLocalisedUsersList(String merchant_id)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_MERCHANT_ID, merchant_id));       
	    
	    return parameter;    
	}
	
	/**
	 * last_id is passed on as text with no default, so a null value is sent as a pair with a null
	 * value.
	 */
	public static List<NameValuePair> createGetMessages(String user_id, String last_id)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_LAST_ID, last_id));       
	    
	    return parameter;    
	}
	
	public static List<NameValuePair> createSendPushToMerchant(String user_id, String merchant_id)
	{
		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
	    
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_USR_ID, user_id));
	    parameter.add(new BasicNameValuePair(WebServiceConfig.PARAM_MERCHANT_ID, merchant_id)); 
	    
	    return parameter;    
	}
	
	/**
	 * Unlike the list builders, this returns finished JSON text. The user and merchant ids sit at
	 * the top level, next to a products array that holds one object per ProductInfo with its id,
	 * name and cost, in list order.
	 */
	public static String createTransformToPresentJsonParam(String user_id, String merchant_id, ArrayList<ProductInfo> list_products)
	{
		JSONObject obj = new JSONObject();
		JSONArray jArrProduct = new JSONArray();
		try {
			// putOpt skips a pair whose value is null, so a missing id leaves its key out instead
			// of throwing.
			obj.putOpt(WebServiceConfig.KEY_USER_ID, user_id);
			obj.putOpt(WebServiceConfig.KEY_MERCHANT_ID, merchant_id);
			
			// A null list_products throws NullPointerException here, which the JSONException
			// handler does not catch. An empty list yields an empty products array.
			for (ProductInfo productInfo : list_products) {
				JSONObject objTemp = new JSONObject();
				objTemp.put(WebServiceConfig.PARAM_ID, productInfo.getId());
				objTemp.put(WebServiceConfig.PARAM_NAME, productInfo.getName());
				objTemp.put(WebServiceConfig.PARAM_COST, productInfo.getCost()); 
				
				jArrProduct.put(objTemp);
			}
			
			// The array is attached only after every product has been added. If a put throws
			// JSONException earlier, this step is skipped and the object is returned without a
			// products key.
			obj.put(WebServiceConfig.PARAM_PRODUCTS, jArrProduct);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DebugLog.logDB(TAG, "Transform To Present INPUT : " + obj.toString());
		
		return obj.toString();
	}
}
