/*
 * Binds a MessageInfo into the eleven parameters of a statement for the Message table, in its
 * column order from Id and UserId through Date and IsCheck.
 */
package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.object.MessageInfo;

public class MessageInfoBinder implements ParameterBinder 
{

	@Override
	public void bind(SQLiteStatement statement, Object object) 
	{
		MessageInfo messageInfo 	= (MessageInfo) object;
		
		 statement.bindString(1, messageInfo.getId());
		 statement.bindString(2, messageInfo.getUserId());
		 statement.bindString(3, messageInfo.getDetail());
		 statement.bindString(4, messageInfo.getMessage());
		 // Points is bound as text although the column is INTEGER; SQLite's type affinity stores a
		 // numeric string as a number.
		 statement.bindString(5, messageInfo.getPoints()+"");
		 statement.bindString(6, messageInfo.getMerchantId());
		 statement.bindString(7, messageInfo.getMerchantName());
		 statement.bindString(8, messageInfo.getType());
		 statement.bindString(9, messageInfo.getLogo());
		 statement.bindString(10, messageInfo.getDate());
		 // The boolean is stored as the text "1" or "0".
		 statement.bindString(11, messageInfo.isCheck() ? "1" : "0");
	}
}
