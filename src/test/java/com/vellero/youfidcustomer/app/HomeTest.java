/*
 * Checks the tab layout after a stored-account start: four tabs whose screens each sit inside a
 * TabGroupActivity, and the offers tab selected with a badge of 2. It also checks that a destroyed
 * HomeActivity leaves no badge refresh queued on its handler.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vellero.youfidcustomer.app.tab.identification.IdentificationScreen;
import com.vellero.youfidcustomer.app.tab.location.ListMerchantHomeScreen;
import com.vellero.youfidcustomer.app.tab.mycards.MyCardsScreen;
import com.vellero.youfidcustomer.app.tab.myoffers.MyOffersScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppRun {
	@Test
	public void storedAccountSignsInToFourTabsOffersFirst() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		assertEquals(4, home.getTabWidget().getTabCount());
		// two current promos arrived, so the offers tab opens first with its badge
		assertEquals(3, home.getTabHost().getCurrentTab());
		assertEquals(2, com.vellero.youfidcustomer.app.config.GlobalValue.badgeNumber);
		Class<?>[] screens = { ListMerchantHomeScreen.class, IdentificationScreen.class, MyCardsScreen.class, MyOffersScreen.class };
		for (int tab = 0; tab < 4; tab++) {
			Activity screen = screenOf(home, tab);
			assertEquals(screens[tab], screen.getClass());
			assertTrue(screen.getParent() instanceof TabGroupActivity);
		}

		// a home that is gone stops refreshing its badge
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
		again.pause().stop().destroy();
		// hasCallbacks looks for the runnable in the handler's queue; false means the lifecycle
		// calls above removed it.
		assertFalse(again.get().hander_updateBadgeNumber.hasCallbacks(again.get().runnable_updateBadgeNumber));
	}
}
