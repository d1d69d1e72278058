/*
 * Exercises calling: the dial pad, callback and SIP soft-call screens, incoming calls, tel:
 * intents, the call log and contacts lists, notices, exit and the service's polling. Each test
 * logs in through AppTest and supplies the host side itself: provider rows, network state,
 * broadcasts and the SipService callback entry points. It then checks the started intent, the
 * dialog text, the stored preferences or what SipVoiceProbe recorded. The setup before each test
 * gives both providers empty lists, and tests add contact and call rows before login.
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sipvoice.SipVoiceProbe;
import webbackend.WebBackend;

/** The calls: dial pad, callback and SIP soft calls, incoming calls, tel: links, call log, contacts, notices, leaving. */
public class CallsTest extends AppTest {

	@Before
	public void providers() {
		// Fresh lists, and no cursors left from an earlier test.
		Rows.contacts = new ArrayList<>();
		Rows.calls = new ArrayList<>();
		Rows.cursors.clear();
		Robolectric.setupContentProvider(Rows.class, "com.android.contacts");
		Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
		// Every media source reports 3000 ms, so the ringtone player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	static void call(String number, String name, int type, long date, int duration) {
		// Rows are appended, so list order is the order of these calls; the app's own inserts go
		// to the front.
		Map<String, Object> row = new LinkedHashMap<>();
		row.put(CallLog.Calls.NUMBER, number);
		row.put(CallLog.Calls.CACHED_NAME, name);
		row.put(CallLog.Calls.TYPE, type);
		row.put(CallLog.Calls.DATE, date);
		row.put(CallLog.Calls.DURATION, duration);
		Rows.calls.add(row);
	}

	/** Types a number on the dial pad and presses call. */
	static void dial(WTCallMain main, String number) {
		// Works on whatever tab screen is current, which after login is the dial pad.
		type(current(main), R.id.Edittext_callphone, number);
		click(current(main), R.id.Button_call);
	}

