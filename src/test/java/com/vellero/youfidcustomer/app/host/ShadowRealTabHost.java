package com.vellero.youfidcustomer.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host part: lets the real TabHost start its tabs' activities. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
