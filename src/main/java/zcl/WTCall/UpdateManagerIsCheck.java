/*
 * Binds the shared UpdateManager flow to the settings screen's static URL and handler.
 */
package zcl.WTCall;

import android.content.Context;
import android.os.Handler;

/**
 * The update flow of UpdateManager for the check in WTCallMore: the URL comes from
 * WTCallMore.update_url and "END" goes to WTCallMore.mmoreHandler.
 */
public class UpdateManagerIsCheck extends UpdateManager {

	public UpdateManagerIsCheck(Context context) {
		super(context);
	}

	@Override
	protected String updateUrl() {
		// The field is read on each call, so a URL set after construction is still used.
		return WTCallMore.update_url;
	}

	@Override
	protected Handler endHandler() {
		return WTCallMore.mmoreHandler;
	}
}
