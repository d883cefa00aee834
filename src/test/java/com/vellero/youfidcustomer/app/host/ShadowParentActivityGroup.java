package com.vellero.youfidcustomer.app.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host part: the tab groups run as real ActivityGroups and answer getParent as every activity
 * does (ShadowParentActivity).
 */
@Implements(ActivityGroup.class)
public class ShadowParentActivityGroup extends ShadowParentActivity {
}
