/*
 * Default listener that turns a finished request's status code into callbacks. Code 0 means a
 * response arrived: its body is read as UTF-8, parsed as a JSON object and passed to
 * processIfResponseSuccess. Every other code calls processIfResponseSuccess with null, so an
 * override must handle a null argument.
 */
package com.vellero.youfidcustomer.app.network;

import android.content.Context;
import android.widget.Toast;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.dialog.DialogUtility;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpResponseProcess implements AsyncHttpResponseListener {
	
	private static final String TAG = "AsyncHttpResponseProcess";
	
	private Context context;
	
	public AsyncHttpResponseProcess(Context context) {
		this.context = context;
	}

	@Override
	public void before() {
	}

	@Override
	public void after(int statusCode, HttpResponse response) {
		switch (statusCode) {
		case 0:
			processHttpResponse(response);
			break;
		case 1:
			try {
				processIfResponseSuccess(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				processIfResponseSuccess(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			try {
				processIfResponseSuccess(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	public void processHttpResponse(HttpResponse response){
		try {
			// A body that is not a JSON object lands in the catch below and shows the generic
			// server-error alert. So does any exception thrown by an override of
			// processIfResponseSuccess.
			String json = EntityUtils.toString(response.getEntity(), "UTF-8");
			
			if (json == null) {
				DebugLog.d(TAG, "Json return null");
				DialogUtility.alert(context, R.string.message_error_cant_extract_server_response);
			} else {
				DebugLog.w(TAG, "WEBSERVICE OUPTUT : " + json);
				JSONObject jsonObject = new JSONObject(json);
				
				// A status of "error" with the message "not existing" only adds a toast. The body
				// is still passed on to processIfResponseSuccess, so overrides have to check the
				// status themselves.
				if(jsonObject.has("status") && jsonObject.getString("status").compareTo("error") == 0) {
					if (jsonObject.has("message") && jsonObject.getString("message").compareTo("not existing") == 0) {
						Toast.makeText(context, "Carte non-enregistrée", Toast.LENGTH_LONG).show();
					}
				}
				
				processIfResponseSuccess(json);
			}
			
		} catch (Exception e) {
			DebugLog.d(TAG, "Parser Json Errror : " + e.getMessage());
			e.printStackTrace();
			DialogUtility.alert(context, R.string.message_server_error);
		}
	}
	
	public void processIfResponseSuccess(String response) throws JSONException{
		DebugLog.d(TAG, "Process if response is success ===================");
	}
	
	public void processIfResponseFail(){
		
	}
}
