/*
 * Collects web-service settings as public static fields: a timeout, result and error-message
 * values, the service base address, one endpoint URL per operation built from it, and the field
 * names used in requests and in parsed responses. None of the fields is final, so any code can
 * reassign them. The URLs are computed once, when the class is first initialized, from
 * APP_DOMAIN's value at that moment.
 */
package com.vellero.youfidcustomer.app.config;

public final class WebServiceConfig {
	
	/* WEB SERVICE VALUE */
	
	public static int NETWORK_TIME_OUT			= 60000;
	
	public static int RESULT_OK					= 1;
		
	/**
	 * STRING_INVALID_TOKEN and STRING_EXPIRE_TOKEN share the prefix "AccessToken " and differ only
	 * in the final word.
	 */
	public static String STRING_INVALID_TOKEN	= "AccessToken invalid";
	
	public static String STRING_EXPIRE_TOKEN	= "AccessToken expired";
	
	
	/* WEB SERVICE DOMAIN */
	
	public static String PROTOCOL_HTTP	= "http://";
	
	/**
	 * Must stay declared above APP_DOMAIN: static fields initialize in text order, and if it came
	 * later APP_DOMAIN would be built while it was still null, giving a base that begins with
	 * "null".
	 */
	public static String PROTOCOL_HTTPS	= "https://";
	
	/**
	 * Ends in "/" because each URL below appends only a file name, e.g. URL_LOGIN is APP_DOMAIN
	 * followed by "login.php". The system property app.domain replaces it when set.
	 */
	public static String APP_DOMAIN		= System.getProperty("app.domain", PROTOCOL_HTTPS + "api.rewards-service.example/dev/service/");
	
	/* WEB SERVICE URL */
	
	public static String URL_LOGIN					= APP_DOMAIN + "login.php";
	
	public static String URL_LOGOUT					= APP_DOMAIN + "logout.php";
	
	public static String URL_UPDATE_USER			= APP_DOMAIN + "Actualisation.php";
	
	public static String URL_REGISTER_CUSTOMER		= APP_DOMAIN + "registerCustomer.php";
	
	public static String URL_GET_USER_FROM_QRCODE_WS		= APP_DOMAIN + "getUserFromQR.php";
	
	public static String URL_RECOVERY_PASSWORD		= APP_DOMAIN + "recoveryPassword.php";
	
	public static String URL_SEND_LOCATION		= APP_DOMAIN + "sendLocation.php";
	
	public static String URL_GET_MERCHANTS		= APP_DOMAIN + "getMerchants.php";
	
	public static String URL_GET_MERCHANT_DETAILS		= APP_DOMAIN + "getMerchantDetails.php";
	
	public static String URL_SEND_PUSH_TO_MERCHANT		= APP_DOMAIN + "sendPushToMerchant.php";
	
	public static String URL_GET_LOCALISED_USERS_LIST		= APP_DOMAIN + "getLocalisedUsersList.php";
	
	public static String URL_CHECK_SCAN_USER		= APP_DOMAIN + "CheckScanUser.php";
	
	public static String URL_TRANSFORM_TO_PRESENT		= APP_DOMAIN + "TransformToPresent.php";
	
	public static String URL_REGISTER_MERCHANT		= APP_DOMAIN + "registerMerchant.php";
	
	/**
	 * A new endpoint must also be declared below APP_DOMAIN, or it would be built from a null
	 * base.
	 */
	public static String URL_GET_MESSAGES		= APP_DOMAIN + "getMessages.php";
		
	/* WEB SERVICE INPUT PARAM */
	
	public static String PARAM_USER_ACCESS_TOKEN	= "accessToken";
	
	public static String PARAM_USER_NAME			= "login";
	
	public static String PARAM_CURRENT_PASSWORD		= "oldPassword";
	
	public static String PARAM_NEW_PASSWORD			= "newPassword";
	
