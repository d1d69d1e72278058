/*
 * Shadows the hidden SdkSandboxActivityAuthority, applied only from API 34, so that its check
 * never treats an intent as an SDK sandbox activity.
 */
package zcl.WTCall;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has no SDK sandbox: LocalActivityManager (WTCallMain's tabs) starts children as a device does. */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Both arguments are ignored, and every intent gets false.
		return false;
	}
}
