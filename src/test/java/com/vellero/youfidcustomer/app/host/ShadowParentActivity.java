/*
 * A Robolectric shadow for every Activity that reads the private mParent field of the real object
 * by reflection and sends finish through that parent. The subclasses in this package apply the
 * same behaviour to ActivityGroup and TabActivity.
 */
package com.vellero.youfidcustomer.app.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: getParent returns the parent that LocalActivityManager gave the activity, and a
 * child's finish goes to its parent's finishFromChild, as on Android.
 */
@Implements(Activity.class)
public class ShadowParentActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	public Activity getParent() {
		return ReflectionHelpers.getField(real, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		// A null parent means a top-level activity, which finishes the way ShadowActivity does.
		if (getParent() != null) {
			getParent().finishFromChild(real);
		} else {
			super.finish();
		}
	}
}
