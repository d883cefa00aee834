/*
 * Holds the table and column names for the local SQLite database as string constants; each value
 * matches an identifier in the CREATE TABLE statements of OpenDBHelper, so changing a value here
 * without changing that schema leaves queries naming a table or column that does not exist.
 */
package com.vellero.youfidcustomer.app.database.sqlite;

public final class DBKeyConfig {
	
    public static String TABLE_MESSAGE 	 		 	= "Message";
    public static String TABLE_MERCHANT  		 	= "Merchant";
    public static String TABLE_CARD  		 	= "Card";
    public static String TABLE_MERCHANT_DETAIL  		 	= "MerchantDetail";
    
    /**
     * Column names shared by several tables, for example Id, Name and Logo occur in Merchant, Card
     * and MerchantDetail.
     */
    public static String KEY_ID   			    	= "Id";
    public static String KEY_NAME   			    = "Name";
    public static String KEY_LOGO   			    = "Logo";
    public static String KEY_POINT   			    = "Points";
    public static String KEY_LONGITUDE 		   		= "Longitude";
    public static String KEY_LATITUDE   			= "Latitude";
    public static String KEY_ADDRESS  		 	 	= "Address";
    public static String KEY_TYPE   			    = "Type";
    
    public static String KEY_DETAIL   			    = "Detail";
    /**
     * Same value as TABLE_MESSAGE, because the Message table has a column also called Message.
     */
    public static String KEY_MESSAGE  		 	 	= "Message";
    public static String KEY_DATE   				= "Date";
    public static String KEY_USER_ID   			    = "UserId";
    public static String KEY_MERCHANT_ID  		 	= "MerchantId";
    public static String KEY_MERCHANT_NAME  		 = "MerchantName";
    
    public static String KEY_IS_CHECK 		 	 = "IsCheck";
    public static String KEY_DISTANCE = "Distance";
    
    // Merchant details
    
    public static String KEY_WELCOME = "Bienvenue";
    public static String KEY_FBPAGE = "FbPage";
    public static String KEY_SCHEDULE = "Horaires";
    public static String KEY_PHONE = "Phone";
    public static String KEY_SIGNAL_ON = "IsSignalOn";
    public static String KEY_WEBSITE  = "Website";
    public static String KEY_PRODUCTS  = "Products";
}
