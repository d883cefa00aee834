/*
 * Tests the merchants tab (index 0) and the merchant detail screen. Covered are nearest-first
 * paging from 20 to 25 merchants, recovery after a failed page, and refreshes that replace both
 * the shown list and the copy DatabaseUtility stores. Also covered are the detail's contents and
 * actions, the offline detail and the offers badge. merchantList signs in and keeps home for later
 * use, so it runs before anything reads home; openDetail builds on it.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;
import com.google.android.maps.GeoPoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MerchantsTest extends AppRun {
	private HomeActivity home;

	private ListView merchantList() {
		home = startSignedIn("marie.dupont@mail.example", "secret1");
		Activity screen = screenOf(home, 0);
		await(() -> GlobalValue.listMerchantInfo.size() > 0);
		return ((PullToRefreshView) screen.findViewById(R.id.lsvMerchant)).getRefreshableView();
	}

	/**
	 * Measures with the app's LocationUtility from the current fix, held in GlobalValue as integer
	 * microdegrees, to the merchant. The merchant's degrees are scaled by 1E6 and truncated, so
	 * 2.5 becomes 2500000.
	 */
	private static float distance(MerchantListInfo m) {
		return LocationUtility.getDistanceBetween(new GeoPoint(GlobalValue.mLatitudeE6, GlobalValue.mLongtitudeE6),
				new GeoPoint((int) (m.getLatitude() * 1E6), (int) (m.getLongtitude() * 1E6)));
	}

	@Test
	public void listPagesNearestFirstAndLoadsMoreAtItsEnd() {
		ListView list = merchantList();
		assertEquals(20, GlobalValue.listMerchantInfo.size());
		for (int i = 1; i < 20; i++) {
			assertTrue(distance(GlobalValue.listMerchantInfo.get(i - 1)) <= distance(GlobalValue.listMerchantInfo.get(i)));
		}
		// the header row comes first, then one row per merchant
		assertEquals(21, list.getAdapter().getCount());
		// Selecting the last row scrolls the list's end into view, which must bring in the second
		// page of 5.
		list.setSelection(list.getAdapter().getCount() - 1);
		await(() -> GlobalValue.listMerchantInfo.size() == 25);
	}

	@Test
	public void aFailedLoadMoreLetsTheNextOneThrough() {
		// The parent is the pull-to-refresh wrapper, which holds the last-item listener.
		loadMoreFailingOnce((View) merchantList().getParent());
		await(() -> GlobalValue.listMerchantInfo.size() == 25);
	}

	@Test
	public void refreshesReplaceTheListAndTheOfflineCopy() {
		ListView list = merchantList();
		// Merchant 1's points on the server change, so the refreshed list can be told from the old
		// one by its value.
		server.user("id", "1").getAsJsonObject("points").addProperty("1", 99);
		pull((View) list.getParent());
		// pointsOf gives -1 while the id is missing, so the wait also covers the row not being
		// stored yet.
		await(() -> pointsOf(DatabaseUtility.getListMerchand(app), "1") == 99);
		assertEquals(99, pointsOf(GlobalValue.listMerchantInfo, "1"));

		// a later start's first load replaces the stored rows too
		screenOf(home, 2);
		await(() -> DatabaseUtility.getListCardByPoints(app).size() == 6);
		server.user("id", "1").getAsJsonObject("points").addProperty("1", 77);
		server.user("id", "1").getAsJsonObject("points").addProperty("5", 7);
		// A new launch. Its first loads of tab 0 and tab 2 must overwrite the stored rows, which
		// the values 77 and 7 show.
		org.robolectric.Robolectric.buildActivity(com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity.class).setup();
		HomeActivity again = follow(HomeActivity.class);
		screenOf(again, 0);
		await(() -> pointsOf(DatabaseUtility.getListMerchand(app), "1") == 77);
		screenOf(again, 2);
		await(() -> pointsOf(DatabaseUtility.getListCardByPoints(app), "5") == 7);
	}

	private static int pointsOf(java.util.List<MerchantListInfo> list, String id) {
		for (MerchantListInfo m : list) {
			if (m.getId().equals(id)) {
				return m.getNumberPoint();
			}
		}
		return -1;
	}

	private MerchantDetailScreen openDetail(String merchantId) {
		ListView list = merchantList();
		int position = 0;
		// Runs past the end of the list if the id is not on the first page.
		while (!GlobalValue.listMerchantInfo.get(position).getId().equals(merchantId)) {
			position++;
		}
		// adapter position + 1: the header row
		list.performItemClick(null, position + 1, position + 1);
		MerchantDetailScreen detail = (MerchantDetailScreen) screenOf(home, 0);
		// The detail screen has its own LocationManager under Robolectric, so its network provider
		// is turned on too.
		locationOn(detail);
		// The main layout becoming visible marks the detail as loaded.
		await(() -> detail.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void detailShowsTheMerchantAndItsProducts() {
		MerchantDetailScreen detail = openDetail("1");
		assertEquals("Boulangerie du Trocadéro", ((TextView) detail.findViewById(R.id.lblMerchantName)).getText().toString());
		assertEquals("80", ((TextView) detail.findViewById(R.id.lblNumberPoint)).getText().toString());
		String unit = ((TextView) detail.findViewById(R.id.lblDistanceUnit)).getText().toString();
		assertTrue(unit.equals("m") || unit.equals("km"));
		// the logo arrives from the service in place of the placeholder
		android.widget.ImageView logo = detail.findViewById(R.id.imgMerchant);
		// The image still reports the placeholder resource until the logo has been loaded.
		await(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.img_notfound);
		ListView products = detail.findViewById(R.id.lsvProduct);
		assertEquals(3, products.getAdapter().getCount());
		int gray = app.getResources().getColor(R.color.gray);
		int blue = app.getResources().getColor(R.color.blueText);
		assertEquals(blue, ((TextView) products.getAdapter().getView(1, null, products).findViewById(R.id.lblProductCost)).getCurrentTextColor());
		assertEquals(gray, ((TextView) products.getAdapter().getView(2, null, products).findViewById(R.id.lblProductCost)).getCurrentTextColor());

		detail.findViewById(R.id.layoutBtnDetail).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutDetailAction).getVisibility());
		detail.findViewById(R.id.layoutClock).performClick();
		assertTrue(dialogText().contains("Du mardi au samedi, 9h - 19h"));
		detail.findViewById(R.id.layoutTelephone).performClick();
		assertTrue(dialogText().contains("Appeler le 0145000010"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// Confirming the phone dialog starts ACTION_DIAL with a tel: URI.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0145000010", call.getDataString());
		detail.findViewById(R.id.layoutWebsite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals("http://merchant1.example", shadowOf(app).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.layoutShowPath).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("&mode=d"));

		detail.findViewById(R.id.btnCheckIn).performClick();
		await(() -> app.getString(R.string.str_sending_push_to_merchant_success).equals(ShadowToast.getTextOfLatestToast()));
		// The first check-in the server records, for user 1 at merchant 1.
		assertEquals("1@1", server.checkIns.get(0));
	}

	@Test
	public void offlineDetailComesFromTheCachedOne() {
		// Opening merchant 5 online first leaves its detail cached; in offline mode a newly built
		// detail must show that copy.
		openDetail("5");
		GlobalValue.isInOfflineMode = true;
		MerchantDetailScreen again = org.robolectric.Robolectric.buildActivity(MerchantDetailScreen.class,
				new Intent(app, MerchantDetailScreen.class).putExtra("merchant_id", "5")).setup().get();
		assertEquals("Pâtisserie Eiffel", ((TextView) again.findViewById(R.id.lblMerchantName)).getText().toString());
		assertEquals(3, ((ListView) again.findViewById(R.id.lsvProduct)).getAdapter().getCount());
	}

	@Test
	public void badgeFollowsUnreadPromosAndTabTapClosesDetail() {
		openDetail("1");
		TextView badge = home.getTabWidget().getChildTabViewAt(3).findViewById(R.id.lblNumberBadge);
		// One second of virtual time lets the badge refresh run.
		idle(1000);
		assertEquals("2", badge.getText().toString());
		// Setting the global directly shows the tab's label follows badgeNumber on each refresh.
		GlobalValue.badgeNumber = 1;
		idle(1000);
		assertEquals("1", badge.getText().toString());
		// The application object keeps the open detail screen; tapping another tab must finish it
		// and clear that field.
		MerchantDetailScreen detail = ((AppParent) app).merchantDetailScreen;
		home.getTabWidget().getChildAt(1).performClick();
		assertTrue(detail.isFinishing());
		assertNull(((AppParent) app).merchantDetailScreen);
	}
}
