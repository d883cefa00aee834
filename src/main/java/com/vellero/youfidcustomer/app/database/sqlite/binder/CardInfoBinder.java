/*
 * Binds a MerchantListInfo into the eight parameters of a statement for the Card table, in its
 * column order: Id, Name, Address, Logo, Latitude, Longitude, Points, Distance.
 */
package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantListInfo;

public class CardInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MerchantListInfo cardInfo 	= (MerchantListInfo) object;
		
		  statement.bindString(1, cardInfo.getId());
		  statement.bindString(2, cardInfo.getName());
		  statement.bindString(3, cardInfo.getAddress());
		  statement.bindString(4, cardInfo.getUrlImage());
		  // Coordinates and points are bound as their string form; Distance alone goes in as a
		  // long.
		  statement.bindString(5, cardInfo.getLatitude()+"");
		  statement.bindString(6, cardInfo.getLongtitude()+"");
		  statement.bindString(7, cardInfo.getNumberPoint()+"");
		  statement.bindLong(8, cardInfo.getDistance());
	}
}
