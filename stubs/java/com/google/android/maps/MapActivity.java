/*
 * Stand-in for the Google Maps v1 add-on (a map renderer, not served): the activity that hosts a
 * MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
