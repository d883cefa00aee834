package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantListInfo;

/**
 * Binds a MerchantListInfo for the Card table. Order: Id, Name, Address, Logo, Latitude,
 * Longitude, Points, Distance.
 */
public class CardInfoBinder implements ParameterBinder 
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
		  // Bound as text, but Card.Points is INTEGER, so SQLite stores numeric text like "12" as
		  // 12.
		  statement.bindString(7, categoryInfo.getNumberPoint()+"");
		  statement.bindLong(8, categoryInfo.getDistance());
	}
}
