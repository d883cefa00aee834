/*
 * Checks the first start with no stored account. The launch screen shows its login layout and a
 * location dialog. Choosing no continues to the first-time screen, and choosing yes opens the
 * system location settings.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.vellero.youfidcustomer.app.screen.FirstTimeLaunchActivity;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppRun {
	@Test
	public void firstStartAsksForLocationThenOpensFirstTimeScreen() {
		YouFIDCustomerActivity start = Robolectric.buildActivity(YouFIDCustomerActivity.class).setup().get();
		assertNotNull(start.findViewById(R.id.layoutLogin));
		// Declining location must not block the start; the app still moves on to the first-time
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		FirstTimeLaunchActivity first = follow(FirstTimeLaunchActivity.class);
		assertNotNull(first.findViewById(R.id.firstTimeScanBtn));
	}

	@Test
	public void yesOpensLocationSettings() {
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Yes leaves for the system settings screen through its standard action, not for another
		// screen of the app.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