	static Intent next() {
		Intent[] n = new Intent[1];
		// Waits for and consumes the next start, since background work may start it later.
		waitFor(() -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	static String nextClass() {
		return next().getComponent().getClassName();
	}

	static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter, so rows off screen can be read without
		// scrolling.
		return list.getAdapter().getView(i, null, list);
	}

	static String rowText(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int i) {
		list.performItemClick(row(list, i), i, i);
		idle();
	}

	static <T extends View> T inDialog(int id) {
		// Gives a view from the newest dialog, which must be showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d.findViewById(id);
	}

	static void set(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/** Recharges the account with a card that the test registers (billing answers unpaid otherwise). */
	static void fund(double amount) {
		WebBackend.registerCard("card1", "pass1", amount);
		// Posted with the app's hashed password, the same recharge form AccountTabsTest sends.
		HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=cardacct&username=" + PHONE + "&userpass="
				+ SipService.getMD5Str(PASS) + "&acctuser=" + PHONE + "&cardid=card1&cardpass=pass1");
	}

	static void network(Activity activity, State mobile, State wifi, int mobileType) {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Both networks are marked available with the given states, and the mobile subtype is set
		// on the telephony service; the call way choice depends on both.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkType(mobileType);
	}

	/** Runs what ends the app through System.exit, with the exit stopped so that the test JVM lives on. */
	static void exits(Runnable action) {
		// checkPermission allows everything else, so only exit is stopped; an exit becomes an
		// exception naming its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The action must end in exit with status 0.
			assertEquals("exit 0", assertThrows(SecurityException.class, action::run).getMessage());
		} finally {
			// Cleared in finally, so a failed check does not leave exits blocked for later tests.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void dialPadEditsNumberAndCallsByCallType() {
		WTCallMain main = login();
		Activity pad = current(main);
		click(pad, R.id.Button_call);
		// An empty number is refused before any call way is offered.
		assertEquals("请输入电话号码!", alert());
		// Keys 11 and 10 type * and #, giving 123*#; the two backspaces then remove # and *.
		for (int id : new int[] {R.id.Button_key1, R.id.Button_key2, R.id.Button_key3, R.id.Button_key11, R.id.Button_key10})
			click(pad, id);
		assertEquals("123*#", text(pad, R.id.Edittext_callphone));
		click(pad, R.id.Button_key_back);
		click(pad, R.id.Button_key_back);
		for (int id : new int[] {R.id.Button_key4, R.id.Button_key5, R.id.Button_key6, R.id.Button_key7}) click(pad, id);
		assertEquals("1234567", text(pad, R.id.Edittext_callphone));

		set("codephone", "010");
		set("callcalltype", "auto");
		// With area code 010 and auto mode, 1234567 is stored as 0101234567 and the call way
		// dialog opens.
		click(pad, R.id.Button_call);
		assertEquals("0101234567", prefs().getString("sytem_callphone", ""));
		ListView ways = inDialog(R.id.list_callsel);
		assertEquals("直接呼叫", rowText(ways, 0, R.id.callseltitle));
		// Row 0, the direct call, goes through SoftCallWait.
		tap(ways, 0);
		assertEquals(SoftCallWait.class.getName(), nextClass());

		set("userinfo_mcolor_onoff", "1");
		// With mcolor on, row 1 is refused; once it is switched off, row 1 starts the callback
		// screen.
		click(pad, R.id.Button_call);
		tap(inDialog(R.id.list_callsel), 1);
		assertEquals("您的帐号禁止使用魔号功能!", alert());
		set("userinfo_mcolor_onoff", "0");
		click(pad, R.id.Button_call);
		tap(inDialog(R.id.list_callsel), 1);
		assertEquals(CallBackWait.class.getName(), nextClass());
	}

	@Test
	public void callbackWaitsForTheRingingCallback() {
		WTCallMain main = login();
		dial(main, "02087654321");
		started(CallBackWait.class);
		// The callback screen opens even without funds, and the server's reply then shows as an
		// alert.
		assertEquals("余额不足,请先充值", alert());

		fund(10);
		dial(main, "02087654321");
		CallBackWait wait = started(CallBackWait.class);
		// After submission the screen counts down; the regex accepts 10 to 14, so the check passes
		// near the start of the countdown.
		waitFor(() -> text(wait, R.id.callback_callmsg).startsWith("回拨提交成功"));
		assertEquals(View.VISIBLE, wait.findViewById(R.id.system_center).getVisibility());
		waitFor(() -> text(wait, R.id.callback_callstats).matches("正在呼叫,请稍等..\\(1[0-4]\\)"));
		// The dialed number is written to the call log provider, which puts it first.
		assertEquals("02087654321", Rows.calls.get(0).get(CallLog.Calls.NUMBER));

		// The phone ringing ends the wait: the screen finishes and issysexit is set.
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		idle();
		assertTrue(wait.isFinishing());
		assertEquals("true", prefs().getString("issysexit", ""));
	}

	@Test
	public void callbackHangsUpOffersUpdateAndNeedsNetwork() {
		WTCallMain main = login();
		fund(10);
		dial(main, "02087654321");
		CallBackWait wait = started(CallBackWait.class);
		waitFor(() -> text(wait, R.id.callback_callmsg).startsWith("回拨提交成功"));
		// Hanging up during the countdown finishes the screen.
		click(wait, R.id.Button_hangup);
		waitFor(wait::isFinishing);

		// A newer backend version makes the callback screen show an update prompt first.
		WebBackend.setVersion("9.9");
		dial(main, "02087654321");
		CallBackWait updating = started(CallBackWait.class);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Button_yes) != null);
		TextView title = inDialog(R.id.msg_title);
		assertEquals("更新提示", title.getText().toString());
		// With storage removed, accepting the update finishes the screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		inDialog(R.id.Button_yes).performClick();
		waitFor(updating::isFinishing);

		// With both networks down, the alert starts with the network hint and names the
		// registration invite code, taken from agentname after its first three characters.
		network(main, State.DISCONNECTED, State.DISCONNECTED, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		dial(main, "02087654321");
		started(CallBackWait.class);
		String msg = alert();
		assertTrue(msg, msg.startsWith("请检查网络或重启手机") && msg.contains("注册邀请码" + app().getString(R.string.agentname).substring(3)));
	}

