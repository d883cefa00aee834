package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantListInfo;

/**
 * Same layout as CardInfoBinder, but Merchant.Points is VARCHAR, so points stay as text.
 */
public class MerchantInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MerchantListInfo categoryInfo 	= (MerchantListInfo) object;
		
		  statement.bindString(1, categoryInfo.getId());
		  statement.bindString(2, categoryInfo.getName());
		  statement.bindString(3, categoryInfo.getAddress());
		  statement.bindString(4, categoryInfo.getUrlImage());
		  statement.bindString(5, categoryInfo.getLatitude()+"");
		  statement.bindString(6, categoryInfo.getLongtitude()+"");
		  statement.bindString(7, categoryInfo.getNumberPoint()+"");
		  statement.bindLong(8, categoryInfo.getDistance());
	}
}
