/*
 * Binds a MerchantListInfo into the eight parameters of a statement for the Merchant table, using
 * the same order and conversions as CardInfoBinder.
 */
package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantListInfo;

public class MerchantInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MerchantListInfo merchantInfo 	= (MerchantListInfo) object;
		
		  statement.bindString(1, merchantInfo.getId());
		  statement.bindString(2, merchantInfo.getName());
		  statement.bindString(3, merchantInfo.getAddress());
		  statement.bindString(4, merchantInfo.getUrlImage());
		  statement.bindString(5, merchantInfo.getLatitude()+"");
		  statement.bindString(6, merchantInfo.getLongtitude()+"");
		  statement.bindString(7, merchantInfo.getNumberPoint()+"");
		  // Distance goes in as a long to match the INTEGER column, while Points is bound as text
		  // for its VARCHAR column.
		  statement.bindLong(8, merchantInfo.getDistance());
	}
}