	@Test
	public void softCallRingsTalksSendsKeysAndHangsUp() {
		WTCallMain main = login();
		// Login registers with the SIP server under PHONE, as SipVoiceProbe records.
		assertEquals("127.0.0.1:5060 " + PHONE, SipVoiceProbe.get("reg"));
		set("callcalltype", "noauto");
		dial(main, "02012345678");
		SoftCallWait call = started(SoftCallWait.class);
		idle();
		// The soft call dials the number unchanged and uses G729 media.
		assertEquals("02012345678", SipVoiceProbe.get("call"));
		assertEquals("G729", SipVoiceProbe.get("media"));
		assertEquals("02012345678", text(call, R.id.softcall_callphone));
		assertEquals("开始通话", text(call, R.id.softcall_callstats));
		// The call timer shows one to nine seconds, which proves it counts.
		waitFor(() -> text(call, R.id.sotcall_calltime).matches("\\[00:00:0[1-9]\\]"));

		for (int id : new int[] {R.id.Button_key1, R.id.Button_key10, R.id.Button_key11}) click(call, id);
		// Keys 1, 10 and 11 send DTMF 1, # and *, in that order.
		assertEquals("1#*", SipVoiceProbe.get("dtmf"));

		AudioManager audio = call.getSystemService(AudioManager.class);
		// Two clicks of check_button4 leave the speaker on, and a third click turns it off.
		click(call, R.id.check_button4);
		click(call, R.id.check_button4);
		assertTrue(audio.isSpeakerphoneOn());
		click(call, R.id.check_button4);
		assertFalse(audio.isSpeakerphoneOn());

		click(call, R.id.Button_softhangup);
		assertTrue(call.isFinishing());
	}

