/*
 * Keeps a local SQLite cache of messages, merchants, loyalty cards and merchant details, and
 * exposes it as static read, write and delete calls. Each method opens a new PrepareStatement on
 * the given context and builds SQL by string concatenation, passing caller-supplied strings
 * through escapeSql. Reads turn rows into objects through a mapper; inserts bind an object's
 * fields to placeholders through a binder. Message dates are compared as yyyy-MM-dd text: a promo
 * stays visible from its date onward until that date is before today, and a received message stays
 * visible for 15 days. The only shared state is the set of constant SQL strings.
 */
package com.vellero.youfidcustomer.app.database;

import android.content.Context;

import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.database.sqlite.DBKeyConfig;
import com.vellero.youfidcustomer.app.database.sqlite.PrepareStatement;
import com.vellero.youfidcustomer.app.database.sqlite.binder.CardInfoBinder;
import com.vellero.youfidcustomer.app.database.sqlite.binder.MerchantDetailInfoBinder;
import com.vellero.youfidcustomer.app.database.sqlite.binder.MerchantInfoBinder;
import com.vellero.youfidcustomer.app.database.sqlite.binder.MessageInfoBinder;
import com.vellero.youfidcustomer.app.database.sqlite.mapper.MerchantDetailInfoMapper;
import com.vellero.youfidcustomer.app.database.sqlite.mapper.MerchantInfoMapper;
import com.vellero.youfidcustomer.app.database.sqlite.mapper.MessageInfoMapper;
import com.vellero.youfidcustomer.app.object.MerchantDetailInfo;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.object.MessageInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.TimeUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class DatabaseUtility {

    /**
     * Log tag passed to every DebugLog call in this class.
     */
    private static final String TAG = "SQLite";

    /**
     * INSERT OR IGNORE skips a row that would break a table constraint instead of failing the
     * statement. The eleven placeholders are positional, so the bound values must follow this
     * column order.
     */
    private static String STRING_SQL_INSERT_INTO_MESSAGE = "INSERT OR IGNORE INTO Message("
            + DBKeyConfig.KEY_ID + ","
            + DBKeyConfig.KEY_USER_ID + ","
            + DBKeyConfig.KEY_DETAIL + ","
            + DBKeyConfig.KEY_MESSAGE + ","
            + DBKeyConfig.KEY_POINT + ","
            + DBKeyConfig.KEY_MERCHANT_ID + ","
            + DBKeyConfig.KEY_MERCHANT_NAME + ","
            + DBKeyConfig.KEY_TYPE + ","
            + DBKeyConfig.KEY_LOGO + ","
            + DBKeyConfig.KEY_DATE + ","
            + DBKeyConfig.KEY_IS_CHECK + ")"
            + " VALUES (?, ?, ?, ?, ?, ?, ?,?,?,?,?)";

    /**
     * Eight positional placeholders, in the column order listed.
     */
    private static String STRING_SQL_INSERT_INTO_MERCHANT = "INSERT OR IGNORE INTO Merchant("
            + DBKeyConfig.KEY_ID + ","
            + DBKeyConfig.KEY_NAME + ","
            + DBKeyConfig.KEY_ADDRESS + ","
            + DBKeyConfig.KEY_LOGO + ","
            + DBKeyConfig.KEY_LATITUDE + ","
            + DBKeyConfig.KEY_LONGITUDE + ","
            + DBKeyConfig.KEY_POINT + ","
            + DBKeyConfig.KEY_DISTANCE + ")"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Uses the same eight columns as the Merchant insert, but writes to the Card table.
     */
    private static String STRING_SQL_INSERT_INTO_CARD = "INSERT OR IGNORE INTO Card("
            + DBKeyConfig.KEY_ID + ","
            + DBKeyConfig.KEY_NAME + ","
            + DBKeyConfig.KEY_ADDRESS + ","
            + DBKeyConfig.KEY_LOGO + ","
            + DBKeyConfig.KEY_LATITUDE + ","
            + DBKeyConfig.KEY_LONGITUDE + ","
            + DBKeyConfig.KEY_POINT + ","
            + DBKeyConfig.KEY_DISTANCE + ")"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Fifteen positional placeholders, in the column order listed.
     */
    private static String STRING_SQL_INSERT_INTO_MERCHANT_DETAIL = "INSERT OR IGNORE INTO MerchantDetail("
            + DBKeyConfig.KEY_ID + ","
            + DBKeyConfig.KEY_NAME + ","
            + DBKeyConfig.KEY_ADDRESS + ","
            + DBKeyConfig.KEY_LOGO + ","
            + DBKeyConfig.KEY_LATITUDE + ","
            + DBKeyConfig.KEY_LONGITUDE + ","
            + DBKeyConfig.KEY_POINT + ","
            + DBKeyConfig.KEY_WELCOME + ","
            + DBKeyConfig.KEY_FBPAGE + ","
            + DBKeyConfig.KEY_SCHEDULE + ","
            + DBKeyConfig.KEY_PHONE + ","
            + DBKeyConfig.KEY_SIGNAL_ON + ","
            + DBKeyConfig.KEY_TYPE + ","
            + DBKeyConfig.KEY_WEBSITE + ","
            + DBKeyConfig.KEY_PRODUCTS + ")"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Returns merchants nearest first.
     */
    private static String SQL_SELECT_MERCHANTS = "SELECT * FROM 'Merchant'" + " ORDER BY " + DBKeyConfig.KEY_DISTANCE + " ASC";

    private static String SQL_SELECT_CARDS_BY_DISTANCE = "SELECT * FROM 'Card'" + " ORDER BY " + DBKeyConfig.KEY_DISTANCE + " ASC";

    /**
     * Returns cards with the highest points first, unlike the distance query just above.
     */
    private static String SQL_SELECT_CARDS_BY_POINTS = "SELECT * FROM 'Card'" + " ORDER BY " + DBKeyConfig.KEY_POINT + " DESC";

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien, so the quote no longer ends the literal. A null
        // input stays null, and callers that wrap it in quotes then get the four-letter text null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Counts the user's promo messages whose date is today or later and whose check flag equals
     * isCheck. The count is the size of the fetched list.
     */
    public static int getBadgeNumber(Context ctx, String userId, boolean isCheck) {
        String checkValue;
        // The flag is written and compared as the text '1' or '0', the same form setCheckMessage
        // stores.
        if (isCheck == true) {
            checkValue = "1";
        } else {
            checkValue = "0";
        }
        PrepareStatement statement = new PrepareStatement(ctx);
        // Today's date uses the device's default time zone. The >= text comparison only matches
        // date order because every part has a fixed, zero-padded width: month 09 sorts before
        // month 10 only when both use two digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        ArrayList<MessageInfo> listPromo = statement.select(DBKeyConfig.TABLE_MESSAGE,
                "*", DBKeyConfig.KEY_USER_ID + "=='" + escapeSql(userId) + "' AND " + DBKeyConfig.KEY_TYPE + "=='" + WebServiceConfig.KEY_PROMO + "' AND " + DBKeyConfig.KEY_DATE + " >= '" + date + "' AND "
                + DBKeyConfig.KEY_IS_CHECK + "=='" + checkValue + "'", new MessageInfoMapper());
        DebugLog.i(TAG, "Badge number value  = " + listPromo.size());
        return listPromo.size();
    }


    /**
     * Returns every promo message for the user that has not expired (date on or after today),
     * whatever its check flag.
     */
    public static ArrayList<MessageInfo> getListMessagesPromo(Context ctx, String userId) {
        PrepareStatement statement = new PrepareStatement(ctx);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        ArrayList<MessageInfo> listPromo = statement.select(DBKeyConfig.TABLE_MESSAGE,
                "*", DBKeyConfig.KEY_USER_ID + "=='" + escapeSql(userId) + "' AND " + DBKeyConfig.KEY_TYPE + "=='" + WebServiceConfig.KEY_PROMO + "' AND " + DBKeyConfig.KEY_DATE + " >= '" + date + "'",
                new MessageInfoMapper());
        DebugLog.i(TAG, "Get listPromo - size = " + listPromo.size());
        return listPromo;
    }


    /**
     * Reads the whole Merchant table through SQL_SELECT_MERCHANTS, so the list comes back sorted
     * by distance.
     */
    public static ArrayList<MerchantListInfo> getListMerchand(Context ctx) {
        PrepareStatement statement = new PrepareStatement(ctx);
        ArrayList<MerchantListInfo> listMerchant = statement.runRawQuery(SQL_SELECT_MERCHANTS, new MerchantInfoMapper());
        DebugLog.i(TAG, "Get listMerchant - size = " + listMerchant.size());
        return listMerchant;
    }


    /**
     * Reads Card rows into MerchantListInfo objects with the merchant mapper, so Card keeps the
     * Merchant column layout.
     */
    public static ArrayList<MerchantListInfo> getListCardByDistance(Context ctx) {
        PrepareStatement statement = new PrepareStatement(ctx);
        ArrayList<MerchantListInfo> listCard = statement.runRawQuery(SQL_SELECT_CARDS_BY_DISTANCE, new MerchantInfoMapper());
        DebugLog.i(TAG, "Get listCard - size = " + listCard.size());
        return listCard;
    }


    public static ArrayList<MerchantListInfo> getListCardByPoints(Context ctx) {
        PrepareStatement statement = new PrepareStatement(ctx);
        ArrayList<MerchantListInfo> listCard = statement.runRawQuery(SQL_SELECT_CARDS_BY_POINTS, new MerchantInfoMapper());
        DebugLog.i(TAG, "Get listCard - size = " + listCard.size());
        return listCard;
    }


    /**
     * Returns null when no row matches, and also when more than one row has the same id.
     */
    public static MerchantDetailInfo getMerchantDetails(Context ctx, String merchantId) {
        PrepareStatement statement = new PrepareStatement(ctx);
        ArrayList<MerchantDetailInfo> merchantDetail = statement.select(DBKeyConfig.TABLE_MERCHANT_DETAIL, "*",
                DBKeyConfig.KEY_ID + " == " + "'" + escapeSql(merchantId) + "'", new MerchantDetailInfoMapper());
        if (merchantDetail.size() == 1) {
            return merchantDetail.get(0);
        }
        return null;
    }


    /**
     * Returns the user's received messages dated on or after the day 15 days before now. This is
     * the same cutoff deleteExpiredMessage uses to remove older received messages.
     */
    public static ArrayList<MessageInfo> getListMessagesRecu(Context ctx, String userId) {
        PrepareStatement statement = new PrepareStatement(ctx);
        SimpleDateFormat simpleDateFormatRecu = new SimpleDateFormat("yyyy-MM-dd");
        Date dateAfter15Day = TimeUtility.addDaysToDate(new Date(), -15);
        String dateAfter15DayText = simpleDateFormatRecu.format(dateAfter15Day);
        ArrayList<MessageInfo> listRecu = statement.select(DBKeyConfig.TABLE_MESSAGE,
                "*", DBKeyConfig.KEY_USER_ID + "=='" + escapeSql(userId) + "' AND " + DBKeyConfig.KEY_TYPE + "=='" + WebServiceConfig.KEY_RECU + "' AND " + DBKeyConfig.KEY_DATE + " >= '" + dateAfter15DayText + "'",
                new MessageInfoMapper());
        DebugLog.i(TAG, "Get listRecu - size = " + listRecu.size());
        return listRecu;
    }


    /**
     * Removes promos dated before today and received messages dated before the 15-day cutoff, for
     * all users.
     */
    public static boolean deleteExpiredMessage(Context ctx) {


        PrepareStatement statement = new PrepareStatement(ctx);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        Date dateAfter15Day = TimeUtility.addDaysToDate(new Date(), -15);
        String dateAfter15DayText = simpleDateFormat.format(dateAfter15Day);

        boolean status = statement.query("Delete from " + DBKeyConfig.TABLE_MESSAGE + " where " + DBKeyConfig.KEY_TYPE + "=='" + WebServiceConfig.KEY_PROMO + "'" + " AND "
                + DBKeyConfig.KEY_DATE + " < '" + date + "'", null);

        // With &=, the second delete runs even when the first one failed, and the result is true
        // only if both succeed.
        status &= statement.query("Delete from " + DBKeyConfig.TABLE_MESSAGE + " where " + DBKeyConfig.KEY_TYPE + "=='" + WebServiceConfig.KEY_RECU + "'" + " AND "
                + DBKeyConfig.KEY_DATE + " < '" + dateAfter15DayText + "'", null);
        return status;
    }


    /**
     * Deletes the message only when both the user id and the message id match, so one user cannot
     * remove another user's row with the same id.
     */
    public static boolean deleteItem(Context ctx, String userId, String id) {
        PrepareStatement statement = new PrepareStatement(ctx);
        boolean status = statement.query("Delete from " + DBKeyConfig.TABLE_MESSAGE + " where " + DBKeyConfig.KEY_USER_ID + " = " + "'" + escapeSql(userId) + "'"
                + " AND " + DBKeyConfig.KEY_ID + " = " + "'" + escapeSql(id) + "'", null);
        DebugLog.i(TAG, "Delete item: " + status);
        return status;
    }


    /**
     * A message whose insert is ignored because of a constraint does not overwrite the stored row,
     * so a stored check flag survives a repeated insert.
     */
    public static boolean insertMessageInfo(Context ctx, MessageInfo msg) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insert(STRING_SQL_INSERT_INTO_MESSAGE, msg, new MessageInfoBinder());
    }


    /**
     * The list is typed as Object, so its elements must be objects that MessageInfoBinder can
     * bind.
     */
    public static boolean insertListMessage(Context ctx, ArrayList<Object> listMessages) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insertlist(STRING_SQL_INSERT_INTO_MESSAGE, listMessages, new MessageInfoBinder());
    }


    /**
     * Inserts one merchant row, or skips it through INSERT OR IGNORE.
     */
    public static boolean insertMerchantInfo(Context ctx, MerchantListInfo merchant) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insert(STRING_SQL_INSERT_INTO_MERCHANT, merchant, new MerchantInfoBinder());
    }


    /**
     * Inserts the whole list with the merchant statement; elements must suit MerchantInfoBinder.
     */
    public static boolean insertListMerchant(Context ctx, ArrayList<Object> listMerchantInfo) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insertlist(STRING_SQL_INSERT_INTO_MERCHANT, listMerchantInfo, new MerchantInfoBinder());
    }


    /**
     * tableName is put into the SQL without escaping, so callers pass a fixed table name such as a
     * DBKeyConfig table constant. Every row of that table is removed.
     */
    public static boolean deleteAllItems(Context ctx, String tableName) {
        PrepareStatement statement = new PrepareStatement(ctx);
        boolean status = statement.query("Delete from " + tableName, null);
        DebugLog.i(TAG, "Delete item: " + status);
        return status;
    }


    /**
     * Cards use their own binder but the same MerchantListInfo type as merchants.
     */
    public static boolean insertCardInfo(Context ctx, MerchantListInfo card) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insert(STRING_SQL_INSERT_INTO_CARD, card, new CardInfoBinder());
    }


    public static boolean insertListCard(Context ctx, ArrayList<Object> listCardInfo) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insertlist(STRING_SQL_INSERT_INTO_CARD, listCardInfo, new CardInfoBinder());
    }


    /**
     * Because of INSERT OR IGNORE, re-inserting details for an id that already exists can leave
     * the older details in place.
     */
    public static boolean insertMerchantDetailInfo(Context ctx, MerchantDetailInfo merchantDetailInfo) {
        PrepareStatement statement = new PrepareStatement(ctx);
        return statement.insert(STRING_SQL_INSERT_INTO_MERCHANT_DETAIL, merchantDetailInfo, new MerchantDetailInfoBinder());
    }


    /**
     * Sets the check flag on one message, matched by both message id and user id. The boolean
     * result comes from PrepareStatement.query, not from a count of changed rows.
     */
    public static boolean setCheckMessage(Context ctx, String id, String userId, boolean check) {
        PrepareStatement statement = new PrepareStatement(ctx);
        String checkValue;
        if (check == true) {
            checkValue = "1";
        } else {
            checkValue = "0";
        }
        return statement.query("Update  " + DBKeyConfig.TABLE_MESSAGE + "  " + "set " + DBKeyConfig.KEY_IS_CHECK + "=" + "'" + checkValue + "'" +
                " where " + DBKeyConfig.KEY_ID + "==" + "'" + escapeSql(id) + "'" + " AND " + DBKeyConfig.KEY_USER_ID + "==" + "'" + escapeSql(userId) + "'", null);
    }

    /**
     * Sets the check flag on every received message of the user at once, such as when the received
     * list has been viewed; promo messages are left unchanged.
     */
    public static boolean setCheckAllRecusMessage(Context ctx, String userId, boolean check) {
        PrepareStatement statement = new PrepareStatement(ctx);
        String checkValue;
        if (check == true) {
            checkValue = "1";
        } else {
            checkValue = "0";
        }
        return statement.query("Update  " + DBKeyConfig.TABLE_MESSAGE + "  " + "set " + DBKeyConfig.KEY_IS_CHECK
                + "=" + "'" + checkValue + "'"
                + " where " + DBKeyConfig.KEY_TYPE + "==" + "'" + WebServiceConfig.KEY_RECU
                + "'" + " AND "
                + DBKeyConfig.KEY_USER_ID + "==" + "'" + escapeSql(userId) + "'", null);

    }
}
