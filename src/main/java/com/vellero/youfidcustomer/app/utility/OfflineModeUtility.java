/*
 * Tries to log in again while the app is in offline mode, using the stored email account first and
 * then the stored Facebook id. After a successful login it downloads messages into the database,
 * clears offline mode and refreshes the screen that started the attempt. All state is shared
 * through GlobalValue flags, and the calls run in order: loginAttempt, then a login method, then
 * getListMessage. A missing network at any step puts the app back offline and ends the attempt.
 */
package com.vellero.youfidcustomer.app.utility;

import android.app.Activity;
import android.text.TextUtils;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.tab.location.ListMerchantHomeScreen;
import com.vellero.youfidcustomer.app.tab.mycards.MyCardsScreen;
import com.vellero.youfidcustomer.app.tab.myoffers.MyOffersScreen;

import java.util.ArrayList;

public class OfflineModeUtility {
	
	/**
	 * The activity is used for the network checks and web calls, and its type decides which screen
	 * is resumed after the relog.
	 */
	Activity context;
	
	public OfflineModeUtility(Activity context) {
		super();
		
		this.context = context;
		
	}
	
	public void loginAttempt() {
		// isAttemptingToRelog stops overlapping attempts. It is cleared when an attempt ends: on the
		// no-network branches, on a failed call, with no stored account, and after messages are
		// fetched.
		if (GlobalValue.isInOfflineMode && !GlobalValue.isAttemptingToRelog) {
			GlobalValue.isAttemptingToRelog = true;
			
			// Verify if the previous user logins with email account or not!
			final String name = GlobalValue.preferences.getUser().trim();
			// The name and password are trimmed and the Facebook id is not; when both an email and
			// a Facebook id are stored, the email path wins.
			final String pass = GlobalValue.preferences.getPass().trim();
			
			final String facebookId = GlobalValue.preferences.getFacebookId();
			
			DebugLog.e("auto Login -0-", "name: " + name);
			// A blank user name after trimming means no email account, so the stored Facebook id
			// is tried next.
			if (!name.equals("")) {
				// LOGIN MANUALLY
				DebugLog.e("auto Login -1-", "name: " + name);
				loginNormal(name, pass);
				
			} else if (!TextUtils.isEmpty(facebookId)) {
				// USING FACEBOOK
				loginByFacebook();
			} else {
				GlobalValue.isAttemptingToRelog = false;
			}
		}
	}
	
	/**
	 * Without a network, this ends the attempt and marks the user logged out. With a network, a
	 * failed call clears only the attempt flag, so offline mode stays set and a later loginAttempt
	 * can retry.
	 */
	private void loginNormal(final String email, final String password) {
		if (!NetworkUtility.getInstance(context).isNetworkAvailable()) {
			// OFFLINE MODE
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			
		} else {
			// ONLINE MODE
			
			ModelManager.loginNormal(context, new ModelManagerListener() {
				@Override
				public void onWSError() {
					DebugLog.e("Login", "ERROR");
					GlobalValue.isAttemptingToRelog = false;
				}
				
				@Override
				public void onSuccess(final String json) {
					// Offline mode is cleared as soon as the login succeeds, but loggined becomes
					// true only after the message fetch succeeds.
					GlobalValue.isInOfflineMode = false;
					DebugLog.i("Login ", "<-- Success");
					getListMessage();
				}
			}, email, password, false);
		}
	}
	
	/**
	 * Follows the same flow as loginNormal using the stored Facebook id and token. On success it
	 * also sets loggined at once and records that the Facebook account is in use.
	 */
	private void loginByFacebook() {
		final String id = GlobalValue.preferences.getFacebookId();
		final String token = GlobalValue.preferences.getFacebookToken();
		DebugLog.i("FB", "Login -->");
		
		DebugLog.e("FB", "FB id: " + id);
		// Only whether a token exists is logged, never its value.
		DebugLog.e("FB", "FB token: " + (TextUtils.isEmpty(token) ? "none" : "<hidden>"));
		
		if (!NetworkUtility.getInstance(context).isNetworkAvailable()) {
			// OFFLINE MODE
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			
		} else {
			// ONLINE MODE
			ModelManager.loginUserFacebook(context, new ModelManagerListener() {
				@Override
				public void onWSError() {
					DebugLog.e("Login FB", "ERROR");
					GlobalValue.isAttemptingToRelog = false;
				}
				
				@Override
				public void onSuccess(final String json) {
					GlobalValue.isInOfflineMode = false;
					DebugLog.i("Login FB", "<-- Success");
					
					GlobalValue.loggined = true;
					GlobalValue.preferences.putUsingFacebookAccountStatus("1");
					
					getListMessage();
				}
			}, id, token, false);
		}
		
	}
	