	@Test
	public void incomingCallRingsWithContactNameAndIsAnswered() {
		contact("Alice", "13800001111", "Alice", 2);
		login();
		// Calls the service's native callback entry point directly, as the SIP library would.
		SipService.jni_callback_incoming("13800001111");
		idle();
		WTCallIncoming in = started(WTCallIncoming.class);
		assertEquals("13800001111", prefs().getString("incoming_phone", ""));
		// The caller's number is shown as its contact name.
		assertEquals("Alice", text(in, R.id.softcall_callphone));
		assertEquals("来电振铃", text(in, R.id.softcall_callstats));
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(in, "mMediaPlayer")).isPlaying());

		in.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Answering in silent mode switches media to ILBC and releases the ringtone player.
		click(in, R.id.Button_answer);
		assertEquals("ILBC", SipVoiceProbe.get("media"));
		assertEquals("开始通话", text(in, R.id.softcall_callstats));
		assertNull(ReflectionHelpers.getField(in, "mMediaPlayer"));
		waitFor(() -> text(in, R.id.sotcall_calltime).matches("\\[00:00:0[1-9]\\]"));

		AudioManager audio = in.getSystemService(AudioManager.class);
		click(in, R.id.check_button4);
		click(in, R.id.check_button4);
		assertTrue(audio.isSpeakerphoneOn());

		click(in, R.id.Button_hanp);
		assertTrue(in.isFinishing());
	}

	@Test
	public void telLinksCallOrDialThroughTheApp() {
		WTCallMain main = login();
		set("codephone", "010");
		Intent link = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123-4567"));
		// ACTION_CALL tel: links resolve to SystemWaitCall, which shows the number with the dash
		// removed and stores it with the area code.
		assertEquals(SystemWaitCall.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		SystemWaitCall sys = Robolectric.buildActivity(SystemWaitCall.class, link).setup().get();
		assertEquals("1234567", text(sys, R.id.sytem_callphone));
		assertEquals("0101234567", prefs().getString("sytem_callphone", ""));
		ListView ways = (ListView) sys.findViewById(R.id.listView_callsel);
		// Way 0 calls back under the default call type. Way 1 hands a tel: ACTION_CALL with the
		// area-coded number to the system, and way 2 opens the main screen.
		tap(ways, 0);
		assertEquals(CallBackWait.class.getName(), nextClass());
		tap(ways, 1);
		Intent card = next();
		assertEquals(Intent.ACTION_CALL, card.getAction());
		assertEquals("tel:0101234567", card.getDataString());
		tap(ways, 2);
		assertEquals(WTCallMain.class.getName(), nextClass());
		click(sys, R.id.Button_cacel);
		assertTrue(sys.isFinishing());
		// A number with no digits shows as empty.
		SystemWaitCall empty = Robolectric.buildActivity(SystemWaitCall.class, new Intent(Intent.ACTION_CALL, Uri.parse("tel:+-"))).setup().get();
		assertEquals("", text(empty, R.id.sytem_callphone));

		Intent dialLink = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+86 139-0000-1111"));
		assertEquals(WTCallMain.class.getName(), app().getPackageManager().resolveActivity(dialLink, 0).activityInfo.name);
		// ACTION_DIAL goes to the main screen, which puts the number on the pad without +, spaces
		// or dashes and starts a callback.
		WTCallMain dialed = Robolectric.buildActivity(WTCallMain.class, dialLink).setup().get();
		idle();
		assertEquals("8613900001111", text(current(dialed), R.id.Edittext_callphone));
		assertEquals(CallBackWait.class.getName(), nextClass());
	}

	@Test
	public void callLogListsRecentNumbersAndDialsOne() {
		long now = System.currentTimeMillis();
		call("13800001111", "Alice", CallLog.Calls.OUTGOING_TYPE, now, 65);
		call("13900002222", null, CallLog.Calls.MISSED_TYPE, now, 0);
		call("13800001111", "Alice", CallLog.Calls.INCOMING_TYPE, now, 3600);
		call("12", null, CallLog.Calls.OUTGOING_TYPE, now, 5);
		// 35 more distinct numbers bring the log to 39 rows, more than the list shows.
		for (int i = 0; i < 35; i++) call("020" + (5550000 + i), null, CallLog.Calls.INCOMING_TYPE, now, 3601);
		WTCallMain main = login();
		click(current(main), R.id.Button_key_cdr);
		WTCallCdr cdr = (WTCallCdr) current(main);
		ListView list = (ListView) cdr.findViewById(R.id.listView_callrecord);
		waitFor(() -> list.getAdapter() != null);
		// The list stops at 30 entries.
		assertEquals(30, list.getAdapter().getCount());
		assertEquals("13800001111", rowText(list, 0, R.id.callphone));
		// Calls are grouped by number, so both Alice rows count as (2); the newest, an outgoing 65
		// s call, shows as 1 minute 5 seconds.
		assertEquals("(2)[Alice]", rowText(list, 0, R.id.callname));
		assertTrue(rowText(list, 0, R.id.calldate).startsWith("今天 "));
		assertEquals("呼出:1分钟5秒", rowText(list, 0, R.id.calltime));
		assertEquals("(1)", rowText(list, 1, R.id.callname));
		TextView missed = (TextView) row(list, 1).findViewById(R.id.calltime);
		assertEquals("未接来电", missed.getText().toString());
		// A missed call is shown in red.
		assertEquals(Color.parseColor("#dd0000"), missed.getCurrentTextColor());
		// Row 2 is the first 020 number, so the two-digit number 12 is not listed; 3601 s shows as
		// 1 hour 1 second, with the zero minutes left out.
		assertEquals("接听:1小时1秒", rowText(list, 2, R.id.calltime));

		// Tapping a row puts its number on the pad.
		tap(list, 1);
		assertEquals("13900002222", text(current(main), R.id.Edittext_callphone));
		click(current(main), R.id.Button_key_cdr);
		click(current(main), R.id.Button_title_back);
		assertTrue(current(main) instanceof WTCallCall);
	}

	@Test
	public void contactsGroupSearchJumpAndDial() {
		// Sort key 110 falls under #. Type 1 shows as 住宅, and +86 is stripped from Alice's number.
		contact("110", "110", "110", 0);
		contact("Alice", "+8613800001111", "Alice", 1);
		contact("Ben", "13700003333", "Ben", 3);
		contact("Bob", "139-0000-2222", "Bob", 2);
		contact("Zed", "13600004444", "Zed", 2);
		WTCallMain main = login();
		click(main, R.id.radio_addr);
		WTCallAddr addr = (WTCallAddr) current(main);
		ListView list = (ListView) addr.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		// Each letter header is followed by its contacts, with # first.
		String[] rows = {"#", "110", "A", "Alice", "B", "Ben", "Bob", "Z", "Zed"};
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], rowText(list, i, rows[i].length() == 1 ? R.id.alpha : R.id.callname));
		assertEquals("13800001111", rowText(list, 3, R.id.callphone));
		assertEquals("[住宅]", rowText(list, 3, R.id.addrtype));

		type(addr, R.id.Edittext_search, "b");
		// The search matches names containing b, which gives the B header, Ben and Bob.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Bob", rowText(list, 2, R.id.callname));
		type(addr, R.id.Edittext_search, "xyz");
		waitFor(() -> list.getAdapter().getCount() == 0);
		type(addr, R.id.Edittext_search, "");
		waitFor(() -> list.getAdapter().getCount() == rows.length);
		// Every cursor opened by the list and the three searches is closed by this point.
		for (Cursor c : Rows.cursors) assertTrue(c.isClosed());

		View letters = addr.findViewById(R.id.LetterListView01);
		// The bar needs a size before touches map to letters. A touch at y 25 selects row 4, the B
		// header, and moving to y 5 selects row 0, the # header.
		letters.layout(0, 0, 30, 270);
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 25, 0));
		assertEquals(4, list.getSelectedItemPosition());
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 5, 0));
		assertEquals(0, list.getSelectedItemPosition());

		// Row 6 is Bob; tapping it returns to the dial pad with the dashes removed.
		tap(list, 6);
		assertTrue(current(main) instanceof WTCallCall);
		assertEquals("13900002222", text(current(main), R.id.Edittext_callphone));

		// With no contacts list the provider answers null, and the screen shows a count of zero in
		// the search hint.
		Rows.contacts = null;
		WTCallAddr none = (WTCallAddr) tab(main, R.id.radio_addr);
		waitFor(() -> " 共有0个联系人".equals(((TextView) none.findViewById(R.id.Edittext_search)).getHint().toString()));
	}

	@Test
	public void noticeShowsInStatusBarAndOpensWebCdr() {
		login();
		// The service's polling picks up the notice and posts a notification.
		WebBackend.addNotice(PHONE, "话费提醒", "您的余额不足");
		NotificationManager nm = app().getSystemService(NotificationManager.class);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification text is the notice title, and the body is stored under not_msg.
		assertEquals("话费提醒", shadowOf(n).getContentText().toString());
		assertEquals("您的余额不足", prefs().getString("not_msg", ""));

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WTCallWebCdr.class.getName(), open.getComponent().getClassName());
		// Opening the notice's screen clears the notification.
		Robolectric.buildActivity(WTCallWebCdr.class, open).setup();
		idle();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void leavingMovesBackOrEndsTheApp() {
		WTCallMain main = login();
		// Back on the main screen offers the exit dialog.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ListView ways = inDialog(R.id.list_exit);
		assertEquals("【后台待机】", rowText(ways, 0, R.id.callseltitle));
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_savecalltype)).setChecked(true);
		// With the save box ticked, going to the background stores toback and keeps the app open.
		tap(ways, 0);
		assertEquals("toback", prefs().getString("exit_savetype", ""));
		assertFalse(main.isFinishing());

		current(main).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ListView again = inDialog(R.id.list_exit);
		// Row 1 ends the app with exit code 0, stores no as the exit choice and stops SipService.
		exits(() -> tap(again, 1));
		assertEquals("no", prefs().getString("exit_savetype", ""));
		assertEquals(SipService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		// Turning the screen off also ends the app, on the next idle.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		exits(AppTest::idle);
	}

	@Test
	public void numberRulesCleanTheNumberAndAddTheAreaCode() {
		WTCallMain main = login();
		set("codephone", "0755");
		// With area code 0755, a seven-digit number gets the code and a number starting with 0 is
		// kept as typed. The mobile number only loses its space and dash, and +86 123 loses + and
		// the space and then gets the code.
		String[][] cases = {{"1234567", "07551234567"}, {"012345", "012345"}, {"138 0000-1111", "13800001111"}, {"+86 123", "075586123"}};
		for (String[] c : cases) {
			dial(main, c[0]);
			assertEquals(c[1], prefs().getString("sytem_callphone", ""));
			assertEquals(CallBackWait.class.getName(), nextClass());
		}
	}

	@Test
	public void networkStateChoosesTheCallWay() {
		login();
		set("callcalltype", "auto");
		SystemWaitCall sys = Robolectric.buildActivity(SystemWaitCall.class, new Intent(Intent.ACTION_CALL, Uri.parse("tel:02012345678"))).setup().get();
		ListView ways = (ListView) sys.findViewById(R.id.listView_callsel);
		// In auto mode a 2G EDGE mobile network leads to callback, LTE or WiFi to a soft call, and
		// no network to no call at all.
		network(sys, State.CONNECTED, State.DISCONNECTED, TelephonyManager.NETWORK_TYPE_EDGE);
		tap(ways, 0);
		assertEquals(CallBackWait.class.getName(), nextClass());
		network(sys, State.CONNECTED, State.DISCONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
		tap(ways, 0);
		assertEquals(SoftCallWait.class.getName(), nextClass());
		network(sys, State.DISCONNECTED, State.CONNECTED, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		tap(ways, 0);
		assertEquals(SoftCallWait.class.getName(), nextClass());
		network(sys, State.DISCONNECTED, State.DISCONNECTED, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		tap(ways, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		set("userinfo_mcolor_onoff", "1");
		// A still-connecting GPRS network with mcolor on gives the refusal and no call.
		network(sys, State.CONNECTING, State.DISCONNECTED, TelephonyManager.NETWORK_TYPE_GPRS);
		tap(ways, 0);
		assertEquals("您的帐号禁止使用魔号功能!", alert());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void wifiOnlyDeviceRegistersLogsInAndCalls() {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		// Mobile network info is removed, as on a device without mobile data.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		WTCallReg reg = Robolectric.buildActivity(WTCallReg.class).setup().get();
		type(reg, R.id.reg_edit_account, "13900009999");
		type(reg, R.id.reg_edit_pwd, PASS);
		type(reg, R.id.reg_edit_pwdrepat, PASS);
		// Asking for the auth code works with only WiFi connected.
		click(reg, R.id.Button_authcode);
		assertEquals("验证码已通过短信发送到13900009999", alert());

		WTCallMain main = login();
		fund(10);
		set("callcalltype", "auto");
		dial(main, "02087654321");
		// Row 1 of the call way dialog is callback.
		tap(inDialog(R.id.list_callsel), 1);
		CallBackWait wait = started(CallBackWait.class);
		waitFor(() -> text(wait, R.id.callback_callmsg).startsWith("回拨提交成功"));
		click(wait, R.id.Button_hangup); // ends the countdown, whose timer would outlive the test
		waitFor(wait::isFinishing);
		SystemWaitCall sys = Robolectric.buildActivity(SystemWaitCall.class, new Intent(Intent.ACTION_CALL, Uri.parse("tel:02012345678"))).setup().get();
		// On WiFi alone, SystemWaitCall's way 0 gives a soft call, and the free service call still
		// works.
		tap((ListView) sys.findViewById(R.id.listView_callsel), 0);
		assertEquals(SoftCallWait.class.getName(), nextClass());
		AccountTabsTest.row(tab(main, R.id.radio_more), R.id.list_more, "免费呼叫客服");
		assertEquals("100100", text(started(SoftCallWait.class), R.id.softcall_callphone));
	}

	@Test
	public void callStatusCodesDriveTheCallScreens() {
		WTCallMain main = login();
		set("callcalltype", "noauto");
		dial(main, "02012345678");
		SoftCallWait call = started(SoftCallWait.class);
		idle();
		// Status 1 means the other side rings; status 2 ends the call and finishes the screen.
		SipService.jni_callback_callstats(1);
		idle();
		assertEquals("对方振铃", text(call, R.id.softcall_callstats));
		SipService.jni_callback_callstats(2);
		idle();
		assertEquals("结束通话", text(call, R.id.softcall_callstats));
		assertTrue(call.isFinishing());

		SipService.jni_callback_incoming("13800001111");
		idle();
		WTCallIncoming in = started(WTCallIncoming.class);
		assertEquals("13800001111", text(in, R.id.softcall_callphone));
		// Status 2 also ends an incoming call that is still ringing and releases its player.
		SipService.jni_callback_callstats(2);
		idle();
		assertTrue(in.isFinishing());
		assertNull(ReflectionHelpers.getField(in, "mMediaPlayer"));

		SipService.jni_callback_incoming("13800001111");
		idle();
		ActivityController<WTCallIncoming> back = Robolectric.buildActivity(WTCallIncoming.class, next()).setup();
		// Pressing back, then destroying the screen, also releases the player.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		assertNull(ReflectionHelpers.getField(back.get(), "mMediaPlayer"));
	}

	@Test
	public void serviceNoticePollRefreshesAccount() {
		login();
		set("userinfo_balance", "");
		set("callnews", "");
		set("userinfo_mcolor_onoff", "");
		// The GETMSG command makes the service refresh the account into preferences: balance 0.00,
		// the news text and mcolor off.
		Message tick = new Message();
		tick.getData().putString("CMD", "GETMSG");
		SipService.serviceHandler.sendMessage(tick);
		waitFor(() -> prefs().getString("userinfo_mcolor_onoff", "").equals("0"));
		assertEquals("0.00", prefs().getString("userinfo_balance", ""));
		assertEquals("欢迎使用", prefs().getString("callnews", ""));

		ServiceController<SipService> service = Robolectric.buildService(SipService.class).create();
		// The poll timer of a second service instance is cancelled when that instance is
		// destroyed, so scheduling on it then fails.
		Timer poll = ReflectionHelpers.getField(service.get(), "timer");
		service.destroy();
		assertThrows(IllegalStateException.class, () -> poll.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
	}
}
