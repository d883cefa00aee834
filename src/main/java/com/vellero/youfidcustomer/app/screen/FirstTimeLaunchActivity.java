/*
 * Entry screen with three buttons: one opens a QR scanner, and the other two open
 * ConnectionActivity with a "Tab" extra that picks which tab it shows. A scan comes back through
 * onActivityResult, which passes the code to ModelManager.getUserByQrCode; when the reply parses,
 * the user's mail, names and id go to ConnectionActivity. Every route to ConnectionActivity
 * finishes this activity. The base receiver is registered in onCreate and unregistered in
 * onDestroy, and the back key quits the app instead of going back.
 */
package com.vellero.youfidcustomer.app.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.vellero.youfidcustomer.app.AppBaseActivity;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.modelmanager.ModelManager;
import com.vellero.youfidcustomer.app.modelmanager.ModelManagerListener;
import com.vellero.youfidcustomer.app.modelmanager.ParserUtility;
import com.vellero.youfidcustomer.app.zxing.client.android.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstTimeLaunchActivity extends AppBaseActivity implements OnClickListener {
	/**
	 * onClick matches these buttons by identity to find which was pressed, and each touch listener
	 * swaps its own button's background.
	 */
	Button btnScan,btnRegister,btnConnection;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted here; a cancelled scan leaves the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {
			String barcode = data.getStringExtra("QrCode");
			
			// check QR code null
			
			if (barcode != null) {
				// call WS to GetUserByQrCode
				// user's information
				ModelManager.getUserByQrCode(FirstTimeLaunchActivity.this, new ModelManagerListener() {

					@Override
					public void onSuccess(String json) {
						try {
							// Each field is read by name from the reply. If the body is not valid
							// JSON, the exception is only printed and nothing navigates, so the
							// user stays here.
							JSONObject jsonObj = new JSONObject(json);
							String userMail = ParserUtility.getStringValue(jsonObj,"mail");
							String userFirstName = ParserUtility.getStringValue(jsonObj,"prenom");
							String userLastName = ParserUtility.getStringValue(jsonObj,"nom");
							String userId = ParserUtility.getStringValue(jsonObj,"usr_id");
							// The flag is set before navigating, so it is already true when
							// ConnectionActivity starts with the scanned user's data.
							GlobalValue.isRegisterUserByQrCode = true;
							goToConnnectionActivityAfterScan(userMail,userId,userFirstName,userLastName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A web service error does nothing; the screen stays as it is.
					@Override
					public void onWSError() {
					}
				}, barcode);

			}
		}
	}
	/**
	 * Go to connectionActivity after scanning Qr Code
	 */
	protected void goToConnnectionActivityAfterScan(String userMail,String userId,String userFirstName,String userLastName) {
		Intent goToConnnectionActivityAfterScan = new Intent(FirstTimeLaunchActivity.this,ConnectionActivity.class);
		// Tab "0" is the value the register button sends, so a scan opens that same tab with the
		// user extras added.
		goToConnnectionActivityAfterScan.putExtra("Tab", "0");
		goToConnnectionActivityAfterScan.putExtra("userId", userId);
		goToConnnectionActivityAfterScan.putExtra("userMail", userMail);
		goToConnnectionActivityAfterScan.putExtra("userFirstName", userFirstName);
		goToConnnectionActivityAfterScan.putExtra("userLastName", userLastName);
		startActivity(goToConnnectionActivityAfterScan);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBaseActivityReceiver();

		setContentView(R.layout.page_first_time_launch);

		btnScan = (Button) findViewById(R.id.firstTimeScanBtn);
		btnRegister = (Button) findViewById(R.id.firstTimeRegisterBtn);
		btnConnection = (Button) findViewById(R.id.firstTimeConnectBtn);

		btnScan.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnConnection.setOnClickListener(this);

		btnScan.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The hover background shows while pressed and is restored on release. Returning
				// false leaves the event unconsumed, so the click listener set above still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnScan.setBackgroundResource(R.drawable.grey_button_hover);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					btnScan.setBackgroundResource(R.drawable.grey_button);
				}

				return false;
			} 

		});
		
		btnRegister.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnRegister.setBackgroundResource(R.drawable.grey_button_hover);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					btnRegister.setBackgroundResource(R.drawable.grey_button);
				}

				return false;
			}

		});
		btnConnection.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnConnection.setBackgroundResource(R.drawable.blue_button_hover);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					btnConnection.setBackgroundResource(R.drawable.blue_button);
				}

				return false;
			} 

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view == btnScan) {
			Intent i = new Intent(FirstTimeLaunchActivity.this, CaptureActivity.class);
			startActivityForResult(i, 1);
		} else if(view == btnRegister) {
			Intent goToConnnectionActivity = new Intent(FirstTimeLaunchActivity.this,ConnectionActivity.class);
			goToConnnectionActivity.putExtra("Tab", "0");
			startActivity(goToConnnectionActivity);
			finish();	
		} else if(view == btnConnection) {
			Intent goToConnnectionActivity = new Intent(FirstTimeLaunchActivity.this,ConnectionActivity.class);
			// Tab "1" opens the other tab of ConnectionActivity, not the one the register button
			// opens.
			goToConnnectionActivity.putExtra("Tab", "1");
			startActivity(goToConnnectionActivity);
			finish();	

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// super.onKeyUp is not called for the back key, so Activity's default back handling on key
		// release is skipped and quitApp runs instead.
		case KeyEvent.KEYCODE_BACK:
			quitApp(FirstTimeLaunchActivity.this);
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
}
