/*
 * Orders merchants by their distance from the user's position in GlobalValue, nearest first. Each
 * comparison recomputes both distances, so the stored position should not change during a sort.
 */
package com.vellero.youfidcustomer.app.tab.location;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.google.android.maps.GeoPoint;

import java.util.Comparator;

class MerchantInfoCompare implements Comparator<MerchantListInfo> {

	@Override
	public int compare(MerchantListInfo merchant1, MerchantListInfo merchant2) {
		// sort by distance from the user's current location
		GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6, GlobalValue.mLongtitudeE6);
		float distance1 = LocationUtility.getDistanceBetween(mLocation,
				new GeoPoint((int) (merchant1.getLatitude() * 1E6),
						(int) (merchant1.getLongtitude() * 1E6)));
		float distance2 = LocationUtility.getDistanceBetween(mLocation,
				new GeoPoint((int) (merchant2.getLatitude() * 1E6),
						(int) (merchant2.getLongtitude() * 1E6)));
		
		// Float.compare gives a consistent total order even when a distance is NaN.
		return Float.compare(distance1, distance2);
	}

}
