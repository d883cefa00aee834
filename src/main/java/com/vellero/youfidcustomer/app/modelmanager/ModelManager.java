/*
 * Wraps each customer web-service call: a method builds request parameters through
 * ParameterFactory, posts them with AsyncHttpPost to a WebServiceConfig URL, and handles the reply
 * in an anonymous AsyncHttpResponseProcess. Replies are sorted by substring tests on the raw body,
 * such as "error", "ok" or "register". The outcome reaches the caller only through
 * ModelManagerListener: onSuccess with the raw body, or onWSError. Several handlers also write
 * shared GlobalValue state, such as the signed-in user, the offline and relog flags and
 * preferences, before calling the listener.
 */
package com.vellero.youfidcustomer.app.modelmanager;

import android.content.Context;
import android.widget.Toast;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.dialog.DialogMessage;
import com.vellero.youfidcustomer.app.network.AsyncHttpPost;
import com.vellero.youfidcustomer.app.network.AsyncHttpResponseProcess;
import com.vellero.youfidcustomer.app.network.ParameterFactory;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.ProductInfo;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static and reports back through the caller's listener,
 * except the mockup paths, which return their parsed sample directly.
 */
public class ModelManager {
	static String TAG = "ModelManager";

	/**
	 * The reply is tested in this order: null, "email_duplicate", "error", "ok". A body that
	 * matches none of them still ends in onWSError, so success needs "ok" and neither earlier
	 * marker.
	 */
	public static void createUser(final Context context, String email, String password, String first_name, String last_name, String birthday, final ModelManagerListener listener){
		String messageDialog = context.getString(R.string.srtRegistering);
		List<NameValuePair> parameters;
		parameters =ParameterFactory.createUserParams(email, password, first_name, last_name, birthday);
		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) throws JSONException {
				DebugLog.e("createUser", "reponse: " + response);
				if (response == null) {// error
					listener.onWSError();
				}else{
					// Checked before "error", so a duplicate email gets its own localized dialog
					// even if the body also contains "error".
					if (response.contains("email_duplicate")) {
						String message= context.getString(R.string.strEmailExisted);
						new DialogMessage(context, message).show();
						listener.onWSError();
					}
					else if(response.contains(("error"))){
						// The error body must be JSON with a "message" field; otherwise the
						// JSONException leaves processIfResponseSuccess without reaching the
						// listener here.
						JSONObject object = new JSONObject(response);
						new DialogMessage(context, object.getString("message")).show();
						listener.onWSError();
					}
					else if(response.contains(("ok"))){
						listener.onSuccess(response);
						String message= context.getString(R.string.strRegisterSuccessfully);
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
					else{
						listener.onWSError();
					}
				}
				
			}
		}, parameters, true, messageDialog);

		post.execute(WebServiceConfig.URL_REGISTER_CUSTOMER);
	}

	/**
	 * Any body containing "error" fails with a toast. Every other non-null body counts as success,
	 * with no check for "ok".
	 */
	public static void updateUser(final Context context, String userId, String passWord, String fistName, String lastName, String birthday, String pinCode,boolean isToggleActive, final ModelManagerListener listener){
		String message = context.getString(R.string.str_updating_profile);
		List<NameValuePair> parameters = ParameterFactory.createUpdateUserParams(userId, passWord, fistName, lastName, birthday, pinCode, isToggleActive);
		DebugLog.d(TAG, "Parameters UpdateUser for user " + userId);
		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {

			@Override
			public void processIfResponseSuccess(String response) throws JSONException {
				if(response == null){
					listener.onWSError();
				}else{
					if(response.contains("error")){
						listener.onWSError();
						DebugLog.e(TAG, "updateUser ERROR");
						String messgeError = context.getString(R.string.str_update_profile_error);
						Toast.makeText(context, messgeError, Toast.LENGTH_LONG).show();
					}else{
						// Cleared before onSuccess, so the listener already sees the QR-code
						// registration flag off.
						GlobalValue.isRegisterUserByQrCode = false;
						listener.onSuccess(response);
						DebugLog.e(TAG, "updateUser SUCCESS");
					}
				}

			}
		},parameters, true, message);
		post.execute(WebServiceConfig.URL_REGISTER_CUSTOMER);
	}

	/**
	 * Reports the user's position at the given time. Failures only log and call onWSError; no
	 * dialog or toast is shown.
	 */
	public static void updateLocation(final Context context, String userId, String time, String mLat, String mLong, final ModelManagerListener listener) {
		String message = context.getString(R.string.strUpdate);
		List<NameValuePair> parameters = ParameterFactory.updateLocation(userId, time, mLat, mLong);
		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {

			@Override
			public void processIfResponseSuccess(String response) throws JSONException {
				if(response == null){
					listener.onWSError();
				}else{
					if(response.contains("error")){
						listener.onWSError();
						DebugLog.e(TAG, "update Location ERROR");
					}else{
						listener.onSuccess(response);
						DebugLog.e(TAG, "update Location SUCCESS");
					}
				}

			}
		},parameters, false, message);
		post.execute(WebServiceConfig.URL_SEND_LOCATION);
	}

	/**
	 * A null body switches the app to offline mode. A body with "error" fails, and one with
	 * "register" means no linked account. Anything else is parsed as the signed-in user.
	 */
	public static void loginUserFacebook(final Context context,final ModelManagerListener listener,String facebookId, String facebookToken, boolean showDialog ){
		String messsage= context.getString(R.string.strLogin);
		List<NameValuePair> parameters;
		parameters = ParameterFactory.SignInByFacebookParams(facebookId, facebookToken);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				DebugLog.d("login FB", "Response string: " + response);
				try {
					// A null body is treated as no connection, so the session is marked logged out
					// and offline. isAttemptingToRelog is reset only on the step into offline
					// mode; if isInOfflineMode was already true, it keeps its value. loginNormal,
					// getMerchantList, getMerchantDetail, sendPustToMerchant and getMessage repeat
					// this block.
					if(response == null){
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;
						listener.onWSError();
					}else{
						// Tested before "register", so a body containing both is a plain failure
						// and registerByFB stays unchanged.
						if(response.contains(("error"))){
							listener.onWSError();
						}
						else if(response.contains("register")){
							DebugLog.d("Ex", "--> Register");
							// Set before onWSError, so the listener can tell "must register"
							// from a failure.
							GlobalValue.registerByFB = true;
							listener.onWSError();
						}else{
							// Fills GlobalValue.userInfo and copies its QR code and user id into
							// preferences before onSuccess, so the listener can read them. If
							// parsing throws or yields null, these calls fail and the catch below
							// reports it.
							GlobalValue.userInfo = ParserUtility.parserSignIn(response);
							GlobalValue.preferences.setUserQrCode(GlobalValue.userInfo.getQr_code());
							GlobalValue.preferences.setUserId(GlobalValue.userInfo.getUserId());
							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					// Any exception here, including one from parsing, shows a toast and ends in
					// onWSError.
					DebugLog.e("Error", "Error");
					String message = context.getString(R.string.strSignInFail);
					Toast.makeText(context, message,5000).show();
					listener.onWSError();
				}
			}
		}, parameters, showDialog, messsage);

		post.execute(WebServiceConfig.URL_LOGIN);
	}

	/**
	 * Unlike createUser, any non-null body without "email_duplicate" or "error" counts as success.
	 * The request uses the constructor that takes no dialog message.
	 */
	public static void createUserByFacebook(final Context context, String email, String first_name, String last_name, String facebookId, String facebookToken, final ModelManagerListener listener) {
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createUserByFacebookParams(email, first_name, last_name, facebookId, facebookToken);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(
				context) {
			@Override
			public void processIfResponseSuccess(String response)
					throws JSONException {
				DebugLog.e(TAG, "Create User By Facebook: "+response);
				// No response, a duplicate email or an error ends in onWSError.
				if (response == null) {
					listener.onWSError();
				}else if (response.contains("email_duplicate")) {
					String message=context.getString(R.string.strEmailExisted_fb);
					new DialogMessage(context, message ).show();
					listener.onWSError();
				}else if(response.contains(("error"))){
					// The error body must parse as JSON with a "message" field, or the
					// JSONException propagates out of this handler.
					JSONObject object = new JSONObject(response);
					new DialogMessage(context, object.getString("message")).show();
					listener.onWSError();
				}else{
					listener.onSuccess(response);

				}
			}
		}, parameters, true);
		post.execute(WebServiceConfig.URL_REGISTER_CUSTOMER);
	}

	/**
	 * Shares the offline handling and user parsing of loginUserFacebook. Here "register" fails
	 * just like "error", with a sign-in-fail toast, and registerByFB is not touched.
	 */
	public static void loginNormal(final Context context, final ModelManagerListener listener, String email, String password, Boolean showDialog) {
		String messsage = context.getString(R.string.strLogin);
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createSignInParams(email, password);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(
				context) {
			@Override
			public void processIfResponseSuccess(String response) {
				DebugLog.d("login FB", "Response string: " + response);
				try {
					if(response == null){
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;
						listener.onWSError();
					}else{
						if(response.contains(("error")) || response.contains("register")){
							listener.onWSError();
							String message = context.getString(R.string.strSignInFail);
							Toast.makeText(context, message,5000).show();
						}else{
							GlobalValue.userInfo = ParserUtility.parserSignIn(response);
							GlobalValue.preferences.setUserQrCode(GlobalValue.userInfo.getQr_code());
							GlobalValue.preferences.setUserId(GlobalValue.userInfo.getUserId());
							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					DebugLog.e(TAG, "loginNormal Error");
					String message = context.getString(R.string.strSignInFail);
					Toast.makeText(context, message,5000).show();
					listener.onWSError();
				}
			}
		}, parameters, showDialog, messsage);

		post.execute(WebServiceConfig.URL_LOGIN);
	}

	/**
	 * Success needs "ok" in the body. A null body has no separate test: it throws at contains, and
	 * the catch turns it into onWSError without changing the offline state.
	 */
	public static void logout(final Context context,String userId, final ModelManagerListener listener) {
		String messsage= context.getString(R.string.strLogout);
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createLogoutParams(userId);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response.contains("ok")){
						DebugLog.e("luong", "Logout successfully");
						listener.onSuccess(response);
					}else{
						DebugLog.e("luong", "Logout ERROR");
						listener.onWSError();
					}
				} catch (Exception e) {
					DebugLog.i(TAG, "ERROR: " + e.toString());
					listener.onWSError();
				}
			}
		}, parameters, true, messsage);

		post.execute(WebServiceConfig.URL_LOGOUT);
	}

	/**
	 * Any body without "error" counts as success and shows a localized dialog. A body with "error"
	 * shows the server's "message" field. A null body or a non-JSON error body falls to the catch,
	 * which shows the generic failure dialog.
	 */
	public static void recoveryPassword(final Context context, final ModelManagerListener listener, String email) {
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createForgotAccountParams(email);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response.contains("error")){
						JSONObject object = new JSONObject(response);

						context.getString(R.string.srtRecover_password_fail);
						DebugLog.e(TAG, object.getString("message"));
						new DialogMessage(context, object.getString("message")).show();
						listener.onWSError();
					}else{
						String message= context.getString(R.string.srtRecover_password_success);
						new DialogMessage(context,message).show();
						listener.onSuccess(response);
					}
				} catch (Exception e) {

					DebugLog.d(TAG, e.toString());
					String message= context.getString(R.string.srtRecover_password_fail);
					new DialogMessage(context,message).show();
					listener.onWSError();
				}
				
			}
		}, parameters, true);

		post.execute(WebServiceConfig.URL_RECOVERY_PASSWORD);
		
	}

	/**
	 * The int arguments become strings by concatenation; for example, numberResult 20 and offset
	 * 40 are sent as "20" and "40". isShowDialog is passed straight through to AsyncHttpPost.
	 */
	public static void getMerchantList(final Context context, final ModelManagerListener listener, String userId,int numberResult, int offset, String latitude, String longitude, boolean isHavingPoint, boolean isShowDialog, boolean sendPosition) {
		String mes = context.getString(R.string.msg_loading);
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createGetMerchant(userId, numberResult+"", offset+"", latitude, longitude, isHavingPoint, sendPosition);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response == null){
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;
						listener.onWSError();
					}else{
						if(response.contains("error")){
							String message = context.getString(R.string.str_getting_list_merchant_error);
							new DialogMessage(context, message).show();
							listener.onWSError();
						}else{
							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					DebugLog.d(TAG, e.toString());
					listener.onWSError();
				}


			}
		}, parameters, isShowDialog, mes);

		post.execute(WebServiceConfig.URL_GET_MERCHANTS);
	}
	/**
	 * Returns a parsed merchant only in mockup mode, where the built-in sample is parsed at once
	 * and the listener is never called. Otherwise it returns the empty MerchantDetailInfo created
	 * below, and the real detail arrives as the raw body in listener.onSuccess.
	 */
	public static MerchantDetailInfo getMerchantDetail(final Context context, final ModelManagerListener listener, String userId, String merchantId, boolean isMockup) {
		String getMerchantDetailJson = "{\"status\":\"ok\",\"name\":\"Boulangerie sample\",\"logo\":\"htttp://www.pictures.example/merchants/logos/12\",\"type\":\"boulangerie\",\"address\":\"1 rue sample, 75001 Paris\",\"phone\":\"0100000000\",\"website\":\"http://www.merchant.example\",\"fb_page\":\"\",\"nb_pts\":\"40\",\"bienvenue\":\"10\",\"horaires\":\"9h - 19h\",\"signal_is_on\":\"1\",\"latitude\":\"48.8611\",\"longitude\":\"2.2813\",\"products\":[{\"id\":\"1\",\"name\":\"Croissant\",\"cost\":\"20\"},{\"id\":\"2\",\"name\":\"Baguette\",\"cost\":\"60\"}]}";
		MerchantDetailInfo result =  new MerchantDetailInfo();
		if (isMockup) {

			result = ParserUtility.parserGetMerchantDetail(getMerchantDetailJson);
		} else {
			List<NameValuePair> parameters;
			parameters = ParameterFactory.createGetMerchantDetail(userId, merchantId);
			AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
				@Override
				public void processIfResponseSuccess(String response) {
					try {
						if(response == null){
							GlobalValue.loggined = false;
							if (!GlobalValue.isInOfflineMode) {
								GlobalValue.isAttemptingToRelog = false;
							}
							GlobalValue.isInOfflineMode = true;
							listener.onWSError();
						}else{
							if(response.contains("error")){
								listener.onWSError();
							}else{
								listener.onSuccess(response);
							}
						}
					} catch (Exception e) {
						DebugLog.d(TAG, e.toString());
						listener.onWSError();
					}
				}
			}, parameters, true, context.getString(R.string.str_getting_merchant_detail));

			post.execute(WebServiceConfig.URL_GET_MERCHANT_DETAILS);
		}

		return result;
	}

	/**
	 * An "error" body and any exception show the same localized error dialog before onWSError. A
	 * null body takes the offline path with no dialog.
	 */
	public static void sendPustToMerchant(final Context context, final ModelManagerListener listener, String userId, String merchantId) {
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createSendPushToMerchant(userId, merchantId);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response == null){
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;
						listener.onWSError();
					}else{
						if(response.contains("error")){
							String message = context.getString(R.string.str_sending_push_to_merchant_error);
							new DialogMessage(context, message).show();
							listener.onWSError();
						}else{
							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					String message = context.getString(R.string.str_sending_push_to_merchant_error);
					new DialogMessage(context, message).show();
					DebugLog.d(TAG, e.toString());
					listener.onWSError();
				}


			}
		}, parameters, true, context.getString(R.string.str_sending_push_to_merchant));

		post.execute(WebServiceConfig.URL_SEND_PUSH_TO_MERCHANT);
	}

	/**
	 * The request body is a single JSON string built from the user, merchant and product list, not
	 * name/value pairs. A null body throws at contains and is reported through the catch's error
	 * dialog.
	 */
	public static void transformToPresent(final Context context, final ModelManagerListener listener, String userId, String merchantId, ArrayList<ProductInfo> listProduct){
		String json;
		json = ParameterFactory.createTransformToPresentJsonParam(userId, merchantId, listProduct);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response.contains("error")){
						String message = context.getString(R.string.str_transform_to_present_error);
						new DialogMessage(context, message).show();
						listener.onWSError();
					}else{
						listener.onSuccess(response);
					}
				} catch (Exception e) {
					String message = context.getString(R.string.str_transform_to_present_error);
					new DialogMessage(context, message).show();
					DebugLog.d(TAG, e.toString());
					listener.onWSError();
				}


			}
		}, json, true, context.getString(R.string.str_transform_to_present));

		post.execute(WebServiceConfig.URL_TRANSFORM_TO_PRESENT);
	}

	/**
	 * Uses the same null and "error" handling as getMerchantList. The raw body is logged through
	 * DebugLog.logDB before any test.
	 */
	public static void getMessage(final Context context, final ModelManagerListener listener, String userId, String lastId, boolean isMockup, boolean isShowDialog){
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createGetMessages(userId, lastId);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				DebugLog.logDB(TAG, "getMessage response : "+response);
				try {
					if(response == null){
						GlobalValue.loggined = false;
						if (!GlobalValue.isInOfflineMode) {
							GlobalValue.isAttemptingToRelog = false;
						}
						GlobalValue.isInOfflineMode = true;
						listener.onWSError();
					}else{
						if(response.contains("error")){
							String message = context.getString(R.string.str_getting_list_offer_error);
							new DialogMessage(context, message).show();
							listener.onWSError();
						}else{
							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					DebugLog.d(TAG, e.toString());
					listener.onWSError();
				}
			}
		}, parameters, isShowDialog, context.getString(R.string.str_getting_list_offer));

		post.execute(WebServiceConfig.URL_GET_MESSAGES);
	}

	/**
	 * Works like getMerchantDetail: in mockup mode the built-in sample is parsed and returned with
	 * no request. Otherwise an empty list is returned and the real body goes to
	 * listener.onSuccess. This request uses the constructor that takes three booleans instead of a
	 * message.
	 */
	public static ArrayList<UserInfo> getLocalisedUsersList(final Context context, final ModelManagerListener listener, String merchantId, boolean isMockup) {
		String getLocalisedUserList = "{\"status\":\"ok\",\"users\":[{\"id\":\"132\",\"first_name\":\"john\",\"last_name\":\"sample\",\"picture\":\"htttp://www.pictures.example/users/pictures/132\"},{\"id\":\"244\",\"first_name\":\"jane\",\"last_name\":\"doe\"}]}";
		ArrayList<UserInfo> result = new ArrayList<>();
		if (isMockup) {

			result = ParserUtility.parserGetLocalisedUsersList(getLocalisedUserList);
		} else {
			List<NameValuePair> parameters;
			parameters = ParameterFactory.createGetLocalisedUsersList(merchantId);

			AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
				@Override
				public void processIfResponseSuccess(String response) {
					try {
						// A null body throws here and the catch calls onWSError. A body with
						// "error" that is not JSON fails at parsing and also ends in onWSError
						// with no dialog.
						if(response.contains("error")){
							JSONObject object = new JSONObject(response);
							String message = context.getString(R.string.srtRecover_password_fail);
							new DialogMessage(context, message).show();
							listener.onWSError();
						}else{
							listener.onSuccess(response);
						}
					} catch (Exception e) {
						DebugLog.d(TAG, e.toString());
						listener.onWSError();
					}
				}
			}, parameters, true, false, true);

			post.execute(WebServiceConfig.URL_GET_LOCALISED_USERS_LIST);
		}

		return result;
	}
	/**
	 * Every outcome reaches only the listener, with no dialog and no GlobalValue change, whether
	 * the body is null, contains "error" or throws.
	 */
	public static void getUserByQrCode(final Context context, final ModelManagerListener listener, String qrCode){
		List<NameValuePair> parameters;
		parameters = ParameterFactory.createGetUserByQrCode(qrCode);

		AsyncHttpPost post = new AsyncHttpPost(context, new AsyncHttpResponseProcess(context) {
			@Override
			public void processIfResponseSuccess(String response) {
				try {
					if(response == null){
						listener.onWSError();
					}else{
						if(response.contains("error")){

							listener.onWSError();
						}else{

							listener.onSuccess(response);
						}
					}
				} catch (Exception e) {
					listener.onWSError();
				}
			}
		}, parameters, true, context.getString(R.string.msg_loading));

		post.execute(WebServiceConfig.URL_GET_USER_FROM_QRCODE_WS);
	}
}
