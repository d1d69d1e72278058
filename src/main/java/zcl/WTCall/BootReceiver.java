/*
 * Listens for screen broadcasts; when the screen turns off it posts a Bundle message with CMD
 * "EXIT" to WTCallLogin.loginHandler, and it ignores screen-on.
 */
package zcl.WTCall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			// 关掉主界面
			Message tMsg = new Message();
			Bundle tBundle = new Bundle();
			tBundle.putString("CMD", "EXIT");
			tMsg.setData(tBundle);
			WTCallLogin.loginHandler.sendMessage(tMsg);
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
		}
	}
}
