/*
 * Builds a MerchantDetailInfo from one Cursor row. Text fields go through
 * CursorParseUtility.getString, so missing or NULL values become "", and points come through
 * getInt, which gives 0 when missing. Coordinates are text parsed into doubles, and the product
 * list is decoded from a serialized blob. No id column is read here.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;

public class MerchantDetailInfoMapper implements RowMapper<MerchantDetailInfo> {

	@Override
	public MerchantDetailInfo mapRow(Cursor row, int rowNum) {

		MerchantDetailInfo merchantDetailInfo = new MerchantDetailInfo();

		merchantDetailInfo.setName(CursorParseUtility.getString(row, DBKeyConfig.KEY_NAME));

		merchantDetailInfo.setAddress(CursorParseUtility.getString(row, DBKeyConfig.KEY_ADDRESS));

		merchantDetailInfo.setLogo(CursorParseUtility.getString(row, DBKeyConfig.KEY_LOGO));

		merchantDetailInfo.setNumberPoint(CursorParseUtility.getInt(row, DBKeyConfig.KEY_POINT));

		// Both coordinate columns must contain text that Double.parseDouble accepts, or a
		// NumberFormatException is thrown.
		merchantDetailInfo.setLatitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LATITUDE)));

		merchantDetailInfo.setLongtitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LONGITUDE)));
		
		merchantDetailInfo.setWebsite(CursorParseUtility.getString(row, DBKeyConfig.KEY_WEBSITE));
		
		merchantDetailInfo.setBienvenue(CursorParseUtility.getString(row, DBKeyConfig.KEY_WELCOME));
		
		merchantDetailInfo.setHonaires(CursorParseUtility.getString(row, DBKeyConfig.KEY_SCHEDULE));
		
		merchantDetailInfo.setFbPage(CursorParseUtility.getString(row, DBKeyConfig.KEY_FBPAGE));
		
		merchantDetailInfo.setPhone(CursorParseUtility.getString(row, DBKeyConfig.KEY_PHONE));
		
		merchantDetailInfo.setSignalIsOn(CursorParseUtility.getString(row, DBKeyConfig.KEY_SIGNAL_ON));
		
		merchantDetailInfo.setType(CursorParseUtility.getString(row, DBKeyConfig.KEY_TYPE));
		
		// getBlob returns null when the column is missing or cannot be deserialized, so the
		// product list may be null.
		merchantDetailInfo.setListProduct(CursorParseUtility.getBlob(row, DBKeyConfig.KEY_PRODUCTS));

		return merchantDetailInfo;
	}

}
