/*
 * Overrides setPressed so every press change also sets the whole view's alpha, 0.5 while pressed
 * and 1 otherwise, which dims text and background alike.
 */
package com.vellero.youfidcustomer.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background dims while it is pressed, so a plain image reacts to a tap.
 */
public class AutoBGButton extends Button {

	public AutoBGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		setAlpha(pressed ? 0.5f : 1f);
	}
}
