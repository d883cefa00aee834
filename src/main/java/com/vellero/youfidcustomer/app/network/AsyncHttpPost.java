/*
 * Sends a JSON POST request for AsyncHttpBase and reports the outcome through the inherited
 * statusCode and response fields rather than a return value. The constructors only forward their
 * dialog, cookie, external-JSON and timeout options to the base class, and one of them also
 * relaxes StrictMode. request() sets the timeouts and adds a saved cookie if isUsingCookie is set.
 * It builds the body either from the name-value parameters or from a ready JSON string, then
 * executes the request. If isStoreCookie is set it saves the first returned cookie, and it sets
 * statusCode to 0 on completion or 2 on any exception.
 */
package com.vellero.youfidcustomer.app.network;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncHttpPost extends AsyncHttpBase{
	
	private static final String TAG = "AsyncHttpPost";

	public AsyncHttpPost(Context context, AsyncHttpResponseListener listener, boolean isShowDilog) {
		super(context, listener, isShowDilog);
	}

	public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
			boolean isShowDilog, boolean isStoreCookie, boolean isUsingCookie) {
		super(context, listener, isShowDilog, isStoreCookie, isUsingCookie);
	}    
	
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
            List<NameValuePair> parameters, boolean isShowDilog) {
        super(context, listener, parameters, isShowDilog);
    }
    
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
    		String json, boolean isShowDilog, String message) {
        super(context, listener, json, isShowDilog, message);
    }
    
    public AsyncHttpPost(Context context,
            AsyncHttpResponseProcess listener, List<NameValuePair> parameters, boolean isShowWaitingDilag,
            boolean isStoreCookie, boolean isUsingCookie) {
        super(context, listener, parameters, isShowWaitingDilag, isStoreCookie, isUsingCookie);
    }
    
    /**
     * Only this constructor sets StrictMode's LAX thread policy on the thread that builds the
     * request, which lets network work run on that thread. Both classes and the LAX field are
     * looked up by reflection, so a failed lookup or call is printed and construction still
     * completes.
     */
    public AsyncHttpPost(Context context,
            AsyncHttpResponseProcess listener, List<NameValuePair> parameters, boolean isShowWaitingDilag, String message) {
        super(context, listener, parameters, isShowWaitingDilag, message);
        
		try {
			Class<?> strictModeClass= Class.forName("android.os.StrictMode");
	        Class<?> strictModeThreadPolicyClass= Class.forName("android.os.StrictMode$ThreadPolicy");
	        Object laxPolicy = strictModeThreadPolicyClass.getField("LAX").get(null);
	        Method method_setThreadPolicy = strictModeClass.getMethod("setThreadPolicy", strictModeThreadPolicyClass);
	        method_setThreadPolicy.invoke(null, laxPolicy);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public AsyncHttpPost(Context context,
            AsyncHttpResponseProcess listener, List<NameValuePair> parameters, boolean isShowWaitingDilag) {
        super(context, listener, parameters, isShowWaitingDilag);
    }
    
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
    		List<NameValuePair> parameters, String jsonString,
			boolean isExternalParam, boolean isShowWaitingDialog) {
		super(context, listener, parameters, jsonString, isExternalParam,
				isShowWaitingDialog);
	}
                                          
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
		List<NameValuePair> parameters, String jsonString,
		boolean isExternalParam, boolean isShowWaitingDialog, int timeOut) {
		super(context, listener, parameters, jsonString, isExternalParam,
				isShowWaitingDialog, timeOut);
	}
    
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
    		List<NameValuePair> parameters, String jsonString,
			boolean isExternalParam, boolean isShowWaitingDialog, 
			String message, int timeOut, boolean isUsingCookie) {
		super(context, listener, parameters, jsonString, isExternalParam,
				isShowWaitingDialog, message, timeOut, isUsingCookie);
	}
    
    public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
    		List<NameValuePair> parameters,
			boolean isExternalParam, boolean isShowWaitingDialog, 
			int timeOut, boolean isUsingCookie) {
    	super(context, listener, parameters, isExternalParam,
				isShowWaitingDialog, timeOut, isUsingCookie);
	}
    
    @Override
    protected String request(String url) {
         
        try {
            
        	DebugLog.e("Webservice URL : ", url);    
        	
            /// Set timeout parameters
            HttpParams httpParameters = new BasicHttpParams();
            // The same configured constant limits both connection setup and each wait for socket
            // data, in milliseconds as HttpConnectionParams expects.
            HttpConnectionParams.setConnectionTimeout(httpParameters, WebServiceConfig.NETWORK_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParameters, WebServiceConfig.NETWORK_TIME_OUT);
  
            DefaultHttpClient httpclient = createHttpClient(url, httpParameters);
            
            HttpPost httpost = new HttpPost(url);    
            
            // The cookie string saved by an earlier request made with isStoreCookie is sent back
            // unchanged as the Cookie header.
            if (isUsingCookie) {
            	//Set cookie
            	httpost.setHeader("Cookie", GlobalValue.preferences.getCookie());
            }
            
            // Post parameters
            StringEntity se;  
            
            // Without external JSON, each parameter becomes one string property of a flat JSON
            // object, so the pairs x=1 and y=2 give {"x":"1","y":"2"}. A repeated name keeps only
            // its last value, because JsonObject replaces an existing member.
            if (!isExternalParam) {
            	JsonObject obj = new JsonObject();
                
            	for (NameValuePair param : parameters) {
                   obj.addProperty(param.getName(), param.getValue());
                }
                 
            	se = new StringEntity(obj.toString(), "UTF-8");
            	se.setContentEncoding("UTF-8");
            	se.setContentType("application/json");
            } else {
            	// With external JSON the caller's string is sent as it is, without checking or
            	// re-encoding, and the parameters list is not read on this path.
            	se = new StringEntity(jsonString, "UTF-8");
            	
            	httpost.setEntity(se);
            }
         
			// These headers are set for both branches, so the external JSON body is also sent
			// labelled as UTF-8 JSON.
			httpost.setEntity(se);
     	    httpost.setHeader("Accept","application/json");
     	    httpost.setHeader("Content-type", "application/json;charset=UTF-8");
  	    	 
     	    response = httpclient.execute(httpost);
     	    
     	   // Only the first cookie in the client's store is kept, reduced to name=value without
     	   // its attributes. When the store is empty, putCookie is not called.
     	   if (isStoreCookie) {
     		   // createInstance must run before getInstance() below, which throws when no instance
     		   // exists.
     		   CookieSyncManager.createInstance(context);
     		   
     		    List<Cookie> cookies = httpclient.getCookieStore().getCookies();
     		    if (cookies != null && !cookies.isEmpty()) 
     		    {
     		    	String cookie = cookies.get(0).getName() + "=" + cookies.get(0).getValue();
     		    	 
     		    	GlobalValue.preferences.putCookie(cookie);
     		         DebugLog.e("POST", "COOKIE stored");
     		    }     
     		    CookieSyncManager.getInstance().sync();
     	   }
     	    
     	    // 0 means the exchange completed, whatever HTTP status came back; 2 marks any
     	    // exception, including a timeout, and response is then not assigned by this call.
     	    statusCode = 0;
        } catch (Exception e) {
        	statusCode = 2;
            e.printStackTrace();
        }
        // The result travels in the statusCode and response fields, so this method always returns
        // null.
        return null;
 
    }        

}
