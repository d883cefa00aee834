/*
 * Inflates the callout layout into itself and fills it from an Annotation; PolarisMapView calls
 * show and attaches the click listeners to its parts.
 */
package com.vellero.youfidcustomer.app.map.polaris;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.lazyload.ImageLoader;

/**
 * The bubble over a selected marker: photo, title, subtitle, a left button and, while the
 * disclosure is enabled, a right one.
 */
public class MapCalloutView extends LinearLayout {
	/**
	 * Package-private so that PolarisMapView can set click listeners on the photo and both
	 * buttons.
	 */
	final ImageView photo;
	final Button btnLeft;
	final Button btnRight;
	private final TextView lblTitle;
	private final TextView lblSubtitle;
	private final ImageLoader imageLoader;

	public MapCalloutView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.polaris__map_callout_view_merge, this);
		photo = (ImageView) findViewById(R.id.polaris__photo);
		lblTitle = (TextView) findViewById(R.id.polaris__title);
		lblSubtitle = (TextView) findViewById(R.id.polaris__subtitle);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		imageLoader = new ImageLoader(context);
		// Starts with the right button hidden; a caller enables it after construction.
		setDisclosureEnabled(false);
	}

	void show(Annotation annotation) {
		lblTitle.setText(annotation.getTitle());
		lblSubtitle.setText(annotation.getSubtitle());
		// The photo is handed to ImageLoader with the annotation's URL; the title and subtitle are
		// set directly.
		imageLoader.DisplayImage(annotation.getPhotoUrl(), photo);
	}

	public void setDisclosureEnabled(boolean enabled) {
		// GONE also frees the button's space, so the layout closes up when it is hidden.
		btnRight.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}
}
