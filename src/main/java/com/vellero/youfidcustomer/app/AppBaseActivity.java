/*
 * Gives every screen a shared base. It wires the header views and offers navigation helpers that
 * either start an activity directly or push it into the parent TabGroupActivity. It also keeps a
 * per-screen BroadcastReceiver so that one broadcast can finish every registered screen. A screen
 * calls registerBaseActivityReceiver when created and unRegisterBaseActivityReceiver before it
 * goes away, and closeAllActivities and quitApp rely on that pairing. initHeaderUI must run after
 * the content view is set.
 */
package com.vellero.youfidcustomer.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vellero.youfidcustomer.app.dialog.DialogQuestion;
import com.vellero.youfidcustomer.app.dialog.DialogQuestionListener;
import com.vellero.youfidcustomer.app.screen.ProfileScreen;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.widget.AutoBGButton;

/**
 * Base of the screens: the header of layout_header, navigation helpers, and a receiver that
 * finishes every registered screen when closeAllActivities is called.
 */
public class AppBaseActivity extends Activity {

	/**
	 * The same string serves as the receiver's filter and as the broadcast's action, so the two
	 * must stay identical or no screen will close.
	 */
	public static final String ACTION_CLOSE_ALL = "com.vellero.youfidcustomer.app.CLOSE_ALL_ACTIVITIES";

	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	protected String TAG = getClass().getSimpleName();
	/**
	 * Lets anonymous listeners pass this activity where a Context or Activity is needed.
	 */
	protected Activity self = this;
	protected TextView lblHeaderTitle;
	protected AutoBGButton btnHeaderLeft;
	protected AutoBGButton btnHeaderRight;

	private BroadcastReceiver closeReceiver;

	/**
	 * Finds the header views; the right button opens the profile in the tab group.
	 */
	public void initHeaderUI() {
		// findViewById returns null for any id the current layout lacks, so on screens without a
		// header view its field stays null; only the right button is checked before use.
		lblHeaderTitle = (TextView) findViewById(R.id.lblTitle);
		btnHeaderLeft = (AutoBGButton) findViewById(R.id.btnLeft);
		btnHeaderRight = (AutoBGButton) findViewById(R.id.btnRight);
		if (btnHeaderRight != null) {
			btnHeaderRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoActivityInGroup(self, ProfileScreen.class, new Bundle());
				}
			});
		}
	}

	public void registerBaseActivityReceiver() {
		// The receiver finishes the activity that registered it, whatever extras the intent
		// carries.
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE_ALL));
	}

	public void unRegisterBaseActivityReceiver() {
		// A second call, or a call without a prior registration, does nothing because the field is
		// cleared after unregistering.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	/**
	 * Every screen that called registerBaseActivityReceiver finishes.
	 */
	protected void closeAllActivities() {
		// Reaches every registered screen, including this one if it registered.
		sendBroadcast(new Intent(ACTION_CLOSE_ALL));
	}

	public void showToastMessage(int idMessage) {
		Toast.makeText(this, idMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks on the given activity whether to quit; yes finishes every screen and leaves the app.
	 */
	public void quitApp(final Activity activity) {
		new DialogQuestion(activity, activity.getString(R.string.lbl_dialog_title_Error),
				activity.getString(R.string.quitApp), new DialogQuestionListener() {

					@Override
					public void btnOkClick() {
						DebugLog.e(TAG, "EXIT APP");
						((AppParent) getApplication()).distroyMethod();
						// HOME with CLEAR_TOP brings up the launcher before the process is ended.
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(startMain);
						finish();
						// Ends the whole process right after the screen is finished, so any work
						// still pending in it stops here.
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public void btnNoClick() {
					}
				}).show();
	}

	public void gotoActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public void gotoActivityInGroup(Context context, Class<?> cls) {
		gotoActivityInGroup(context, cls, new Bundle());
	}

	/**
	 * Pushes the screen into the parent tab group under its simple class name.
	 */
	public void gotoActivityInGroup(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getParent(), cls);
		intent.putExtras(bundle);
		// Precondition: this screen is hosted inside a TabGroupActivity; any other parent fails
		// this cast with a ClassCastException.
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		// The key is the simple class name, for example "ProfileScreen" for ProfileScreen.class.
		parentActivity.push(cls.getSimpleName(), intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public void gotoWebPage(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void gotoPhoneCallPage(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; for "0123" the URI is
		// "tel:0123".
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
