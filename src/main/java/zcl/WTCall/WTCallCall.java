/*
 * Dial-pad screen. Digits build a number in an EditText, which can also be prefilled from
 * addr_phone when the screen starts, or from "sytem_waitcallphone" on a SYSTEMCALL message.
 * CallPhone normalises the number, may add the stored area code and saves the result as
 * "sytem_callphone". Depending on the "callcalltype" preference it then asks the user, starts a
 * SIP call or starts a callback through WTCallMain.mainHandler. CheckNetworkState supplies the
 * network class passed to the call-type dialog.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

// 拨号界面
public class WTCallCall extends Activity {

	// 通讯录或通话记录选中的号码
	public static String addr_phone = "";
	/**
	 * Static entry point for SYSTEMCALL; replaced in each onCreate, so it targets the latest
	 * instance.
	 */
	public static CallmHandler callmHandler;
	private EditText edittext_callphone = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		callmHandler = new CallmHandler();

		edittext_callphone = (EditText) findViewById(R.id.Edittext_callphone);
		TextView news = (TextView) findViewById(R.id.news);
		news.setText(getSharedPreferences("wtcallcast", MODE_PRIVATE).getString("callnews", ""));

		// 数字键
		int[] keyids = { R.id.Button_key0, R.id.Button_key1, R.id.Button_key2, R.id.Button_key3, R.id.Button_key4,
				R.id.Button_key5, R.id.Button_key6, R.id.Button_key7, R.id.Button_key8, R.id.Button_key9,
				R.id.Button_key10, R.id.Button_key11 };
		final String[] keys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "#", "*" };
		for (int i = 0; i < keyids.length; i++) {
			// A per-iteration final copy, so each button appends its own character; key10 maps to
			// "#" and key11 to "*".
			final String key = keys[i];
			Button button_key = (Button) findViewById(keyids[i]);
			button_key.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					edittext_callphone.append(key);
				}
			});
		}

		// 删除最后一位
		Button button_key_back = (Button) findViewById(R.id.Button_key_back);
		button_key_back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String str_phone = edittext_callphone.getText().toString();
				if (str_phone.length() > 0) {
					edittext_callphone.setText(str_phone.substring(0, str_phone.length() - 1));
					// str_phone still holds the old text, so length()-1 is the new length and puts
					// the cursor at the end.
					edittext_callphone.setSelection(str_phone.length() - 1);
				}
			}
		});

		Button button_call = (Button) findViewById(R.id.Button_call);
		button_call.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				CallPhone();
			}
		});

		// 通话记录
		Button button_key_cdr = (Button) findViewById(R.id.Button_key_cdr);
		button_key_cdr.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LinearLayout main_container = (LinearLayout) ((ActivityGroup) getParent()).getWindow().findViewById(R.id.main_container);
				main_container.removeAllViews();
				Intent intent = new Intent(WTCallCall.this, WTCallCdr.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				Window childActivity = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				main_container.addView(childActivity.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// One-shot hand-over: the number is shown once and addr_phone is reset, so a later onStart
		// does not overwrite what the user typed.
		if (addr_phone != null && addr_phone.length() > 0) {
			edittext_callphone.setText(addr_phone);
			addr_phone = "";
		}
	}

	// 呼叫输入框中的号码
	private void CallPhone() {
		// Spaces, dashes and plus signs are removed: "+86 138-0000" becomes "861380000".
		String str_phone = edittext_callphone.getText().toString().replace(" ", "").replace("-", "").replace("+", "");
		if (str_phone.trim().length() == 0) {
			Dialog_AlertMSg.alertdialog("温馨提示", "请输入电话号码!", WTCallCall.this);
			return;
		}
		SharedPreferences wtcallcast = getSharedPreferences("wtcallcast", MODE_PRIVATE);
		// Numbers shorter than 10 characters that do not start with 0 get the "codephone" prefix:
		// "5551234" with codephone "010" becomes "0105551234", while 11-digit numbers are kept as
		// they are. The empty check above keeps substring(0, 1) from failing.
		String str_sysphone = str_phone;
		// 添加自动拨的区号到号码里面
		if ((str_phone.trim().length() < 10) && (str_phone.substring(0, 1).equals("0")) == false) {
			str_sysphone = wtcallcast.getString("codephone", "") + str_phone;
		}
		SharedPreferences.Editor editor = wtcallcast.edit();
		// Saved under "sytem_callphone", the key SoftCallWait reads as the number to dial.
		editor.putString("sytem_callphone", str_sysphone);
		editor.commit();

		// Defaults to "callback"; a value matching none of the three branches makes the call
		// button do nothing.
		String calltype = wtcallcast.getString("callcalltype", "callback");
		if (calltype.equals("auto")) {
			Dialog_SelCallType.alertdialog(WTCallCall.this, CheckNetworkState());
		}
		if (calltype.equals("noauto")) {
			sendMain("CALLSTART_SOFTCALL");
		}
		if (calltype.equals("callback")) {
			sendMain("CALLSTART_CALLBACK");
		}
	}

	/**
	 * WTCallMain.mainHandler must already exist; the command travels only as the "CMD" string of
	 * the data Bundle.
	 */
	private void sendMain(String cmd) {
		Message tMsg = new Message();
		Bundle tBundle = new Bundle();
		tBundle.putString("CMD", cmd);
		tMsg.setData(tBundle);
		WTCallMain.mainHandler.sendMessage(tMsg);
	}

	// 0: no connection, 1: slow mobile network, 2: other mobile network or wifi
	public int CheckNetworkState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is tested before wifi, so when both are up the result follows the mobile type:
		// EDGE plus wifi gives 1.
		int state = 0;
		// A device without a mobile radio has no mobile network info.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
		NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int netType = tm.getNetworkType();
			// These five network types count as slow (1); any other mobile type, including an
			// unknown one, counts as 2.
			if ((netType == TelephonyManager.NETWORK_TYPE_EVDO_A) || (netType == TelephonyManager.NETWORK_TYPE_CDMA)
					|| (netType == TelephonyManager.NETWORK_TYPE_1xRTT) || (netType == TelephonyManager.NETWORK_TYPE_EDGE)
					|| (netType == TelephonyManager.NETWORK_TYPE_GPRS)) {
				state = 1;
			} else {
				state = 2;
			}
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			state = 2;
		}
		return state;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog instead of closing the screen, and key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class CallmHandler extends Handler {
		public CallmHandler() {
		}

		public CallmHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String cmdtype = b.getString("CMD");
			// 系统拨号转来的号码
			if (cmdtype.equals("SYSTEMCALL")) {
				// Fills the box with the number saved under "sytem_waitcallphone" and dials it at
				// once through CallPhone, so the same normalising, prefix and call-type rules
				// apply.
				edittext_callphone.setText(getSharedPreferences("wtcallcast", MODE_PRIVATE).getString("sytem_waitcallphone", ""));
				CallPhone();
			}
		}
	}
}
