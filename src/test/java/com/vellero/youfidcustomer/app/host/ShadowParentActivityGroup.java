package com.vellero.youfidcustomer.app.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/** Host part: as ShadowParentActivity, for the tab groups. */
@Implements(ActivityGroup.class)
public class ShadowParentActivityGroup extends ShadowActivityGroup {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	public Activity getParent() {
		return ReflectionHelpers.getField(real, "mParent");
	}
}
