/*
 * Holds the data of one map place: its GeoPoint, an optional marker drawable, and the texts and
 * photo URL its callout shows. Everything but the marker is fixed at construction.
 */
package com.vellero.youfidcustomer.app.map.polaris;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;

/**
 * A place shown on a PolarisMapView: its point, marker, and the callout's title, subtitle and
 * photo.
 */
public class Annotation {
	private final String id;
	private final GeoPoint point;
	private final String photoUrl;
	private final String title;
	private final String subtitle;
	/**
	 * Read only when PolarisMapView.setAnnotations builds the markers; null there means the
	 * default marker, and setting it afterwards does not change a marker already shown.
	 */
	private Drawable marker;

	public Annotation(String id, GeoPoint point, String photoUrl, String title, String subtitle) {
		this.id = id;
		this.point = point;
		this.photoUrl = photoUrl;
		this.title = title;
		this.subtitle = subtitle;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Drawable getMarker() {
		return marker;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
