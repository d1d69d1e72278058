/*
 * Makes Robolectric's Activity.getParent fall back to the framework's own mParent field whenever
 * the usual shadow answer is null, so code that asks a tab for its parent finds the ActivityGroup.
 */
package zcl.WTCall;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** A tab started by LocalActivityManager has its ActivityGroup as parent, as on a device. */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
	@RealObject private Activity real;

	@Implementation
	@Override
	public Activity getParent() {
		Activity parent = super.getParent();
		// mParent is read by reflection from the real Activity; a non-null answer from the base
		// shadow always wins.
		return parent != null ? parent : ReflectionHelpers.getField(real, "mParent");
	}
}
