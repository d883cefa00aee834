package com.vellero.youfidcustomer.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: lets the real TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
