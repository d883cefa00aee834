/*
 * Hosts the app's four tab groups and sets up push notifications. onCreate builds the tabs, opens
 * the offers tab when the badge count stored in the database exceeds the previous count, and then
 * checks the stored notification key. With no key it starts GCM registration; after a logout it
 * re-sends the registration id to a push server on a background thread. Each tab click finishes
 * the detail screens held on AppParent and records the tab state in GlobalValue. A handler loop
 * copies GlobalValue.badgeNumber onto the offers tab badge until onDestroy.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.GCMIntentService;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TabActivity is deprecated, hence the suppression.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity{
	
	private String TAG = "HomeActivity";

	/**
	 * Assigned in onCreate before Init, so other code can reach the live tab host activity.
	 */
	public static HomeActivity instance;
	/**
	 * Static and assigned in Init; setCurrentTab guards against it still being null.
	 */
	private static TabHost tabHost;
	private float xTouchValue, yTouchValue;
	/**
	 * Set to true by horizontal swipes in onTouchEvent; nothing in this class resets them.
	 */
	public static boolean isNext = false;
	public static boolean isPrevious = false;
	private String finish = "FINISH";
	private FrameLayout tabContent;
	private RelativeLayout layoutTab02;
	private ImageView imgQrcode;
	private boolean isFinishAsyncTask = false;
	private boolean isBreakCondition = true;
	public static TextView lblIdentification;

	/**
	 * Reassigned on every addTab call, so after setTabs it holds the badge view of the last tab
	 * added, the offers tab.
	 */
	public static TextView lblNumberCart;
	private int selecttab = 0;
	private boolean startCountBadge = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppParent) getApplication()).registerHomeActivity(this);
		DebugLog.i(TAG, "Create");
		
		setContentView(R.layout.page_home_tab);
		instance = this;

		// Init must come first: it creates GlobalValue.preferences when missing, and
		// checkNotificationKey reads it.
		Init();
		checkNotificationKey();
	}

	/**
	 * With no stored key, GCM registration starts. With a stored key and a logout since the last
	 * run, the registration id is sent again off the main thread and the logout flag is cleared.
	 * The flag stays set only when building the JSON fails.
	 */
	private void checkNotificationKey() {
		
			String key = GlobalValue.preferences.getNotificationKey();

			if (key.equals("")) {
				initGCM();
			} else {
				DebugLog.w(TAG, "--> --> -->");
				DebugLog.e("GCM", "<--KEY: " + key);
				Log.d("TAG", "log OUT? " + GlobalValue.hasBeenLoggedOut);
				if (GlobalValue.hasBeenLoggedOut == true) {
					// Read on the main thread and captured as final for the worker thread.
					final String regId = GCMRegistrar.getRegistrationId(this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								postData(regId, GCMIntentService.pushAppId);
								GlobalValue.hasBeenLoggedOut = false;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			}
			

	}

	// SEND JSON
	void postData(String regId, String appli) throws JSONException {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// The "push.url" system property overrides the default endpoint.
		HttpPost httppost = new HttpPost(System.getProperty("push.url",
				"http://push.example/serverpush/save/push_userregister.php"));
		JSONObject json = new JSONObject();
		try {
			json.put("token", regId);
			json.put("idapp", appli);
			json.put("publicid", GlobalValue.userInfo.getUserId());

			JSONArray postjson = new JSONArray();
			postjson.put(json);

			httppost.setHeader("json", json.toString());
			httppost.getParams().setParameter("jsonpost", postjson);

			Log.d("JSON", json.toString());

			// make POST request to the given URL
			HttpResponse response = httpclient.execute(httppost);

			// write response to log
			String result = null;
			if (response != null) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					// Each line is appended with a newline, so a two-line body becomes "a\nb\n".
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result = sb.toString();
			}

			Log.d("response", result);

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	// GCM
	private void initGCM() {
		// Any exception here, such as an unsupported device from checkDevice, is swallowed and
		// skips storing the key.
		try {
			GCMRegistrar.checkDevice(this);
			if (GCMRegistrar.isRegistered(this)) {
				Log.w("GCM", "INFO 1: " + GCMRegistrar.getRegistrationId(this));
			}
			String regId = GCMRegistrar.getRegistrationId(this);

			DebugLog.i("GCM", "INFO 2: " + regId);
			// register only sends a request, and regId is still empty in this branch, so the
			// stored key is empty and the next launch comes back through initGCM.
			if (regId.equals("")) {

				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				Log.d("GCM", "INFO 3" + GCMRegistrar.getRegistrationId(this));
				DebugLog.e("info2", regId);

			} else {
				DebugLog.e("GCM", "Registered as: " + regId);
			}
			GlobalValue.preferences.putNotificationKey(regId);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting badge runnable so it does not outlive the activity.
		hander_updateBadgeNumber.removeCallbacks(runnable_updateBadgeNumber);
		super.onDestroy();
	}

	public void Init() {
		tabContent = (FrameLayout) findViewById(R.id.tab_content_temp);
		layoutTab02 = (RelativeLayout) findViewById(R.id.layoutTab02);
		imgQrcode = (ImageView) findViewById(R.id.imgQrCode);
		lblIdentification = (TextView) findViewById(R.id.lblIdentification);
		// Tabs must exist before setCurrentTab and before the loop over the tab widget's children.
		setTabs();

		tabHost = getTabHost();

		// Example: old count 2 and new count 3 opens tab 3 (offers); equal counts open tab 0
		// (location).
		GlobalValue.badgeNumber = DatabaseUtility.getBadgeNumber(this,GlobalValue.userInfo.getUserId(), false);
		DebugLog.e(TAG, "badge number old = " + GlobalValue.badgeNumberOld);
		DebugLog.e(TAG, "badge number new = " + GlobalValue.badgeNumber);
		if (GlobalValue.badgeNumber > GlobalValue.badgeNumberOld) {
			tabHost.setCurrentTab(3);
		} else {
			tabHost.setCurrentTab(0);
		}
		GlobalValue.currentTab = tabHost.getCurrentTab();

		if (GlobalValue.preferences == null) {
			GlobalValue.preferences = new YouFIDCuscomerSharedPreferences(this);
		}

		// Tab 1 gets the selected QR icon and a white label, and every other tab gets the plain
		// icon and a dark label; the background is the same in both branches.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				selecttab = tabHost.getCurrentTab();
				if (selecttab == 1) {
					layoutTab02
							.setBackgroundResource(R.drawable.qr_icon_orange);
					imgQrcode.setBackgroundResource(R.drawable.ic_tab_qr_code_select);
					lblIdentification.setTextColor(Color.parseColor("#ffffff"));
				} else {
					layoutTab02
							.setBackgroundResource(R.drawable.qr_icon_orange);
					imgQrcode.setBackgroundResource(R.drawable.ic_tab_qr_code);
					lblIdentification.setTextColor(Color.parseColor("#263c52"));

				}
				DebugLog.i(TAG, "current tab = " + selecttab);
				setCurrentTab(selecttab);
			}
		});

		// These click listeners replace the widget's default tab switching and detect repeat taps:
		// with tab 2 current, tapping 2 sets isTabDoubleClick, while tapping 0 clears it.
		int size = tabHost.getTabWidget().getChildCount();
		for (int i = 0; i < size; i++) {
			final int tabIndex = i;
			getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setCurrentTab(tabIndex);
							if (tabIndex == GlobalValue.currentTab) {
								GlobalValue.isTabDoubleClick = true;
							} else {
								GlobalValue.isTabDoubleClick = false;
							}
							GlobalValue.currentTab = tabIndex;
							GlobalValue.resestChildTab = true;
							GlobalValue.tabNumber = tabIndex;
							refeshTab();
						}
					});
		}
		
		/* update badge number */
		hander_updateBadgeNumber.post(runnable_updateBadgeNumber);

	}

	/**
	 * Finishes each detail activity held on AppParent and clears the reference, so the next call
	 * does not finish it again. Errors are logged, and gotoDirectionMap is reset either way.
	 */
	private void refeshTab() {

		AppParent myApp;
		try {
			myApp = ((AppParent) getApplication());
			if (myApp.profile != null) {
				myApp.profile.finish();
				myApp.profile = null;
				DebugLog.w(TAG, "-------------------------");
				DebugLog.e(finish, "Profile <--ACTIVITY");
			}
			if (myApp.offerDetailScreen != null) {
				myApp.offerDetailScreen.finish();
				myApp.offerDetailScreen = null;
				DebugLog.w(TAG, "-------------------------");
				DebugLog.e(finish, "OfferDetailScreen <--ACTIVITY");
			}
			if(myApp.merchantDetailScreen != null){
				myApp.merchantDetailScreen.finish();
				myApp.merchantDetailScreen = null;
				DebugLog.w(TAG, "-------------------------");
				DebugLog.e(finish, "MerchantDetailScreen <--ACTIVITY");
			}
			if (myApp.googleMapActivity != null) {
				myApp.googleMapActivity.finish();
				myApp.googleMapActivity = null;
				DebugLog.w(TAG, "-------------------------");
				DebugLog.e(finish, "GoogleMapActivity <--ACTIVITY");
			}
			
		} catch (Exception e) {
			DebugLog.e(TAG, "ERROR: " + e.toString());
		}

		GlobalValue.gotoDirectionMap = false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// A swipe counts only if the press began below the top of the tab content. Example: down
		// at x 300 and up at x 100 sets isNext, and down at 100 and up at 300 sets isPrevious.
		switch (touchevent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			xTouchValue = touchevent.getX();
			yTouchValue = touchevent.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();

			// handling left right flip
			if (xTouchValue < currentX
					&& yTouchValue > tabContent.getTop()) {
				isPrevious = true;
			} else if (xTouchValue > currentX
					&& yTouchValue > tabContent.getTop()) {
				isNext = true;
			}
			break;
		}
		}
		// The event still goes to the default handling.
		return super.onTouchEvent(touchevent);
	}

	public HomeActivity getInstance() {
		return instance;
	}

	/**
	 * Call order fixes the indexes: 0 location, 1 identification, 2 cards, 3 offers. Init, the
	 * change listener and setNumberBadge rely on them, and only the offers tab shows a badge.
	 */
	private void setTabs() {

		final String strIdentification = getString(R.string.strIdentification);
		final String strLocation = getString(R.string.strLocation);
		final String strMyCards = getString(R.string.strMyCards);
		final String strMyOffers = getString(R.string.strMyOffers);

		addTab(strLocation, R.drawable.tab_location,
				TabGroupLocationActivity.class, false);
		addTab(strIdentification, R.drawable.tab_identification,
				TabGroupIdentificationActivity.class, false);
		addTab(strMyCards, R.drawable.tab_my_cards,
				TabGroupMyCardsActivity.class, false);
		addTab(strMyOffers, R.drawable.tab_my_offers,
				TabGroupMyOffersActivity.class, true);
	}

	private void addTab(String labelId, int drawableId, Class<?> c,
			boolean isShowBadge) {
		// A local that shadows the static field, which Init has not assigned yet during setTabs.
		final TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

		// Inflated against the tab widget for layout parameters but not attached; the tab spec
		// adds it.
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		lblNumberCart = (TextView) tabIndicator
				.findViewById(R.id.lblNumberBadge);

		if (isShowBadge) {
			lblNumberCart.setVisibility(View.VISIBLE);
		} else {
			lblNumberCart.setVisibility(View.INVISIBLE);
		}

		title.setText(labelId);
		final ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * Zero hides the badge on tab 3, and any other value, negative included, is shown as text.
	 */
	public void setNumberBadge(int number) {
		TextView lblBadge = (TextView) tabHost.getTabWidget()
				.getChildTabViewAt(3).findViewById(R.id.lblNumberBadge);
		if (number == 0) {
			lblBadge.setVisibility(View.INVISIBLE);
		} else {
			lblBadge.setVisibility(View.VISIBLE);
			lblBadge.setText(String.valueOf(number));
		}
	}

	public void hideTabBar() {

		tabHost.getTabWidget().setVisibility(View.GONE);
	}

	public void showTabBar() {
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	public void setCurrentTab(int number) {
		if (tabHost != null) {
			tabHost.setCurrentTab(number);
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so the runnable runs there and
	 * may touch views.
	 */
	public Handler hander_updateBadgeNumber = new Handler();

	// refreshes the badge on the offers tab every second
	public Runnable runnable_updateBadgeNumber = new Runnable() {

		@Override
		public void run() {
			setNumberBadge(GlobalValue.badgeNumber);

			// Clears any pending posts first, so a second post cannot start a parallel loop.
			hander_updateBadgeNumber.removeCallbacksAndMessages(null);
			hander_updateBadgeNumber.postDelayed(this, 1000);

		}
	};
}
