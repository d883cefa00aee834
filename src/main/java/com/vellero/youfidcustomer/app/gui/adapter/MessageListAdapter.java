/*
 * Binds a list of messages to rows of one of two layouts, chosen once by rowType:
 * ROW_ITEM_OFFERS_PROMES uses row_item_offers_current, and ROW_ITEM_OFFERS_RECUS uses
 * row_item_offers_recus, which also shows a point count. Each row shows the message, the merchant
 * name and logo, and a date label. Taps on the row background and on the delete icon go through
 * listenerForItem and listenerForImgCross to the RowListioner method that matches rowType.
 */
package com.vellero.youfidcustomer.app.gui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.TimeUtility;
import com.vellero.youfidcustomer.app.utility.lazyload.ImageLoader;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

	private ArrayList<MessageInfo> objects;
	private String TAG = "OffersListAdapter";
	private static LayoutInflater inflater = null;
	private Activity context;
	/**
	 * Fixed at construction and expected to be one of the two ROW_ITEM constants; it decides both
	 * the inflated layout and which callbacks fire.
	 */
	private int rowType;
	private RowListioner rowListioner;
	public ImageLoader imageLoader;
	private ViewHolder holder;
	public static int ROW_ITEM_OFFERS_PROMES = 0;
	public static int ROW_ITEM_OFFERS_RECUS = 1;

	public MessageListAdapter(Activity context, ArrayList<MessageInfo> listData, int rowType) {
		this.context = context;
		this.objects = listData;
		this.rowType = rowType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());
	}

	/**
	 * Must be called before the user taps a row, because the click handlers call the listener
	 * without a null check.
	 */
	public void listener(RowListioner rowListioner ){
		this.rowListioner = rowListioner;
	}

	public int getCount() {
		return objects.size();
	}

	public Object getItem(int position) {
		return objects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A rowType other than the two constants makes taps do nothing.
	 */
	private void listenerForImgCross(int position){
		if(rowType == ROW_ITEM_OFFERS_PROMES){
			rowListioner.crossListionerPromus(position);
		}else if(rowType == ROW_ITEM_OFFERS_RECUS){
			rowListioner.crossListionerRecus(position);
		}
	}

	private void listenerForItem(int position){
		if(rowType == ROW_ITEM_OFFERS_PROMES){
			rowListioner.rowListionnerPromus(position);
		}else if(rowType == ROW_ITEM_OFFERS_RECUS){
			rowListioner.rowListionnerRecus(position);
		}
	}

	/**
	 * Recycled rows reuse the holder from their tag; since all rows of one adapter share a layout,
	 * the holder's fields fit any recycled view.
	 */
	public View getView(final int position, View convertView, ViewGroup paren) {

		if (convertView == null) {
			holder = new ViewHolder();
			if(rowType == ROW_ITEM_OFFERS_PROMES){
				convertView = inflater.inflate(R.layout.row_item_offers_current, null);
				holder.rowBg = (RelativeLayout)convertView.findViewById(R.id.rowBgPromus);
				holder.imgCross = (ImageView)convertView.findViewById(R.id.imgDelete);
			}else if(rowType == ROW_ITEM_OFFERS_RECUS){
				convertView = inflater.inflate(R.layout.row_item_offers_recus, null);
				holder.rowBg = (RelativeLayout)convertView.findViewById(R.id.rowBgRecus);
				holder.imgCross = (ImageView)convertView.findViewById(R.id.imgDelete);
				holder.lblPtsNumber = (TextView)convertView.findViewById(R.id.lblPtsNumber);
			}

			holder.imgAvatar = (ImageView)convertView.findViewById(R.id.imgAvatar);
			holder.lblMessage = (TextView)convertView.findViewById(R.id.lblMessage);
			holder.lblShopName = (TextView)convertView.findViewById(R.id.lblShopName);
			holder.lblDateMonth = (TextView)convertView.findViewById(R.id.lblDateMonth);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Handlers are attached on every call, not only on inflation, so a recycled row reports
		// its current position instead of the one it was first built for.
		holder.rowBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				listenerForItem(position);
			}
		});

		holder.imgCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				listenerForImgCross(position);
			}
		});

		MessageInfo item = objects.get(position);

		if (item != null) {
			holder = (ViewHolder) convertView.getTag();
			holder.lblMessage.setText(item.getMessage());
			imageLoader.DisplayImage(item.getLogo(), holder.imgAvatar);
			holder.lblShopName.setText(item.getMerchantName());
			holder.lblShopName.setSelected(true);
			// Wraps the first date string in bold tags and appends the first three characters of
			// the month-year string plus a period, then renders the result through Html.fromHtml;
			// the month-year string needs at least three characters or substring throws.
			String dateMonth = "<B>"+ TimeUtility.getDateInString(item.getDate(), "yyyy-MM-dd") + "</B> "+ TimeUtility.getMonthYearInString(context, item.getDate(), "yyyy-MM-dd").substring(0, 3) + ".";
			holder.lblDateMonth.setText(Html.fromHtml(dateMonth));

			// Only the received-offers layout has a points label, so only that row type fills it.
			if(rowType == ROW_ITEM_OFFERS_PROMES){

			}else if(rowType == ROW_ITEM_OFFERS_RECUS){
				holder.lblPtsNumber.setText(String.valueOf(item.getPoints()));
			}
		} else {
			DebugLog.i(TAG, "Null Object !");
		}


		return convertView;
	}

	private class ViewHolder {
		public ImageView imgAvatar;
		public TextView lblMessage;
		public TextView lblShopName;
		public TextView lblDateMonth;
		public TextView lblPtsNumber;
		public RelativeLayout rowBg;
		public ImageView imgCross;
	}
}
