/*
 * Yes/no confirmation dialog built on the shared dialog_yesno layout with the given title and
 * message. Only the yes button has an effect: it dismisses the dialog and posts OKOPEN to
 * WTCallAgent01.agentHandler; no just dismisses.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialog_AgentOpen {

	static void alertdialog(String title, String msg, Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);

		dialog.setContentView(R.layout.dialog_yesno);
		dialog.show();

		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);

		Button button_yes = (Button) dialog.findViewById(R.id.Button_yes);
		button_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is queued, so the handler acts on OKOPEN after this click returns,
				// with the dialog already dismissed.
				dialog.dismiss();
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "OKOPEN");
				tMsg.setData(tBundle);
				WTCallAgent01.agentHandler.sendMessage(tMsg);
			}
		});

		Button button_no = (Button) dialog.findViewById(R.id.Button_no);
		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
