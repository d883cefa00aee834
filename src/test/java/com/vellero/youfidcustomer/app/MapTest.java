/*
 * Follows the merchants tab into the map. The first 20 merchants give 20 markers, and a marker's
 * callout shows that merchant with two buttons that open its advantages or its details. The map's
 * own buttons lead to the profile and back to the list. Every screen change happens inside tab 0's
 * TabGroupActivity, so screenOf(home, 0) reads the new top and group.pop returns to the screen
 * below it.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.map.polaris.PolarisMapView;
import com.vellero.youfidcustomer.app.screen.ProfileScreen;
import com.vellero.youfidcustomer.app.tab.location.GoogleMapActivity;
import com.vellero.youfidcustomer.app.tab.location.ListMerchantHomeScreen;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MapTest extends AppRun {

	@Test
	public void mapMarksTheMerchantsAndItsCalloutOpensThem() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		Activity list = screenOf(home, 0);
		// The map is opened only after the first page of 20 is in; the marker count is then
		// checked against it.
		await(() -> GlobalValue.listMerchantInfo.size() == 20);
		list.findViewById(R.id.btnLeft).performClick();
		GoogleMapActivity map = (GoogleMapActivity) screenOf(home, 0);
		PolarisMapView mapView = ReflectionHelpers.getField(map, "mMapView");
		// Private fields of the map view, read by reflection.
		List<View> markers = ReflectionHelpers.getField(mapView, "markers");
		assertEquals(20, markers.size());

		markers.get(3).performClick();
		// texts collects only visible text, so it picks up the callout the tap has just shown.
		String callout = texts(mapView);
		assertTrue(callout.contains(GlobalValue.listMerchantInfo.get(3).getName()));
		assertTrue(callout.contains(GlobalValue.listMerchantInfo.get(3).getAddress()));
		mapView.findViewById(R.id.btnLeft).performClick();
		MerchantDetailScreen advantages = (MerchantDetailScreen) screenOf(home, 0);
		assertEquals(GlobalValue.listMerchantInfo.get(3).getId(), advantages.getIntent().getStringExtra("merchant_id"));
		// The ADVANTAGE extra marks this detail as the advantages view, while the DETAIL extra
		// below marks the details view.
		assertTrue(advantages.getIntent().hasExtra("ADVANTAGE"));
		TabGroupActivity group = (TabGroupActivity) advantages.getParent();
		group.pop();

		markers.get(5).performClick();
		mapView.findViewById(R.id.btnRight).performClick();
		MerchantDetailScreen details = (MerchantDetailScreen) screenOf(home, 0);
		assertEquals(GlobalValue.listMerchantInfo.get(5).getId(), details.getIntent().getStringExtra("merchant_id"));
		assertTrue(details.getIntent().hasExtra("DETAIL"));
		group.pop();

		map = (GoogleMapActivity) screenOf(home, 0);
		map.findViewById(R.id.btnRight).performClick();
		// The map's right button opens the profile; popping it leaves the map on top, whose left
		// button returns to the list.
		assertEquals(ProfileScreen.class, screenOf(home, 0).getClass());
		group.pop();
		screenOf(home, 0).findViewById(R.id.btnLeft).performClick();
		assertEquals(ListMerchantHomeScreen.class, screenOf(home, 0).getClass());
	}
}
