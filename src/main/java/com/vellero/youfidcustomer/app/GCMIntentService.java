package com.vellero.youfidcustomer.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	private Context context;
	private String title = "";
	private String message = "";
	int count = 0;
	private Intent intent;
	/**
	 * Sent as "idapp" when the token is registered with the push server.
	 */
	public static final String pushAppId = "39";
	public GCMIntentService() {
		// The GCM base class receives only messages sent under this sender id.
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	private Handler handler = new Handler();
	private int timeWait = 200;
	private boolean enableUpdateMessage = true;
	/**
	 * On its first run it clears the flag, drops everything queued on handler and reposts itself
	 * timeWait (200 ms) later. Later runs call updateMessageAndBadge. Only this runnable writes
	 * the flag, and only to false.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (enableUpdateMessage) {
				enableUpdateMessage = false;
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(this, timeWait);
			} else {
				updateMessageAndBadge();
			}
		}
	};

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Kept because updateMessageAndBadge reads the field, not a parameter.
		this.context = context;
		// The payload is expected as "title-message": "Sale - 20% off" gives title "Sale" and
		// message "20% off". Text after a second dash is dropped. Without a dash, title becomes
		// the whole trimmed message and message stays raw.
		try {
			title = intent.getExtras().getString("title");
			message = intent.getExtras().getString("message");
			String[] push = message.split("-");
			title = push[0].trim();
			message = push[1].trim();
		} catch (Exception e) {
		}
		DebugLog.w(TAG, "<--- <--- <--- <---"); 
		DebugLog.i(TAG, "RECIEVED A MESSAGE");
		DebugLog.e(TAG, "<--- <--- <--- <---");
		DebugLog.e(TAG, "RECIEVED A MESSAGE");
		notifyMessage(context, title, message);
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(1000);
		// Called directly here, not through the delayed runnable.
		updateMessageAndBadge();
	}

	/**
	 * Update message counter and main UI for rebind!
	 */
	private void updateMessageAndBadge() {
		// Errors are logged, not rethrown. newMessage is set only if the fetch does not throw.
		try {
			
			YouFIDCustomerActivity.getListMessageWithNotify(context);
			GlobalValue.newMessage = true;
			DebugLog.i(TAG, "Update badge number");
		} catch (Exception e) {
			DebugLog.e(TAG, "ERROR: " + e.toString());
		}
	}

	/**
	 * Check the app is running in fore or background?
	 * 
	 * @param context
	 *            context
	 * @return true when another app is running in top screen
	 */
	private static boolean isApplicationSentToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most the top task is returned. An empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Notify the device with a status bar notification when there is a new
	 * message from server
	 * 
	 * @param context
	 *            context
	 * @param title
	 *            message title
	 * @param message
	 *            message content
	 */
	private void notifyMessage(Context context, String title, String message) {
		try {
			int icon = R.drawable.ic_logo_smal;
			// Ticker text shown in the status bar
			CharSequence tickerText = message;
			// The time at which the notification will be displayed. If the
			// notification in the notification drawer is sorted by this time,
			// it may look out of order.
			long when = System.currentTimeMillis();

			Notification notif = new Notification(icon, tickerText, when);
			// Assigned, not or-ed, so the notification is removed when tapped and no other flag is
			// kept.
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			notif.defaults |= Notification.DEFAULT_VIBRATE;
			// Only play a sound when the app is in background
			if (isApplicationSentToBackground(context)) {
				notif.defaults |= Notification.DEFAULT_SOUND;
			}

			// The Intent that should be fired when the notification is clicked
			// on
			Intent notificationIntent = new Intent(context,
					YouFIDCustomerActivity.class);
			// If the main screen is already on top, it is reused instead of stacked again.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 and flags 0 mean every notification shares one PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			notif.setLatestEventInfo(context, title, message, contentIntent);
			// Notification manager to alert devices
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(ns);
			// The fixed id 1 makes each new message replace the previous notification instead of
			// adding another.
			mNotificationManager.notify(1, notif);
		} catch (Exception e) {
			DebugLog.e(TAG, "notifyMessage ERROR");
		}
	}

	private void popupNotification(Context context) {
		Intent intent = new Intent(context, MessageBox.class);
		// Starting an activity from a non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		DebugLog.e(TAG, "onRegistered ID: " + registrationId);
		try {
			// A JSON error is only printed and registration is not retried.
			postData(registrationId, pushAppId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts token, app id and public user id to the push server. GlobalValue.userInfo must be set
	 * first; a NullPointerException there is not caught. Network errors are swallowed.
	 */
	void postData(String token, String appId) throws JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(System.getProperty("push.url", "https://push.example/serverpush/save/push_userregister.php"));
		JSONObject json = new JSONObject();

		try {

			json.put("token", token);
			json.put("idapp", appId);
			json.put("publicid", GlobalValue.userInfo.getUserId());
			JSONArray postjson = new JSONArray();
			postjson.put(json);
			httppost.setHeader("json", json.toString());
			httppost.getParams().setParameter("jsonpost", postjson);
			Log.d("JSON", json.toString());
			HttpResponse response = httpclient.execute(httppost);
			String jString = null; // Return server json response
			if (response != null) {
				InputStream is = response.getEntity().getContent(); // Get
																	// return
																	// data on
																	// content
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						// Every line gets a newline, so the text always ends with one.
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The stream is closed even when reading fails.
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				jString = sb.toString();
			}
			Log.d("response", jString);

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

		DebugLog.e(TAG, "onUnregistered: " + registrationId);
	}
}
