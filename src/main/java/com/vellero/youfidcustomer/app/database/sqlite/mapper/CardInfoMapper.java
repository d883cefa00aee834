/*
 * Builds a MerchantListInfo from the current Cursor row. Each column is read by its DBKeyConfig
 * name through CursorParseUtility, so missing or NULL text columns become "" and a missing point
 * column becomes 0. Latitude and longitude are stored as text and parsed into doubles.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;

public class CardInfoMapper implements RowMapper<MerchantListInfo> {

    @Override
    public MerchantListInfo mapRow(Cursor row, int rowNum) {

        MerchantListInfo cardInfo = new MerchantListInfo();

        cardInfo.setId(CursorParseUtility.getString(row, DBKeyConfig.KEY_ID));

        cardInfo.setName(CursorParseUtility.getString(row, DBKeyConfig.KEY_NAME));

        cardInfo.setAddress(CursorParseUtility.getString(row, DBKeyConfig.KEY_ADDRESS));

        cardInfo.setUrlImage(CursorParseUtility.getString(row, DBKeyConfig.KEY_LOGO));

        cardInfo.setNumberPoint(CursorParseUtility.getInt(row, DBKeyConfig.KEY_POINT));

        // The coordinate columns must hold numeric text such as "48.85", or Double.parseDouble
        // throws NumberFormatException.
        cardInfo.setLatitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LATITUDE)));

        cardInfo.setLongtitude(Double.parseDouble(CursorParseUtility.getString(row, DBKeyConfig.KEY_LONGITUDE)));


        return cardInfo;
    }

}
