/*
 * Positions marker drawables relative to the map point they mark.
 */
package com.vellero.youfidcustomer.app.map.polaris;

import android.graphics.drawable.Drawable;

public final class MapViewUtils {

	/**
	 * Sets the marker's bounds so that its bottom centre is the point it marks.
	 */
	public static Drawable boundMarkerCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		// For a 5 by 10 marker the bounds are (-2, -10, 3, 0): with an odd width the extra pixel
		// falls right of centre.
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}
}
