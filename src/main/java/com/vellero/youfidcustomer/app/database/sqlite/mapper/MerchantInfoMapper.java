/*
 * Builds a MerchantListInfo from one Cursor row with the same columns and conversions as
 * CardInfoMapper. Id, name, address and logo are read as text that defaults to "", points as an
 * int that defaults to 0, and coordinates as text parsed into doubles.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;

public class MerchantInfoMapper implements RowMapper<MerchantListInfo> {

	@Override
	public MerchantListInfo mapRow(Cursor row, int rowNum) {

		MerchantListInfo merchantInfo = new MerchantListInfo();

		merchantInfo.setId(CursorParseUtility.getString(row, DBKeyConfig.KEY_ID));

		merchantInfo.setName(CursorParseUtility.getString(row, DBKeyConfig.KEY_NAME));

		merchantInfo.setAddress(CursorParseUtility.getString(row, DBKeyConfig.KEY_ADDRESS));

		merchantInfo.setUrlImage(CursorParseUtility.getString(row, DBKeyConfig.KEY_LOGO));

		merchantInfo.setNumberPoint(CursorParseUtility.getInt(row, DBKeyConfig.KEY_POINT));

		// Coordinate text must parse as a double, or NumberFormatException is thrown.
		merchantInfo.setLatitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LATITUDE)));

		merchantInfo.setLongtitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LONGITUDE)));

		return merchantInfo;
	}

}
