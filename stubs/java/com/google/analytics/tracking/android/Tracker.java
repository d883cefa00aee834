/*
 * Stand-in for Google Analytics v2 (an analytics service, not served): sends nothing.
 */
package com.google.analytics.tracking.android;

public class Tracker {
	public void sendView(String screenName) {
	}
}
