/*
 * Stand-in for the Google Maps v1 add-on (a map renderer, not served): moves and zooms its MapView.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Jumps to the point at once, where the add-on animates the move.
	 */
	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
