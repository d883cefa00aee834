/*
 * Tab group whose root screen is IdentificationScreen, pushed on creation. Pressing back on that
 * root screen opens the quit dialog instead of popping it.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vellero.youfidcustomer.app.tab.identification.IdentificationScreen;
import com.vellero.youfidcustomer.app.utility.DebugLog;

public class TabGroupIdentificationActivity extends TabGroupActivity {
	private String TAG = "TabGroupIdentificationActivity";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		
		 Intent myIntent= new Intent(this, IdentificationScreen.class);
		
		// This id becomes stack index 0 and is the manager's key for the root screen.
		push("IdentificationScreen", myIntent );
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		DebugLog.e(TAG, "onResume");
	
		
	}

	

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	
	}

	/**
	 * Returning true consumes the back key once the dialog is shown. Other keys, and back on
	 * deeper screens, go to the default handling, which leads to onBackPressed and pop.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// back on the first screen asks to quit the app
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& stack.size() == 1) {
			
			quitApp();
			
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
