/*
 * Tests the cards tab (index 2) and the offers tab (index 3) of a signed-in account against the
 * server's data. Covered are card order by points and by distance, paging past a failed page,
 * newest-first promos, a push that adds a promo, pull-to-refresh, and opening and deleting promos.
 * Screens are reached with AppRun.screenOf. The two helpers unwrap the pull-to-refresh wrapper and
 * the header adapter around each list, so row indexes here count data rows while list click
 * positions include the header.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.DatabaseUtility;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tab.location.MerchantDetailScreen;
import com.vellero.youfidcustomer.app.tab.mycards.MyCardsScreen;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

public class CardsAndOffersTest extends AppRun {

	/**
	 * The id names the PullToRefreshView wrapper; the ListView it shows sits inside it.
	 */
	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * Once a header row is added, ListView wraps its adapter in a HeaderViewListAdapter. The
	 * unwrapped adapter has no header row, so its index 0 is the first data row.
	 */
	private static BaseAdapter rows(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void cardsSortByPointsThenByDistanceAndOpenTheMerchant() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		MyCardsScreen cards = (MyCardsScreen) screenOf(home, 2);
		// A live reference to the screen's own list, so the wait sees it fill as the reply lands.
		ArrayList<MerchantListInfo> shown = ReflectionHelpers.getField(cards, "listMerchant");
		await(() -> shown.size() == 6);
		int[] points = new int[6];
		for (int i = 0; i < 6; i++) {
			points[i] = shown.get(i).getNumberPoint();
		}
		// The seeded account's six cards, highest points first.
		assertEquals("[140, 80, 60, 33, 25, 5]", java.util.Arrays.toString(points));

		cards.findViewById(R.id.layoutBtnDistance).performClick();
		// Waiting on the size alone would pass at once, since the list still holds six cards. The
		// first card no longer having 140 points shows the distance-sorted reply has arrived.
		await(() -> shown.size() == 6 && shown.get(0).getNumberPoint() != 140);
		for (int i = 1; i < 6; i++) {
			assertTrue(shown.get(i - 1).getDistance() <= shown.get(i).getDistance());
		}
		String first = shown.get(0).getId();
		// Position 1 is the first card, because position 0 of the ListView is its header.
		list(cards, R.id.lsvMyCard).performItemClick(null, 1, 1);
		// The detail is pushed onto tab 2's group, so it is now that tab's top screen.
		MerchantDetailScreen detail = (MerchantDetailScreen) screenOf(home, 2);
		assertEquals(first, detail.getIntent().getStringExtra("merchant_id"));
	}

	@Test
	public void cardsLoadMoreAfterAFailedOne() {
		// Points for merchant ids 1 to 25 bring the account to 25 cards. The first page then holds
		// 20 and the retried second page the other 5.
		for (int id = 1; id <= 25; id++) {
			server.user("id", "1").getAsJsonObject("points").addProperty(String.valueOf(id), id);
		}
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		MyCardsScreen cards = (MyCardsScreen) screenOf(home, 2);
		ArrayList<MerchantListInfo> shown = ReflectionHelpers.getField(cards, "listMerchant");
		await(() -> shown.size() == 20);
		loadMoreFailingOnce(cards.findViewById(R.id.lsvMyCard));
		await(() -> shown.size() == 25);
	}

	@Test
	public void offersListNewestFirst() {
		ArrayList<Object> stored = new ArrayList<Object>();
		for (int i = 0; i < 40; i++) {
			MessageInfo m = new MessageInfo();
			// Because 17 and 40 share no factor, (i * 17) % 40 visits each of 0 to 39 once. The
			// ids 100 to 139 are therefore all distinct but stored out of order: 100, 117, 134,
			// 111 and so on.
			m.setId(String.valueOf(100 + (i * 17) % 40));
			m.setUserId("1");
			m.setType("promo");
			m.setDate("2099-01-01");
			m.setMessage("Offre " + m.getId());
			m.setDetail("");
			m.setMerchantId("1");
			m.setMerchantName("Boulangerie du Trocadéro");
			m.setLogo("");
			stored.add(m);
		}
		DatabaseUtility.insertListMessage(app, stored);
		BaseAdapter promos = rows(list(screenOf(startSignedIn("marie.dupont@mail.example", "secret1"), 3), R.id.lsvMyOffer1));
		// The 40 stored promos plus the account's two from the server.
		assertEquals(42, promos.getCount());
		for (int i = 1; i < 42; i++) {
			// A strict decrease checks the order by id and also that no promo shows twice.
			assertTrue(Integer.parseInt(((MessageInfo) promos.getItem(i - 1)).getId()) > Integer.parseInt(((MessageInfo) promos.getItem(i)).getId()));
		}
	}

	@Test
	public void offersShownAgainAfterAPushListTheNewPromoAndEachRowOpensItsOwn() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		assertEquals(2, rows(list(screenOf(home, 3), R.id.lsvMyOffer1)).getCount());
		// Leaves the offers tab before the push arrives; tab 3 is selected again only after the
		// badge has changed.
		screenOf(home, 0);
		server.addMessage("1", "4", "promo", 2, "Livre offert", "Pour deux achetés", 0);
		// The GCM service is built and its handler called directly with a receive intent. Handling
		// it is expected to pick up the server's new promo and raise the badge from 2 to 3.
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(
				new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "Librairie Molière - Livre offert"));
		await(() -> GlobalValue.badgeNumber == 3);

		ListView promos = list(screenOf(home, 3), R.id.lsvMyOffer1);
		assertEquals(3, rows(promos).getCount());
		for (int i = 0; i < 3; i++) {
			MessageInfo shown = (MessageInfo) rows(promos).getItem(i);
			// A row is built afresh for each position, so each click must open the dialog of that
			// row's own promo, not of an earlier one.
			rows(promos).getView(i, null, promos).findViewById(R.id.rowBgPromus).performClick();
			assertTrue(dialogText().contains(shown.getMessage()));
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void offersListPullOpenAndDelete() {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		Activity offers = screenOf(home, 3);
		ListView promos = list(offers, R.id.lsvMyOffer1);
		assertEquals(2, rows(promos).getCount());
		assertEquals(2, GlobalValue.badgeNumber);

		server.addMessage("1", "2", "promo", 3, "Café gourmand offert", "Ce mois-ci", 0);
		// The drag goes to the list's parent, the pull-to-refresh wrapper, which handles the
		// gesture.
		pull((View) promos.getParent());
		await(() -> rows(list(offers, R.id.lsvMyOffer1)).getCount() == 3);
		TextView updated = offers.findViewById(R.id.lsvMyOffer1).findViewById(R.id.pull_to_refresh_sub_text);
		assertTrue(updated.getText().toString().startsWith("(Dernière mise à jour: "));
		// refresh complete: the header's refreshing row is folded away
		assertEquals(View.GONE, offers.findViewById(R.id.lsvMyOffer1).findViewById(R.id.header).getVisibility());
		assertEquals(3, GlobalValue.badgeNumber);

		// a promo opens its dialog and is read, then the merchant
		promos = list(offers, R.id.lsvMyOffer1);
		MessageInfo promo = (MessageInfo) rows(promos).getItem(0);
		rows(promos).getView(0, null, promos).findViewById(R.id.rowBgPromus).performClick();
		assertTrue(dialogText().contains(promo.getMessage()));
		// Opening the promo counts it as read, taking the badge from 3 back to 2.
		assertEquals(2, GlobalValue.badgeNumber);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		// The dialog's yes button pushes the promo's merchant detail onto the offers tab's group;
		// pop returns to the list.
		assertEquals(promo.getMerchantId(), screenOf(home, 3).getIntent().getStringExtra("merchant_id"));
		((com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity) screenOf(home, 3).getParent()).pop();

		// the cross deletes after the question, for good
		MessageInfo deleted = (MessageInfo) rows(promos).getItem(1);
		// Index 1, the row after the promo just opened, is deleted through the cross and its
		// confirmation.
		rows(promos).getView(1, null, promos).findViewById(R.id.imgDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals(2, rows(list(offers, R.id.lsvMyOffer1)).getCount());

		// A new launch of the app; the deleted promo still missing afterwards shows the deletion
		// outlived the restart.
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		HomeActivity again = follow(HomeActivity.class);
		ListView after = list(screenOf(again, 3), R.id.lsvMyOffer1);
		assertEquals(2, rows(after).getCount());
		for (int i = 0; i < 2; i++) {
			assertFalse(deleted.getId().equals(((MessageInfo) rows(after).getItem(i)).getId()));
		}

		// a received offer opens its merchant
		Activity offers2 = screenOf(again, 3);
		// Switches the offers screen to its second list, lsvMyOffer2, the received offers.
		offers2.findViewById(R.id.layoutBtnRecus).performClick();
		ListView recus = list(offers2, R.id.lsvMyOffer2);
		assertEquals(1, rows(recus).getCount());
		// The single received offer in the server's data, worth 15 points, belongs to merchant 3.
		assertEquals("15", ((TextView) rows(recus).getView(0, null, recus).findViewById(R.id.lblPtsNumber)).getText().toString());
		rows(recus).getView(0, null, recus).findViewById(R.id.rowBgRecus).performClick();
		assertEquals("3", screenOf(again, 3).getIntent().getStringExtra("merchant_id"));
	}
}
