/*
 * The same two hooks as the check variant, bound to the login screen's static URL and handler.
 */
package zcl.WTCall;

import android.content.Context;
import android.os.Handler;

/**
 * The update flow of UpdateManager for the login screen: the URL comes from WTCallLogin.update_url
 * and "END" goes to WTCallLogin.loginHandler.
 */
public class UpdateManagerLogin extends UpdateManager {

	public UpdateManagerLogin(Context context) {
		super(context);
	}

	@Override
	protected String updateUrl() {
		return WTCallLogin.update_url;
	}

	@Override
	protected Handler endHandler() {
		// Read on each call rather than cached, so later reassignments of loginHandler are picked
		// up.
		return WTCallLogin.loginHandler;
	}
}
