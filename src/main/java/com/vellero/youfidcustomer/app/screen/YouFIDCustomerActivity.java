/*
 * Launch screen that decides where the user goes when the app opens, and keeps a location-polling
 * loop running. onCreate sets up analytics, the layout and the shared-preferences object kept in
 * GlobalValue. onStart reads the first-launch flags, and on a first install it decides whether the
 * first-time-launch screen is needed. onResume closes the home and tab activities held by the
 * application, checks network and location, starts the location poll and schedules autoLogin one
 * second later, unless it must first ask the user to enable location. autoLogin tries the saved
 * email, then the saved Facebook id; a successful login fetches and stores messages and opens
 * HomeActivity, while no network or a server error while offline opens HomeActivity in offline
 * mode.
 */
package com.vellero.youfidcustomer.app.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.LocationAjaxCallback;
import com.facebook.android.Facebook;
import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences;
import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.TimeUtility;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

/**
 * Most state lives in GlobalValue statics, which other screens read, so the flags set here
 * (isInOfflineMode, loggined, isAttemptingToRelog) decide how HomeActivity behaves.
 */
public class YouFIDCustomerActivity extends Activity {
	private final String		TAG	= "YouFIDCustomerActivity";
	private GoogleAnalytics		mGaInstance;
	private Tracker				mGaTracker1;
	private Tracker				mGaTracker2;
	private RelativeLayout		layoutLogin;
	private TextView			lblMessage;
	/**
	 * Runs autoLogin after a delay; onResume posts to it, and so does the "No" button of the
	 * location dialog.
	 */
	private Handler				hander_homeTab	= new Handler();
	/**
	 * Set in onStart, which the lifecycle runs before onResume, where it chooses whether the
	 * location prompt is shown.
	 */
	private Boolean				isFirstTimeLaunch;
	private Runnable			runnable_homeTab	= new Runnable() {

														@Override
														public void run() {
															autoLogin();
														}
													};

