/*
 * Shadows a hidden platform class, named by a string because isInAndroidSdk=false marks it as
 * outside the public SDK. Its method always answers false, so every intent counts as an ordinary
 * activity intent.
 */
package com.vellero.youfidcustomer.app.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: LocalActivityManager's startActivityNow asks this, which fails under Robolectric. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
