/*
 * Shows a login dialog with username and password fields. Confirming stores both in the
 * "wtcallcast" preferences under agent_username and agent_password, closes the dialog and posts
 * AGENTLOGIN to WTCallAgent01.agentHandler; cancelling only closes it.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Dialog_AgentLogin {

	static void alertdialog(String title, String msg, final Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);

		dialog.setContentView(R.layout.dialog_agentlogin);
		dialog.show();

		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		str_title.setText(title);

		final EditText agent_username = (EditText) dialog.findViewById(R.id.agent_username);
		final EditText agent_password = (EditText) dialog.findViewById(R.id.agent_password);

		Button button_yes = (Button) dialog.findViewById(R.id.Button_yes);
		button_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存代理帐号，由 AsyncHttpAgentLogin 提交
				SharedPreferences sharedPreferences = msgActivity.getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
				// commit() is synchronous, so both entries, saved exactly as typed, are stored
				// before the AGENTLOGIN message can be handled.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("agent_username", agent_username.getText().toString());
				editor.putString("agent_password", agent_password.getText().toString());
				editor.commit();

				dialog.dismiss();
				// A new Message per click; the command is identified only by the "CMD" entry of
				// its Bundle.
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "AGENTLOGIN");
				tMsg.setData(tBundle);
				WTCallAgent01.agentHandler.sendMessage(tMsg);
			}
		});

		Button button_no = (Button) dialog.findViewById(R.id.Button_no);
		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing and sends no message.
				dialog.dismiss();
			}
		});
	}
}
