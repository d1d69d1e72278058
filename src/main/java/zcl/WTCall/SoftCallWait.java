/*
 * Screen for an outgoing SIP call to the number stored as "sytem_callphone" in the "wtcallcast"
 * preferences. onCreate installs the static softmHandler, wires the keypad and hang-up buttons to
 * SipService.serviceHandler, then sends OUTCALL. Progress comes back through softmHandler as CALL
 * messages (STATUS 1 ringing, 0 connected, 2 ended) or END. Once the call connects, a timer posts
 * CALLTIME every second to drive the duration display until the call ends or the screen is
 * destroyed.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

// 直接呼叫(SIP)界面
public class SoftCallWait extends Activity {

	/**
	 * Static so the service and the timer task can reach the running screen; replaced in each
	 * onCreate, so it always targets the latest instance.
	 */
	public static SoftCallHandler softmHandler = null;
	// 更新包地址，UpdateManager 读取
	public static String update_url = "";
	private Timer timer = null;
	/**
	 * Number of CALLTIME ticks received, which is the connected time in seconds; starts at 0 for
	 * each instance.
	 */
	private int callms = 0;
	TextView softcall_callstats = null;
	TextView softcall_calltime = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softcallwait);
		// The handler is created on the UI thread, so its messages, including those posted from
		// the timer thread, run there and may update views.
		softmHandler = new SoftCallHandler();

		softcall_callstats = (TextView) findViewById(R.id.softcall_callstats);
		softcall_calltime = (TextView) findViewById(R.id.sotcall_calltime);
		TextView callphone = (TextView) findViewById(R.id.softcall_callphone);
		SharedPreferences shares_find = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
		String str_callphone = shares_find.getString("sytem_callphone", "");
		callphone.setText(str_callphone);
		softcall_callstats.setText("正在呼叫..");

		// 免提开关
		CheckBox check_button4 = (CheckBox) findViewById(R.id.check_button4);
		check_button4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SetPlayoutSpeaker(false);
				} else {
					SetPlayoutSpeaker(true);
				}
			}
		});

		// 拨号盘按键发送DTMF
		int[] keyids = { R.id.Button_key0, R.id.Button_key1, R.id.Button_key2, R.id.Button_key3, R.id.Button_key4,
				R.id.Button_key5, R.id.Button_key6, R.id.Button_key7, R.id.Button_key8, R.id.Button_key9,
				R.id.Button_key10, R.id.Button_key11 };
		final String[] keys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "#", "*" };
		for (int i = 0; i < keyids.length; i++) {
			// A per-iteration final copy, so each listener sends its own key; keyids[i] pairs with
			// keys[i], making key10 "#" and key11 "*".
			final String key = keys[i];
			Button button_key = (Button) findViewById(keyids[i]);
			button_key.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Message tMsg = new Message();
					Bundle tBundle = new Bundle();
					tBundle.putString("CMD", "SENDDTMF");
					tBundle.putString("DTMF", key);
					tMsg.setData(tBundle);
					SipService.serviceHandler.sendMessage(tMsg);
				}
			});
		}

		// 挂机
		Button button_softhangup = (Button) findViewById(R.id.Button_softhangup);
		button_softhangup.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The timer is stopped before HANGUP is sent and the screen closes, so no further
				// ticks are posted.
				if (timer != null) {timer.cancel(); timer = null;}
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "HANGUP");
				tMsg.setData(tBundle);
				SipService.serviceHandler.sendMessage(tMsg);
				SoftCallWait.this.finish();
			}
		});

		// 呼出
		SipService.isincoming = 0;
		// SipService.isincoming is set to 0 just above, before OUTCALL is queued, so it already
		// holds 0 when the service handles the request.
		Message tMsg = new Message();
		Bundle tBundle = new Bundle();
		tBundle.putString("CMD", "OUTCALL");
		tBundle.putString("CALLPHONE", str_callphone);
		tMsg.setData(tBundle);
		SipService.serviceHandler.sendMessage(tMsg);
	}

	// 切换免提与听筒
	private int SetPlayoutSpeaker(boolean loudspeakerOn) {
		AudioManager _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		_audioManager.setSpeakerphoneOn(loudspeakerOn);
		return 0;
	}

	/**
	 * mss counts seconds: 3725 gives 1 hour, (3725-3600)/60 = 2 minutes and 3725%60 = 5 seconds,
	 * shown as "[01:02:05]".
	 */
	private String formatDuring(long mss) {
		long hour = mss / 3600;
		long minute = (mss - hour * 3600) / 60;
		long second = mss % 60;
		return "[" + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second) + "]";
	}

	@Override
	protected void onDestroy() {
		// Covers closings that skip the hang-up button and the handler's END and STATUS 2 paths,
		// such as the system destroying the activity.
		if (timer != null) {timer.cancel(); timer = null;}
		super.onDestroy();
	}

	public class SoftCallHandler extends Handler {
		public SoftCallHandler() {
		}

		public SoftCallHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle tBundle = msg.getData();
			String cmdtype = tBundle.getString("CMD");
			if (cmdtype.equals("CALLTIME")) {
				callms = callms + 1;
				softcall_calltime.setText(formatDuring(callms));
			}
			if (cmdtype.equals("END")) {
				if (timer != null) {timer.cancel(); timer = null;}
				SoftCallWait.this.finish();
			}
			if (cmdtype.equals("CALL")) {
				// STATUS must be a decimal string; parseInt throws NumberFormatException for a
				// missing or non-numeric value.
				int intcallstatus = Integer.parseInt(tBundle.getString("STATUS"));
				// 对方振铃
				if (intcallstatus == 1) {
					softcall_callstats.setText("对方振铃");
				}
				// 开始通话
				if (intcallstatus == 0) {
					softcall_callstats.setText("开始通话");
					softcall_calltime.setText("[00:00:00]");
					// A daemon timer whose first tick comes 1 s after connecting and then every 1
					// s; the task only posts CALLTIME, because views may be changed only on the UI
					// thread.
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message tMsg1 = new Message();
							Bundle tBundle1 = new Bundle();
							tBundle1.putString("CMD", "CALLTIME");
							tMsg1.setData(tBundle1);
							SoftCallWait.softmHandler.sendMessage(tMsg1);
						}
					}, 1000, 1000);
				}
				// 结束通话
				if (intcallstatus == 2) {
					if (timer != null) {timer.cancel(); timer = null;}
					softcall_callstats.setText("结束通话");
					SoftCallWait.this.finish();
				}
			}
		}
	}
}
