/*
 * Draws annotations as ImageView children of a MapView, each anchored bottom-centre at its
 * GeoPoint. It tracks one selected index, which shows the shared MapCalloutView above that marker.
 * Marker clicks call select, which first calls deselect, so at most one callout is attached; the
 * callout's listeners report clicks for the current index only. setAnnotations replaces both lists
 * together, keeping markers and annotations index-aligned. Layout passes drive the region
 * callbacks, and an optional button recentres the map on the last known location.
 */
package com.vellero.youfidcustomer.app.map.polaris;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.vellero.youfidcustomer.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A MapView that shows one marker per Annotation. Tapping a marker selects it and shows its
 * MapCalloutView; selecting another or tapping the map elsewhere deselects it. The listeners
 * hear of selection changes, of the callout's buttons, and of every change of centre or zoom.
 */
public class PolarisMapView extends MapView {

	/**
	 * Both methods are called together, onRegionChanged first, whenever a layout pass finds a new
	 * centre or zoom.
	 */
	public interface OnRegionChangedListener {
		void onRegionChanged(PolarisMapView mapView);

		void onRegionChangeConfirmed(PolarisMapView mapView);
	}

	/**
	 * The position passed to each method is the index in the list last given to setAnnotations.
	 */
	public interface OnAnnotationSelectionChangedListener {
		void onAnnotationSelected(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);

		void onAnnotationDeselected(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);

		void onAnnotationClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);

		void onAnnotationButtomLeftClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);

		void onAnnotationButtomRightClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);

		void onAnnotationButtomPhotoClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation);
	}

	/**
	 * Index-aligned with markers; selected indexes both lists.
	 */
	private final List<Annotation> annotations = new ArrayList<Annotation>();
	private final List<View> markers = new ArrayList<View>();
	private final MapCalloutView calloutView;
	/**
	 * -1 means nothing is selected; any other value is a valid index into both lists.
	 */
	private int selected = -1;
	private ImageButton btnUserTracking;
	private OnRegionChangedListener onRegionChangedListener;
	private OnAnnotationSelectionChangedListener onAnnotationSelectionChangedListener;
	private GeoPoint lastCenter;
	private int lastZoom;

	public PolarisMapView(Context context, String apiKey) {
		super(context, apiKey);
		calloutView = new MapCalloutView(context);
		calloutView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index check drops clicks that arrive while nothing is selected; the three
				// button listeners below guard the same way.
				if (onAnnotationSelectionChangedListener != null && selected >= 0) {
					onAnnotationSelectionChangedListener.onAnnotationClicked(PolarisMapView.this, calloutView,
							selected, annotations.get(selected));
				}
			}
		});
		calloutView.btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAnnotationSelectionChangedListener != null && selected >= 0) {
					onAnnotationSelectionChangedListener.onAnnotationButtomLeftClicked(PolarisMapView.this,
							calloutView, selected, annotations.get(selected));
				}
			}
		});
		calloutView.btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAnnotationSelectionChangedListener != null && selected >= 0) {
					onAnnotationSelectionChangedListener.onAnnotationButtomRightClicked(PolarisMapView.this,
							calloutView, selected, annotations.get(selected));
				}
			}
		});
		calloutView.photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAnnotationSelectionChangedListener != null && selected >= 0) {
					onAnnotationSelectionChangedListener.onAnnotationButtomPhotoClicked(PolarisMapView.this,
							calloutView, selected, annotations.get(selected));
				}
			}
		});
	}

	public void setOnRegionChangedListenerListener(OnRegionChangedListener listener) {
		onRegionChangedListener = listener;
	}

	public void setOnAnnotationSelectionChangedListener(OnAnnotationSelectionChangedListener listener) {
		onAnnotationSelectionChangedListener = listener;
	}

	/**
	 * One marker per annotation, its own marker drawable or else the default one.
	 */
	public void setAnnotations(List<Annotation> list, int defaultMarker) {
		// Deselects before clearing, since selected would otherwise point into the old list.
		deselect();
		for (View marker : markers) {
			removeView(marker);
		}
		markers.clear();
		annotations.clear();
		annotations.addAll(list);
		for (int i = 0; i < annotations.size(); i++) {
			// Copied into a final local so that each marker's listener keeps its own index.
			final int position = i;
			Annotation annotation = annotations.get(i);
			ImageView marker = new ImageView(getContext());
			Drawable drawable = annotation.getMarker();
			if (drawable != null) {
				marker.setImageDrawable(drawable);
			} else {
				marker.setImageResource(defaultMarker);
			}
			marker.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			markers.add(marker);
			// BOTTOM_CENTER anchors the marker's bottom middle at the annotation's point.
			addView(marker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, annotation.getPoint(), LayoutParams.BOTTOM_CENTER));
		}
	}

	private void select(int position) {
		deselect();
		selected = position;
		Annotation annotation = annotations.get(position);
		calloutView.show(annotation);
		// The callout and the marker share the same anchor, so padding the callout's bottom by the
		// marker's height lifts it above the marker; a 40 px marker gives 40 px of padding. Before
		// the marker's first measure this height is 0.
		calloutView.setPadding(0, 0, 0, markers.get(position).getMeasuredHeight());
		addView(calloutView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, annotation.getPoint(), LayoutParams.BOTTOM_CENTER));
		if (onAnnotationSelectionChangedListener != null) {
			onAnnotationSelectionChangedListener.onAnnotationSelected(this, calloutView, position, annotation);
		}
	}

	private void deselect() {
		if (selected < 0) {
			return;
		}
		int position = selected;
		// Cleared before the view is removed and the listener runs, so a listener that calls back
		// in sees no selection.
		selected = -1;
		removeView(calloutView);
		if (onAnnotationSelectionChangedListener != null) {
			onAnnotationSelectionChangedListener.onAnnotationDeselected(this, calloutView, position,
					annotations.get(position));
		}
	}

	/**
	 * A tap that no marker or callout takes deselects.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			deselect();
		}
		// The event is reported as handled in every case.
		return true;
	}

	/**
	 * A button that centres the map on the device's last known position.
	 */
	public void setUserTrackingButtonEnabled(boolean enabled) {
		// Disabling removes and forgets the button; with no button shown it just returns.
		if (!enabled) {
			if (btnUserTracking != null) {
				removeView(btnUserTracking);
				btnUserTracking = null;
			}
			return;
		}
		btnUserTracking = new ImageButton(getContext());
		btnUserTracking.setImageResource(R.drawable.polaris__ic_map_locate);
		btnUserTracking.setContentDescription(getContext().getString(R.string.polaris__locate_myself));
		btnUserTracking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Location location = lastKnownLocation();
				if (location == null) {
					Toast.makeText(getContext(), R.string.polaris__unable_to_locate_you, Toast.LENGTH_SHORT).show();
				} else {
					// GeoPoint takes microdegrees: latitude 1.5 becomes 1500000, and the cast
					// drops any fraction of a microdegree.
					getController().animateTo(new GeoPoint((int) (location.getLatitude() * 1E6),
							(int) (location.getLongitude() * 1E6)));
				}
			}
		});
		addView(btnUserTracking);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Tries the network position first and GPS only if that is null; returns null when neither
		// provider has one.
		return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		GeoPoint center = getMapCenter();
		// Fires only when a listener is set and the centre or zoom differs from the values stored
		// at the last firing; the stored values update before the listener runs.
		if (onRegionChangedListener != null && (center != lastCenter || getZoomLevel() != lastZoom)) {
			lastCenter = center;
			lastZoom = getZoomLevel();
			onRegionChangedListener.onRegionChanged(this);
			onRegionChangedListener.onRegionChangeConfirmed(this);
		}
	}

	public void onStart() {
	}

	/**
	 * The callout does not outlive the screen.
	 */
	public void onStop() {
		deselect();
	}
}
