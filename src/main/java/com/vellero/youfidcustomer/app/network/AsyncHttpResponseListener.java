package com.vellero.youfidcustomer.app.network;

import org.apache.http.HttpResponse;

/**
 * Interface for asyncronous http requests/responses
 * 
 */

public interface AsyncHttpResponseListener {
    
	
	/**
     * Called before the request is performed.
     */
    public void before();
    
    
    /**
     * Called when the request has finished.
     * 
     * @param httpStatusCode
     * @param response
     */
    public void after(int httpStatusCode, HttpResponse response);
}