	public static String PARAM_FAMILY_ID			= "fam_id";	
	public static String PARAM_SUB_FAMILY_ID		= "sfam_id";
	public static String PARAM_PROD_ID				= "prod_id";
	public static String PARAM_PRO_OPTION_ID		= "tarif_id";
	public static String PARAM_NUMBER_ROW			= "nb";
	public static String PARAM_CLIENT_ID			= "client_id";
	public static String PARAM_PRICE_ID				= "price_id";
	public static String PARAM_QUANTITY				= "quantity";
	public static String PARAM_IS_SUBVENTION		= "isSubv";
	/**
	 * Shares the value "key" with PARAM_GIFT_CARD_ID, so both names produce the same field name in
	 * a request.
	 */
	public static String PARAM_MD5_KEY				= "key";
	
	public static String	PARAM_GIFT_CARD_ID		= "key";
	
	/**
	 * These short spellings differ from the longer "latitude" and "longitude" names declared
	 * further down, so the two sets are not interchangeable.
	 */
	public static String	PARAM_LOC_LAT			= "lat";
	public static String	PARAM_LOC_LONG			= "long";
	
	/**
	 * PARAM_FACEBOOK_ID and PARAM_FB_ID both hold "fb_id", and PARAM_FACEBOOK_TOKEN and
	 * PARAM_TOKEN both hold "token", so either member of each pair yields the same key.
	 */
	public static String	PARAM_FACEBOOK_ID		= "fb_id";
	public static String	PARAM_FACEBOOK_TOKEN	= "token";
	public static String	PARAM_SOURCE			= "source";
	
	public static String	PARAM_MESSAGE	= "message";
	
	/**
	 * "usr_id" differs from PARAM_USER_ID's "userId", so the two are distinct keys, not spellings
	 * of one.
	 */
	public static String	PARAM_USR_ID	= "usr_id";

	public static String	PARAM_NB_MERCHANT	= "nb_merchants";
	
	public static String	PARAM_OFFSET	= "offset";

	public static String	PARAM_QR_CODE	= "qr_code";
	
		
	/* WEB SERVICE OUT PARAMS */
	
	public static String PARAM_MERCHANTS	= "merchants";
	
	public static String PARAM_ID			= "id";
	
	public static String PARAM_NB_PTS		= "nb_pts";
	
	public static String PARAM_LAST_USE		= "last_use";
	
	public static String PARAM_TOTAL_USE	= "total_use";
	
	public static String PARAM_FB_ID		= "fb_id";
	
	public static String PARAM_TOKEN		= "token";
	
	public static String PARAM_PICTURE		= "picture";
	
	public static String PARAM_TIME		= "time";

	public static String PARAM_LONGITUDE		= "longitude";
	
	/**
	 * PARAM_LATITUDE and PARAM_LATTITUDE are different strings, "latitude" and "lattitude", so a
	 * lookup with one never matches a field named by the other.
	 */
	public static String PARAM_LATITUDE		= "latitude";

	public static String PARAM_LATTITUDE		= "lattitude";
	
	public static String PARAM_LOCATION_TIME		= "locationtime";
		
	public static String PARAM_MERCHANT_ID	= "merchant_id";
	
	public static String PARAM_MERCHANT_NAME	= "merchant_name";
	
	public static String PARAM_IS_HAVING_POINT	= "is_having_points";
	
	public static String PARAM_LOGO	= "logo";
	
	public static String PARAM_TYPE	= "type";
	
	public static String PARAM_ADDRESS	= "address";
	
	public static String PARAM_PHONE	= "phone";
	
	public static String PARAM_WEBSITE	= "website";
	
	public static String PARAM_FB_PAGE	= "fb_page";
	
	public static String PARAM_NBPOINT	= "nbPoint";
	
	public static String PARAM_BIENVENUE	= "bienvenue";
	
	public static String PARAM_HORAIRES	= "horaires";
	
	public static String PARAM_SINGNAL_IS_ON	= "signal_is_on";
	
	public static String PARAM_PRODUCTS	= "products";
	
	public static String PARAM_COST	= "cost";
	
	public static String PARAM_USERS	= "users";
	
	public static String PARAM_AMOUNT	= "amount";
	
	public static String PARAM_WON_PTS	= "won_pts";
	
	public static String PARAM_TOTAL_PTS	= "total_pts";
	
	public static String PARAM_CONTACT_NAME	= "contact_name";
	
