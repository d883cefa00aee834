package com.vellero.youfidcustomer.app.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host part: lets the real TabActivity.getTabHost run. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowParentActivityGroup {
}
