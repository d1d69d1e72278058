/*
 * Incoming-call screen: it reads the caller number saved in the "wtcallcast" preferences, shows a
 * matching contact name if one exists, rings, and lets the user answer or hang up. Answer and
 * hang-up are sent as CMD bundles to SipService.serviceHandler, while CALL and CALLTIME messages
 * come in through the static incomHandler that onCreate creates. A CALL with STATUS 0 stops the
 * ring and starts a one-second Timer whose ticks post CALLTIME back to the same handler, and
 * STATUS 2 closes the screen. The timer and the ring player are released on answer, hang-up,
 * remote hang-up and in onDestroy.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class WTCallIncoming extends Activity {

	// 呼叫计时器
	public static IncomCallHandler incomHandler = null;
	/**
	 * Daemon timer that drives the CALLTIME ticks; it is null whenever no call is being timed.
	 */
	private Timer timer = null;
	/**
	 * Counts elapsed seconds, not milliseconds: it goes up by one per one-second tick and is never
	 * reset within an instance.
	 */
	private int callms = 0;
	int currVolume = 0;
	TextView callback_callstats = null;
	TextView callback_calltime = null;
	private MediaPlayer mMediaPlayer = null;
	private CheckBox check_button3 = null;
	private CheckBox check_button4 = null;
	private ContentResolver mContentResolver = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incoming);
		
		// This must be set before any CALL or CALLTIME message is posted, since senders use the
		// static field directly.
		incomHandler = new IncomCallHandler();
		
		// 对方电话或者名称
		callback_callstats = (TextView)findViewById(R.id.softcall_callstats);
		TextView callphone = (TextView) findViewById(R.id.softcall_callphone);
		callback_calltime = (TextView)findViewById(R.id.sotcall_calltime);
		SharedPreferences shares_find = getSharedPreferences("wtcallcast",Context.MODE_PRIVATE);
		// This is an empty string if no incoming number was saved.
		String str_callphone = shares_find.getString("incoming_phone", "");

		// 根据来电号码查找联系人名称
		Uri datauri = Uri.parse("content://com.android.contacts/data/phones");
		String[] columns = { ContactsContract.Data._ID,ContactsContract.Data.DISPLAY_NAME, 
					ContactsContract.Data.SORT_KEY_PRIMARY,ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The match is exact on the number column, so a number stored in a different format finds
		// no contact and the raw number stays on screen.
		Cursor cur = getContentResolver().query(datauri, columns, " "+ContactsContract.CommonDataKinds.Phone.NUMBER +"=?", new String[] { str_callphone },"sort_key COLLATE LOCALIZED asc");
		// If several contacts match, the name from the last row wins; if none match, the number is
		// shown as it is.
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			str_callphone = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
		}
		cur.close();
		callphone.setText(str_callphone);
		
		callback_callstats.setText("来电振铃");
		// 来电振铃
		PlayAlarmRing();

		// 免提开关
		check_button3 = (CheckBox)findViewById(R.id.check_button3); 
		check_button4 = (CheckBox)findViewById(R.id.check_button4);
		check_button4.setOnCheckedChangeListener(new OnCheckedChangeListener(){   
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {   
			                // When checked, the speakerphone is off (earpiece); when unchecked, it
			                // is on.
			                if(isChecked){   
			                		SetPlayoutSpeaker(false);
			                }else{   
				               		SetPlayoutSpeaker(true);
			                } 
			   }   
			   
		} );
		check_button3.setOnCheckedChangeListener(new OnCheckedChangeListener(){   
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {   
			   }   
		} );
		
				 
		// 接听电话
		Button button_answer = (Button)findViewById(R.id.Button_answer);
		button_answer.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any running timer is cancelled first; timing restarts only when a CALL with
				// STATUS 0 arrives.
				if(timer!=null) {timer.cancel();timer=null;}
				// 停止振铃
				StopAlarmRing();
				// 接听
				Message tMsg1 = new Message();
				Bundle tBundle1 = new Bundle();
				tBundle1.putString("CMD", "ANSWER");
				tMsg1.setData(tBundle1);
				SipService.serviceHandler.sendMessage(tMsg1);
			}
		});
		// 挂机
		Button button_hanp = (Button)findViewById(R.id.Button_hanp);
		button_hanp.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(timer!=null) {timer.cancel();timer=null;}
				// 更新界面			
				Message tMsg1 = new Message();
				Bundle tBundle1 = new Bundle();
				tBundle1.putString("CMD", "HANGUP");
				tMsg1.setData(tBundle1);
				SipService.serviceHandler.sendMessage(tMsg1);
				// 挂掉之后，关闭电话来电振铃
				StopAlarmRing();
				// The screen closes without waiting for a reply; the extra cleanup in onDestroy
				// then does nothing, because the timer and player are already null.
				WTCallIncoming.this.finish();
			}
		});


	}

	
	// 播放电话振铃
	private void PlayAlarmRing() {
		// 设置语音播放模式通过扬声器
		AudioManager _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
		// Ringing is routed to the loudspeaker; StopAlarmRing switches the speakerphone back off.
		_audioManager.setMode(AudioManager.MODE_NORMAL);
		_audioManager.setSpeakerphoneOn(true);
			 
		// 静音模式下不允许振铃
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		boolean ringerMode = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		// In silent ringer mode no player is created, so mMediaPlayer stays null and StopAlarmRing
		// only resets the audio routing.
		if (ringerMode == false) {
			SharedPreferences shares_find = getSharedPreferences("wtcallcast",Context.MODE_PRIVATE);
			// The default is "my": the bundled raw tone looping on the music stream until
			// StopAlarmRing runs; "sys" plays nothing.
			String calltype = shares_find.getString("incoming_ringtype", "my");
			if (calltype.equals("my")) {
				mMediaPlayer = MediaPlayer.create(this, R.raw.incoming);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			} 
			if (calltype.equals("sys")) {
			}
				

		}
	}


	// 设置通话常亮
	public void unLock(){  
		mContentResolver = getContentResolver();  
		//关闭系统锁屏功能  
		setLockPatternEnabled(android.provider.Settings.Secure.LOCK_PATTERN_ENABLED, false);  
	}

	/** 
	 * 设置解锁功能是否可用  
	 * @param systemSettingKey 
	 * @param enabled 
	 */  
	private void setLockPatternEnabled(String systemSettingKey, boolean enabled) {
		// Writes 1 or 0 to the given secure setting through mContentResolver, so unLock must
		// assign that resolver before calling this.
		android.provider.Settings.Secure.putInt(mContentResolver,systemSettingKey, enabled ? 1 : 0);  
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	// 离开来电界面时停止振铃和通话计时
	@Override
	protected void onDestroy() {
		if(timer!=null) {timer.cancel();timer=null;}
		StopAlarmRing();
		super.onDestroy();
	}
	
	// 停止电话振铃
	private void StopAlarmRing() {
		// 设置语音播放模式通过听筒
		AudioManager _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
		_audioManager.setMode(AudioManager.MODE_NORMAL);
		_audioManager.setSpeakerphoneOn(false);

		// 振铃中切换到静音模式时也要停止振铃
		if (mMediaPlayer != null) {
			// The player is stopped, reset, released and then nulled, so repeated calls from the
			// answer, hang-up and onDestroy paths skip this block.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}
	
	// 切换免提与听筒
	private int SetPlayoutSpeaker(boolean loudspeakerOn) {
		AudioManager _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
		if (loudspeakerOn) {
			_audioManager.setSpeakerphoneOn(true);
		} else {
			_audioManager.setSpeakerphoneOn(false);
		}

		// Always returns 0; callers ignore the value.
		return 0;
	}
	
	/**
	 * Formats a count of seconds as [HH:MM:SS]. For example, 3725 gives hour 1, minute
	 * (3725-3600)/60 = 2 and second 5, so "[01:02:05]"; 100 hours or more prints extra hour
	 * digits.
	 */
	private String formatDuring(long mss) {
		String calltime = "[";
		long hour = mss / 3600;
		long minute = (mss - hour * 3600) / 60;
		long second = mss % 60;
		if (hour > 0) {
			calltime = calltime + String.format("%02d", hour) + ":";
		} else {
			calltime = calltime + "00" + ":";
		}
		if (minute > 0) {
			calltime = calltime + String.format("%02d", minute) + ":";
		} else {
			calltime = calltime + "00" + ":";
		}
		if (second > 0) {
			calltime = calltime + String.format("%02d", second);
		} else {
			calltime = calltime + "00";
		}
		calltime = calltime + "]";
		return calltime;
	}
	
	public class IncomCallHandler extends Handler {

		public IncomCallHandler() {
		}

		public IncomCallHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override 
		public void handleMessage(Message msg) { 
			// 此处可以更新UI  
			super.handleMessage(msg); 
			Bundle tBundle = msg.getData();  
			String cmdtype = tBundle.getString("CMD");
			// Each CALLTIME tick adds one second and redraws the clock.
			if (cmdtype.equals("CALLTIME")) {
				callms = callms+1; 
				callback_calltime.setText(formatDuring(callms)); 
			}
			if (cmdtype.equals("CALL")) {
				// STATUS is a numeric string: 2 means the other side hung up and 0 means the call
				// started; other values are ignored.
				int intcallstatus = Integer.parseInt(tBundle.getString("STATUS"));
				// 对方挂机
				if (intcallstatus==2) {
					if(timer!=null) {timer.cancel();timer=null;}
					callback_callstats.setText("结束通话");
					// 停止振铃
					StopAlarmRing();
					WTCallIncoming.this.finish();
				}
				// 开始通话
				if (intcallstatus==0) {
					StopAlarmRing();
					callback_callstats.setText("开始通话");
					callback_calltime.setText("[00:00:00]");
					// 开始通话计时器
					timer = new Timer(true);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message tMsg1 = new Message();
							Bundle tBundle1 = new Bundle();
							tBundle1.putString("CMD", "CALLTIME");
							tMsg1.setData(tBundle1);
							WTCallIncoming.incomHandler.sendMessage(tMsg1);
						}
					},1000,1000);
				}
			}
			
		}
	}

}
