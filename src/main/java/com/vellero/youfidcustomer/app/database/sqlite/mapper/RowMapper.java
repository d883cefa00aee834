/*
 * Turns the current Cursor row, given with its row number, into one object of type E.
 */
package com.vellero.youfidcustomer.app.database.sqlite.mapper;

import android.database.Cursor;

public interface RowMapper<E> {

    public E mapRow(Cursor row, int rowNum);

}
