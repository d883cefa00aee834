/*
 * Builds a MessageInfo from one Cursor row. Text columns are copied through
 * CursorParseUtility.getString, which turns missing or NULL values into "", and points through
 * getInt, which gives 0 when the column is missing.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.object.MessageInfo;

public class MessageInfoMapper implements RowMapper<MessageInfo> {

	@Override
	public MessageInfo mapRow(Cursor row, int rowNum) {

		MessageInfo messageInfo = new MessageInfo();
		
		messageInfo.setId(CursorParseUtility.getString(row, DBKeyConfig.KEY_ID));
		
		messageInfo.setType(CursorParseUtility.getString(row, DBKeyConfig.KEY_TYPE));
		
		messageInfo.setDetail(CursorParseUtility.getString(row, DBKeyConfig.KEY_DETAIL));
		
		messageInfo.setMessage(CursorParseUtility.getString(row, DBKeyConfig.KEY_MESSAGE));
		
		messageInfo.setMerchantId(CursorParseUtility.getString(row, DBKeyConfig.KEY_MERCHANT_ID));
		
		messageInfo.setMerchantName(CursorParseUtility.getString(row, DBKeyConfig.KEY_MERCHANT_NAME));
		
		messageInfo.setUserId(CursorParseUtility.getString(row, DBKeyConfig.KEY_USER_ID));
		
		messageInfo.setDate(CursorParseUtility.getString(row, DBKeyConfig.KEY_DATE));
		
		messageInfo.setLogo(CursorParseUtility.getString(row, DBKeyConfig.KEY_LOGO));
		
		messageInfo.setPoints(CursorParseUtility.getInt(row, DBKeyConfig.KEY_POINT));
		
		// The check flag is stored as text, and only "1" (case ignored) gives true. "0", the ""
		// returned for a missing column, or any other value gives false. Because getString never
		// returns null, this equalsIgnoreCase call cannot throw.
		messageInfo.setCheck(CursorParseUtility.getString(row, DBKeyConfig.KEY_IS_CHECK).equalsIgnoreCase("1") ? true : false);
		
		
		return messageInfo;
	}

}
