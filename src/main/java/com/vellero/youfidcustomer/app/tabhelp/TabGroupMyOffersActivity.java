/*
 * Hosts the offers tab as a tab group whose screen stack starts with MyOffersScreen, and hands
 * Back to quitApp while that first screen is the only one on the stack.
 */
package com.vellero.youfidcustomer.app.tabhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vellero.youfidcustomer.app.tab.myoffers.MyOffersScreen;

/**
 * The offers tab, rooted at MyOffersScreen.
 */
public class TabGroupMyOffersActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This id becomes the stack bottom, so a stack size of 1 means the offers screen is
		// showing.
		push("MyOffersScreen", new Intent(this, MyOffersScreen.class));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// back on the first screen asks to quit the app
		if (keyCode == KeyEvent.KEYCODE_BACK && stack.size() == 1) {
			quitApp();
			return true;
		}
		// With deeper screens on the stack, Back falls through to TabGroupActivity's own handling.
		return super.onKeyUp(keyCode, event);
	}
}
