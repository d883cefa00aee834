/*
 * Receives row taps and delete-icon taps, with their positions, for two kinds of offer lists.
 */
package com.vellero.youfidcustomer.app.gui.adapter;

public interface RowListioner {

	public void rowListionnerPromus(int position);

	public void crossListionerPromus(int position);

	public void rowListionnerRecus(int position);

	public void crossListionerRecus(int position);

}
