/*
 * Base for HTTP tasks. Subclasses implement request, which runs on the background thread and
 * stores response and statusCode in fields; onPostExecute then passes those two fields, not the
 * returned string, to listener.after. The constructors only choose which of parameters,
 * jsonString, message, the dialog and the cookie flags are set, and none of them starts the task.
 * A call runs execute(url), then onPreExecute, doInBackground, request and onPostExecute.
 */
package com.vellero.youfidcustomer.app.network;

import android.content.Context;
import android.os.AsyncTask;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.utility.ProgressDialogStyle_1;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Runs request(url) off the main thread. listener.before() runs first and listener.after(statusCode,
 * response) last, both on the main thread; while isShowDialog a waiting dialog shows the message.
 * Without isExternalParam the parameters are sent, with it the jsonString.
 */
public abstract class AsyncHttpBase extends AsyncTask<String, Void, String> {

	private static final String TAG = "AsyncHttpBase";

	protected Context context;
	protected AsyncHttpResponseListener listener;
	protected List<NameValuePair> parameters;
	protected String jsonString;
	/**
	 * Only the constructors that take a jsonString or an isExternalParam argument change this; all
	 * others leave it false.
	 */
	protected boolean isExternalParam = false;
	protected boolean isShowDialog;
	/**
	 * The cookie flags are not read in this class; request in a subclass decides what they do.
	 */
	protected boolean isStoreCookie = false;
	protected boolean isUsingCookie = false;
	/**
	 * Null means the dialog shows msg_loading.
	 */
	protected String message;
	/**
	 * Null until request sets it, and passed to listener.after as is.
	 */
	protected HttpResponse response;
	/**
	 * Set by request: 0 when the server answered, 2 on an error. Stays 1 if request never ran.
	 */
	protected int statusCode = 1;

	private ProgressDialogStyle_1 progressDialog;

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener, boolean isShowDialog) {
		this.context = context;
		this.listener = listener;
		this.isShowDialog = isShowDialog;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener, boolean isShowDialog,
			boolean isStoreCookie, boolean isUsingCookie) {
		this(context, listener, isShowDialog);
		this.isStoreCookie = isStoreCookie;
		this.isUsingCookie = isUsingCookie;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, boolean isShowDialog) {
		this(context, listener, isShowDialog);
		this.parameters = parameters;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener, String json,
			boolean isShowDialog, String message) {
		this(context, listener, isShowDialog);
		this.jsonString = json;
		this.isExternalParam = true;
		this.message = message;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, boolean isShowDialog, boolean isStoreCookie,
			boolean isUsingCookie) {
		this(context, listener, isShowDialog, isStoreCookie, isUsingCookie);
		this.parameters = parameters;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, boolean isShowDialog, String message) {
		this(context, listener, parameters, isShowDialog);
		this.message = message;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, String jsonString, boolean isExternalParam,
			boolean isShowDialog) {
		this(context, listener, parameters, isShowDialog);
		this.jsonString = jsonString;
		this.isExternalParam = isExternalParam;
	}

	/**
	 * Requests use WebServiceConfig.NETWORK_TIME_OUT whatever timeOut is given.
	 */
	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, String jsonString, boolean isExternalParam,
			boolean isShowDialog, int timeOut) {
		this(context, listener, parameters, jsonString, isExternalParam, isShowDialog);
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, String jsonString, boolean isExternalParam,
			boolean isShowDialog, String message, int timeOut, boolean isUsingCookie) {
		this(context, listener, parameters, jsonString, isExternalParam, isShowDialog);
		this.message = message;
		this.isUsingCookie = isUsingCookie;
	}

	public AsyncHttpBase(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> parameters, boolean isExternalParam, boolean isShowDialog,
			int timeOut, boolean isUsingCookie) {
		this(context, listener, parameters, isShowDialog);
		this.isExternalParam = isExternalParam;
		this.isUsingCookie = isUsingCookie;
	}

	protected DefaultHttpClient createHttpClient(String url, HttpParams params) {
		// The url is not used here; a subclass may override this to build a client per address.
		return new DefaultHttpClient(params);
	}

	/**
	 * Sends the request and fills response and statusCode.
	 */
	protected abstract String request(String url);

	@Override
	protected void onPreExecute() {
		if (isShowDialog) {
			try {
				// Any failure while building or showing the dialog is logged, and the request
				// still runs.
				progressDialog = new ProgressDialogStyle_1(context,
						message != null ? message : context.getString(R.string.msg_loading));
				progressDialog.show();
			} catch (Exception e) {
				DebugLog.e(TAG, "waiting dialog: " + e.toString());
			}
		}
		// before runs after the dialog is shown and before the background work starts.
		listener.before();
	}

	@Override
	protected String doInBackground(String... urls) {
		// Only the first URL is used; execute needs at least one, or this throws
		// ArrayIndexOutOfBoundsException.
		return request(urls[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (RuntimeException e) {
				// the screen that showed it may be gone already
				DebugLog.e(TAG, "waiting dialog: " + e.toString());
			}
		}
		// Uses the fields set by request, so the string returned by doInBackground is not passed
		// on.
		listener.after(statusCode, response);
	}
}
