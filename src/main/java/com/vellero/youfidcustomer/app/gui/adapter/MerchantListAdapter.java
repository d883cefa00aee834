/*
 * Binds a list of merchants to row_item_merchant rows showing the name, address, point count, a
 * lazily loaded image and the distance from the device. Rows are recycled through the ViewHolder
 * stored as the view's tag. The device position comes from GlobalValue and the merchant position
 * from each item, and both are turned into GeoPoints for LocationUtility. When location is
 * disabled in the preferences, the distance reads "NC".
 */
package com.vellero.youfidcustomer.app.gui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.utility.FormatUtil;
import com.vellero.youfidcustomer.app.utility.LocationUtility;
import com.vellero.youfidcustomer.app.utility.lazyload.ImageLoader;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter {

	private ArrayList<MerchantListInfo> listMerchant;
	private String TAG = "MerchantListAdapter";
	private static LayoutInflater inflater = null;
	private Activity context;
	public ImageLoader imageLoader;

	public MerchantListAdapter(Activity context, ArrayList<MerchantListInfo> listData) {
		this.context = context;
		this.listMerchant = listData;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());
	}

	public int getCount() {
		return listMerchant.size();
	}

	/**
	 * Returns the position itself, not the merchant, so callers needing the data must index the
	 * list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup paren) {
		View vi = convertView;
		ViewHolder holder;

		// Only a freshly inflated row gets a new holder; a recycled row already carries one in its
		// tag, which is read back below.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.row_item_merchant, null);
			holder.lblName = (TextView) vi.findViewById(R.id.lblMerchantName);
			holder.lblAddress = (TextView) vi.findViewById(R.id.lblMerchantAddress);
			holder.lblDistance = (TextView) vi.findViewById(R.id.lblDistance);
			holder.lblDistanceUnit = (TextView) vi.findViewById(R.id.lblDistanceUnit);
			holder.lblNumberPoint = (TextView) vi.findViewById(R.id.lblNumberPoint);
			holder.lblAddress = (TextView) vi.findViewById(R.id.lblMerchantAddress);
			holder.imgMerchant=(ImageView)vi.findViewById(R.id.imgMerchant);
			vi.setTag(holder);
		}
		MerchantListInfo item = listMerchant.get(position);
		
		if (item != null) {
			holder = (ViewHolder) vi.getTag();
			holder.lblName.setText(item.getName());
			holder.lblName.setSelected(true);
			holder.lblAddress.setText(item.getAddress());
			holder.lblNumberPoint.setText(item.getNumberPoint() + "");
			imageLoader.DisplayImage(item.getUrlImage(), holder.imgMerchant);
			
			GeoPoint mLocation = new GeoPoint(GlobalValue.mLatitudeE6, GlobalValue.mLongtitudeE6);
			// GeoPoint takes microdegrees, so a latitude of 48.8566 becomes 48856600; the int cast
			// truncates any further fraction.
			GeoPoint geoPoint = new GeoPoint((int)(item.getLatitude() *1E6),(int)(item.getLongtitude()*1E6));
			float distance = LocationUtility.getDistanceBetween(mLocation, geoPoint);
			
			if(!GlobalValue.preferences.isLocationEnabled()){
				holder.lblDistanceUnit.setText("");
				holder.lblDistance.setText("NC");
			}else{
				// Below 1000 the value is rounded to whole metres, so 742.6 gives "743" with "m".
				// From 1000 up it is divided by 1000 and shown in km, so 2345 is formatted from
				// 2.345.
				holder.lblDistanceUnit.setText(distance>=1000?"km":"m");
				if(distance < 1000){
					holder.lblDistance.setText(Math.round(distance)+"");
				}else{
					holder.lblDistance.setText(FormatUtil.formatDouble(distance/1000));
				}
			}
			
		} else {
			Log.i(TAG, "Null Object !");
		}
		

		return vi;
	}

}
