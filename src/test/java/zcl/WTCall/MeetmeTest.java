package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webbackend.WebBackend;

/** The conference tab (tab 3, WTCallMeetme): 16 lines that call, follow the server's status, hold, mute and hang up. */
public class MeetmeTest extends AppTest {

	static final String MEMBER = "13800004444";

	// ---- helpers: the user's taps, and the test's own calls to the backend

	/** Money on the account: a registered card, recharged through the backend. */
	static void recharge() {
		// Registers a card worth 10, then posts the recharge straight to the backend with the MD5
		// of the password. Tests that need a balance call this after login().
		WebBackend.registerCard("C1", "P1", 10);
		HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=cardacct&username=" + PHONE + "&userpass="
				+ SipService.getMD5Str(PASS) + "&cardid=C1&cardpass=P1&acctuser=" + PHONE);
	}

	/** Opens the conference tab and closes its opening tip. */
	static WTCallMeetme meetme(WTCallMain main) {
		click(main, R.id.radio_meetme);
		// Only the start of the tip is compared.
		assertTrue(alert().startsWith("手机有漫游费或群聊时使用。\r\n首行输入身边无漫游费号码"));
		return (WTCallMeetme) main.getLocalActivityManager().getCurrentActivity();
	}

	static int id(String name, int line) {
		try {
			return R.id.class.getField(String.format("%s%02d", name, line)).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String status(WTCallMeetme meetme, int line) {
		return text(meetme, id("TextView_stats", line));
	}

	/** Presses the line's call button and waits for the server's answer. */
	static void call(WTCallMeetme meetme, int line, String phone) {
		type(meetme, id("edit_phone", line), phone);
		click(meetme, id("Button_call", line));
		// The shared wait dialog closing marks the server's answer to the call request.
		waitFor(() -> !Dialog_WaitMsg.dialog.isShowing());
	}

	/** Runs the line's status poll now, as its timer does every 3 s. */
	static void poll(WTCallMeetme meetme, int line) {
		try {
			// The task is a per-line inner class, so its constructor takes the activity as the
			// enclosing instance.
			AsyncTask<Integer, ?, ?> task = (AsyncTask<Integer, ?, ?>) Class.forName(String.format("%s$AsyncHttpGetMeetme%02d",
					WTCallMeetme.class.getName(), line)).getDeclaredConstructor(WTCallMeetme.class).newInstance(meetme);
			task.execute(1);
			// FINISHED is set only after onPostExecute, so the status text has already been
			// updated when this returns.
			waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void leg(String phone, String state) {
		// A null state waits for the leg to disappear (hung up). Otherwise the match is exact, so
		// the flags must be given in the backend's order, e.g. "callanswer mute music".
		waitFor(() -> state == null ? WebBackend.leg(PHONE, phone) == null : state.equals(WebBackend.leg(PHONE, phone)));
	}

	// ---- 7. conference

	@Test
	public void lineCallsFollowsTheServerEveryThreeSecondsHoldsMutesAndHangsUp() {
		WTCallMain main = login();
		recharge();
		WTCallMeetme meetme = meetme(main);
		call(meetme, 1, MEMBER);
		// Right after dialling, the line shows its calling text while the leg is "ringing", and a
		// second call on the busy line is refused.
		assertEquals("呼叫..", status(meetme, 1));
		assertEquals("ringing", WebBackend.leg(PHONE, MEMBER));
		click(meetme, R.id.Button_call01);
		assertEquals("当前呼叫还没有结束或未完成!", alert());

		waitFor(() -> status(meetme, 1).equals("振铃.."));
		// The mute press during ringing leaves the answered leg without mute. After hold, the two
		// further presses end with the leg muted.
		click(meetme, R.id.Button_mute01);
		poll(meetme, 1);
		assertEquals("通话..", status(meetme, 1));
		assertEquals("callanswer", WebBackend.leg(PHONE, MEMBER));
		click(meetme, R.id.Button_hold01);
		leg(MEMBER, "callanswer music");
		click(meetme, R.id.Button_mute01);
		click(meetme, R.id.Button_mute01);
		leg(MEMBER, "callanswer mute music");

		click(meetme, R.id.Button_hanp01);
		leg(MEMBER, null);
		// The wait dialog must close before polling, or the poll could still see the answered
		// state instead of idle.
		waitFor(() -> !Dialog_WaitMsg.dialog.isShowing());
		poll(meetme, 1);
		assertEquals("空闲..", status(meetme, 1));

		// two lines toggled before either request goes out: each goes for its own number
		String other = "13800004402";
		call(meetme, 1, MEMBER);
		call(meetme, 2, other);
		// Two polls per line take each one from ringing to talking, as in the per-line test below.
		for (int line = 1; line <= 2; line++) {
			poll(meetme, line);
			poll(meetme, line);
		}
		// The paused executor holds both mute requests until runAll, so both clicks happen before
		// either is sent. Each leg then ends muted, which shows each request kept its own line's
		// number.
		PausedExecutorService later = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(later);
		click(meetme, R.id.Button_mute01);
		click(meetme, R.id.Button_mute02);
		later.runAll();
		leg(MEMBER, "callanswer mute");
		leg(other, "callanswer mute");
	}

	@Test
	public void idleLineRefusesBadNumbersAndIgnoresHangUp() {
		WTCallMeetme meetme = meetme(login());
		String[][] cases = { { "", "请输入会议成员号码!" }, { "12345678", "座机固定号码请加当地区号!" }, { "012345678", "拨打的号码金钥匙不支持!" },
				{ "2345678901", "拨打的号码金钥匙不支持!" }, { "0101234567890", "拨打的号码金钥匙不支持!" }, { "1380000444", "拨打的号码金钥匙不支持!" },
				{ "17900004444", "拨打的号码金钥匙不支持!" } };
		for (String[] c : cases) {
			type(meetme, R.id.edit_phone01, c[0]);
			click(meetme, R.id.Button_call01);
			assertEquals(c[1], alert());
			assertEquals("空闲..", status(meetme, 1));
		}
		// Hanging up an idle line opens no dialog.
		click(meetme, R.id.Button_hanp01);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(meetme, R.id.edit_phone11, "0101234567");
		click(meetme, R.id.Button_call11);
		assertEquals("余额不足,请先充值", alert());
	}

	@Test
	public void serverRefusalPutsTheLineBackToIdle() {
		// With no recharge the call is refused; the line returns to idle and the backend holds no
		// leg.
		WTCallMeetme meetme = meetme(login());
		type(meetme, R.id.edit_phone01, MEMBER);
		click(meetme, R.id.Button_call01);
		assertEquals("余额不足,请先充值", alert());
		assertEquals("空闲..", status(meetme, 1));
		assertNull(WebBackend.leg(PHONE, MEMBER));
	}

	@Test
	public void everyOtherLineKeepsToItsOwnNumberStatusAndButtons() {
		WTCallMain main = login();
		recharge();
		WTCallMeetme meetme = meetme(main);
		for (int line = 2; line <= 16; line++) {
			String phone = String.format(line % 2 == 0 ? "138000044%02d" : "0108888%05d", line);
			call(meetme, line, phone);
			assertEquals("呼叫..", status(meetme, line));
			poll(meetme, line);
			assertEquals("振铃..", status(meetme, line));
			poll(meetme, line);
			assertEquals("通话..", status(meetme, line));
			// Mute then hold still yields "callanswer mute music", the backend's fixed flag order.
			click(meetme, id("Button_mute", line));
			click(meetme, id("Button_hold", line));
			leg(phone, "callanswer mute music");
			click(meetme, id("Button_hanp", line));
			leg(phone, null);
			waitFor(() -> !Dialog_WaitMsg.dialog.isShowing());
			poll(meetme, line);
			assertEquals("空闲..", status(meetme, line));
		}
	}
}
