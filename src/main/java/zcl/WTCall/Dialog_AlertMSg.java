/*
 * Information dialog: shows a title and message in the msg_dialog style with a single button that
 * only dismisses it; the call returns at once without waiting for the user.
 */
package zcl.WTCall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialog_AlertMSg {

	static void alertdialog(String title, String msg, Context msgContext) {
		final Dialog dialog = new Dialog(msgContext, R.style.msg_dialog);

		dialog.setContentView(R.layout.dialog_alertmsg);
		dialog.show();

		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);

		Button button_closemsg = (Button) dialog.findViewById(R.id.Button_closeok);
		button_closemsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing sends no message and returns no result to the caller.
				dialog.dismiss();
			}
		});
	}
}
