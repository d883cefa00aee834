/*
 * Static readers that take one typed value out of the current Cursor row by column name. When the
 * cursor is null, the name is null or empty, or the column index is -1, each reader returns a
 * fallback and logs the name instead of failing. The row mappers in this package call them for
 * every field they fill.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

import com.vellero.youfidcustomer.app.object.ProductInfo;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class CursorParseUtility {

    private static String TAG = "CursorParseUtility";

    /**
     * Never returns null: a missing column or an SQL NULL value both give "", and otherwise the
     * column's text is returned.
     */
    public static String getString(Cursor row, String columName) {


        String tempString = "";
        if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
            tempString = row.getString(row.getColumnIndex(columName)) != null ? row
                    .getString(row.getColumnIndex(columName)) : "";
        } else {
            DebugLog.logDB(TAG, "No ColumnName found :" + columName);
        }

        return tempString;
    }

    /**
     * True only when the column's text equals "1", ignoring case. For example "1" gives true,
     * while "0", "true", NULL or a missing column give false.
     */
    public static boolean getBoolean(Cursor row, String columName) {


        boolean isTrue = false;
        if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
            isTrue = row.getString(row.getColumnIndex(columName)) != null ? row.getString(row.getColumnIndex(columName)).equalsIgnoreCase("1") : false;
        } else {
            DebugLog.logDB(TAG, "No ColumnName found :" + columName);
        }

        return isTrue;
    }

    /**
     * A missing column gives 0. Otherwise the value comes straight from Cursor.getDouble.
     */
    public static double getDouble(Cursor row, String columName) {


        double total = 0;
        if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
            total = row.getColumnIndex(columName) != -1 ? row.getDouble(row.getColumnIndex(columName)) : 0;
        } else {
            DebugLog.logDB(TAG, "No ColumnName found :" + columName);
        }

        return total;
    }

    /**
     * A missing column gives 0. Otherwise the value comes from Cursor.getInt.
     */
    public static int getInt(Cursor row, String columName) {


        int total = 0;
        if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
            total = row.getColumnIndex(columName) != -1 ? row.getInt(row.getColumnIndex(columName)) : 0;
        } else {
            DebugLog.logDB(TAG, "No ColumnName found :" + columName);
        }

        return total;
    }

    /**
     * Reads the column's bytes as a Java-serialized ArrayList of ProductInfo. The result is null
     * when the column is missing, and also when reading, deserializing or casting throws, because
     * every exception is swallowed.
     */
    public static ArrayList<ProductInfo> getBlob(Cursor row, String columName) {
        ArrayList<ProductInfo> list = null;
        if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
            try {
                byte[] buff = row.getBlob(row.getColumnIndex(columName));
                ObjectInputStream ois = new ObjectInputStream(
                        new ByteArrayInputStream(buff));
                try {
                    list = (ArrayList<ProductInfo>) ois.readObject();
                    list = row.getBlob(row
                            .getColumnIndex(columName)) != null ? list : null;
                } finally {
                    ois.close();
                }
            } catch (Exception e) {
            }
        } else {
            DebugLog.logDB(TAG, "No ColumnName found :" + columName);
        }
        return list;
    }

}
