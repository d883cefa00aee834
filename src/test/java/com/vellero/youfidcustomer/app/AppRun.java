/*
 * Base for Robolectric tests that drive the whole app against a WebServiceStub on loopback, with
 * every test starting from the same state. The static block starts the server once and publishes
 * its domain and push URL as system properties. It then snapshots GlobalValue's mutable statics,
 * and startFresh restores them and resets the server before each test, because that app state
 * outlives a single test. The helpers start the app signed in or at the first-time screen, turn
 * started intents into built activities, and reach a tab's visible screen. The waiting helpers all
 * rely on await pumping the main looper in real time.
 */
package com.vellero.youfidcustomer.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.vellero.youfidcustomer.app.screen.FirstTimeLaunchActivity;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.WebServiceStub;

/**
 * Runs the app as its host does: Robolectric, with the web-service stand-in on loopback. Each run
 * starts from the service's data file and the app's first-start state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	/**
	 * Started once in the static block and shared by every test of every subclass; it is reset
	 * before each test, not recreated.
	 */
	protected static WebServiceStub server;
	/**
	 * Values of GlobalValue's static non-final fields as they stood before any test ran, keyed by
	 * field, written back in startFresh.
	 */
	private static final Map<Field, Object> initialGlobals = new HashMap<Field, Object>();

	static {
		try {
			server = new WebServiceStub(0);
			// Both properties are set before the first f.get below, and that read is what
			// initializes GlobalValue, so its static initialization runs after the server's
			// addresses are known.
			System.setProperty("app.domain", server.domain());
			System.setProperty("push.url", server.pushUrl());
			for (Field f : GlobalValue.class.getDeclaredFields()) {
				// Final fields are skipped because Field.set cannot write a static final, and
				// instance fields are not shared app state.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					initialGlobals.put(f, f.get(null));
				}
			}
		} catch (Exception e) {
			// Wrapping makes the first use of the class fail loudly; later uses in the same run
			// then fail with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	protected Application app;

	@Before
	public void startFresh() throws Exception {
		// Returns the service's data to its initial contents, so users, points and messages added
		// by one test never reach the next.
		server.reset();
		// The snapshot holds references, so an object an earlier test changed in place is still
		// changed after this loop; that is why userInfo is replaced and the merchant list is
		// emptied next.
		for (Map.Entry<Field, Object> e : initialGlobals.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		GlobalValue.userInfo = new UserInfo();
		GlobalValue.listMerchantInfo.clear();
		// Clears the NetworkUtility singleton field, so no instance made during an earlier test is
		// reused.
		ReflectionHelpers.setStaticField(NetworkUtility.class, "instance", null);
		// Read on every run because Robolectric gives each test a new Application.
		app = RuntimeEnvironment.getApplication();
	}

	/** The stored account of an earlier run, as the app keeps it, with location on. */
	protected void storedAccount(String email, String password) {
		// Mode 0 is MODE_PRIVATE. The account goes under user and pass, and both first-install
		// flags are false, which is what separates this start from firstTimeScreen's fresh one.
		app.getSharedPreferences(GlobalValue.YOUFIDCUSTOMER_PREFERENCES, 0).edit().putString("user", email)
				.putString("pass", password).putBoolean("firstInstallTime", false)
				.putBoolean("firstInstallTimeForPopUp", false).commit();
		// Location is set on the application context's LocationManager only; a screen with its own
		// context needs locationOn again, as openDetail does.
		LocationManager locationManager = locationOn(app);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(48.861101);
		here.setLongitude(2.281322);
		shadowOf(locationManager).simulateLocation(here);
	}

	/**
	 * The network location provider on, as the context sees it (under Robolectric each context
	 * has its own LocationManager).
	 */
	protected static LocationManager locationOn(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return locationManager;
	}

	/** A first start with location on: the first-time screen. */
	protected FirstTimeLaunchActivity firstTimeScreen() {
		locationOn(app);
		// Building the entry activity only records the activities it starts; follow then picks and
		// builds the wanted one.
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		return follow(FirstTimeLaunchActivity.class);
	}

	/** What the latest dialog says. */
	protected static String dialogText() {
		// Throws NullPointerException when no dialog has been shown yet, which is why some waits
		// check getLatestDialog() for null first.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Starts the app with a stored account and waits for the home tabs. */
	protected HomeActivity startSignedIn(String email, String password) {
		storedAccount(email, password);
		Robolectric.buildActivity(YouFIDCustomerActivity.class).setup();
		return follow(HomeActivity.class);
	}

	/** The screen a tab shows: the top of its tab group. */
	protected static Activity screenOf(HomeActivity home, int tab) {
		home.setCurrentTab(tab);
		// Each tab's content is a TabGroupActivity held in HomeActivity's LocalActivityManager
		// under the tab's tag. The group keeps a stack of its children's ids, and the id on top
		// names the visible screen.
		TabGroupActivity group = (TabGroupActivity) home.getLocalActivityManager().getActivity(home.getTabHost().getCurrentTabTag());
		return group.getLocalActivityManager().getActivity(group.stack.peek());
	}

	/** Pulls the list down from its top and lets go. */
	protected static void pull(View list) {
		// All three events share downTime 0, so they form one gesture: a press at y 10, a 590 px
		// drag down to y 600 and a release there, which the pull-to-refresh view reads as a pull
		// from the top.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Runs the main looper, letting delayed work and web-service replies through, until done. */
	protected static void await(BooleanSupplier done) {
		// A wall-clock limit of 20 s, because replies come from the server on other threads and
		// advancing the looper's virtual clock alone cannot wait for them. Each round advances
		// virtual time 100 ms and then sleeps 20 ms of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The list asks for more while the merchant list call answers an error, then asks once more.
	 */
	protected static void loadMoreFailingOnce(View pullToRefresh) {
		// Read from the private field, and read once, so the failing call and the retry go to the
		// same listener.
		PullToRefreshBase.OnLastItemVisibleListener more = ReflectionHelpers.getField(pullToRefresh, "onLastItemVisibleListener");
		String url = WebServiceConfig.URL_GET_MERCHANTS;
		// URL_GET_MERCHANTS is a mutable static that startFresh does not restore, so the finally
		// block below must put it back even when the wait times out.
		WebServiceConfig.URL_GET_MERCHANTS = server.domain() + "unavailable.php";
		try {
			more.onLastItemVisible();
			await(() -> dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.str_getting_list_merchant_error)));
		} finally {
			WebServiceConfig.URL_GET_MERCHANTS = url;
		}
		// The retry runs with the real URL; callers then wait for the full count, which shows a
		// failed page leaves later loads possible.
		more.onLastItemVisible();
	}

	/**
	 * Unlike await, this only advances virtual time: timed callbacks run, but nothing waits for a
	 * network reply.
	 */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the app to start an activity of that class, and creates it as the host would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> cls) {
		// A one-slot array, so the lambda can hand the found intent out.
		final Intent[] next = new Intent[1];
		await(() -> {
			Intent intent = shadowOf(app).getNextStartedActivity();
			// Started intents for other classes, and those with no component, are taken off the
			// queue and dropped, so a later follow will not see them either.
			while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
				intent = shadowOf(app).getNextStartedActivity();
			}
			next[0] = intent;
			return intent != null;
		});
		// setup runs the activity through create, start and resume with the intent the app sent,
		// extras included.
		return (T) Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/** Every text the view shows, for finding what a screen says. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Hidden and gone views are skipped with their whole subtree, so text on an invisible
		// layout never matches a search.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				sb.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					sb.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
