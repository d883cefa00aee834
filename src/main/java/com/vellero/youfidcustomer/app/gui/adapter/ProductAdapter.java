/*
 * Binds products to row_item_product rows showing the name and cost, and greys out every product
 * whose cost exceeds maxPoint. Rows are recycled through a holder kept as the view's tag, and
 * getView sets all three text colours on each call.
 */
package com.vellero.youfidcustomer.app.gui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.object.ProductInfo;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	private ArrayList<ProductInfo> listProductInfo;
	private String TAG = "ProductAdapter";
	private static LayoutInflater inflater = null;
	private Context context;
	/**
	 * The threshold each product's cost is compared with; a cost equal to it still counts as
	 * within reach.
	 */
	private int maxPoint;

	public ProductAdapter(Context context,
			ArrayList<ProductInfo> productInfo, int maxPoint) {
		this.context = context;
		this.listProductInfo = productInfo;
		this.maxPoint = maxPoint;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listProductInfo.size();
	}

	/**
	 * Returns the ProductInfo itself, so click handlers can cast the item directly.
	 */
	public Object getItem(int position) {
		return listProductInfo.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup paren) {
		View vi = convertView;
		// The holder is created only when inflating; a recycled view already holds one in its tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			vi = inflater.inflate(R.layout.row_item_product, null);
			holder.lblProductName = (TextView) vi
					.findViewById(R.id.lblProductName);
			holder.lblProductCost = (TextView) vi
					.findViewById(R.id.lblProductCost);
			holder.lblPts = (TextView) vi.findViewById(R.id.lblPts);
			vi.setTag(holder);
		}
		ProductInfo item = listProductInfo.get(position);

		if (item != null) {
			ViewHolder holder = (ViewHolder) vi.getTag();
			holder.lblProductName.setText(item.getName());
			holder.lblProductName.setSelected(true);

			holder.lblProductCost.setText(item.getCost() + "");
			int point = item.getCost();
			// For example, with maxPoint 120, a cost of 150 turns the row gray, while a cost of
			// 120 or 80 shows blueText.
			if (point > maxPoint) {
				holder.lblProductCost.setTextColor(context.getResources()
						.getColor(R.color.gray));
				holder.lblProductName.setTextColor(context.getResources()
						.getColor(R.color.gray));
				holder.lblPts.setTextColor(context.getResources().getColor(
						R.color.gray));

			} else {
				// Colours are set in both branches because a recycled row would otherwise keep the
				// gray from a product it showed before.
				holder.lblProductCost.setTextColor(context.getResources()
						.getColor(R.color.blueText));
				holder.lblProductName.setTextColor(context.getResources()
						.getColor(R.color.blueText));
				holder.lblPts.setTextColor(context.getResources().getColor(
						R.color.blueText));
			}
		} else {
			Log.i(TAG, "Null Object !");
		}
		return vi;
	}

	private class ViewHolder {
		public TextView lblProductCost;
		public TextView lblPts;
		public TextView lblProductName;
	}
}
