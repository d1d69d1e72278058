/*
 * Runs a sixteen-slot conference dialer screen. Each slot has a status label, a number field, call
 * and hanp buttons, and hold and mute check boxes. A tap stores the target number in the shared
 * field str_meetme_phone, then starts an AsyncTask that posts an action and the stored account
 * credentials to a server interface. After a successful meetmecall reply, a per-slot Timer runs an
 * AsyncHttpGetMeetmeNN poll, and the poll's XML "stats" value rewrites that slot's label. The
 * label text is the slot's state: the call button needs "空闲..", the hold and mute boxes act only
 * on "通话..", and an empty stats reply cancels the slot's timer.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Keeps sixteen parallel sets of fields, one per slot, linked only by a shared two-digit suffix:
 * TextView_statsNN, str_meetme_phoneNN, button_holdNN, button_muteNN and timerNN. Every listener
 * and poll task is written out once per slot. A change to one slot's behaviour must therefore be
 * repeated in all sixteen copies. Adding a slot needs its own fields, layout ids, listeners, poll
 * class and matching branches in AsyncHttpPostCall and AsyncHttpPostHanp.
 */
public class WTCallMeetme extends Activity {

	/**
	 * The status labels also hold each slot's state. The code writes and compares exactly four
	 * texts: "空闲.." (needed before dialling; set on an empty stats reply or a meetmecall error),
	 * "呼叫.." (set when a call request is sent), "振铃.." (ringing or progress) and "通话.."
	 * (callanswer; needed by the hold and mute boxes). Comparisons use equals on the whole text,
	 * so the two trailing dots are part of each value.
	 */
	TextView TextView_stats01,TextView_stats02,TextView_stats03,TextView_stats04,TextView_stats05,TextView_stats06,TextView_stats07,TextView_stats08,
			TextView_stats09,TextView_stats10,TextView_stats11,TextView_stats12,TextView_stats13,TextView_stats14,TextView_stats15,TextView_stats16;

	/**
	 * str_meetme_phone is the hand-off field: each handler stores the target number here just
	 * before it creates a task, and the tasks read it instead of taking a parameter. The numbered
	 * fields hold the number last dialled on each slot. They start null, are set by that slot's
	 * call button, and are cleared to "" by AsyncHttpPostHanp on every slot holding the number
	 * just sent. Slots are matched by comparing numbers, so one number entered on two slots makes
	 * both react to one reply.
	 */
	private String str_meetme_phone,str_meetme_phone01,str_meetme_phone02,str_meetme_phone03,str_meetme_phone04,str_meetme_phone05,str_meetme_phone06,str_meetme_phone07,str_meetme_phone08,
			str_meetme_phone09,str_meetme_phone10,str_meetme_phone11,str_meetme_phone12,str_meetme_phone13,str_meetme_phone14,str_meetme_phone15,str_meetme_phone16;

	/**
	 * Per-slot hold and mute toggles. Each listener sends a request only while its slot's label
	 * reads "通话..". On any other label, setChecked(false) from the call or hanp handler changes
	 * only the box and sends nothing.
	 */
	CheckBox button_mute01=null,button_hold01=null,button_mute02=null,button_hold02=null,button_mute03=null,button_hold03=null,
			button_mute04=null,button_hold04=null,button_mute05=null,button_hold05=null,button_mute06=null,button_hold06=null,
			button_mute07=null,button_hold07=null,button_mute08=null,button_hold08=null,button_mute09=null,button_hold09=null,
			button_mute10=null,button_hold10=null,button_mute11=null,button_hold11=null,button_mute12=null,button_hold12=null,
			button_mute13=null,button_hold13=null,button_mute14=null,button_hold14=null,button_mute15=null,button_hold15=null,
			button_mute16=null,button_hold16=null;

