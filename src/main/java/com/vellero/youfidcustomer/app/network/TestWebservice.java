/*
 * Sends form posts through Apache HttpClient and logs each response body. getCookie posts
 * URL-encoded parameters to a URL and returns the value of the first cookie that its client's
 * cookie store holds afterward. setCookie posts to a URL with a given value sent back as a
 * PHPSESSID Cookie header. Each call builds its own DefaultHttpClient, so no cookies carry over
 * between calls; the only link is the string the caller passes from one method to the other. Both
 * methods read the body through convertStreamToString.
 */
package com.vellero.youfidcustomer.app.network;

import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class TestWebservice {

	/**
	 * Sends a POST with no body, so the value is the only thing carried; a COOKIE_VALUE of abc
	 * goes out as the header PHPSESSID=abc. Failures are only logged, so the caller cannot tell a
	 * failed call from a successful one.
	 */
	public static void setCookie(String url, String COOKIE_VALUE){
		DebugLog.d("setCookie", "setcoolkie");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Cookie", "PHPSESSID="+COOKIE_VALUE);
		try {
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();

				// convertStreamToString closes instream itself once it has read to the end.
				DebugLog.d("result", convertStreamToString(instream));

				instream.close();
			}else{
				DebugLog.d("result", "result empty");
			}
		} catch (ClientProtocolException e) {
			DebugLog.d("setCookie",e.toString());
		} catch (IOException e) {
			DebugLog.d("setCookie",e.toString());
		}
	}

	/**
	 * Returns an empty string when any step of the post throws or the response sets no cookie, so
	 * callers must treat empty as having no value.
	 */
	public static String getCookie(List<NameValuePair> parameters, String URL){
		DebugLog.d("getCookie", "getcoolkie");
		String COOKIE_VALUE ="";
		try
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
			// The pairs are URL-encoded and joined with ampersands; for the pairs a=1 and b=2 the
			// body is a=1&b=2.
			httppost.setEntity(new UrlEncodedFormEntity(parameters));


			HttpResponse httpResponse = httpclient.execute(httppost);
			httpclient.getCookieStore().getCookies();

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();

				DebugLog.d("result", convertStreamToString(instream));

				instream.close();
			}else{
				DebugLog.d("result", "result empty");
			}
			List<Cookie> cookies=httpclient.getCookieStore().getCookies();
			if (!cookies.isEmpty())
			{
				// Only cookie names are logged; values are session secrets
				for (int i = 0; i < cookies.size(); i++)
				{
					System.out.println("- "+cookies.get(i).getName());
				}

				// Takes the first cookie in store order without checking its name, so with several
				// cookies the value returned depends on that order.
				COOKIE_VALUE= cookies.get(0).getValue();

				DebugLog.d("CookieValue", "received");
			}
			else
			{
				System.out.println("None");
			}
		}
		catch(Exception e)
		{
			DebugLog.d("getcookieError", e.toString());
		}
		return COOKIE_VALUE;
	}

	/**
	 * Each line is rejoined with a newline, so the input a\r\nb comes back as a\nb\n, with a
	 * trailing newline. An IOException during the read returns the text read so far, and the
	 * stream is closed in every case.
	 */
	public static String convertStreamToString(java.io.InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
