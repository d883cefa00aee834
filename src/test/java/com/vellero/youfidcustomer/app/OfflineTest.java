/*
 * Checks that the app keeps working from stored data after a restart with no network, and that it
 * logs the stored account back in once the network returns. Each test first signs in online and
 * visits tabs so their lists get stored. `restart` then rebuilds the launch screen as a new
 * process would see it and follows it to the home screen. `setNetwork` switches the shadowed
 * active network off and on. It keeps the original connected `NetworkInfo` so that switching back
 * on restores it.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class OfflineTest extends AppRun {

	/** A later start of the app, in a new process, with or without network. */
	private HomeActivity restart(boolean network) {
		// Resets the static session globals that a new process would start without, so the
		// assertions after a restart depend only on what was persisted.
		GlobalValue.userInfo = new UserInfo();
		GlobalValue.listMerchantInfo.clear();
		GlobalValue.isInOfflineMode = false;
		// Installs a new `NetworkUtility` built through its `Context` constructor, so the restart
		// does not reuse the instance from the online run.
		ReflectionHelpers.setStaticField(NetworkUtility.class, "instance",
				ReflectionHelpers.callConstructor(NetworkUtility.class, ClassParameter.from(Context.class, app)));
		setNetwork(network);
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		return follow(HomeActivity.class);
	}

	/**
	 * The original active network, captured on the first call; it stays null until `setNetwork`
	 * runs once.
	 */
	private NetworkInfo connected;

	private void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured only once, because after the network is switched off `getActiveNetworkInfo`
		// returns null and would overwrite the value needed to switch it back on.
		if (connected == null) {
			connected = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	@Test
	public void withoutNetworkTheTabsShowTheStoredListsAndRelogWhenItReturns() {
		HomeActivity online = startSignedIn("marie.dupont@mail.example", "secret1");
		screenOf(online, 0);
		// Waits for the merchant list to finish loading online, so there is a stored copy for the
		// offline restart to show.
		await(() -> GlobalValue.listMerchantInfo.size() == 20);
		screenOf(online, 2);
		idle(1000);

		HomeActivity home = restart(false);
		assertTrue(GlobalValue.isInOfflineMode);
		assertFalse(GlobalValue.loggined);
		screenOf(home, 0);
		assertEquals(20, GlobalValue.listMerchantInfo.size());
		java.util.List<?> cards = ReflectionHelpers.getField(screenOf(home, 2), "listMerchant");
		assertEquals(6, cards.size());
		java.util.List<?> promos = ReflectionHelpers.getField(screenOf(home, 3), "listMessagesPromos");
		assertEquals(2, promos.size());

		// the network returns: back on a tab, the stored account logs in and the list reloads
		setNetwork(true);
		// Changes merchant 1's points on the server to 99, so the reloaded list can be told apart
		// from the stored one.
		server.user("id", "1").getAsJsonObject("points").addProperty("1", 99);
		screenOf(home, 0);
		await(() -> GlobalValue.loggined && !GlobalValue.isInOfflineMode);
		await(() -> {
			for (com.vellero.youfidcustomer.app.object.MerchantListInfo m : GlobalValue.listMerchantInfo) {
				if (m.getId().equals("1")) {
					return m.getNumberPoint() == 99;
				}
			}
			return false;
		});
	}

	@Test
	public void aFailedRelogIsTriedAgainOnTheNextReturn() {
		HomeActivity online = startSignedIn("marie.dupont@mail.example", "secret1");
		screenOf(online, 2);
		idle(1000);
		HomeActivity home = restart(false);
		screenOf(home, 0);
		setNetwork(true);

		// the service refuses the stored password once
		server.user("id", "1").addProperty("password", "changed");
		screenOf(home, 2);
		// `isAttemptingToRelog` turning false marks the end of the refused relog, and the app must
		// still be in offline mode after it.
		await(() -> !GlobalValue.isAttemptingToRelog);
		assertTrue(GlobalValue.isInOfflineMode);
		// With the password restored, the next tab visit must retry the relog and succeed.
		server.user("id", "1").addProperty("password", "secret1");
		screenOf(home, 0);
		await(() -> GlobalValue.loggined && !GlobalValue.isInOfflineMode);
	}
}