	public static String PARAM_CONTACT_MAIL	= "contact_mail";
	
	public static String PARAM_ZIP_CODE	= "zip_code";
	
	public static String PARAM_CITY	= "city";
	
	public static String PARAM_COUNTRY	= "country";
	
	public static String PARAM_LAST_ID	= "last_id";
	
	public static String PARAM_PTS	= "pts";
	
	public static String PARAM_DATE	= "date";
	
	public static String PARAM_USER_ID	= "userId";
	
	public static String PARAM_EMAIL	= "email";
	
	/**
	 * PARAM_PASSWORD is "password" and PARAM_PASS is "pass"; they name different fields.
	 */
	public static String PARAM_PASSWORD	= "password";
	
	public static String PARAM_PASS	= "pass";
	public static String PARAM_NAME	= "name";
	
	/**
	 * Two spellings of the name fields coexist: "firstname"/"lastname" here and
	 * "first_name"/"last_name" below, the latter shared with KEY_FIRST_NAME and KEY_LAST_NAME.
	 */
	public static String PARAM_FIRSTNAME	= "firstname";
	public static String PARAM_LASTNAME		= "lastname";
	
	public static String PARAM_FIRST_NAME		= "first_name";
	public static String PARAM_LAST_NAME		= "last_name";	
	
	
	/**
	 * PARAM_BIRTHDAY, PARAM_BIRTHDATE and KEY_BIRTHDAY all hold "birthdate", while the month and
	 * year keys below are separate fields.
	 */
	public static String PARAM_BIRTHDAY			= "birthdate";
	public static String PARAM_PIN_CODE			= "pin_code";
	
	public static String PARAM_SEX				= "sex";

	public static String PARAM_STATUS			= "status";
	public static String PARAM_IS_PUBLIC		= "ispublic";
	
	public static String PARAM_MAIL_STATUS		= "mailStatus";
	public static String PARAM_MARITAL_STATUS	= "marital";
	public static String PARAM_AGE_STATUS		= "ageStatus";
	
	public static String PARAM_FIRST_NAME2		= "firstName_2";
	public static String PARAM_PHONE2			= "phone2";
	
	
	public static String PARAM_CITY_NAME_LIVING		= "city_name_living";
	/**
	 * Same string as KEY_CNT_ID_LIVING.
	 */
	public static String PARAM_COUNTRY_ID_LIVING	= "cnt_id_living";
	
	/**
	 * Same value, "address", as PARAM_ADDRESS above and KEY_ADDRESS below.
	 */
	public static String PARAM_ADRESS				= "address";
	public static String PARAM_JOB					= "job";
	public static String PARAM_BIRTHDATE			= "birthdate";
	public static String PARAM_BIRTHDAY_MONTH		= "birthdayMonth";
	public static String PARAM_BIRTHDAY_YEAR		= "birthdayYear";
	
	public static String PARAM_AGE					= "age";
	public static String PARAM_HOBBY				= "hobby";
	public static String PARAM_ABOUT				= "about";
	public static String PARAM_SHOW_EMAIL			= "showemail";
	public static String PARAM_SHOW_DATE			= "showdate";
	public static String PARAM_RESUME				= "resume";
	
	
	public static String PARAM_APP_DIVECE_ID		= "app_device_id";
	
	/**
	 * The KEY_ fields from here on repeat many PARAM_ values; where two names share a string they
	 * select the same key, e.g. KEY_MERCHANTS and PARAM_MERCHANTS both give "merchants".
	 */
	public static String KEY_PIC				= "pic";	
	
	public static String KEY_CM_PIC				= "cm_pic";
	
	public static String KEY_CM_ID				= "cm_id";
	public static String KEY_USER_TITLE			= "usr_title";
	
	public static String KEY_CM_NAME			= "cm_name";
	public static String KEY_FB_ID				= "fb_id";
	/**
	 * KEY_USER_ID and KEY_USR_ID both hold "usr_id", as does PARAM_USR_ID.
	 */
	public static String KEY_USER_ID			= "usr_id";
	public static String KEY_MS_ID				= "ms_id";
	
	public static String KEY_SX_ID				= "sx_id";
	
