/*
 * Tab group rooted at ListMerchantHomeScreen. Creation pushes that screen as the bottom of the
 * stack, and back on it asks to quit the app.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vellero.youfidcustomer.app.tab.location.ListMerchantHomeScreen;
import com.vellero.youfidcustomer.app.utility.DebugLog;

public class TabGroupLocationActivity extends TabGroupActivity {
	private final String TAG = "TabGroupLocationActivity";
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.i(TAG, "onCreate");
		
		final Intent myIntent = new Intent(this, ListMerchantHomeScreen.class);
		
		// Runs after super.onCreate, which creates the stack that push needs.
		push("ListMerchantHomeScreen", myIntent);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.i(TAG, "onResume");
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		DebugLog.i(TAG, "onPause");
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * With one screen on the stack, back shows the quit dialog and the event is consumed. Every
	 * other case is passed to the default handling, which pops the top screen when back is
	 * pressed.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// back on the first screen asks to quit the app
		if (keyCode == KeyEvent.KEYCODE_BACK && stack.size() == 1) {
			
			quitApp();
			
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
	
}
