/*
 * Computes the distance between two map points and turns a latitude and longitude into a readable
 * address. The lookup is attempted only when the device has a last known location.
 */
package com.vellero.youfidcustomer.app.utility;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtility {
	/**
	 * GeoPoint stores microdegrees, so dividing by 1E6 gives degrees (48856600 becomes 48.8566).
	 * results[0] holds the distance in meters. If either point is null, the method returns 0.
	 */
	public static float getDistanceBetween(final GeoPoint G1, final GeoPoint G2) {
		float results[] = new float[3];
		float distance = 0;
		if (G1 != null && G2 != null) {
			Location.distanceBetween(G1.getLatitudeE6() / 1E6,
					G1.getLongitudeE6() / 1E6, G2.getLatitudeE6() / 1E6,
					G2.getLongitudeE6() / 1E6, results);
			distance = results[0];
		}
		return distance;
	}
	
	/**
	 * Returns up to three joined address lines for the given coordinates. It returns an empty
	 * string when no enabled provider has a last known location, when the lookup finds nothing, or
	 * when the geocoder throws an IOException.
	 */
	public static String getLocationName(Context context, double lat, double lng) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = locationManager.getBestProvider(new Criteria(), true);
		Location locations;
		String MyLocation = "";
		// getBestProvider with true considers only enabled providers; a null result skips
		// getLastKnownLocation, and the whole lookup is then skipped.
		locations = provider == null ? null : locationManager.getLastKnownLocation(provider);
		List<String> providerList = locationManager.getAllProviders();
		if (null != locations && null != providerList && providerList.size() > 0) {
			Geocoder gcd = new Geocoder(context.getApplicationContext(),
					Locale.getDefault());
			List<Address> addresses;
			try {
				// Only one result is requested, and the first one is used.
				addresses = gcd.getFromLocation(lat, lng, 1);
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					// The country text is only logged and is not part of the returned value.
					String infoCountry = "("+address.getCountryName()+" - "+address.getCountryCode()+")";
					
					// first three address lines
					MyLocation = address.getAddressLine(0);
					// An address line the result lacks is left out.
					if (address.getAddressLine(1) != null)
						MyLocation += ", " + address.getAddressLine(1);
					if (address.getAddressLine(2) != null)
						MyLocation += ", " + address.getAddressLine(2);

					DebugLog.w("ADRESS", infoCountry+" "+MyLocation);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return MyLocation;
	}
}
