/*
 * Drives the wait screen for a requested callback call. onCreate writes the stored target number
 * to the call log, mutes the ring stream and registers a phone-state receiver. It then either
 * warns that there is no network or starts a background POST that asks the server to call back.
 * Every outcome reaches the UI thread as a Message whose Bundle CMD string is read by the static
 * WaitCallBackHandler. CALLOK starts one-second SECOND ticks for a countdown. END (from hangup, a
 * closed dialog or an incoming ring) and countdown expiry each cancel the timer, unmute the ring,
 * unregister the receiver once and finish.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class CallBackWait extends Activity {
	/**
	 * Static and reassigned in every onCreate, so the timer task, the receiver, the dialogs and
	 * both async tasks all post to the handler of the most recently created screen.
	 */
	public static WaitCallBackHandler mwaitHandler = null;

	/**
	 * Receives the msg text of an "update" response, written just before the UPDATE command is
	 * posted.
	 */
	public static String update_url = "";
	/**
	 * Shared guard so that the hangup button, END and countdown expiry unregister
	 * callback_receiver at most once between them. A second unregisterReceiver call for the same
	 * receiver throws IllegalArgumentException. onCreate resets it to false before registering.
	 */
	public static boolean isunregisterReceiver = false;

	TextView callback_callstats = null;
	TextView callback_callmsg = null;
	String sytem_callphone = "";
	String userinfo_bindphone = "";
	private BroadcastReceiver callback_receiver;
	private Timer waittimer = null;
	/**
	 * Counts SECOND ticks since CALLOK; the label shows 15 - endsec and the screen closes once it
	 * reaches 15.
	 */
	private int endsec = 0;

	public LinearLayout LinearLayout_system_center = null;

	private AudioManager audioManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callbackwait);

		mwaitHandler = new WaitCallBackHandler();

		callback_callstats = (TextView) findViewById(R.id.callback_callstats);
		callback_callmsg = (TextView) findViewById(R.id.callback_callmsg);
		TextView callback_callphone = (TextView) findViewById(R.id.callback_callphone);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"wtcallcast", MODE_PRIVATE);
		// Falls back to an empty string when no number has been stored, and that empty number is
		// then logged and sent as-is.
		sytem_callphone = sharedPreferences.getString("sytem_callphone", "");

		// 插入系统记录
		insertCallLog(sytem_callphone, "0", "2");

		callback_callphone.setText(sytem_callphone);
		// Matches the first SECOND tick, which also shows 15 because endsec starts at 0.
		callback_callstats.setText("正在呼叫,请稍等..(15)");

		// For this one number the digits are replaced by a fixed label; CALLOK likewise shows a
		// different message for it.
		if (sytem_callphone.equals("08000000000")) {
			callback_callphone.setText("银河客服");
		}

		LinearLayout_system_center = (LinearLayout) findViewById(R.id.system_center);
		// Must be false before registering, otherwise no exit path would unregister the new
		// receiver.
		isunregisterReceiver = false;

		// 等待回拨期间铃声静音
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Every exit path unmutes again: END and countdown expiry do so directly, and the hangup
		// button reaches END once its POST completes.
		audioManager.setStreamMute(AudioManager.STREAM_RING, true);

		callback_receiver = new Waiting();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		// A high priority places this receiver early among receivers of the phone-state broadcast.
		filter.setPriority(999);
		registerReceiver(callback_receiver, filter);

		// button挂断
		Button button_callbackhan = (Button) findViewById(R.id.Button_hangup);
		button_callbackhan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unregistering at once stops a ring that arrives while the hangup request runs
				// from posting its own END. The END posted afterwards then skips unregistering
				// because the flag is already set.
				if (CallBackWait.isunregisterReceiver == false) {
					unregisterReceiver(callback_receiver);
					CallBackWait.isunregisterReceiver = true;
				}
				AsyncHttpPostHanp mPostHanp = new AsyncHttpPostHanp();
				// Whatever the server answers, the task's onPostExecute posts END, so the screen
				// always closes after a hangup.
				mPostHanp.execute(1);
			}
		});

		// Zero means neither mobile data nor wifi is connected or connecting. In that case no
		// callback request is sent, and the screen stays until the dialog is closed, which posts
		// END.
		if (CheckNetworkState() == 0) {
			// Keeps agentname from its fourth character onward as the invite code shown in the
			// dialog.
			String autcode = this.getResources().getString(R.string.agentname)
					.substring(3);
			alertdialog(
					"温馨提示",
					"请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13000000000\r\n可回拨方式通话或注册\r\n注册邀请码" + autcode
							+ "\r\n请保存，以备不时之需", CallBackWait.this);
		} else {
			AsyncHttpPostCall mHttpPostCall = new AsyncHttpPostCall();
			mHttpPostCall.execute(1);
		}
	}

	/**
	 * Closing any dialog built here posts END. As a result, the network warning, the 404 case, a
	 * server errormsg and a parse failure all end the wait screen once dismissed.
	 */
	void alertdialog(String title, String msg, Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_alertmsg);
		dialog.show();
		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);

		Button button_closemsg = (Button) dialog
				.findViewById(R.id.Button_closeok);
		button_closemsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "END");
				tMsg.setData(tBundle);
				mwaitHandler.sendMessage(tMsg);
			}
		});
	}

	/**
	 * Returns 0 for no connection, 1 for the listed 2G-class mobile types and 2 for any other
	 * mobile type or for wifi. Mobile is tested first, so with both up the mobile type decides;
	 * for example, EDGE plus wifi gives 1. Callers here only test for 0.
	 */
	public int CheckNetworkState() {
		int state = 0;
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio has no mobile network info.
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
		NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Read only when mobile is connected or connecting; any type not listed, including
			// unknown, falls to the default of 2.
			int networkType = tm.getNetworkType();
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
				state = 1;
				break;
			default:
				state = 2;
			}
		} else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			// 有wifi网络连接
			state = 2;
		}
		return state;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back is consumed, so the wait screen cannot be left that way;
		// auto-repeat events still reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// Android 4.0 and later refuse the keyguard type for a window that is already added.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	/**
	 * Writes one row through the content resolver; NEW "0" marks the entry as already seen rather
	 * than a fresh notification.
	 */
	private void insertCallLog(String number, String duration, String type) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		values.put(CallLog.Calls.DURATION, duration);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.NEW, "0");
		getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/**
	 * Posts the callback request. The response is kept in request_http_results instead of being
	 * returned; doInBackground returns null, and onPostExecute reads the field on the UI thread
	 * after the background work has finished.
	 */
	class AsyncHttpPostCall extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences sharedPreferences_http = CallBackWait.this
					.getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser = sharedPreferences_http.getString(
					"userinfo_username", "");
			String strpass = sharedPreferences_http.getString(
					"userinfo_userpass", "");
			// 发送http请求
			request_http_results = HttpRequest
					.HttpPost(
							"http://api.callservice.example/andorid_interface_new149.php",
							"action=callback&username="
									+ struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass)
									+ "&phone="
									+ sytem_callphone
									+ "&version=1.41");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 404情况
			if (request_http_results.equals("404")) {
				String autcode = CallBackWait.this
						.getResources()
						.getString(R.string.agentname).substring(3);
				alertdialog(
						"温馨提示",
						"请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13000000000\r\n可回拨方式通话或注册\r\n注册邀请码"
								+ autcode + "\r\n请保存，以备不时之需",
						CallBackWait.this);
			} else {
				try {
					// 解析DOM
					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					// Entity references in the server's XML are left unexpanded in the parsed
					// tree.
					dbf.setExpandEntityReferences(false);
					// 获得DOM解析器
					DocumentBuilder db = dbf.newDocumentBuilder();
					// 取得Document对象
					Document document = db.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document,
							"stats");
					// The msg text is split on "|" into a title and a body; for example, "A|B"
					// gives title "A" and body "B". A msg without "|" makes index 1 throw, which
					// lands in the catch and shows the generic dialog instead.
					if (xml_stats.equals("errormsg")) {
						String xml_msg = DOMPersonService.readXml(document,
								"msg");
						final String[] str_title_msg = xml_msg.split("\\|");
						alertdialog(str_title_msg[0], str_title_msg[1],
								CallBackWait.this);
					}
					// Any stats value other than errormsg, update or ok produces no dialog and no
					// message, so no countdown is started.
					if (xml_stats.equals("update")) {
						CallBackWait.update_url = DOMPersonService.readXml(
								document, "msg");
						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD", "UPDATE");
						tMsg.setData(tBundle);
						mwaitHandler.sendMessage(tMsg);
					} else if (xml_stats.equals("ok")) {
						// http请求回拨成功
						SharedPreferences sharedPreferences = CallBackWait.this
								.getSharedPreferences("wtcallcast",
										MODE_PRIVATE);
						// Every account field from the "ok" reply is copied into the shared
						// "wtcallcast" preferences and committed together before CALLOK is posted.
						SharedPreferences.Editor editor = sharedPreferences
								.edit();

						String xml_dnid = DOMPersonService.readXml(document,
								"dnid");
						String xml_passsec = DOMPersonService.readXml(document,
								"passsec");
						String xml_balance = DOMPersonService.readXml(document,
								"balance");
						String xml_bindphone = DOMPersonService.readXml(
								document, "bindphone");
						String xml_voice = DOMPersonService.readXml(document,
								"voice");
						String xml_expired = DOMPersonService.readXml(document,
								"expired");
						String xml_callerid = DOMPersonService.readXml(
								document, "callerid");
						String xml_sipid = DOMPersonService.readXml(document,
								"sipid");
						String xml_sippwd = DOMPersonService.readXml(document,
								"sippwd");

						String userinfo_quality = DOMPersonService.readXml(
								document, "quality");
						String userinfo_calltype = DOMPersonService.readXml(
								document, "calltype");
						String userinfo_mcolor = DOMPersonService.readXml(
								document, "mcolor");
						String userinfo_mcolorsms = DOMPersonService.readXml(
								document, "mcolorsms");
						
						editor.putString("userinfo_quality", userinfo_quality);
						editor.putString("userinfo_calltype", userinfo_calltype);
						editor.putString("userinfo_mcolor", userinfo_mcolor);
						editor.putString("userinfo_mcolorsms", userinfo_mcolorsms);
						
						editor.putString("userinfo_dnid", xml_dnid);
						editor.putString("userinfo_voice", xml_voice);
						editor.putString("userinfo_passsec", xml_passsec);
						editor.putString("userinfo_balance", xml_balance);
						editor.putString("userinfo_bindphone", xml_bindphone);
						editor.putString("userinfo_expired", xml_expired);
						editor.putString("userinfo_callerid", xml_callerid);
						editor.putString("userinfo_sipid", xml_sipid);
						editor.putString("userinfo_sippwd", xml_sippwd);
						// commit writes synchronously on the UI thread, so the values are stored
						// before the handler sees CALLOK.
						editor.commit();

						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD", "CALLOK");
						tMsg.setData(tBundle);
						mwaitHandler.sendMessage(tMsg);
					}

				} catch (Exception e) {
					e.printStackTrace();

					String autcode = CallBackWait.this.getResources()
							.getString(R.string.agentname).substring(3);
					alertdialog(
							"温馨提示",
							"请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13000000000\r\n可回拨方式通话或注册\r\n注册邀请码"
									+ autcode + "\r\n请保存，以备不时之需",
							CallBackWait.this);
				}
			}
		}
	}

	/**
	 * Sends the hangupcall request and discards the server's response.
	 */
	class AsyncHttpPostHanp extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences sharedPreferences_http = CallBackWait.this
					.getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser = sharedPreferences_http.getString(
					"userinfo_username", "");
			String strpass = sharedPreferences_http.getString(
					"userinfo_userpass", "");
			// 发送http请求
			HttpRequest.HttpPost(
					"http://api.callservice.example/andorid_interface_new149.php",
					"action=hangupcall&username=" + struser + "&userpass="
							+ SipService.getMD5Str(strpass));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "END");
				tMsg.setData(tBundle);
				mwaitHandler.sendMessage(tMsg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 来电响铃即回拨已到达，结束等待
	class Waiting extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the RINGING state posts END; idle and off-hook changes are ignored. A ring
			// therefore closes the wait screen and unmutes the ring stream as the callback
			// arrives.
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "END");
				tMsg.setData(tBundle);
				mwaitHandler.sendMessage(tMsg);
			}
		}
	}

	/**
	 * Created with the no-argument constructor in onCreate, so it runs on the main looper, and its
	 * handler code may touch views even when messages come from the timer thread. Each message
	 * carries one CMD, checked by independent ifs.
	 */
	public class WaitCallBackHandler extends Handler {
		public WaitCallBackHandler() {
		}

		public WaitCallBackHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法，接受数据
		@Override
		public void handleMessage(Message nMsg) {
			super.handleMessage(nMsg);
			String cmdtype = nMsg.getData().getString("CMD");

			if (cmdtype.equals("UPDATE")) {
				UpdateManagerBack manager = new UpdateManagerBack(
						CallBackWait.this);
				manager.checkUpdate();
			}
			// END cancels the timer, hides the center panel, unmutes, unregisters once and
			// finishes. Before finishing, it also sets issysexit to "true" when exit_savetype is
			// "exit".
			if (cmdtype.equals("END")) {
				if (waittimer != null) {
					waittimer.cancel();
					waittimer = null;
				}

				LinearLayout_system_center.setVisibility(View.GONE);
				audioManager.setStreamMute(AudioManager.STREAM_RING, false);

				if (CallBackWait.isunregisterReceiver == false) {
					unregisterReceiver(callback_receiver);
					CallBackWait.isunregisterReceiver = true;
				}

				SharedPreferences sharedPreferences_savetype = getSharedPreferences(
						"wtcallcast", MODE_PRIVATE);
				String exit_savetype = sharedPreferences_savetype.getString(
						"exit_savetype", "exit");
				// An absent exit_savetype defaults to "exit", so issysexit is set unless another
				// value has been stored.
				if (exit_savetype.equals("exit")) {
					// 退出
					SharedPreferences sharedPreferences = getSharedPreferences(
							"wtcallcast", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("issysexit", "true");
					editor.commit();
				}
				finish();
			}

			// Trace: ticks 1 through 15 see endsec 0 through 14 and show 15 down to 1. Tick 16
			// sees 15 and closes the screen about 16 seconds after CALLOK. Unlike END, this path
			// neither hides the panel nor sets issysexit.
			if (cmdtype.equals("SECOND")) {
				// 退出
				if (endsec >= 15) {
					endsec = 0;
					if (waittimer != null) {
						waittimer.cancel();
						waittimer = null;
					}
					audioManager.setStreamMute(AudioManager.STREAM_RING,
							false);
					if (CallBackWait.isunregisterReceiver == false) {
						unregisterReceiver(callback_receiver);
						CallBackWait.isunregisterReceiver = true;
					}
					finish();
				} else {
					callback_callstats.setText("正在呼叫,请稍等..("
							+ String.valueOf(15 - endsec) + ")");
					endsec++;
				}
			}

			if (cmdtype.equals("CALLOK")) {
				// A daemon timer fires first after 1000 ms and then every 1000 ms. Its task runs
				// off the UI thread, so it only posts SECOND to the handler rather than updating
				// views itself.
				waittimer = new Timer(true);
				waittimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD", "SECOND");
						tMsg.setData(tBundle);
						mwaitHandler.sendMessage(tMsg);
					}
				}, 1000, 1000);
				LinearLayout_system_center.setVisibility(View.VISIBLE);
				// Only the special number gets the message about being connected onward; every
				// other number gets the general retry notice.
				if (sytem_callphone.equals("08000000000")) {
					callback_callmsg
							.setText("回拨提交成功！您接听稍后不明来电，请先接听之后系统在为您接通银河客服..");
				} else {
					callback_callmsg
							.setText("回拨提交成功\r\n注意接听不明来电\r\n如20秒内仍没来电\r\n请稍后重试");
				}
			}
		}
	}
}
