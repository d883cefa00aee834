/*
 * Tab group rooted at MyCardsScreen, pushed during creation. Back on that first screen opens the
 * quit dialog.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vellero.youfidcustomer.app.tab.mycards.MyCardsScreen;
import com.vellero.youfidcustomer.app.utility.DebugLog;

public class TabGroupMyCardsActivity extends TabGroupActivity{
	
	final private int tabNumber=2;
	
	private String TAG = "TabGroupMyCardsActivity";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must follow super.onCreate, which creates the stack; the id given here is the key for
		// popping or resetting to this screen.
		push("MyCardsScreen", new Intent(this, MyCardsScreen.class));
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
	 * Consumes back only when the root screen is showing; otherwise the default path pops the
	 * stack.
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