	/**
	 * True only after onStart finds a first install with neither a saved user name nor a Facebook
	 * id; autoLogin reads it and clears it.
	 */
	private Boolean callFTLActivity;
	/**
	 * Delay in milliseconds before the next location poll: 1000 while no fix has been stored,
	 * 15000 once one has or when the network provider is off.
	 */
	private int time_getMylocation = 1000;
	public Handler hander_getMylocation = new Handler();
	/**
	 * Self-rescheduling poll that requests a location and, once a fix exists, sends it to the
	 * server through updateMylocation.
	 */
	private Runnable runnable_getMylocation = new Runnable() {
		@Override
		public void run() {
			LocationManager locationManager = (LocationManager) getSystemService(android.content.Context.LOCATION_SERVICE);
			boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isLocationEnabled) {
				DebugLog.i("UPDATE", "MY LOCATION -->");
				// The request is asynchronous: locationCb stores its result later, so the test
				// below sees coordinates from earlier polls.
				locationAjax(YouFIDCustomerActivity.this);
				// Both zero means no fix yet, because locationCb only stores pairs where both
				// values are nonzero.
				if (GlobalValue.mLatitudeE6 == 0
						&& GlobalValue.mLongtitudeE6 == 0) {
					time_getMylocation = 1000;
				} else {
					updateMylocation();
					time_getMylocation = 15000;
				}
			} else {

				time_getMylocation = 15000;
			}
			// Written on every cycle so the stored flag follows the provider state even when the
			// user changes it from settings.
			GlobalValue.preferences.setIsLocationEnabled(isLocationEnabled);

			// Clearing everything queued on this handler before reposting leaves one pending poll,
			// even when onResume or the dialog posts the runnable again while a poll is already
			// waiting.
			hander_getMylocation.removeCallbacksAndMessages(null);
			hander_getMylocation.postDelayed(this, time_getMylocation);
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppParent) getApplication()).homeRegister(this);
		EasyTracker.getInstance().setContext(this);
		// Get the GoogleAnalytics singleton.
		mGaInstance = GoogleAnalytics.getInstance(this);
		// Get a tracker.
		mGaTracker2 = mGaInstance.getTracker(getString(R.string.GOOGLE_ANALYTIC_KEY_APP));
		// Set the log level to verbose (provides more info for debugging)
		mGaInstance.setDebug(true);

		setContentView(R.layout.main);

		layoutLogin = (RelativeLayout) findViewById(R.id.layoutLogin);
		// Stays hidden until autoLogin takes the email or Facebook path.
		layoutLogin.setVisibility(View.GONE);
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		// Every later method dereferences GlobalValue.preferences, so it must be created here,
		// before onStart and onResume run.
		GlobalValue.preferences = new YouFIDCuscomerSharedPreferences(this);

		Log.d(TAG, "test");
	}

	@Override
	public void onStart() {
		super.onStart();
		DebugLog.e(TAG, "onStart");
		// Read again on each start, so a value saved by setFirstInstallTimeForPopUp in onResume
		// takes effect at the next start.
		isFirstTimeLaunch = GlobalValue.preferences.isFirstInstallTimeForPopUp();
		GlobalValue.isAttemptingToRelog = false;
		// Track an activity.
		EasyTracker.getInstance().activityStart(this);
		mGaTracker2.sendView("/Home");
		callFTLActivity = false;
		if (GlobalValue.preferences.isFirstInstallTime()) {
			/* init facebook with the application id */
			final Facebook fcb = new Facebook("YOUR_FACEBOOK_APP_ID");

			// Failures in publishInstall are only printed, so the rest of the first-install setup
			// still runs.
			try {
				fcb.publishInstall(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GlobalValue.preferences.setFirstInstallTime();
			String name = GlobalValue.preferences.getUser().trim();
			GlobalValue.preferences.getPass().trim();
			String facebookId = GlobalValue.preferences.getFacebookId();
			DebugLog.e("auto Login -0-", "name: " + name);
			// Only a user with no saved email and no Facebook id is marked for the
			// first-time-launch screen.
			if (name.equals("") && TextUtils.isEmpty(facebookId)) {
				callFTLActivity = true;
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		DebugLog.e(TAG, "onStop");
		// Don't forget to call stop at the end of all Google Analytics
		// calls.
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Registers for push notifications only when no key has been stored yet; otherwise it only
	 * logs the stored key.
	 */
	@SuppressWarnings("unused")
	private void checkNotificationKey() {
		String key = GlobalValue.preferences.getNotificationKey();
		if (key.equals("")) {
			initGCM();
		} else {
			DebugLog.w(TAG, "--> --> -->");
			DebugLog.e("GCM", "<--KEY: " + key);
		}
	}

	/**
	 * Reads the current registration id and calls register when it is empty. The key saved at the
	 * end is the id as read before any register call.
	 */
	@SuppressWarnings("deprecation")
	private void initGCM() {
		GCMRegistrar.checkDevice(this);
		if (GCMRegistrar.isRegistered(this)) {
			Log.w("GCM", "INFO 1: " + GCMRegistrar.getRegistrationId(this));
		}
		String regId = GCMRegistrar.getRegistrationId(this);
		DebugLog.i("GCM", "INFO 2: " + regId);
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			Log.d("GCM", "INFO 3" + GCMRegistrar.getRegistrationId(this));
			DebugLog.e("info2", regId);

		} else {
			DebugLog.e("GCM", "Registered as: " + regId);
		}

		GlobalValue.preferences.putNotificationKey(regId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.i(TAG, "Resume");
		try {
			// Coming back to this screen closes the home and tab activities held by the
			// application, so autoLogin starts a fresh HomeActivity; any exception is only logged.
			AppParent app = ((AppParent) getApplication());
			if (app.homeActivity != null && app.tabGroupActivity != null) {
				app.homeActivity.finish();
				app.tabGroupActivity.finish();
				app.homeActivity = null;
				app.tabGroupActivity = null;
			}
		} catch (Exception e) {
			DebugLog.e(TAG, e.getMessage());
		}

		// check Location
		LocationManager locationManager = (LocationManager) getSystemService(android.content.Context.LOCATION_SERVICE);
		boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Three paths. With no network, offline mode is set and the poll and autoLogin start. With
		// network and location on, they also start. With network but location off, the first
		// launch shows the prompt and defers both to its buttons; later launches start them at
		// once.
		if (NetworkUtility.getInstance(getBaseContext()).isNetworkAvailable()) {
			GlobalValue.isInOfflineMode = false;
			if (isLocationEnabled) {
				GlobalValue.preferences.setIsLocationEnabled(true);
				hander_getMylocation.post(runnable_getMylocation);
				// The one-second delay lets the poll issue its first location request before login
				// begins.
				hander_homeTab.postDelayed(runnable_homeTab, 1000);
			} else {
				if (isFirstTimeLaunch) {
					GlobalValue.preferences.setFirstInstallTimeForPopUp();
					// Nothing is posted here. "OK" opens the location settings, and returning from
					// them runs onResume again with the new provider state.
					popupAskToEnnableLocation();
				} else {
					GlobalValue.preferences.setIsLocationEnabled(false);
					hander_getMylocation.post(runnable_getMylocation);
					hander_homeTab.postDelayed(runnable_homeTab, 1000);
				}
			}
		} else {
			GlobalValue.isInOfflineMode = true;
			hander_getMylocation.post(runnable_getMylocation);
			hander_homeTab.postDelayed(runnable_homeTab, 1000);
		}
		
		// Expired messages are purged on every resume, whatever path was taken.
		DatabaseUtility.deleteExpiredMessage(YouFIDCustomerActivity.this);
	}

	private void popupAskToEnnableLocation() {
		DialogQuestion dialog = new DialogQuestion(YouFIDCustomerActivity.this,
				getString(R.string.strLocationService),
				getString(R.string.strLocationServiceMsg),
				new DialogQuestionListener() {

					@Override
					public void btnOkClick() {
						// The first-install flag is cleared and location marked enabled before the
						// settings screen opens, whatever the user then does there.
						GlobalValue.preferences.setFirstInstallTimeToFalse();
						GlobalValue.preferences.setIsLocationEnabled(true);
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}

					@Override
					public void btnNoClick() {
						GlobalValue.preferences.setIsLocationEnabled(false);
						hander_getMylocation.post(runnable_getMylocation);
						hander_homeTab.postDelayed(runnable_homeTab, 1000);

					}
				});
		dialog.show();
	}

	/**
	 * Finishes this screen and brings up the device home screen, which in effect leaves the app.
	 */
	private void gotoAppHome() {
		finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Priority order: saved email with password, then saved Facebook id, then ConnectionActivity
	 * or, once after a first install, FirstTimeLaunchActivity. For example, an empty name with
	 * Facebook id "123" takes the Facebook login.
	 */
	private void autoLogin() {
		String name = GlobalValue.preferences.getUser().trim();
		String pass = GlobalValue.preferences.getPass().trim();
		String facebookId = GlobalValue.preferences.getFacebookId();
		DebugLog.e("auto Login -0-", "name: " + name);
		if (!name.equals("")) {
			DebugLog.e("auto Login -1-", "name: " + name);
			layoutLogin.setVisibility(View.VISIBLE);
			loginNormal(name, pass);
		} else {
			if (!TextUtils.isEmpty(facebookId)) {
				layoutLogin.setVisibility(View.VISIBLE);
				loginByFacebook();
			} else {
				if (!callFTLActivity) {
					gotoActivity(this, ConnectionActivity.class);
				}else{
					// Cleared before navigating, so a later autoLogin without a new onStart goes
					// to ConnectionActivity.
					callFTLActivity = false;
					gotoActivity(this, FirstTimeLaunchActivity.class);
				}
			}

		}
	}

	/**
	 * With no network, opens Home in offline mode at once. Otherwise it logs in on the server, and
	 * a successful login continues to the message fetch.
	 */
	private void loginNormal(String email, String password) {

		boolean isNetworkAvailable = NetworkUtility.getInstance(this).isNetworkAvailable();
		if (!isNetworkAvailable) {
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			gotoActivity(this, HomeActivity.class);
			return;
		}
		ModelManager.loginNormal(this, new ModelManagerListener() {

			@Override
			public void onWSError() {
				// isInOfflineMode was set by onResume from its own network check, so an error
				// while already offline still opens Home, and any other error opens
				// ConnectionActivity.
				if (GlobalValue.isInOfflineMode) {
					GlobalValue.isInOfflineMode = true;
					GlobalValue.loggined = false;
					GlobalValue.isAttemptingToRelog = false;
					gotoActivity(YouFIDCustomerActivity.this, HomeActivity.class);
				} else {
					DebugLog.e("Login", "ERROR");
					gotoActivity(YouFIDCustomerActivity.this, ConnectionActivity.class);
				}
			}

			@Override
			public void onSuccess(String json) {
				GlobalValue.isInOfflineMode = false;
				DebugLog.i("Login ", "<-- Success");
				GlobalValue.loggined = true;
				getListMessage();// Auto login

			}
		}, email, password, false);
	}

	/**
	 * Stores the unread badge count before fetching, fetches messages after the last stored offer
	 * id, saves them, purges expired ones and opens Home. A failed fetch falls back to offline
	 * Home.
	 */
	public void getListMessage() {
		String time = GlobalValue.preferences.getLastOfferId();
		String customerId = GlobalValue.userInfo.getUserId();

		lblMessage.setText(getString(R.string.str_getting_list_offer));

		int badgeNumberOld;
		DebugLog.e("badgeNumberOld: ", "old:? ");
		try {
			// Any exception while counting, such as a missing user id, leaves the old badge count
			// at 0.
			badgeNumberOld = DatabaseUtility.getBadgeNumber(this, GlobalValue.userInfo.getUserId(), false);
			DebugLog.e("badgeNumberOld: ", "old = "+badgeNumberOld);
		} catch (Exception e) {
			DebugLog.e("badgeNumberOld: ", "error: "+e.toString());
			badgeNumberOld = 0;
		}
		GlobalValue.badgeNumberOld = badgeNumberOld;

		boolean isNetworkAvailable = NetworkUtility.getInstance(this).isNetworkAvailable();
		if (!isNetworkAvailable) {
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			gotoActivity(this, HomeActivity.class);
			return;
		}

		ModelManager.getMessage(this, new ModelManagerListener() {

			@Override
			public void onWSError() {
				// offline mode
				GlobalValue.isInOfflineMode = true;
				GlobalValue.isInOfflineMode = true;
				GlobalValue.loggined = false;
				GlobalValue.isAttemptingToRelog = false;
				gotoActivity(YouFIDCustomerActivity.this, HomeActivity.class);
			}

			@Override
			public void onSuccess(String json) {

				ArrayList<MessageInfo> listNewMessage = ParserUtility.parserGetMessage(json);
				// Copied into an ArrayList<Object>, the list type passed to insertListMessage.
				ArrayList<Object> listMessageTemp = new ArrayList<Object>();
				listMessageTemp.addAll(listNewMessage);

				DatabaseUtility.insertListMessage(YouFIDCustomerActivity.this, listMessageTemp);
				
				DatabaseUtility.deleteExpiredMessage(YouFIDCustomerActivity.this);

				gotoActivity(YouFIDCustomerActivity.this, HomeActivity.class);

			}
		}, customerId, time, false, false);
	}
	
	/**
	 * Static variant usable from any Context: it neither navigates nor changes the offline flags.
	 * Errors are only logged, and success refreshes GlobalValue.badgeNumber.
	 * GlobalValue.preferences and userInfo must already be set.
	 */
	public static void getListMessageWithNotify(final Context context) {
		String time = GlobalValue.preferences.getLastOfferId();
		String customerId = GlobalValue.userInfo.getUserId();

		DebugLog.e("***Start****", "Update message");
		ModelManager.getMessage(context, new ModelManagerListener() {

			@Override
			public void onWSError() {
				DebugLog.e("***Error****", "Update message");
			}

			@Override
			public void onSuccess(String json) {

				ArrayList<MessageInfo> listNewMessage = ParserUtility.parserGetMessage(json);
				ArrayList<Object> listMessageTemp = new ArrayList<Object>();
				listMessageTemp.addAll(listNewMessage);

				DatabaseUtility.insertListMessage(context, listMessageTemp);
				
				DatabaseUtility.deleteExpiredMessage(context);

				DebugLog.i("*******", "Update message success");
				DebugLog.e("*******", "Update message success");
				
				GlobalValue.badgeNumber = DatabaseUtility.getBadgeNumber(context, GlobalValue.userInfo.getUserId(), false);

			}
		}, customerId, time, false, false);
	}

	// //////////FACEBOOK///////////
	public void loginByFacebook() {
		// Uses the Facebook id and token saved earlier; the same offline and error rules apply as
		// in loginNormal.
		final String id = GlobalValue.preferences.getFacebookId();
		String token = GlobalValue.preferences.getFacebookToken();
		DebugLog.i("FB", "Login -->");
		DebugLog.e("FB", "FB id: " + id);

		boolean isNetworkAvailable = NetworkUtility.getInstance(this).isNetworkAvailable();
		if (!isNetworkAvailable) {
			GlobalValue.isInOfflineMode = true;
			GlobalValue.loggined = false;
			GlobalValue.isAttemptingToRelog = false;
			gotoActivity(this, HomeActivity.class);
			return;
		}
		ModelManager.loginUserFacebook(this, new ModelManagerListener() {

			@Override
			public void onWSError() {
				if (GlobalValue.isInOfflineMode) {
					GlobalValue.isInOfflineMode = true;
					GlobalValue.loggined = false;
					GlobalValue.isAttemptingToRelog = false;
					gotoActivity(YouFIDCustomerActivity.this, HomeActivity.class);
				} else {
					DebugLog.e("Login FB", "ERROR");
					gotoActivity(YouFIDCustomerActivity.this, ConnectionActivity.class);
				}

			}

			@Override
			public void onSuccess(String json) {
				// Like loginNormal, this success path sets loggined; it also records that the
				// Facebook account is in use before fetching messages.
				GlobalValue.isInOfflineMode = false;
				DebugLog.i("Login FB", "<-- Success");
				GlobalValue.loggined = true;
				GlobalValue.preferences.putUsingFacebookAccountStatus("1");
				getListMessage();// Auto login
			}

		}, id, token, false);

	}

	// NAVIGATE

	public void gotoActivity(Context context, Class<?> cla) {
		// Starts the target on top of this screen without finishing it, so the launch screen stays
		// in the back stack; startActivity is called on this activity, whatever context is passed.
		Intent intent = new Intent(context, cla);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Sends the stored fix only when logged in with a non-empty user id. Microdegrees become
	 * degree strings, e.g. 48856613 / 1E6 gives "48.856613". Both server callbacks ignore the
	 * result.
	 */
	private void updateMylocation() {
		if (GlobalValue.userInfo != null && GlobalValue.loggined) {
			String id = GlobalValue.userInfo.getUserId();
			if (!id.equals("")) {
				final String time = TimeUtility.convertNowToFullDateString();
				final String latitude = (GlobalValue.mLatitudeE6 / 1E6) + "";
				final String longitude = (GlobalValue.mLongtitudeE6 / 1E6) + "";
				ModelManager.updateLocation(this, id, time, latitude, longitude,
						new ModelManagerListener() {

							@Override
							public void onWSError() {

							}

							@Override
							public void onSuccess(String json) {
							}
						});
			}

		}
	}

	/** request the current location; the result arrives in locationCb */
	public void locationAjax(Activity context) {
		LocationAjaxCallback cb = new LocationAjaxCallback();
		if(cb != null && context != null){
			// The callback is found by the method name "locationCb", so renaming that method
			// silently stops location updates; each request gives up after 40000 ms.
			cb.weakHandler(context, "locationCb").timeout(40000);
			cb.async(context);
		}
		
	}

	/**
	 * Stores degrees times one million, truncated toward zero: 10.1234567 becomes 10123456. A fix
	 * where either coordinate truncates to zero is dropped, which keeps "both zero" meaning no
	 * fix.
	 */
	public void locationCb(String url, Location loc, AjaxStatus status) {
		if (loc != null) {
			int mLat = (int) (loc.getLatitude() * (1E6));
			int mLong = (int) (loc.getLongitude() * (1E6));
			if (mLat != 0 && mLong != 0) {
				GlobalValue.mLatitudeE6 = mLat;
				GlobalValue.mLongtitudeE6 = mLong;
				DebugLog.w("GPS", "lat-long: " + (mLat / 1E6) + "-" + (mLong / 1E6));
			}
		}
	}

	/**
	 * Asks the user to turn on the network: "OK" opens the Wi-Fi settings, "No" leaves the app
	 * through gotoAppHome.
	 */
	public void popupQuestionNetWork() {
		String message = getString(R.string.confirmTurnOnNetwork);
		String title = getString(R.string.lbl_dialog_title_Error);
		DialogQuestion networkQuestion = new DialogQuestion(this, title, message,
				new DialogQuestionListener() {

					@Override
					public void btnOkClick() {
						Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

					@Override
					public void btnNoClick() {
						gotoAppHome();

					}
				});
		networkQuestion.show();

	}

	@Override
	protected void onDestroy() {
		// Polling goes on while this screen is stopped behind the home tabs, and ends with it.
		hander_getMylocation.removeCallbacks(runnable_getMylocation);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