	/**
	 * Records the current unread badge count, then fetches messages newer than the stored last
	 * offer id for the current user.
	 */
	private void getListMessage() {
		final String lastOfferId = GlobalValue.preferences.getLastOfferId();
		
		final String userId = GlobalValue.userInfo.getUserId();
		
		DebugLog.e("badgeNumberOld: ", "old:? ");
		
		try {
			// This is read before the fetch below inserts new messages, so it holds the count from
			// before this relog; any failure falls back to 0.
			GlobalValue.badgeNumberOld = DatabaseUtility.getBadgeNumber(context, GlobalValue.userInfo.getUserId(), false);
			DebugLog.e("badgeNumberOld: ", "old = " + GlobalValue.badgeNumberOld);
		} catch (final Exception e) {
			DebugLog.e("badgeNumberOld: ", "error: " + e.toString());
			GlobalValue.badgeNumberOld = 0;
		}
		
		// A network lost between login and fetch puts the app back offline even after a successful
		// login.
		if (!NetworkUtility.getInstance(context).isNetworkAvailable()) {
			// OFFLINE MODE
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			
		} else {
			// ONLINE MODE
			
			ModelManager.getMessage(context, new ModelManagerListener() {
				@Override
				public void onWSError() {
					GlobalValue.isAttemptingToRelog = false;
				}
				
				@Override
				public void onSuccess(final String json) {
					// Copied into an ArrayList of Object, the list type passed to the insert.
					final ArrayList<MessageInfo> listNewMessage = ParserUtility.parserGetMessage(json);
					final ArrayList<Object> listMessageTemp = new ArrayList<Object>();
					listMessageTemp.addAll(listNewMessage);
					
					// Insert message to database
					
					DatabaseUtility.insertListMessage(context, listMessageTemp);
					
					// Delete out of date message
					DatabaseUtility.deleteExpiredMessage(context);
					
					// These flags are set only after the database writes have returned, so the
					// screens resumed below read updated data.
					GlobalValue.isInOfflineMode = false;
					GlobalValue.loggined = true;
					GlobalValue.isAttemptingToRelog = false;
					
					// Only these three screen types are resumed, each after the same three update
					// flags are set; any other activity only gets a log line.
					if (context instanceof ListMerchantHomeScreen) {
						GlobalValue.locationNeedUpdate = true;
						GlobalValue.cardNeedUpdate = true;
						GlobalValue.messageNeedUpdate = true;
						((ListMerchantHomeScreen) context).resumeAfterRelog();
						DebugLog.i("CLASS", "==== ListMerchantHomeScreen");
					} else if (context instanceof MyCardsScreen) {
						GlobalValue.locationNeedUpdate = true;
						GlobalValue.cardNeedUpdate = true;
						GlobalValue.messageNeedUpdate = true;
						((MyCardsScreen) context).resumeAfterRelog();
						DebugLog.i("CLASS", "==== MyCardScreen");
					} else if (context instanceof MyOffersScreen) {
						GlobalValue.locationNeedUpdate = true;
						GlobalValue.cardNeedUpdate = true;
						GlobalValue.messageNeedUpdate = true;
						((MyOffersScreen) context).resumeAfterRelog();
						DebugLog.i("CLASS", "==== MyOffersScreen");
					} else {
						DebugLog.i("CLASS", "==== it doesn't work");
					}
					
				}
			}, userId, lastOfferId, false, false);
		}
	}
}