	/**
	 * One polling timer per slot, null while the slot is not being polled. AsyncHttpPostCall
	 * creates a slot's timer only after cancelling the previous one, so at most one timer per slot
	 * is scheduled. The matching AsyncHttpGetMeetmeNN cancels the timer and sets it back to null
	 * when the server reports an empty status.
	 */
	private Timer timer01 = null;
	private Timer timer02 = null;
	private Timer timer03 = null;
	private Timer timer04 = null;
	private Timer timer05 = null;
	private Timer timer06 = null;
	private Timer timer07 = null;
	private Timer timer08 = null;
	private Timer timer09 = null;
	private Timer timer10 = null;
	private Timer timer11 = null;
	private Timer timer12 = null;
	private Timer timer13 = null;
	private Timer timer14 = null;
	private Timer timer15 = null;
	private Timer timer16 = null;

/**
 * Sends the meetmemusic action, which the hold boxes issue when ticked. It reads the account from
 * the "wtcallcast" preferences on the background thread and discards the server's reply. Construct
 * it right after the listener sets str_meetme_phone, because the phone field copies that value
 * when the task object is built, not when it runs.
 */
class AsyncHttpPostMusic extends  AsyncTask<Integer, Integer , String> {
    /**异步请求 */
    String request_http_results;
    // the line's number when the toggle was tapped; the field may change before the task runs
    final String phone = str_meetme_phone;
    @Override
    protected String doInBackground(Integer... params) {
        // Both credentials default to an empty string when their preference keys are absent, so
        // the request is still posted with blank values rather than stopping locally.
        final SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String struser=sharedPreferences.getString("userinfo_username", "");
        String strpass=sharedPreferences.getString("userinfo_userpass", "");
        // The password is passed through SipService.getMD5Str before being appended. The value
        // HttpPost returns is not kept, and doInBackground returns null, so onPostExecute cannot
        // tell success from failure. The check box keeps whatever state the user gave it.
        HttpRequest.HttpPost("http://api.meetcall.example/andorid_interface_new149.php","action=meetmemusic&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+phone);
		return null;
    }
    // 后台任务完成后关闭等待对话框
    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after the post ends, whatever the outcome. It calls
        // Dialog_WaitMsg.waitdialog_close, the same call the call and hanp tasks make when they
        // finish.
        Dialog_WaitMsg.waitdialog_close();
    }
}

/**
 * Same request pattern as AsyncHttpPostMusic, but with the meetmemute action. The mute boxes start
 * it when ticked; AsyncHttpPostunMute, declared at the end of the class, handles unticking.
 */
class AsyncHttpPostMute extends  AsyncTask<Integer, Integer , String> {
    /**异步请求 */
    String request_http_results;
    // the line's number when the toggle was tapped; the field may change before the task runs
    final String phone = str_meetme_phone;
    @Override
    protected String doInBackground(Integer... params) {
        final SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String struser=sharedPreferences.getString("userinfo_username", "");
        String strpass=sharedPreferences.getString("userinfo_userpass", "");
        // The posted body is action=meetmemute plus the username, the transformed password and the
        // number captured in phone. The reply string is dropped, so a refused mute leaves the box
        // ticked.
        HttpRequest.HttpPost("http://api.meetcall.example/andorid_interface_new149.php","action=meetmemute&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+phone);
		return null;
    }
    // 后台任务完成后关闭等待对话框
    @Override
    protected void onPostExecute(String result) {
        Dialog_WaitMsg.waitdialog_close();
    }
}

/**
 * Counterpart of AsyncHttpPostMusic: the hold boxes start it when unticked, and it sends
 * meetmeunmusic for the captured number.
 */
class AsyncHttpPostunMusic extends  AsyncTask<Integer, Integer , String> {
    /**异步请求 */
    String request_http_results;
    // the line's number when the toggle was tapped; the field may change before the task runs
    final String phone = str_meetme_phone;
    @Override
    protected String doInBackground(Integer... params) {
        final SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String struser=sharedPreferences.getString("userinfo_username", "");
        String strpass=sharedPreferences.getString("userinfo_userpass", "");
        // Same body layout as the other toggle tasks; only the action value differs, so the server
        // tells the four toggle requests apart by that field alone.
        HttpRequest.HttpPost("http://api.meetcall.example/andorid_interface_new149.php","action=meetmeunmusic&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+phone);
		return null;
    }
    // 后台任务完成后关闭等待对话框
    @Override
    protected void onPostExecute(String result) {
        Dialog_WaitMsg.waitdialog_close();
    }
}

/**
 * Binds all sixteen slots and installs their listeners. No request is sent and no timer starts
 * here; polling begins only after a call button's request succeeds. No saved state is checked, so
 * the closing notice dialog appears each time the activity is created, including after it is
 * recreated.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Every id looked up below must exist in R.layout.meetme. findViewById returns null for a
	// missing id, and the first listener call on that null would throw and stop the activity from
	// starting.
	setContentView(R.layout.meetme);
	// Labels are bound first because the listeners below read them when they fire. Their starting
	// text comes from the layout, so the call buttons work at first only if the layout sets each
	// label to "空闲..".
	TextView_stats01=(TextView)findViewById(R.id.TextView_stats01);
	TextView_stats02=(TextView)findViewById(R.id.TextView_stats02);
	TextView_stats03=(TextView)findViewById(R.id.TextView_stats03);
	TextView_stats04=(TextView)findViewById(R.id.TextView_stats04);
	TextView_stats05=(TextView)findViewById(R.id.TextView_stats05);
	TextView_stats06=(TextView)findViewById(R.id.TextView_stats06);
	TextView_stats07=(TextView)findViewById(R.id.TextView_stats07);
	TextView_stats08=(TextView)findViewById(R.id.TextView_stats08);
	TextView_stats09=(TextView)findViewById(R.id.TextView_stats09);
	TextView_stats10=(TextView)findViewById(R.id.TextView_stats10);
	TextView_stats11=(TextView)findViewById(R.id.TextView_stats11);
	TextView_stats12=(TextView)findViewById(R.id.TextView_stats12);
	TextView_stats13=(TextView)findViewById(R.id.TextView_stats13);
	TextView_stats14=(TextView)findViewById(R.id.TextView_stats14);
	TextView_stats15=(TextView)findViewById(R.id.TextView_stats15);
	TextView_stats16=(TextView)findViewById(R.id.TextView_stats16);

	// Hold box for slot 01. Example: slot 01 is answered (label "通话..") and the user ticks hold.
	// The listener sets str_meetme_phone to str_meetme_phone01, builds AsyncHttpPostMusic (which
	// copies that number) and executes it with a dummy argument 1 that doInBackground ignores.
	// Unticking follows the same path with AsyncHttpPostunMusic.
	button_hold01 = (CheckBox)findViewById(R.id.Button_hold01);
	button_hold01.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Checks the exact label text. While the slot is idle, calling or ringing, toggling
			// only changes the box on screen and no request goes out. The box can therefore
			// disagree with the server until the call or hanp handler resets it.
			if (TextView_stats01.getText().toString().equals("通话..")) {
				// Must run before the task is constructed, because the task's final phone field
				// copies str_meetme_phone in its initializer. Swapping these steps would send
				// whatever number the previous tap had stored.
				str_meetme_phone =str_meetme_phone01;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Mute box for slot 01, mirroring the hold box: a tick sends meetmemute through
	// AsyncHttpPostMute, an untick sends meetmeunmute through AsyncHttpPostunMute. Both happen
	// only while TextView_stats01 reads "通话..".
	button_mute01 = (CheckBox)findViewById(R.id.Button_mute01);
	button_mute01.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats01.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone01;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					// Each toggle builds a new task object, because an AsyncTask instance can be
					// executed only once. Rapid toggling therefore starts several independent
					// requests.
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 02 hold box. It is identical to slot 01 except that it reads TextView_stats02 and sends
	// str_meetme_phone02, so each request names slot 02's own number.
	button_hold02 = (CheckBox)findViewById(R.id.Button_hold02);
	button_hold02.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats02.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone02;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 02 mute box, the same shape as slot 01's, using slot 02's label and recorded number.
	button_mute02 = (CheckBox)findViewById(R.id.Button_mute02);
	button_mute02.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats02.getText().toString().equals("通话..")) {
				str_meetme_phone = str_meetme_phone02;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// isChecked carries the new state. A programmatic setChecked(false) from the call or hanp
	// handler arrives here as false and picks the un-variant task, but only if the label reads
	// "通话..".
	button_hold03 = (CheckBox)findViewById(R.id.Button_hold03);
	button_hold03.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats03.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone03;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 03 mute box. If the number stored in str_meetme_phone03 is "" after an earlier hanp,
	// the request carries that value, because the listener copies the field as it stands.
	button_mute03 = (CheckBox)findViewById(R.id.Button_mute03);
	button_mute03.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats03.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone03;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 04 hold box; same gate and task pair as slot 01, keyed on TextView_stats04.
	button_hold04 = (CheckBox)findViewById(R.id.Button_hold04);
	button_hold04.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats04.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone04;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 04 mute box. The label gate is the only check; nothing here confirms that
	// str_meetme_phone04 still matches the number shown in the edit field.
	button_mute04 = (CheckBox)findViewById(R.id.Button_mute04);
	button_mute04.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats04.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone04;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 05 hold box. A tick on a slot reading "振铃.." is ignored, so the box shows ticked while
	// no meetmemusic was ever sent.
	button_hold05 = (CheckBox)findViewById(R.id.Button_hold05);
	button_hold05.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats05.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone05;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 05 mute box, same pattern keyed on slot 05's label and number.
	button_mute05 = (CheckBox)findViewById(R.id.Button_mute05);
	button_mute05.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats05.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone05;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 06 hold box. Each tap sets str_meetme_phone, overwriting what an earlier call or hanp
	// tap stored there.
	button_hold06 = (CheckBox)findViewById(R.id.Button_hold06);
	button_hold06.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats06.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone06;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 06 mute box; the task copies the number at construction, so later writes to the shared
	// field do not change its request.
	button_mute06 = (CheckBox)findViewById(R.id.Button_mute06);
	button_mute06.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats06.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone06;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 07 hold box. Quick tick and untick taps start two tasks, and nothing orders when their
	// requests finish.
	button_hold07 = (CheckBox)findViewById(R.id.Button_hold07);
	button_hold07.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats07.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone07;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 07 mute box, same pattern with TextView_stats07 and str_meetme_phone07.
	button_mute07 = (CheckBox)findViewById(R.id.Button_mute07);
	button_mute07.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats07.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone07;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 08 hold box; keyed on TextView_stats08.
	button_hold08 = (CheckBox)findViewById(R.id.Button_hold08);
	button_hold08.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats08.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone08;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	// Slot 08 mute box; keyed on TextView_stats08.
	button_mute08 = (CheckBox)findViewById(R.id.Button_mute08);
	button_mute08.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats08.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone08;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slots 09 to 16 repeat the same hold and mute pairs. Only the label read and the number
	// copied change.
	button_hold09 = (CheckBox)findViewById(R.id.Button_hold09);
	button_hold09.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats09.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone09;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute09 = (CheckBox)findViewById(R.id.Button_mute09);
	button_mute09.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats09.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone09;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 10 hold box; same gate and task pair.
	button_hold10 = (CheckBox)findViewById(R.id.Button_hold10);
	button_hold10.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats10.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone10;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute10 = (CheckBox)findViewById(R.id.Button_mute10);
	button_mute10.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats10.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone10;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 11 hold box; same gate and task pair.
	button_hold11 = (CheckBox)findViewById(R.id.Button_hold11);
	button_hold11.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats11.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone11;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute11 = (CheckBox)findViewById(R.id.Button_mute11);
	button_mute11.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats11.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone11;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 12 hold box; same gate and task pair.
	button_hold12 = (CheckBox)findViewById(R.id.Button_hold12);
	button_hold12.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats12.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone12;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute12 = (CheckBox)findViewById(R.id.Button_mute12);
	button_mute12.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats12.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone12;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 13 hold box; same gate and task pair.
	button_hold13 = (CheckBox)findViewById(R.id.Button_hold13);
	button_hold13.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats13.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone13;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute13 = (CheckBox)findViewById(R.id.Button_mute13);
	button_mute13.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats13.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone13;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 14 hold box; same gate and task pair.
	button_hold14 = (CheckBox)findViewById(R.id.Button_hold14);
	button_hold14.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats14.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone14;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute14 = (CheckBox)findViewById(R.id.Button_mute14);
	button_mute14.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats14.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone14;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 15 hold box; same gate and task pair.
	button_hold15 = (CheckBox)findViewById(R.id.Button_hold15);
	button_hold15.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats15.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone15;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute15 = (CheckBox)findViewById(R.id.Button_mute15);
	button_mute15.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats15.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone15;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});
	// Slot 16 hold box. It is the last toggle bound here; its mute box below completes the
	// thirty-two toggle listeners.
	button_hold16 = (CheckBox)findViewById(R.id.Button_hold16);
	button_hold16.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats16.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone16;
				if (isChecked) {
					AsyncHttpPostMusic task = new AsyncHttpPostMusic();
					task.execute(1);
				}else {
					AsyncHttpPostunMusic task = new AsyncHttpPostunMusic();
					task.execute(1);

				}
			}
		}
	});
	button_mute16 = (CheckBox)findViewById(R.id.Button_mute16);
	button_mute16.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (TextView_stats16.getText().toString().equals("通话..")) {
				str_meetme_phone =str_meetme_phone16;
				if (isChecked) {
					AsyncHttpPostMute task = new AsyncHttpPostMute();
					task.execute(1);
				}else {
					AsyncHttpPostunMute task = new AsyncHttpPostunMute();
					task.execute(1);

				}
			}
		}
	});

	// Dials the number in edit_phone01 on slot 01. It refuses unless the label reads "空闲..", then
	// validates the text. Only if every check passes does it reset both boxes, record the number,
	// show "呼叫..", open the wait dialog and start AsyncHttpPostCall. Accepted: text starting with
	// 0 of 10 to 12 trimmed characters, or an 11-character number starting 13, 14, 15 or 18
	// followed by eight digits.
	Button button_call01 = (Button) findViewById(R.id.Button_call01);//呼叫按钮01
	button_call01.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone01);
			// The text is stored and sent as typed; trim() is used only when measuring its length.
			String str_phone=edit_phone.getText().toString();

			// Only an idle slot can dial. Example: the label reads "振铃.." while a previous call
			// rings, so the alert is shown and nothing is sent. The label returns to idle only
			// through an empty stats poll or a meetmecall error reply.
			if (!TextView_stats01.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 // Empty or whitespace-only input stops here. Any input that passes has a raw length
			 // of at least one, which the substring(0, 1) calls below need. Focus moves to the
			 // status label, not the edit field.
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats01.requestFocus();
		         return;
			 }
			// Together with the next check, this rejects every input shorter than ten trimmed
			// characters. "87654321" does not start with "0" and gets the area-code prompt.
			// "0101234" (7 characters) starts with "0" and falls to the next check.
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			// Only short inputs starting with "0" reach here, because short ones without it have
			// already returned. They get the generic unsupported-number alert.
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// From here the trimmed input has at least ten characters. Anything whose first raw
			// character is not 1 or 0 is refused, e.g. "2125551234".
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// Caps the length at twelve trimmed characters for both kinds, so "0123456789012" (13
			// characters) is refused.
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// A number starting with 1 must be exactly eleven characters. "1381234567" (10) and
			// "138123456789" (12) stop here.
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// The pattern is compiled on every click. matches() must cover the whole text, so it
			// accepts exactly eleven digits whose first two are 13, 14, 15 or 18.
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// The pattern applies only to 11-character numbers starting with 1; numbers starting
			// with 0 skip it and get no digit check. "13912345678" passes. "12912345678" and
			// "17012345678" fail on their second digit and are refused.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			// Resetting the boxes fires their listeners. The label still reads "空闲.." here
			// (checked above), so the listeners return without sending a request.
			button_mute01.setChecked(false);
			button_hold01.setChecked(false);
			// Both fields are set before the task is created. AsyncHttpPostCall reads
			// str_meetme_phone when its background step runs and again in onPostExecute to find
			// this slot, so the field must still hold this number then.
			str_meetme_phone =str_phone;
			str_meetme_phone01 = str_phone;
			// The label leaves "空闲.." before the request is sent, so a second tap on this button
			// is refused even before the server answers. An errormsg reply puts the label back to
			// "空闲..". A "404" reply or a parse failure leaves it at "呼叫..".
			TextView_stats01.setText("呼叫..");
			// Pairs with the Dialog_WaitMsg.waitdialog_close call at the start of
			// AsyncHttpPostCall.onPostExecute, which runs whatever the reply is.
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Sends meetmehanp for slot 01's recorded number. On an idle slot nothing happens. Otherwise
	// the boxes are reset, the wait dialog opens and AsyncHttpPostHanp runs. The label is not
	// changed here; it changes when the slot's poll next reports a status.
	Button button_hanp01 = (Button) findViewById(R.id.Button_hanp01);//挂机按钮01
	button_hanp01.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// The guard means a tap on an idle slot does not even open the wait dialog, so no
			// dialog is left waiting for a close call.
			if (TextView_stats01.getText().toString().equals("空闲..")) {
				return;
			}
			// Here the label may read "通话..", so unticking a ticked box does reach its listener's
			// request branch. That listener starts AsyncHttpPostunMusic or AsyncHttpPostunMute for
			// this slot before the meetmehanp task below. Example: with hold and mute both ticked
			// on a talking slot, meetmeunmusic, meetmeunmute and meetmehanp are started in that
			// order.
			button_mute01.setChecked(false);
			button_hold01.setChecked(false);
			// Uses the number recorded at dial time, not the edit field, so editing the field
			// after dialling does not change which number the hanp request names.
			str_meetme_phone =str_meetme_phone01;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			// AsyncHttpPostHanp reads str_meetme_phone when its background step runs, so the value
			// set just above must still be in place then.
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});

	// Slot 02 call button: the same checks in the same order as slot 01, using edit_phone02,
	// TextView_stats02 and str_meetme_phone02.
	Button button_call02 = (Button) findViewById(R.id.Button_call02);//呼叫按钮02
	button_call02.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone02);
			String str_phone=edit_phone.getText().toString();

			// Each slot checks only its own label, so slots can dial independently: slot 02 can
			// dial while slot 01 is talking.
			if (!TextView_stats02.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats02.requestFocus();
		         return;
			 }
			// Worked example: "0755123456" (10 characters, starts with 0) passes this check and
			// every later one, since the 1-prefix rules do not apply to it.
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "14712345678" is eleven characters, starts with 1 and has 14 as its
			// first two digits, so the pattern matches and the call proceeds.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute02.setChecked(false);
			button_hold02.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone02 = str_phone;
			TextView_stats02.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 02 hanp button: sends str_meetme_phone02 after resetting slot 02's boxes, with the same
	// idle guard as slot 01.
	Button button_hanp02 = (Button) findViewById(R.id.Button_hanp02);//挂机按钮02
	button_hanp02.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats02.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute02.setChecked(false);
			button_hold02.setChecked(false);
			str_meetme_phone =str_meetme_phone02;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});

	// Slot 03 call button; same flow, keyed on edit_phone03 and TextView_stats03.
	Button button_call03 = (Button) findViewById(R.id.Button_call03);//呼叫按钮03
	button_call03.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone03);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats03.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats03.requestFocus();
		         return;
			 }
			// Worked example: "010" (3 characters) starts with 0, so it passes this check. The
			// next check then refuses it with the unsupported-number alert.
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute03.setChecked(false);
			button_hold03.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone03 = str_phone;
			TextView_stats03.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 03 hanp button. It works while the slot reads "呼叫..", "振铃.." or "通话..", since only
	// "空闲.." blocks it.
	Button button_hanp03 = (Button) findViewById(R.id.Button_hanp03);//挂机按钮03
	button_hanp03.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats03.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute03.setChecked(false);
			button_hold03.setChecked(false);
			str_meetme_phone =str_meetme_phone03;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 04 call button; same flow, keyed on edit_phone04 and TextView_stats04.
	Button button_call04 = (Button) findViewById(R.id.Button_call04);//呼叫按钮04
	button_call04.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone04);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats04.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats04.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// Worked example: "9876543210" has ten characters, so both short-length checks pass,
			// but its first character is 9 and this check refuses it.
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute04.setChecked(false);
			button_hold04.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone04 = str_phone;
			TextView_stats04.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 04 hanp button, same flow with slot 04's boxes and recorded number.
	Button button_hanp04 = (Button) findViewById(R.id.Button_hanp04);//挂机按钮04
	button_hanp04.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats04.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute04.setChecked(false);
			button_hold04.setChecked(false);
			str_meetme_phone =str_meetme_phone04;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 05 call button; same flow, keyed on edit_phone05 and TextView_stats05.
	Button button_call05 = (Button) findViewById(R.id.Button_call05);//呼叫按钮05
	button_call05.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone05);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats05.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats05.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// Worked example: "012345678901" (12 characters, starts with 0) is within this limit
			// and skips the 1-prefix rules, so it is accepted. One more character would be refused
			// here.
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute05.setChecked(false);
			button_hold05.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone05 = str_phone;
			TextView_stats05.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 05 hanp button. As on slot 01, unticking boxes on a talking slot starts un-mute or
	// un-music requests before meetmehanp.
	Button button_hanp05 = (Button) findViewById(R.id.Button_hanp05);//挂机按钮05
	button_hanp05.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats05.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute05.setChecked(false);
			button_hold05.setChecked(false);
			str_meetme_phone =str_meetme_phone05;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 06 call button; same flow, keyed on edit_phone06 and TextView_stats06.
	Button button_call06 = (Button) findViewById(R.id.Button_call06);//呼叫按钮06
	button_call06.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone06);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats06.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats06.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "1381234567a" is eleven characters and starts with 1, so only the
			// pattern can catch it. The trailing letter fails [0-9]{8}, so it is refused.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute06.setChecked(false);
			button_hold06.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone06 = str_phone;
			TextView_stats06.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 06 hanp button, same flow with slot 06's boxes and recorded number.
	Button button_hanp06 = (Button) findViewById(R.id.Button_hanp06);//挂机按钮06
	button_hanp06.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats06.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute06.setChecked(false);
			button_hold06.setChecked(false);
			str_meetme_phone =str_meetme_phone06;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 07 call button; same flow, keyed on edit_phone07 and TextView_stats07.
	Button button_call07 = (Button) findViewById(R.id.Button_call07);//呼叫按钮07
	button_call07.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone07);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats07.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats07.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			// Worked example: " 13812345678" with a leading space has a trimmed length of 11, so
			// it passes the length checks. substring(0, 1) reads the untrimmed space, however, so
			// it is refused here.
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute07.setChecked(false);
			button_hold07.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone07 = str_phone;
			TextView_stats07.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 07 hanp button, same flow with slot 07's boxes and recorded number.
	Button button_hanp07 = (Button) findViewById(R.id.Button_hanp07);//挂机按钮07
	button_hanp07.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats07.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute07.setChecked(false);
			button_hold07.setChecked(false);
			str_meetme_phone =str_meetme_phone07;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 08 call button; same flow, keyed on edit_phone08 and TextView_stats08.
	Button button_call08 = (Button) findViewById(R.id.Button_call08);//呼叫按钮08
	button_call08.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone08);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats08.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats08.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "18612345678" begins with 18, which the pattern allows, so it is
			// accepted.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute08.setChecked(false);
			button_hold08.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone08 = str_phone;
			TextView_stats08.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 08 hanp button, same flow with slot 08's boxes and recorded number.
	Button button_hanp08 = (Button) findViewById(R.id.Button_hanp08);//挂机按钮08
	button_hanp08.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats08.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute08.setChecked(false);
			button_hold08.setChecked(false);
			str_meetme_phone =str_meetme_phone08;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// The remaining call and hanp buttons are bound in the order 15, 14, 13, 12, 11, 10, 09, 16.
	// The order has no effect, because each handler touches only its own slot's views and fields.
	Button button_call15 = (Button) findViewById(R.id.Button_call15);//呼叫按钮15
	button_call15.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone15);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats15.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats15.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "14512345678" starts with 14, which the pattern covers, so the call
			// proceeds on slot 15.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute15.setChecked(false);
			button_hold15.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone15 = str_phone;
			TextView_stats15.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 15 hanp button, same flow with slot 15's boxes and recorded number.
	Button button_hanp15 = (Button) findViewById(R.id.Button_hanp15);//挂机按钮15
	button_hanp15.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats15.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute15.setChecked(false);
			button_hold15.setChecked(false);
			str_meetme_phone =str_meetme_phone15;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 14 call button; same flow, keyed on edit_phone14 and TextView_stats14.
	Button button_call14 = (Button) findViewById(R.id.Button_call14);//呼叫按钮14
	button_call14.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone14);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats14.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats14.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "16612345678" passes the length and prefix checks, but 16 is not
			// among 13, 14, 15 and 18, so the pattern fails and the number is refused.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute14.setChecked(false);
			button_hold14.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone14 = str_phone;
			TextView_stats14.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 14 hanp button, same flow with slot 14's boxes and recorded number.
	Button button_hanp14 = (Button) findViewById(R.id.Button_hanp14);//挂机按钮14
	button_hanp14.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats14.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute14.setChecked(false);
			button_hold14.setChecked(false);
			str_meetme_phone =str_meetme_phone14;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 13 call button; same flow, keyed on edit_phone13 and TextView_stats13.
	Button button_call13 = (Button) findViewById(R.id.Button_call13);//呼叫按钮13
	button_call13.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone13);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats13.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats13.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "0a1234567b" has ten characters and starts with 0, so it skips this
			// block and is accepted, because numbers starting with 0 get no digit check.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute13.setChecked(false);
			button_hold13.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone13 = str_phone;
			TextView_stats13.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 13 hanp button, same flow with slot 13's boxes and recorded number.
	Button button_hanp13 = (Button) findViewById(R.id.Button_hanp13);//挂机按钮13
	button_hanp13.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats13.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute13.setChecked(false);
			button_hold13.setChecked(false);
			str_meetme_phone =str_meetme_phone13;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 12 call button; same flow, keyed on edit_phone12 and TextView_stats12.
	Button button_call12 = (Button) findViewById(R.id.Button_call12);//呼叫按钮12
	button_call12.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone12);
			String str_phone=edit_phone.getText().toString();

			// Worked example: a valid "13812345678" typed while slot 12 reads "通话.." is refused
			// here before any format check runs.
			if (!TextView_stats12.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats12.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute12.setChecked(false);
			button_hold12.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone12 = str_phone;
			TextView_stats12.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 12 hanp button, same flow with slot 12's boxes and recorded number.
	Button button_hanp12 = (Button) findViewById(R.id.Button_hanp12);//挂机按钮12
	button_hanp12.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats12.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute12.setChecked(false);
			button_hold12.setChecked(false);
			str_meetme_phone =str_meetme_phone12;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 11 call button; same flow, keyed on edit_phone11 and TextView_stats11.
	Button button_call11 = (Button) findViewById(R.id.Button_call11);//呼叫按钮11
	button_call11.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone11);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats11.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 // Worked example: an empty field or "   " trims to length 0, so the member-number
			 // prompt is shown and nothing else runs.
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats11.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute11.setChecked(false);
			button_hold11.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone11 = str_phone;
			TextView_stats11.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 11 hanp button, same flow with slot 11's boxes and recorded number.
	Button button_hanp11 = (Button) findViewById(R.id.Button_hanp11);//挂机按钮11
	button_hanp11.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats11.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute11.setChecked(false);
			button_hold11.setChecked(false);
			str_meetme_phone =str_meetme_phone11;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 10 call button; same flow, keyed on edit_phone10 and TextView_stats10.
	Button button_call10 = (Button) findViewById(R.id.Button_call10);//呼叫按钮10
	button_call10.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone10);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats10.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats10.requestFocus();
		         return;
			 }
			// Worked example: "1234567" (7 characters) does not start with 0, so it gets the
			// area-code prompt rather than the unsupported-number alert.
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute10.setChecked(false);
			button_hold10.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone10 = str_phone;
			TextView_stats10.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 10 hanp button, same flow with slot 10's boxes and recorded number.
	Button button_hanp10 = (Button) findViewById(R.id.Button_hanp10);//挂机按钮10
	button_hanp10.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats10.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute10.setChecked(false);
			button_hold10.setChecked(false);
			str_meetme_phone =str_meetme_phone10;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 09 call button; same flow, keyed on edit_phone09 and TextView_stats09.
	Button button_call09 = (Button) findViewById(R.id.Button_call09);//呼叫按钮09
	button_call09.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone09);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats09.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats09.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "15012345678" starts with 15, so the pattern matches and slot 09
			// starts calling.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute09.setChecked(false);
			button_hold09.setChecked(false);
			str_meetme_phone =str_phone;
			str_meetme_phone09 = str_phone;
			TextView_stats09.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 09 hanp button, same flow with slot 09's boxes and recorded number.
	Button button_hanp09 = (Button) findViewById(R.id.Button_hanp09);//挂机按钮09
	button_hanp09.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats09.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute09.setChecked(false);
			button_hold09.setChecked(false);
			str_meetme_phone =str_meetme_phone09;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});


	// Slot 16 call button, the last one bound; same flow, keyed on edit_phone16 and
	// TextView_stats16.
	Button button_call16 = (Button) findViewById(R.id.Button_call16);//呼叫按钮16
	button_call16.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			EditText edit_phone=(EditText)findViewById(R.id.edit_phone16);
			String str_phone=edit_phone.getText().toString();

			if (!TextView_stats16.getText().toString().equals("空闲..")) {
				Dialog_AlertMSg.alertdialog("信息提示", "当前呼叫还没有结束或未完成!", WTCallMeetme.this);
				return;
			}
			 if(str_phone.trim().length()<1){
 		        Dialog_AlertMSg.alertdialog("信息提示", "请输入会议成员号码!", WTCallMeetme.this);
		         TextView_stats16.requestFocus();
		         return;
			 }
			if (str_phone.trim().length()<10) {
				if (!str_phone.substring(0, 1).equals("0")) {
					Dialog_AlertMSg.alertdialog("信息提示", "座机固定号码请加当地区号!", WTCallMeetme.this);
					return;
				}
			}
			if (str_phone.trim().length()<10&&str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if ( !str_phone.substring(0, 1).equals("1")&&!str_phone.substring(0, 1).equals("0")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()>12) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			if (str_phone.trim().length()!=11&& str_phone.substring(0, 1).equals("1")) {
				Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
				return;
			}
			String   expression   =   "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			Pattern   p   =   Pattern.compile(expression);
			Matcher   m   =   p.matcher(str_phone);

			// Worked example: "19912345678" passes every earlier check but begins with 19, which
			// the pattern does not list, so it is refused.
			if (str_phone.trim().length()==11&& str_phone.substring(0, 1).equals("1")) {
				if(m.matches()==false){
					Dialog_AlertMSg.alertdialog("信息提示", "拨打的号码金钥匙不支持!", WTCallMeetme.this);
					return;
				}
			}
			button_mute16.setChecked(false);
			button_hold16.setChecked(false);
			str_meetme_phone =str_phone;
			// Recording the number here lets AsyncHttpPostCall and AsyncHttpPostHanp find slot 16
			// by comparing numbers.
			str_meetme_phone16 = str_phone;
			TextView_stats16.setText("呼叫..");
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostCall task = new AsyncHttpPostCall();
			task.execute(1);
		}

	});
	// Slot 16 hanp button, same flow with slot 16's boxes and recorded number.
	Button button_hanp16 = (Button) findViewById(R.id.Button_hanp16);//挂机按钮16
	button_hanp16.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			if (TextView_stats16.getText().toString().equals("空闲..")) {
				return;
			}
			button_mute16.setChecked(false);
			button_hold16.setChecked(false);
			str_meetme_phone =str_meetme_phone16;
			Dialog_WaitMsg.waitdialog("正在提交请求..", WTCallMeetme.this);
			AsyncHttpPostHanp task = new AsyncHttpPostHanp();
			task.execute(1);
		}
	});

	// Shows the usage notice after every listener is installed. It runs on each onCreate and does
	// not depend on any slot state.
	Dialog_AlertMSg.alertdialog("提示:","手机有漫游费或群聊时使用。\r\n首行输入身边无漫游费号码，\r\n其它行输入参与通话的号码，\r\n点对应呼叫键即可。此时按\r\n你显示方式的直拨资费和接\r\n听者总数收取你金钥匙话费。\r\n可随时用软件控制被叫状态。", WTCallMeetme.this);

}

	/**
	 * Catches the first Back press and sends leaving through Dialog_Exit.alertdialog; returning
	 * true consumes the event. Repeated events from a held key (repeat count above 0) and all
	 * other keys go to Activity.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) 
		{
			Dialog_Exit.alertdialog(WTCallMeetme.this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Polls slot 01's state once. timer01's TimerTask starts a new instance every 3000 ms after a
	 * successful meetmecall. It posts meetmeget with str_meetme_phone01 and maps the reply's stats
	 * value onto TextView_stats01. A new instance is needed per tick because an AsyncTask runs
	 * only once.
	 */
	class AsyncHttpGetMeetme01 extends AsyncTask<Integer, Integer, String>
	{
		/**
		 * Set in doInBackground and read in onPostExecute. AsyncTask makes the background thread's
		 * writes visible to onPostExecute on the UI thread.
		 */
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// Reads str_meetme_phone01 as it stands when the tick runs. After AsyncHttpPostHanp
			// clears it to "", later polls name an empty number, and the timer keeps ticking until
			// a reply's stats value is empty.
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone01);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		// A "404" string from HttpPost marks a failed request, and the tick is skipped: the
    		// label and timer stay as they were, and the next tick tries again.
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				// The reply text becomes a stream and is parsed as XML with a new
    				// DocumentBuilder on each tick. A reply that is not well-formed XML throws,
    				// lands in the catch below and is only logged.
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		// An empty stats value is the end-of-call signal. The timer is cancelled and
    	    		// nulled, and the label returns to "空闲..", which lets the call button dial
    	    		// again. The four checks are separate ifs, but their values are distinct, so
    	    		// at most one of them runs.
    	    		if(xml_stats.equals(""))
    	    		{
    	    			// cancel stops future ticks. A poll task already started by an earlier
    	    			// tick may still finish and write the label once more.
    	    			if (timer01!=null) 
						{
							timer01.cancel();
							timer01= null;
						}
    	    			TextView_stats01.setText("空闲..");
    	    		}
    	    		
