/*
 * Walks through the app by itself. After building the launch screen, it keeps taking the next
 * started activity, building it from its intent and printing it. It stops when nothing more starts
 * or an intent points outside the app's package.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the app from its launcher screen under Robolectric, against the web-service
 * stand-in on loopback, following every activity the app starts, and prints each screen it
 * reaches with the texts it shows. Run it with the README's start command.
 */
public class StartApp extends AppRun {

	@Test
	public void run() throws Exception {
		System.out.println("web service: " + server.domain());
		locationOn(app);
		Activity screen = Robolectric.buildActivity(YouFIDCustomerActivity.class).setup().get();
		print(screen);
		while (true) {
			Intent next = null;
			// Polls up to 50 times, each running 100 ms of looper time plus 20 ms of real time for
			// background threads. A screen counts as the last one after about 5000 ms of looper
			// time with nothing started.
			for (int i = 0; i < 50 && next == null; i++) {
				idle(100);
				Thread.sleep(20);
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			// An intent with no component, or one in another package, cannot be built here, so the
			// walk stops.
			if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
				System.out.println("== leaves the app: " + next);
				break;
			}
			// The class named in the intent is built with that same intent so its extras reach the
			// new screen.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			print(screen);
		}
		System.out.println("== ends on " + screen.getClass().getSimpleName());
		// The last screen reached must still be open, not one that finished itself.
		assertEquals(false, screen.isFinishing());
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		// Only non-blank lines of the view tree's text are printed, indented under the screen's
		// name.
		for (String line : texts(screen.getWindow().getDecorView()).split("\n")) {
			if (!line.trim().isEmpty()) {
				System.out.println("   " + line);
			}
		}
	}
}
