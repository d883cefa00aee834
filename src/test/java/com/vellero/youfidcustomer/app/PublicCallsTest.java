/*
 * Calls `ModelManager`'s web methods and the parsing, time, formatting, queue and cookie helpers
 * directly, with no screen involved. `listener()` clears the shared `outcome` slot and returns a
 * callback that writes the response into it, or "error" on a web-service error. Each call is
 * therefore paired with an `await` on that slot being set. Calls must run one at a time, since a
 * new `listener()` wipes the previous result.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.database.YouFIDCuscomerSharedPreferences;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.network.TestWebservice;
import com.vellero.youfidcustomer.app.object.ProductInfo;
import com.vellero.youfidcustomer.app.object.UserInfo;
import com.vellero.youfidcustomer.app.utility.FormatUtil;
import com.vellero.youfidcustomer.app.utility.NetworkUtility;
import com.vellero.youfidcustomer.app.utility.QueueManage;
import com.vellero.youfidcustomer.app.utility.QueueService;
import com.vellero.youfidcustomer.app.utility.RandomPassword;
import com.vellero.youfidcustomer.app.utility.TimeUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PublicCallsTest extends AppRun {
	/**
	 * A one-element array lets the anonymous listener and the `await` lambdas share one mutable
	 * result; null means the current call has not finished.
	 */
	private final String[] outcome = new String[1];

	private ModelManagerListener listener() {
		// Cleared before each call so a stale response cannot satisfy the next `await`.
		outcome[0] = null;
		return new ModelManagerListener() {
			@Override
			public void onSuccess(String response) {
				outcome[0] = response;
			}

			@Override
			public void onWSError() {
				outcome[0] = "error";
			}
		};
	}

	@Test
	public void webCallsAgainstTheService() {
		// Created here because no activity has been started in this test.
		GlobalValue.preferences = new YouFIDCuscomerSharedPreferences(app);
		ModelManager.logout(app, "1", listener());
		await(() -> outcome[0] != null);
		assertTrue(outcome[0].contains("ok"));

		ModelManager.updateLocation(app, "2", "2026-12-16-10-00", "48.8625", "2.2850", listener());
		await(() -> outcome[0] != null);
		// With false as the last argument the method returns an empty list at once and hands the
		// server's JSON to the listener, which is parsed separately below. With true, the list
		// comes back directly from the call.
		ArrayList<UserInfo> none = ModelManager.getLocalisedUsersList(app, listener(), "1", false);
		assertEquals(0, none.size());
		await(() -> outcome[0] != null);
		ArrayList<UserInfo> near = ParserUtility.parserGetLocalisedUsersList(outcome[0]);
		assertEquals(1, near.size());
		assertEquals("Paul", near.get(0).getFirstName());
		assertEquals(2, ModelManager.getLocalisedUsersList(app, listener(), "1", true).size());

		ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
		ProductInfo coffee = new ProductInfo();
		coffee.setId("101");
		coffee.setCost(60);
		products.add(coffee);
		// Exchanging a product costing 60 for user 1 at merchant 1 leaves 20 points on the server.
		// Repeating it reports an error and leaves the balance at 20, which is below the cost.
		ModelManager.transformToPresent(app, listener(), "1", "1", products);
		await(() -> outcome[0] != null);
		assertEquals(20, server.user("id", "1").getAsJsonObject("points").get("1").getAsInt());
		ModelManager.transformToPresent(app, listener(), "1", "1", products);
		await(() -> outcome[0] != null);
		assertEquals("error", outcome[0]);
		assertEquals(20, server.user("id", "1").getAsJsonObject("points").get("1").getAsInt());
	}

	@Test
	public void parsers() throws Exception {
		try {
			// An empty `ids` array must raise `JSONException`; reaching the next line means the
			// parser accepted it, so the test fails.
			ParserUtility.parserSendPush("{\"ids\":[],\"message\":\"m\"}");
			throw new AssertionError("an empty ids array is refused");
		} catch (org.json.JSONException expected) {
		}
		// Malformed input gives an empty list or null instead of an exception, and a JSON null
		// reads back as an empty string.
		assertEquals(0, ParserUtility.parserGetMerchant("not json").size());
		assertEquals(null, ParserUtility.parserGetMerchantDetail("not json"));
		assertEquals("", ParserUtility.getStringValue(new org.json.JSONObject("{\"a\":null}"), "a"));
		String day = ParserUtility.JsonDateToDate("/Date(0)/");
		// Epoch zero falls on 31 December 1969 in time zones west of UTC, so either year is
		// accepted.
		assertTrue(day.endsWith("/1970") || day.endsWith("/1969"));
	}

	@Test
	public void isDateAfterCountsMonthsFromOne() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// True for yesterday and today, false for tomorrow, so the current day already counts as
		// reached.
		assertTrue(TimeUtility.isDateAfter(format.format(TimeUtility.addDaysToDate(new Date(), -1))));
		assertTrue(TimeUtility.isDateAfter(format.format(new Date())));
		assertFalse(TimeUtility.isDateAfter(format.format(TimeUtility.addDaysToDate(new Date(), 1))));
	}

	@Test
	public void smallHelpers() throws Exception {
		// Compared with `String.format` so the expected decimal separator follows the JVM's
		// default locale, as the helper's does.
		assertEquals(String.format("%.2f", 3.14159), FormatUtil.formatDouble(3.14159));
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("q", "a b"));
		params.add(new BasicNameValuePair("p", "2"));
		// Parameters are URL-encoded, with a space becoming +, and joined in list order. An empty
		// list leaves the URL as it was, with no trailing ?.
		assertEquals("http://x/?q=a+b&p=2", NetworkUtility.getInstance(app).bindGetParam("http://x/", params));
		assertEquals("http://x/", NetworkUtility.getInstance(app).bindGetParam("http://x/", new ArrayList<NameValuePair>()));
		// From 27 to 29 March gives 2, the plain difference between the two dates.
		assertEquals(2, TimeUtility.getDaysBetween("yyyy-MM-dd", "2026-03-27", "2026-03-29"));
		String random = new RandomPassword().getRandomString();
		assertTrue(random.matches("[a-zA-Z0-9]{6}"));
	}

	@Test
	public void queueRunsItsItemsInOrderOnTheServicesMessages() {
		final QueueService service = new QueueService(app);
		final StringBuilder ran = new StringBuilder();
		ArrayList<Runnable> items = new ArrayList<Runnable>();
		for (final String name : new String[] { "a", "b" }) {
			// Each item records its name and then asks the service for the next item, so the queue
			// advances only when an item finishes. Without `sendMsg` the run would stop after "a".
			items.add(() -> {
				ran.append(name);
				service.sendMsg(QueueService.queueNextItem);
			});
		}
		QueueManage queue = new QueueManage(app, items);
		// a message without its text is ignored
		app.sendBroadcast(new android.content.Intent(QueueService.NEW_MSG), Manifest.permission.C2D_MESSAGE);
		service.sendMsg(QueueService.queueStart);
		// Runs enough looper time for both items and the messages between them.
		idle(2000);
		assertEquals("ab", ran.toString());
		assertTrue(queue.isFinishing());
		// a finished queue listens no more
		for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers()) {
			assertFalse(receiver.intentFilter.hasAction(QueueService.NEW_MSG));
		}
	}

	@Test
	public void cookieHelpers() throws Exception {
		final String[] sent = new String[1];
		// Port 0 lets the system choose a free loopback port, read back below to build the URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records each request's `Cookie` header and always answers 200 with a session cookie and
		// no body; -1 means no response body.
		http.createContext("/", exchange -> {
			sent[0] = exchange.getRequestHeaders().getFirst("Cookie");
			exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=abc123; Path=/");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", "marie.dupont@mail.example"));
		try {
			// `getCookie` sends the parameters and returns only the session id value; `setCookie`
			// must send it back as `PHPSESSID=value`.
			assertEquals("abc123", TestWebservice.getCookie(params, url + "login.php"));
			TestWebservice.setCookie(url + "logout.php", "abc123");
			assertEquals("PHPSESSID=abc123", sent[0]);
		} finally {
			// Stopped in `finally` so a failed assertion does not leave the server running on its
			// port.
			http.stop(0);
		}
		// Lines split on CRLF each come back with a trailing newline, including the last one.
		assertEquals("a\nb\n", TestWebservice.convertStreamToString(new java.io.ByteArrayInputStream("a\r\nb".getBytes())));
		// A request to port 1 is expected to fail to connect, and the failure gives an empty
		// string instead of an exception.
		assertEquals("", TestWebservice.getCookie(params, "http://127.0.0.1:1/none"));
	}
}
