/*
 * Shows a form dialog for agent details in the msg_dialog style. Confirming stores the seven field
 * values in the "wtcallcast" preferences, closes the dialog and posts POSTAGENT to
 * WTCallAgent01.agentHandler, so that handler must exist before the user confirms. Cancelling only
 * closes the dialog.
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

public class Dialog_Agent {

	static void alertdialog(String title, String msg, final Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);

		dialog.setContentView(R.layout.dialog_agent);
		dialog.show();

		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		str_title.setText(title);

		// The EditText references are final because the confirm listener reads their text when
		// clicked, not when the dialog is built.
		final EditText agent_name = (EditText) dialog.findViewById(R.id.agent_name);
		final EditText agent_phone = (EditText) dialog.findViewById(R.id.agent_phone);
		final EditText agent_qq = (EditText) dialog.findViewById(R.id.agent_qq);
		final EditText agent_qqgroup = (EditText) dialog.findViewById(R.id.agent_qqgroup);
		final EditText agent_banktype = (EditText) dialog.findViewById(R.id.agent_banktype);
		final EditText agent_bankname = (EditText) dialog.findViewById(R.id.agent_bankname);
		final EditText agent_bankacct = (EditText) dialog.findViewById(R.id.agent_bankacct);

		Button button_yes = (Button) dialog.findViewById(R.id.Button_yes);
		button_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存代理信息，由 AsyncHttpPostAgent 提交
				SharedPreferences sharedPreferences = msgActivity.getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
				// commit() stores the values synchronously before the message below is sent, so
				// whoever handles POSTAGENT reads the entries just typed rather than older ones.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("agent_name", agent_name.getText().toString());
				editor.putString("agent_phone", agent_phone.getText().toString());
				editor.putString("agent_qq", agent_qq.getText().toString());
				editor.putString("agent_qqgroup", agent_qqgroup.getText().toString());
				editor.putString("agent_banktype", agent_banktype.getText().toString());
				editor.putString("agent_bankname", agent_bankname.getText().toString());
				editor.putString("agent_bankacct", agent_bankacct.getText().toString());
				editor.commit();

				dialog.dismiss();
				// The command travels only as the "CMD" string in the data Bundle; the Message's
				// what code stays 0.
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "POSTAGENT");
				tMsg.setData(tBundle);
				WTCallAgent01.agentHandler.sendMessage(tMsg);
			}
		});

		Button button_no = (Button) dialog.findViewById(R.id.Button_no);
		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves the stored preferences untouched.
				dialog.dismiss();
			}
		});
	}
}