    	    		// callanswer is the only value that produces "通话..", which is what lets the
    	    		// hold and mute boxes send requests for this slot.
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats01.setText("通话..");
    	    		}
    	    		
    	    		// ringing and progress both display "振铃..", so the label cannot tell them
    	    		// apart. Any stats value not listed here leaves the label unchanged.
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats01.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats01.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	// Parse and read failures are only logged. The timer keeps running, so the
                	// next tick repeats the request.
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 02 poll: identical to slot 01's, using str_meetme_phone02, timer02 and
	 * TextView_stats02.
	 */
	class AsyncHttpGetMeetme02 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone02);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		// Empty stats stops slot 02's polling and marks it idle, just as for slot 01.
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer02!=null) 
						{
							timer02.cancel();
							timer02= null;
						}
    	    			TextView_stats02.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats02.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats02.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats02.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 03 poll, started by timer03; same request and mapping.
	 */
	class AsyncHttpGetMeetme03 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone03);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		// Clears timer03 so the next successful call on slot 03 starts with no timer
    	    		// to cancel.
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer03!=null) 
						{
							timer03.cancel();
							timer03= null;
						}
    	    			TextView_stats03.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats03.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats03.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats03.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 04 poll, started by timer04; same request and mapping.
	 */
	class AsyncHttpGetMeetme04 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone04);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer04!=null) 
						{
							timer04.cancel();
							timer04= null;
						}
    	    			TextView_stats04.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats04.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats04.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats04.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 05 poll, started by timer05; same request and mapping.
	 */
	class AsyncHttpGetMeetme05 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone05);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer05!=null) 
						{
							timer05.cancel();
							timer05= null;
						}
    	    			TextView_stats05.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats05.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats05.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats05.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 06 poll, started by timer06; same request and mapping.
	 */
	class AsyncHttpGetMeetme06 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone06);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer06!=null) 
						{
							timer06.cancel();
							timer06= null;
						}
    	    			TextView_stats06.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats06.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats06.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats06.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 07 poll, started by timer07; same request and mapping.
	 */
	class AsyncHttpGetMeetme07 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone07);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer07!=null) 
						{
							timer07.cancel();
							timer07= null;
						}
    	    			TextView_stats07.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats07.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats07.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats07.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	/**
	 * Slot 08 poll, started by timer08; same request and mapping.
	 */
	class AsyncHttpGetMeetme08 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone08);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer08!=null) 
						{
							timer08.cancel();
							timer08= null;
						}
    	    			TextView_stats08.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats08.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats08.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats08.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
