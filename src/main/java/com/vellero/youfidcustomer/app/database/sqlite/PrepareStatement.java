/*
 * Wraps an OpenDBHelper to run SQL. Reads turn every cursor row into an object through the
 * caller's RowMapper. Writes either run a plain statement or bind each object into one compiled
 * statement inside a single transaction. Every method closes the helper when done, so each call
 * opens the database anew.
 */
package com.vellero.youfidcustomer.app.database.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vellero.youfidcustomer.app.config.DatabaseConfig;
import com.vellero.youfidcustomer.app.database.sqlite.binder.ParameterBinder;
import com.vellero.youfidcustomer.app.database.sqlite.mapper.RowMapper;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.util.ArrayList;

/**
 * Runs SQL on the app database. Reads map each row through a RowMapper; writes report success as a
 * boolean and log their error.
 */
public class PrepareStatement {

	private static final String TAG = "PrepareStatement";

	private OpenDBHelper helper;

	public PrepareStatement(Context context) {
		helper = new OpenDBHelper(context, DatabaseConfig.getInstance());
	}

	/**
	 * SELECT columns FROM table WHERE where.
	 */
	public <T> ArrayList<T> select(String table, String columns, String where, RowMapper<T> mapper) {
		// The WHERE keyword is always added, so where must hold a condition; select("shop", "*",
		// "id=1", m) runs SELECT * FROM shop WHERE id=1.
		return runRawQuery("SELECT " + columns + " FROM " + table + " WHERE " + where, mapper);
	}

	public <T> ArrayList<T> runRawQuery(String sql, RowMapper<T> mapper) {
		ArrayList<T> list = new ArrayList<T>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// rawQuery sits before the try, so an SQL error here is not caught and goes to the caller.
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Rows come back in cursor order, and the mapper also receives the 0-based row
				// index.
				list.add(mapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}

	/**
	 * Runs one statement that returns no rows, with its bind arguments or null.
	 */
	public boolean query(String sql, Object[] bindArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
			return true;
		} catch (SQLException e) {
			DebugLog.logDB(TAG, "query error: " + e.getMessage());
			return false;
		} finally {
			helper.close();
		}
	}

	public boolean insert(String sql, Object object, ParameterBinder binder) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(object);
		return insertlist(sql, list, binder);
	}

	/**
	 * Binds and runs the statement once per object, all in one transaction.
	 */
	public boolean insertlist(String sql, ArrayList<Object> objects, ParameterBinder binder) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement statement = db.compileStatement(sql);
			for (Object object : objects) {
				// Clears the previous object's values, so a parameter the binder leaves unbound is
				// NULL rather than carried over.
				statement.clearBindings();
				binder.bind(statement, object);
				statement.executeInsert();
			}
			statement.close();
			// Reached only if every row went in; any RuntimeException skips it, so endTransaction
			// rolls back all rows. An empty list commits nothing and returns true.
			db.setTransactionSuccessful();
			return true;
		} catch (RuntimeException e) {
			DebugLog.logDB(TAG, "insert error: " + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
