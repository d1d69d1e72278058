/*
 * SMS invitation screen. It lists the phone's contact numbers, pre-fills an invitation text
 * carrying a code taken from the agentname resource, and sends that text to every comma-separated
 * number in the recipients box. On RESENDPHONE, sms_Handler rewrites the box from the static
 * sendlistphone list. Back in the title bar swaps the host container to WTCallMore, and the
 * hardware back key opens the exit dialog.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

// 告诉亲友：短信邀请
public class WMtel_Activity_Sms extends Activity {

	// 每行联系人的号码
	public static ArrayList<String> listphone = new ArrayList<String>();
	// 勾选要发送的号码
	public static ArrayList<String> sendlistphone = new ArrayList<String>();
	/**
	 * Static so code outside the activity can post RESENDPHONE; replaced in every onCreate
	 * together with both lists.
	 */
	public static SmsHandler sms_Handler;
	private EditText edittext_sendphone = null;
	private EditText edit_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		sms_Handler = new SmsHandler();
		// The static lists are recreated for each screen, so numbers from an earlier visit never
		// carry over.
		listphone = new ArrayList<String>();
		sendlistphone = new ArrayList<String>();

		edittext_sendphone = (EditText) findViewById(R.id.Edittext_sendphone);
		edit_msg = (EditText) findViewById(R.id.edit_msg);
		// substring(3) drops the first three characters of agentname; the resource must be at
		// least three characters long, or this throws.
		String autcode = getResources().getString(R.string.agentname).substring(3);
		edit_msg.setText("我在用" + getResources().getString(R.string.app_name) + "打电话，省钱又清晰，注册时输入邀请码" + autcode + "即可使用。");

		// 读取手机联系人
		ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		// Reads the display name and number of every phone entry, sorted by the locale-aware sort
		// key; a contact with two numbers yields two rows.
		Cursor cursor = getContentResolver().query(uri, new String[] { "display_name", "data1" }, null, null, "sort_key COLLATE LOCALIZED asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("contactname", cursor.getString(0));
				map.put("contactphone", cursor.getString(1));
				map.put("contactcity", "");
				arr.add(map);
				// listphone gets one number per row in the same order as arr, so a row's position
				// indexes its number.
				listphone.add(cursor.getString(1));
			}
			cursor.close();
		}
		ListView listview_cantact = (ListView) findViewById(R.id.listview_cantact);
		listview_cantact.setAdapter(new SmsAdapter(this, arr, R.layout.listview_format_smscontact,
				new String[] { "contactname", "contactphone", "contactcity" },
				new int[] { R.id.contactname, R.id.contactphone, R.id.contactcity }));

		Button button_send = (Button) findViewById(R.id.Button_send);
		button_send.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String str_msg = edit_msg.getText().toString();
				ArrayList<String> phones = new ArrayList<String>();
				// Recipients are split on commas and trimmed, and blanks are dropped: " 123, ,456"
				// gives ["123","456"] and two messages.
				for (String phone : edittext_sendphone.getText().toString().split(",")) {
					if (phone.trim().length() > 0) phones.add(phone.trim());
				}
				if (phones.size() == 0) {
					Dialog_AlertMSg.alertdialog("温馨提示", "请选择或输入接收号码!", WMtel_Activity_Sms.this);
					return;
				}
				if (str_msg.trim().length() == 0) {
					Dialog_AlertMSg.alertdialog("温馨提示", "请输入短信内容!", WMtel_Activity_Sms.this);
					return;
				}
				SmsManager sms = SmsManager.getDefault();
				for (String phone : phones) {
					// No sent or delivery intents are passed, so the count shown afterwards is of
					// messages handed to SmsManager, not of confirmed deliveries.
					sms.sendTextMessage(phone, null, str_msg, null, null);
				}
				Dialog_AlertMSg.alertdialog("温馨提示", "已发送" + phones.size() + "条短信!", WMtel_Activity_Sms.this);
			}
		});

		// title返回
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Requires this activity to run inside an ActivityGroup whose window contains
				// main_container; getParent() is cast without a check.
				LinearLayout container = (LinearLayout) ((ActivityGroup) getParent()).getWindow().findViewById(R.id.main_container);
				container.removeAllViews();
				Intent intent = new Intent(WMtel_Activity_Sms.this, WTCallMore.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				// All embedded activities are removed first, so the "subActivity" id starts a
				// fresh WTCallMore whose decor view then fills the container.
				Window subActivity = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				container.addView(subActivity.getDecorView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 ignores auto-repeats of a held key, so holding back opens only one
		// exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class SmsHandler extends Handler {
		public SmsHandler() {
		}

		public SmsHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String cmdtype = msg.getData().getString("CMD");
			// 勾选的号码写入接收框
			if (cmdtype.equals("RESENDPHONE")) {
				edittext_sendphone.setText(TextUtils.join(",", sendlistphone));
			}
		}
	}
}