	public static String KEY_TTL_ID				= "ttl_id";
	public static String KEY_CT_Id				= "ct_id";
	
	
	public static String KEY_CT_ID_LIVING		= "ct_id_living";
	public static String KEY_CNT_ID_LIVING		= "cnt_id_living";
	public static String KEY_CT_NAME_LIVING		= "ct_name_living";
	
	public static String KEY_LNG_CODE			= "lng_code";
	
	public static String KEY_STATUS				= "status";
	
	public static String KEY_USR_ID				= "usr_id";
	
	/**
	 * KEY_MERCHANT_ADDRESS is "merchant_address", a different key from KEY_ADDRESS's "address".
	 */
	public static String KEY_MERCHANT_ADDRESS	= "merchant_address";
	
	public static String KEY_FIRST_NAME			= "first_name";
	public static String KEY_LAST_NAME			= "last_name";
	public static String KEY_BIRTHDAY			= "birthdate";
	public static String KEY_EMAIL				= "email";
	
	public static String KEY_QR_CODE			= "qr_code";
	
	public static String KEY_MERCHANTS			= "merchants";
	
	public static String KEY_MERCHANT_NAME		= "merchant_name";
	
	public static String KEY_NB_PTS				= "nb_pts";
	
	public static String KEY_LAST_USE			= "last_use";
	
	public static String KEY_TOTAL_USE			= "total_use";
	
	/**
	 * Spelled "latitude" like PARAM_LATITUDE, not "lattitude".
	 */
	public static String KEY_LATITUDE				= "latitude";
	public static String KEY_LONGITUDE				= "longitude";
	
	public static String KEY_MERCHANT_ID			= "merchant_id";
	public static String KEY_NAME					= "name";
	public static String KEY_LOGO					= "logo";
	public static String KEY_TYPE					= "type";
	public static String KEY_ADDRESS				= "address";
	public static String KEY_PHONE					= "phone";
	public static String KEY_WEBSITE				= "website";
	public static String KEY_FB_PAGE				= "fb_page";
	public static String KEY_NBPOINT				= "nbPoint";
	public static String KEY_BIENVENUE				= "bienvenue";
	public static String KEY_HORAIRES				= "horaires";
	/**
	 * KEY_SIGNAL_IS_ON holds the same "signal_is_on" as PARAM_SINGNAL_IS_ON despite the different
	 * field spelling.
	 */
	public static String KEY_SIGNAL_IS_ON			= "signal_is_on";
	
	public static String KEY_PRODUCTS				= "products";
	public static String KEY_COST					= "cost";
	public static String KEY_ID						= "id";
	
	public static String KEY_USERS					= "users";
	public static String KEY_PICTURE				= "picture";
	
	public static String KEY_WON_PTS				= "won_pts";
	public static String KEY_TOTAL_PTS				= "total_pts";
	
	public static String KEY_MESSAGES				= "messages";
	public static String KEY_MERCHANT_LOGO			= "merchant_logo";
	public static String KEY_DETAIL					= "detail";
	/**
	 * KEY_TOKEN shares "token" with PARAM_TOKEN and PARAM_FACEBOOK_TOKEN.
	 */
	public static String KEY_TOKEN					= "token";
	
	/**
	 * KEY_IDAPP and KEY_IDUSER run the words together, unlike the underscore style of KEY_USER_ID.
	 */
	public static String KEY_IDAPP					= "idapp";
	public static String KEY_IDUSER					= "iduser";
	public static String KEY_IDS					= "ids";
	
	/**
	 * KEY_MESSAGE and PARAM_MESSAGE are both "message".
	 */
	public static String KEY_MESSAGE				= "message";
	public static String KEY_DATE					= "date";
	public static String KEY_PTS					= "pts";
	public static String KEY_TIME					= "time";
	
	public static String KEY_ACME					= "acme";
	public static String KEY_BADGE					= "badge";
	public static String KEY_SOUND					= "sound";
	
	/**
	 * KEY_RECU and KEY_PROMO close the key list; like every field here they are not final, so a
	 * reassignment anywhere changes the key for all later readers.
	 */
	public static String KEY_RECU					= "recu";
	public static String KEY_PROMO					= "promo";
}
