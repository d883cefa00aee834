package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MessageInfo;

/**
 * Eleven placeholders. The order must match the insert statement this binder is used with.
 */
public class MessageInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MessageInfo categoryInfo 	= (MessageInfo) object;
		
		 statement.bindString(1, categoryInfo.getId());
		 statement.bindString(2, categoryInfo.getUserId());
		 statement.bindString(3, categoryInfo.getDetail());
		 statement.bindString(4, categoryInfo.getMessage());
		 statement.bindString(5, categoryInfo.getPoints()+"");
		 statement.bindString(6, categoryInfo.getMerchantId());
		 statement.bindString(7, categoryInfo.getMerchantName());
		 statement.bindString(8, categoryInfo.getType());
		 statement.bindString(9, categoryInfo.getLogo());
		 statement.bindString(10, categoryInfo.getDate());
		 // The flag is stored as the text "1" or "0", so readers must compare against those
		 // strings.
		 statement.bindString(11, categoryInfo.isCheck() ? "1" : "0");
	}
}
