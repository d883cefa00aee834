/*
 * Robolectric tests that start two screens on their own, without the tab host: the offer detail
 * screen, which is fed through static fields before it is built, and the location screen. The app
 * field and the texts helper are inherited from AppRun.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.tab.location.LocationScreen;
import com.vellero.youfidcustomer.app.tab.myoffers.OfferDetailScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UnlinkedScreensTest extends AppRun {

	@Test
	public void offerDetailShowsTheOfferItIsGiven() {
		GlobalValue.preferences = new YouFIDCuscomerSharedPreferences(app);
		MessageInfo offer = new MessageInfo();
		offer.setMerchantName("Librairie Molière");
		offer.setPoints(15);
		offer.setMessage("Merci de votre visite");
		offer.setDetail("Vous avez gagné 15 points.");
		// The offer is handed over through a static field. It is set before buildActivity so that
		// it is already in place when setup() creates, starts and resumes the activity.
		OfferDetailScreen.messageInfo = offer;
		OfferDetailScreen screen = Robolectric.buildActivity(OfferDetailScreen.class).setup().get();
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown.contains("Librairie Molière"));
		assertTrue(shown.contains("Merci de votre visite"));
		assertTrue(shown.contains("Vous avez gagné 15 points."));
		// The guide label puts the offer's points, with a space on each side, between two resource
		// strings. With 15 points it reads: start text, then " 15 ", then end text.
		assertEquals(app.getString(R.string.strGuideFirstScan_start) + " 15 " + app.getString(R.string.strGuideFirstScan_end),
				((TextView) screen.findViewById(R.id.lblGuideFistScan)).getText().toString());
		// the sample merchant stands a few metres from the fake user position
		assertEquals("m", ((TextView) screen.findViewById(R.id.lblDistanceUnit)).getText().toString());
	}

	@Test
	public void locationScreenOpens() {
		// setup() takes the screen through create, start and resume. The test passes only if none
		// of that throws and the QR image view is found in the layout.
		LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
		assertNotNull(screen.findViewById(R.id.imgQRCodeContent));
	}
}
