package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.ProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Indices 1 to 15 follow the MerchantDetail column order in onCreate, ending with the Products
 * BLOB.
 */
public class MerchantDetailInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MerchantDetailInfo categoryInfo 	= (MerchantDetailInfo) object;
		
		  statement.bindString(1, categoryInfo.getId());
		  statement.bindString(2, categoryInfo.getName());
		  statement.bindString(3, categoryInfo.getAddress());
		  statement.bindString(4, categoryInfo.getLogo());
		  // Numbers are bound in their string form, for example 48.85 becomes "48.85".
		  statement.bindString(5, categoryInfo.getLatitude()+"");
		  statement.bindString(6, categoryInfo.getLongtitude()+"");
		  statement.bindString(7, categoryInfo.getNumberPoint()+"");
		  statement.bindString(8, categoryInfo.getBienvenue());
		  statement.bindString(9, categoryInfo.getFbPage());
		  statement.bindString(10, categoryInfo.getHonaires());
		  statement.bindString(11, categoryInfo.getPhone());
		  statement.bindString(12, categoryInfo.getSignalIsOn());
		  statement.bindString(13, categoryInfo.getType());
		  statement.bindString(14, categoryInfo.getWebsite());
		  
		  // Products are saved with Java serialization. Reading them back needs ObjectInputStream
		  // and a compatible ProductInfo class.
		  ArrayList<ProductInfo> list = categoryInfo.getListProduct();
		  
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try
				{
				  ObjectOutputStream out = new ObjectOutputStream(bos);   
				  out.writeObject(list);
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				
				byte[] buff = bos.toByteArray();
				statement.bindBlob(15, buff);
	}
}
