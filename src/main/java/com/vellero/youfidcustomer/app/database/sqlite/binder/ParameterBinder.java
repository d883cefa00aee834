package com.vellero.youfidcustomer.app.database.sqlite.binder;

import android.database.sqlite.SQLiteStatement;

/**
 * Helper class use for binding parameter into SQL query
 */
public interface ParameterBinder 
{
	/**
	 * Bind object (value) into SQLite SQL statement
	 * @param statement SQL Statement
	 * @param object object or value for binding
	 * @see SQLiteStatement
	 */
	public void bind(SQLiteStatement statement, Object object);
}
