/*
 * Keeps app-wide public references to the main screens so they can be closed from one place. A
 * screen stores itself through registerHomeActivity or one of the homeRegister overloads, and Java
 * picks the overload by the argument's static type. Registering again replaces the stored
 * reference without finishing the old screen. distroyMethod works through the stored screens: it
 * drops queued handler work for two of them, finishes each one that is set, and nulls its field.
 */
package com.vellero.youfidcustomer.app;

import android.app.Application;
import android.util.Log;

import com.vellero.youfidcustomer.app.screen.ProfileScreen;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tab.location.GoogleMapActivity;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.tab.myoffers.OfferDetailScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;

/**
 * global application context
 */
public class AppParent extends Application {
	/**
	 * Used only as the tag for the error log written in distroyMethod.
	 */
	private final String TAG = "AppParent";
	/**
	 * Set by registerHomeActivity; distroyMethod clears its badge-update handler before finishing
	 * it.
	 */
	public HomeActivity homeActivity;
	public TabGroupActivity tabGroupActivity;
	public YouFIDCustomerActivity youFIDCustomerActivity;
	public ProfileScreen profile;
	public MerchantDetailScreen merchantDetailScreen;
	public OfferDetailScreen offerDetailScreen;
	public GoogleMapActivity googleMapActivity;
	
	@Override
	public void onCreate() {
		super.onCreate();

	}

	public void registerHomeActivity(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public void homeRegister(TabGroupActivity tabGroupActivity) {
		this.tabGroupActivity = tabGroupActivity;
	}

	public void homeRegister(YouFIDCustomerActivity youFIDCustomerActivity) {
		this.youFIDCustomerActivity = youFIDCustomerActivity;
	}
	public void homeRegister(ProfileScreen profile) {
		this.profile = profile;
	}
	public void homeRegister(MerchantDetailScreen merchantDetailScreen) {
		this.merchantDetailScreen = merchantDetailScreen;
	}
	public void homeRegister(OfferDetailScreen offerDetailScreen) {
		this.offerDetailScreen = offerDetailScreen;
	}
	public void homeRegister(GoogleMapActivity googleMapActivity) {
		this.googleMapActivity = googleMapActivity;
	}

	/**
	 * For the home and main screens, removeCallbacksAndMessages(null) empties the handler's whole
	 * queue before finish(), so no queued badge or location work runs once the screen is
	 * finishing.
	 */
	public void distroyMethod() {
		Log.e("App","destroy .........");
		// One try covers every step, so an exception at any screen skips the screens after it, and
		// their references stay set.
		try {
			if (homeActivity != null) {
				homeActivity.hander_updateBadgeNumber
						.removeCallbacksAndMessages(null);
				homeActivity.finish();
				// Nulling each field after finish() lets a second call skip screens already
				// closed.
				homeActivity = null;
			}
			if (tabGroupActivity != null) {
				tabGroupActivity.finish();
				tabGroupActivity = null;
			}
		
			if (youFIDCustomerActivity != null) {
				youFIDCustomerActivity.hander_getMylocation.removeCallbacksAndMessages(null);
				youFIDCustomerActivity.finish();
				youFIDCustomerActivity = null;
			}
			if (profile != null) {
				profile.finish();
				profile = null;
			}
			if (merchantDetailScreen != null) {
				merchantDetailScreen.finish();
				merchantDetailScreen = null;
			}
			if (offerDetailScreen != null) {
				offerDetailScreen.finish();
				offerDetailScreen = null;
			}
			if (googleMapActivity != null) {
				googleMapActivity.finish();
				googleMapActivity = null;
			}
			
		} catch (Exception e) {
			DebugLog.e(TAG, "--> " + e.toString());
		}
	}

}
