/*
 * Holds a merchant row's views so MerchantListAdapter can skip repeated lookups.
 */
package com.vellero.youfidcustomer.app.gui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView lblName, lblDistance, lblDistanceUnit, lblAddress,lblNumberPoint;
	ImageView imgMerchant;
}
