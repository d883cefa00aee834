/*
 * Covers location reporting, push registration and receipt, and the notification dialog.
 * `signInByConnection` clears the stored account so the launch screen leads to the connection
 * screen, then signs in through its form and follows to home. The push tests call
 * `GCMIntentService.onHandleIntent` directly with registration and receive intents, without the
 * platform delivering them.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.widget.EditText;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.screen.ConnectionActivity;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PushAndLocationTest extends AppRun {

	private HomeActivity signInByConnection() {
		// Empty credentials make the launch screen go to the connection screen instead of signing
		// in by itself.
		storedAccount("", "");
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		ConnectionActivity connection = follow(ConnectionActivity.class);
		((EditText) connection.findViewById(R.id.email)).setText("marie.dupont@mail.example");
		((EditText) connection.findViewById(R.id.pass1)).setText("secret1");
		connection.findViewById(R.id.btnValider).performClick();
		return follow(HomeActivity.class);
	}

	@Test
	public void positionIsSentFromTheStoredAccountStartAndFollowsTheDevice() throws InterruptedException {
		storedAccount("marie.dupont@mail.example", "secret1");
		ActivityController<YouFIDCustomerActivity> start = Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		follow(HomeActivity.class);
		await(() -> server.locations.containsKey("1"));
		assertEquals(48.861101, server.locations.get("1")[0], 1e-6);
		assertEquals(2.281322, server.locations.get("1")[1], 1e-6);

		Location moved = new Location(LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(48.8625);
		moved.setLongitude(2.285);
		// A new network-provider location must be picked up and sent, replacing user 1's stored
		// position.
		shadowOf(locationOn(app)).simulateLocation(moved);
		// Waits on the latitude changing, because the key for user 1 already exists from the first
		// report.
		await(() -> server.locations.get("1")[0] != 48.861101);
		assertEquals(48.8625, server.locations.get("1")[0], 1e-6);
		assertEquals(2.285, server.locations.get("1")[1], 1e-6);

		// polling ends with the start screen
		start.pause().stop().destroy();
		server.locations.clear();
		// Runs 31 seconds of looper time, then waits half a second of real time for any background
		// send. The map was cleared first, so any entry would have come after the destroy.
		idle(31000);
		Thread.sleep(500);
		assertTrue(server.locations.isEmpty());
	}

	@Test
	public void registrationAndIncomingPush() {
		signInByConnection();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// A registration intent sends the id to the server for the signed-in user and also stores
		// it where `GCMRegistrar` reads it.
		service.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "token-42"));
		assertEquals("1 39 token-42", server.pushRegistrations.get(0));
		assertEquals("token-42", GCMRegistrar.getRegistrationId(app));

		int before = GlobalValue.badgeNumber;
		// Adds a message on the server before the push arrives, so the badge count the app reloads
		// after the push rises by one.
		server.addMessage("1", "4", "promo", 2, "Livre offert", "Pour deux achetés", 0);
		service.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("title", "Offre")
				.putExtra("message", "Librairie Molière - Livre offert"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// A received push must show exactly one notification and vibrate the device.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		await(() -> GlobalValue.badgeNumber == before + 1);
	}

	@Test
	public void afterALogoutTheNextHomeRegistersTheKeptPushId() {
		signInByConnection();
		Robolectric.buildService(GCMIntentService.class).create().get()
				.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "token-7"));
		// Marks a logout that kept the push id, so the next `HomeActivity` must send the stored id
		// to the server again.
		GlobalValue.preferences.putNotificationKey("token-7");
		GlobalValue.hasBeenLoggedOut = true;
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The second registration entry must come from `HomeActivity`; the first came from the
		// registration intent.
		await(() -> server.pushRegistrations.size() == 2);
		assertEquals("1 39 token-7", server.pushRegistrations.get(1));
	}

	@Test
	public void messageBoxYesBringsTheMainScreenForward() {
		Robolectric.buildActivity(MessageBox.class, new Intent(app, MessageBox.class).putExtra("message", "Livre offert")).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Livre offert", shadowOf(dialog).getMessage().toString());
		// In this dialog the negative button is the yes choice, which starts the launch screen and
		// sets `whenReceivedNotification`.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// A short idle lets work posted by the click run before the started activity is read.
		idle(10);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(YouFIDCustomerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(MessageBox.whenReceivedNotification);
	}
}
