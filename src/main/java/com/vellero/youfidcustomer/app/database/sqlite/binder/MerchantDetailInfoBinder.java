/*
 * Binds a MerchantDetailInfo into the fifteen parameters of a statement for the MerchantDetail
 * table: fourteen text columns in schema order, then the product list as a serialized BLOB.
 */
package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.ProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MerchantDetailInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MerchantDetailInfo merchantDetailInfo 	= (MerchantDetailInfo) object;
		
		  // Android's bindString rejects null, so each of these getters needs to return a non-null
		  // string.
		  statement.bindString(1, merchantDetailInfo.getId());
		  statement.bindString(2, merchantDetailInfo.getName());
		  statement.bindString(3, merchantDetailInfo.getAddress());
		  statement.bindString(4, merchantDetailInfo.getLogo());
		  statement.bindString(5, merchantDetailInfo.getLatitude()+"");
		  statement.bindString(6, merchantDetailInfo.getLongtitude()+"");
		  statement.bindString(7, merchantDetailInfo.getNumberPoint()+"");
		  statement.bindString(8, merchantDetailInfo.getBienvenue());
		  statement.bindString(9, merchantDetailInfo.getFbPage());
		  // getHonaires feeds the Horaires column, parameter 10.
		  statement.bindString(10, merchantDetailInfo.getHonaires());
		  statement.bindString(11, merchantDetailInfo.getPhone());
		  statement.bindString(12, merchantDetailInfo.getSignalIsOn());
		  statement.bindString(13, merchantDetailInfo.getType());
		  statement.bindString(14, merchantDetailInfo.getWebsite());
		  
		  ArrayList<ProductInfo> list = merchantDetailInfo.getListProduct();
		  
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try
				{
				  ObjectOutputStream out = new ObjectOutputStream(bos);   
				  // Java serialization turns the whole list into bytes for the Products column;
				  // reading it back needs an ObjectInputStream, and every element must be
				  // Serializable or writeObject throws.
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
