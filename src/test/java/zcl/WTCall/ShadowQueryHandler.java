/*
 * Shadows AsyncQueryHandler so that startQuery does not run on the calling thread. Instead the
 * query is posted to the handler itself and runs later on the handler's looper.
 */
package zcl.WTCall;

import android.content.AsyncQueryHandler;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAsyncQueryHandler;

/** AsyncQueryHandler answers on its own looper, whichever thread asked, as on a device (WTCallAddr asks from an AsyncTask). */
@Implements(AsyncQueryHandler.class)
public class ShadowQueryHandler extends ShadowAsyncQueryHandler {
	@RealObject private AsyncQueryHandler real;

	@Implementation
	@Override
	protected void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		// The lambda calls the base shadow's startQuery with the same arguments once the handler's
		// looper reaches the posted message; until then nothing is queried.
		real.post(() -> super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy));
	}
}