/*
 * Meet-me slots 09 to 16: background tasks that query the server for each slot's call
 * status and update the slot's status text, stopping the slot's timer once it is idle.
 */
	// 异步HTTP09GET请求会议状态
	class AsyncHttpGetMeetme09 extends AsyncTask<Integer, Integer, String> {

		/**
		 * Written with explicit WTCallMeetme.this qualifiers; they reach the same outer fields
		 * that the slot 01 to 08 tasks use unqualified.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	// Credentials are read on every tick rather than cached, so a change to the stored
	    	// account takes effect on the next poll.
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone09);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				// Here the builder is created before the stream, unlike slots 01 to 08. The order
				// does not matter, since both steps run before parse.
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");

			        // Empty stats ends polling for slot 09: timer09 is cancelled and nulled, and
			        // the label goes back to "空闲..".
			        if(xml_stats.equals("")) {
			        	if(WTCallMeetme.this.timer09!=null) {
			        		WTCallMeetme.this.timer09.cancel();
			        		WTCallMeetme.this.timer09=null;
			        	}
			        	WTCallMeetme.this.TextView_stats09.setText("空闲..");
			        }

			        // callanswer unlocks slot 09's hold and mute boxes by setting "通话..".
			        if(xml_stats.equals("callanswer")) {
			        	WTCallMeetme.this.TextView_stats09.setText("通话..");
			        }

			        if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats09.setText("振铃..");
			        }

			        if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats09.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 异步HTTP10GET请求会议状态
	class AsyncHttpGetMeetme10 extends AsyncTask<Integer, Integer, String> {

		/**
		 * Slot 10 poll, started by timer10. Its status local is named xml_stats10, but the mapping
		 * is the same as the other slots.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone10);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats10 = DOMPersonService.readXml(doc, "stats");

			        // Empty stats ends polling for slot 10 and marks it idle.
			        if(xml_stats10.equals("")) {
			        	if(WTCallMeetme.this.timer10!=null) {
			        		WTCallMeetme.this.timer10.cancel();
			        		WTCallMeetme.this.timer10=null;
			        	}
			        	WTCallMeetme.this.TextView_stats10.setText("空闲..");
			        }

			        if(xml_stats10.equals("callanswer")) {
			        	WTCallMeetme.this.TextView_stats10.setText("通话..");
			        }

			        if(xml_stats10.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats10.setText("振铃..");
			        }

			        if(xml_stats10.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats10.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 异步HTTP11GET请求会议状态
	class AsyncHttpGetMeetme11 extends AsyncTask<Integer, Integer, String> {

		/**
		 * Slot 11 poll, started by timer11; same request and mapping.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone11);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");
					// Empty stats ends polling for slot 11 and marks it idle.
					if(xml_stats.equals("")) {
						if(WTCallMeetme.this.timer11!=null) {
			        		WTCallMeetme.this.timer11.cancel();
			        		WTCallMeetme.this.timer11=null;
			        	}
			        	WTCallMeetme.this.TextView_stats11.setText("空闲..");
			        }

					if(xml_stats.equals("callanswer")) {
						WTCallMeetme.this.TextView_stats11.setText("通话..");
			        }

					if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats11.setText("振铃..");
			        }

					if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats11.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 异步HTTP12GET请求会议状态
	class AsyncHttpGetMeetme12 extends AsyncTask<Integer, Integer, String> {
		/**
		 * Slot 12 poll, started by timer12; same request and mapping.
		 */
		String request_http_results;
		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone12);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");
					// Empty stats ends polling for slot 12 and marks it idle.
					if(xml_stats.equals("")) {
						if(WTCallMeetme.this.timer12!=null) {
			        		WTCallMeetme.this.timer12.cancel();
			        		WTCallMeetme.this.timer12=null;
			        	}
			        	WTCallMeetme.this.TextView_stats12.setText("空闲..");
			        }

					if(xml_stats.equals("callanswer")) {
						WTCallMeetme.this.TextView_stats12.setText("通话..");
			        }

					if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats12.setText("振铃..");
			        }

					if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats12.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	    // 异步HTTP13GET请求会议状态
		class AsyncHttpGetMeetme13 extends AsyncTask<Integer, Integer, String> {
	
			/**
			 * Slot 13 poll, started by timer13; same stats mapping onto TextView_stats13.
			 */
			String request_http_results;
	
			@Override
			protected String doInBackground(Integer... params) {
				// 用户信息
				SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
		    	String struser = sharedPreferences.getString("userinfo_username", "");
		    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
				// http信息组装
				request_http_results =HttpRequest.HttpPost("http://203.0.113.13/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone13);

				return null;
			}
	
			@Override
			protected void onPostExecute(String result) {
				// 网络不给力
				if(!request_http_results.equals("404")) {
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
				        Document doc = builder.parse(inStream);
				        // 提取会议状态
				        String xml_stats13 = DOMPersonService.readXml(doc, "stats");
				        
				        // Empty stats ends polling for slot 13 and marks it idle.
				        if(xml_stats13.equals("")) {
				        	if(WTCallMeetme.this.timer13!=null) {
				        		WTCallMeetme.this.timer13.cancel();
				        		WTCallMeetme.this.timer13=null;
				        	}
				        	WTCallMeetme.this.TextView_stats13.setText("空闲..");
				        }
	
				        if(xml_stats13.equals("callanswer")) {
				        	WTCallMeetme.this.TextView_stats13.setText("通话..");
				        }
	
				        if(xml_stats13.equals("ringing")) {
				        	WTCallMeetme.this.TextView_stats13.setText("振铃..");
				        }
				        
				        if(xml_stats13.equals("progress")) {
				        	WTCallMeetme.this.TextView_stats13.setText("振铃..");
				        }

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
			// 异步HTTP14GET请求会议状态
			class AsyncHttpGetMeetme14 extends AsyncTask<Integer, Integer, String> {
		
				/**
				 * Slot 14 poll, started by timer14; same stats mapping onto TextView_stats14.
				 */
				String request_http_results;
		
				@Override
				protected String doInBackground(Integer... params) {
					// 用户信息
					SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			    	String struser = sharedPreferences.getString("userinfo_username", "");
			    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
					// http信息组装
					request_http_results =HttpRequest.HttpPost("http://203.0.113.14/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone14);

					return null;
				}
		
				@Override
				protected void onPostExecute(String result) {
					// 网络不给力
					if(!request_http_results.equals("404")) {
						try {
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							DocumentBuilder builder = factory.newDocumentBuilder();
							InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					        Document doc = builder.parse(inStream);
					        // 提取会议状态
					        String xml_stats = DOMPersonService.readXml(doc, "stats");
					        
					        // Empty stats ends polling for slot 14 and marks it idle.
					        if(xml_stats.equals("")) {
					        	if(WTCallMeetme.this.timer14!=null) {
					        		WTCallMeetme.this.timer14.cancel();
					        		WTCallMeetme.this.timer14=null;
					        	}
					        	WTCallMeetme.this.TextView_stats14.setText("空闲..");
					        }
		
					        if(xml_stats.equals("callanswer")) {
					        	WTCallMeetme.this.TextView_stats14.setText("通话..");
					        }
		
					        if(xml_stats.equals("ringing")) {
					        	WTCallMeetme.this.TextView_stats14.setText("振铃..");
					        }
					        
					        if(xml_stats.equals("progress")) {
					        	WTCallMeetme.this.TextView_stats14.setText("振铃..");
					        }

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
				// 异步HTTP15GET请求会议状态
				class AsyncHttpGetMeetme15 extends AsyncTask<Integer, Integer, String> {
			
					/**
					 * Slot 15 poll, started by timer15; same stats mapping onto TextView_stats15.
					 */
					String request_http_results;
			
					@Override
					protected String doInBackground(Integer... params) {
						// 用户信息
						SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
				    	String struser = sharedPreferences.getString("userinfo_username", "");
				    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
						// http信息组装
						request_http_results =HttpRequest.HttpPost("http://203.0.113.15/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone15);

						return null;
					}
			
					@Override
					protected void onPostExecute(String result) {
						// 网络不给力
						if(!request_http_results.equals("404")) {
							try {
								DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
								DocumentBuilder builder = factory.newDocumentBuilder();
								InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
						        Document doc = builder.parse(inStream);
						        // 提取会议状态
						        String xml_stats = DOMPersonService.readXml(doc, "stats");
						        
						        // Empty stats ends polling for slot 15 and marks it idle.
						        if(xml_stats.equals("")) {
						        	if(WTCallMeetme.this.timer15!=null) {
						        		WTCallMeetme.this.timer15.cancel();
						        		WTCallMeetme.this.timer15=null;
						        	}
						        	WTCallMeetme.this.TextView_stats15.setText("空闲..");
						        }
			
						        if(xml_stats.equals("callanswer")) {
						        	WTCallMeetme.this.TextView_stats15.setText("通话..");
						        }
			
						        if(xml_stats.equals("ringing")) {
						        	WTCallMeetme.this.TextView_stats15.setText("振铃..");
						        }
						        
						        if(xml_stats.equals("progress")) {
						        	WTCallMeetme.this.TextView_stats15.setText("振铃..");
						        }

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
					// 异步HTTP16GET请求会议状态
					class AsyncHttpGetMeetme16 extends AsyncTask<Integer, Integer, String> {
				
						/**
						 * Slot 16 poll, started by timer16; same stats mapping onto
						 * TextView_stats16.
						 */
						String request_http_results;
				
						@Override
						protected String doInBackground(Integer... params) {
							// 用户信息
							SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
					    	String struser = sharedPreferences.getString("userinfo_username", "");
					    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
							// http信息组装
							request_http_results =HttpRequest.HttpPost("http://203.0.113.16/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone16);

							return null;
						}
				
						@Override
						protected void onPostExecute(String result) {
							// 网络不给力
							if(!request_http_results.equals("404")) {
								try {
									DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
									DocumentBuilder builder = factory.newDocumentBuilder();
									InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
							        Document doc = builder.parse(inStream);
							        // 提取会议状态
							        String xml_stats = DOMPersonService.readXml(doc, "stats");
							        
							        // Empty stats ends polling for slot 16 and marks it idle.
							        if(xml_stats.equals("")) {
							        	if(WTCallMeetme.this.timer16!=null) {
							        		WTCallMeetme.this.timer16.cancel();
							        		WTCallMeetme.this.timer16=null;
							        	}
							        	WTCallMeetme.this.TextView_stats16.setText("空闲..");
							        }
				
							        if(xml_stats.equals("callanswer")) {
							        	WTCallMeetme.this.TextView_stats16.setText("通话..");
							        }
				
							        if(xml_stats.equals("ringing")) {
							        	WTCallMeetme.this.TextView_stats16.setText("振铃..");
							        }
							        
							        if(xml_stats.equals("progress")) {
							        	WTCallMeetme.this.TextView_stats16.setText("振铃..");
							        }

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}


	/**
	 * Sends meetmecall for str_meetme_phone and turns the reply into slot state. Only the call
	 * buttons start it, after setting the label to "呼叫.." and opening the wait dialog. The reply's
	 * stats value picks the outcome: "errormsg" resets the matching slots and shows the server's
	 * message, "ok" starts their polling, and anything else leaves the label at "呼叫..".
	 */
	class AsyncHttpPostCall extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences sharedata = getSharedPreferences("wtcallcast",MODE_PRIVATE);
			String struser = sharedata.getString("userinfo_username", "");
			String strpass = sharedata.getString("userinfo_userpass", "");
			// Unlike the hold and mute tasks, this one reads str_meetme_phone directly, both here
			// and in onPostExecute, instead of copying it at construction.
			request_http_results = HttpRequest.HttpPost("http://api.service.example/andorid_interface_new149.php","action=meetmecall&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs before any branch, so the wait dialog closes whether the reply is "404", an
			// error, "ok" or unparsable.
			Dialog_WaitMsg.waitdialog_close();
			// "404" is the failure marker from HttpPost. The user sees a retry message, and the
			// slot stays at "呼叫.." because no step here resets it.
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallMeetme.this);
			} else {
				try {
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);
					// Reads the stats tag of the call reply; the same tag name the pollers read
					// carries a different set of values here.
					String xml_stats = DOMPersonService.readXml(document,"stats");
					// Only "errormsg" and "ok" are handled. Any other value falls through both
					// ifs, so the wait dialog closes and the slot keeps "呼叫.." with no poll
					// started.
					if (xml_stats.equals("errormsg")){
						String xml_msg = DOMPersonService.readXml(document,"msg");
						// msg is expected as "title|body". Splitting on the escaped pipe gives the
						// title at [0] and the body at [1]: "Notice|Balance low" shows title
						// "Notice" and text "Balance low". A msg without a pipe gives a
						// one-element array, so the [1] access below throws. The catch then shows
						// the generic connection error, after the labels have already been reset.
						String[] str_title_msg = xml_msg.split("\\|");
						// Finds the slot by comparing numbers, not by which button was tapped.
						// Every slot whose recorded number equals str_meetme_phone is reset, so a
						// number entered on two slots resets both. Null slot fields simply compare
						// unequal.
						if (str_meetme_phone.equals(str_meetme_phone01))
							TextView_stats01.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone02))
							TextView_stats02.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone03))
							TextView_stats03.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone04))
							TextView_stats04.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone05))
							TextView_stats05.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone06))
							TextView_stats06.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone07))
							TextView_stats07.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone08))
							TextView_stats08.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone09))
							TextView_stats09.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone10))
							TextView_stats10.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone11))
							TextView_stats11.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone12))
							TextView_stats12.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone13))
							TextView_stats13.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone14))
							TextView_stats14.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone15))
							TextView_stats15.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone16))
							TextView_stats16.setText("空闲..");
						// Shown after the labels are reset, so a failure in building this dialog
						// does not leave a slot stuck at "呼叫..".
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMeetme.this);
					}
					// On success, poll the matching line's status every 3 seconds
					if (xml_stats.equals("ok")) {
						// Uses the same number matching as the error branch to choose which timers
						// to restart. A timer already running for the slot is cancelled first, so
						// repeated successful calls on one slot never stack polls.
						if (str_meetme_phone.equals(str_meetme_phone01)) {
							if (timer01 != null) {
								timer01.cancel();
								timer01 = null;
							}
							// Timer(true) runs the timer thread as a daemon, so it does not keep
							// the process alive. schedule(task, 3000, 3000) waits 3000 ms before
							// the first tick, then repeats with a fixed 3000 ms delay between
							// ticks.
							timer01 = new Timer(true);
					        timer01.schedule(new TimerTask(){
					        	public void run(){
					        		// The tick only builds and executes a poll task. The request
					        		// runs in that task's doInBackground and the label update in
					        		// its onPostExecute.
					        		new AsyncHttpGetMeetme01().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 02 branch, using timer02 and AsyncHttpGetMeetme02. The branches are
						// independent ifs, so a duplicated number starts polling on every slot
						// that holds it.
						if (str_meetme_phone.equals(str_meetme_phone02)) {
							if (timer02 != null) {
								timer02.cancel();
								timer02 = null;
							}
							timer02 = new Timer(true);
					        timer02.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme02().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 03 branch: restarts timer03 with AsyncHttpGetMeetme03.
						if (str_meetme_phone.equals(str_meetme_phone03)) {
							if (timer03 != null) {
								timer03.cancel();
								timer03 = null;
							}
							timer03 = new Timer(true);
					        timer03.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme03().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 04 branch: restarts timer04 with AsyncHttpGetMeetme04.
						if (str_meetme_phone.equals(str_meetme_phone04)) {
							if (timer04 != null) {
								timer04.cancel();
								timer04 = null;
							}
							timer04 = new Timer(true);
					        timer04.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme04().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 05 branch: restarts timer05 with AsyncHttpGetMeetme05.
						if (str_meetme_phone.equals(str_meetme_phone05)) {
							if (timer05 != null) {
								timer05.cancel();
								timer05 = null;
							}
							timer05 = new Timer(true);
					        timer05.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme05().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 06 branch: restarts timer06 with AsyncHttpGetMeetme06.
						if (str_meetme_phone.equals(str_meetme_phone06)) {
							if (timer06 != null) {
								timer06.cancel();
								timer06 = null;
							}
							timer06 = new Timer(true);
					        timer06.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme06().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 07 branch: restarts timer07 with AsyncHttpGetMeetme07.
						if (str_meetme_phone.equals(str_meetme_phone07)) {
							if (timer07 != null) {
								timer07.cancel();
								timer07 = null;
							}
							timer07 = new Timer(true);
					        timer07.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme07().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 08 branch: restarts timer08 with AsyncHttpGetMeetme08.
						if (str_meetme_phone.equals(str_meetme_phone08)) {
							if (timer08 != null) {
								timer08.cancel();
								timer08 = null;
							}
							timer08 = new Timer(true);
					        timer08.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme08().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 09 branch: restarts timer09 with AsyncHttpGetMeetme09.
						if (str_meetme_phone.equals(str_meetme_phone09)) {
							if (timer09 != null) {
								timer09.cancel();
								timer09 = null;
							}
							timer09 = new Timer(true);
					        timer09.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme09().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 10 branch: restarts timer10 with AsyncHttpGetMeetme10.
						if (str_meetme_phone.equals(str_meetme_phone10)) {
							if (timer10 != null) {
								timer10.cancel();
								timer10 = null;
							}
							timer10 = new Timer(true);
					        timer10.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme10().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 11 branch: restarts timer11 with AsyncHttpGetMeetme11.
						if (str_meetme_phone.equals(str_meetme_phone11)) {
							if (timer11 != null) {
								timer11.cancel();
								timer11 = null;
							}
							timer11 = new Timer(true);
					        timer11.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme11().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 12 branch: restarts timer12 with AsyncHttpGetMeetme12.
						if (str_meetme_phone.equals(str_meetme_phone12)) {
							if (timer12 != null) {
								timer12.cancel();
								timer12 = null;
							}
							timer12 = new Timer(true);
					        timer12.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme12().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 13 branch: restarts timer13 with AsyncHttpGetMeetme13.
						if (str_meetme_phone.equals(str_meetme_phone13)) {
							if (timer13 != null) {
								timer13.cancel();
								timer13 = null;
							}
							timer13 = new Timer(true);
					        timer13.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme13().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 14 branch: restarts timer14 with AsyncHttpGetMeetme14.
						if (str_meetme_phone.equals(str_meetme_phone14)) {
							if (timer14 != null) {
								timer14.cancel();
								timer14 = null;
							}
							timer14 = new Timer(true);
					        timer14.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme14().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 15 branch: restarts timer15 with AsyncHttpGetMeetme15.
						if (str_meetme_phone.equals(str_meetme_phone15)) {
							if (timer15 != null) {
								timer15.cancel();
								timer15 = null;
							}
							timer15 = new Timer(true);
					        timer15.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme15().execute(1);
					    		}
					         },3000,3000);
						}
						// Slot 16 branch: restarts timer16 with AsyncHttpGetMeetme16.
						if (str_meetme_phone.equals(str_meetme_phone16)) {
							if (timer16 != null) {
								timer16.cancel();
								timer16 = null;
							}
							timer16 = new Timer(true);
					        timer16.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme16().execute(1);
					    		}
					         },3000,3000);
						}
					}
			    } catch (Exception e) {
					// Catches any exception from parsing or either branch, including a msg with no
					// pipe and a null str_meetme_phone. It logs the trace and shows the generic
					// connection-error dialog.
					e.printStackTrace();
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallMeetme.this);
				}
			}
	    }
	}


	/**
	 * Posts meetmehanp for str_meetme_phone, then removes that number from every slot that
	 * recorded it. The label and timer are left alone; the slot returns to "空闲.." when its poll
	 * next gets an empty stats value.
	 */
	class AsyncHttpPostHanp extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", MODE_PRIVATE);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			// The reply is discarded, so onPostExecute clears the slot numbers even when the
			// request failed.
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmehanp&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			// Closes the dialog the hanp button opened; nothing here reports whether the server
			// accepted the request.
			Dialog_WaitMsg.waitdialog_close();
			// Clear every slot that holds the phone just hung up
			try {
				// After this, a cleared slot holds "" rather than null. A later meetmecall reply
				// for the same number no longer matches this slot unless that slot dials it again.
				if (str_meetme_phone.equals(str_meetme_phone01))
					str_meetme_phone01 = "";
				if (str_meetme_phone.equals(str_meetme_phone02))
					str_meetme_phone02 = "";
				if (str_meetme_phone.equals(str_meetme_phone03))
					str_meetme_phone03 = "";
				if (str_meetme_phone.equals(str_meetme_phone04))
					str_meetme_phone04 = "";
				if (str_meetme_phone.equals(str_meetme_phone05))
					str_meetme_phone05 = "";
				if (str_meetme_phone.equals(str_meetme_phone06))
					str_meetme_phone06 = "";
				if (str_meetme_phone.equals(str_meetme_phone07))
					str_meetme_phone07 = "";
				if (str_meetme_phone.equals(str_meetme_phone08))
					str_meetme_phone08 = "";
				if (str_meetme_phone.equals(str_meetme_phone09))
					str_meetme_phone09 = "";
				if (str_meetme_phone.equals(str_meetme_phone10))
					str_meetme_phone10 = "";
				if (str_meetme_phone.equals(str_meetme_phone11))
					str_meetme_phone11 = "";
				if (str_meetme_phone.equals(str_meetme_phone12))
					str_meetme_phone12 = "";
				if (str_meetme_phone.equals(str_meetme_phone13))
					str_meetme_phone13 = "";
				if (str_meetme_phone.equals(str_meetme_phone14))
					str_meetme_phone14 = "";
				if (str_meetme_phone.equals(str_meetme_phone15))
					str_meetme_phone15 = "";
				if (str_meetme_phone.equals(str_meetme_phone16))
					str_meetme_phone16 = "";
			} catch (Exception e) {
				// A null str_meetme_phone throws on the first equals and lands here, leaving every
				// slot's number unchanged.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counterpart of AsyncHttpPostMute, started when a mute box is unticked. This includes the
	 * setChecked(false) the hanp buttons make on a slot reading "通话..".
	 */
	class AsyncHttpPostunMute extends
			AsyncTask<Integer, Integer, String> {
		String request_http_results;
		// the line's number when the toggle was tapped; the field may change before the task runs
		final String phone = str_meetme_phone;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", MODE_PRIVATE);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			// Posts meetmeunmute with the captured number and ignores the reply, so an unmute the
			// server refuses leaves the box unticked.
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmeunmute&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ phone);
			return null;
		}

		protected void onPostExecute(String result) {
			// Closes the shared wait dialog when the request ends, as the other toggle tasks do.
			Dialog_WaitMsg.waitdialog_close();
		}
	}

}
