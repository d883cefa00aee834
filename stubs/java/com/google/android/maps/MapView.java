/*
 * Stand-in for the Google Maps v1 add-on (a map renderer, not served). It draws no tiles: it keeps a
 * centre and a zoom level, and lays its children out at the GeoPoints of their LayoutParams
 * through a Web Mercator projection (256 pixels for the world at zoom 0).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 1;
	private final MapController controller = new MapController(this);

	/**
	 * The apiKey is ignored and any Context will do here, whereas the add-on's MapView throws
	 * unless it is created inside a MapActivity.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(1, Math.min(21, zoomLevel));
		requestLayout();
		return zoom;
	}

	/**
	 * Screen pixel of the point, the map centre being the middle of the view.
	 */
	public Point toPixels(GeoPoint point) {
		// The add-on's MapView has no toPixels of its own; the add-on offers it through
		// getProjection().toPixels(point, out), which this stub lacks.
		double scale = 256 * Math.pow(2, zoom);
		return new Point((int) Math.round((worldX(point) - worldX(center)) * scale) + getWidth() / 2,
				(int) Math.round((worldY(point) - worldY(center)) * scale) + getHeight() / 2);
	}

	private static double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360;
	}

	private static double worldY(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point p = toPixels(lp.point);
				x = p.x - w / 2;
				y = lp.alignment == LayoutParams.BOTTOM_CENTER ? p.y - h : p.y - h / 2;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
