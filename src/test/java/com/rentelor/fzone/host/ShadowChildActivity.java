package com.rentelor.fzone.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's Activity shadow answers getParent() from its own field, which only a test
 * sets, so a page hosted by an ActivityGroup (LocalActivityManager) sees no parent. Here the parent
 * the platform attached the activity to answers, as on a device.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		return set != null ? set : (Activity) ReflectionHelpers.getField(real, "mParent");
	}
}
