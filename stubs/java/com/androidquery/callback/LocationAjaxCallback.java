/*
 * Written here for android-query 0.25.9, which is served without it: one location fix from
 * Android's LocationManager, handed to the handler as (url, Location, AjaxStatus). The last known
 * fix answers at once; otherwise the first update of an enabled provider does, or the timeout
 * answers with no fix.
 */
package com.androidquery.callback;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationAjaxCallback extends AbstractAjaxCallback<Location, LocationAjaxCallback> {
	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER,
			LocationManager.GPS_PROVIDER };

	private int timeout = 30000;
	private LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			answer(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};
	private final Runnable onTimeout = new Runnable() {
		@Override
		public void run() {
			answer(null);
		}
	};

	public LocationAjaxCallback() {
		type(Location.class).url("location");
	}

	@Override
	public LocationAjaxCallback timeout(int timeout) {
		this.timeout = timeout;
		return super.timeout(timeout);
	}

	@Override
	public void async(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider) && manager.getLastKnownLocation(provider) != null) {
				answer(manager.getLastKnownLocation(provider));
				return;
			}
		}
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider)) {
				manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
			}
		}
		handler.postDelayed(onTimeout, timeout);
	}

	private void answer(Location location) {
		handler.removeCallbacks(onTimeout);
		manager.removeUpdates(listener);
		result = location;
		status = location != null ? new AjaxStatus(200, "OK") : new AjaxStatus(AjaxStatus.NETWORK_ERROR, "no fix");
		callback();
	}
}
