/*
 * Callback pair through which each ModelManager request reports either the raw response body or a
 * failure.
 */
package com.vellero.youfidcustomer.app.modelmanager;

public interface ModelManagerListener {
	public void onSuccess(String response);

	public void onWSError();
}
