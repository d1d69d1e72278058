package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webbackend.WebBackend;

/** The account tabs: recharge, the More list's screens, withdrawals, agent, recharge another account, update check. */
public class AccountTabsTest extends AppTest {

	static final String FRIEND = "13800001111";
	static final String MOBILE_CARD = "12345678901234567", MOBILE_PASS = "123456789012345678";

	// ---- helpers: the user's taps, and the test's own calls to the backend

	static Activity current(WTCallMain main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	static Activity tab(WTCallMain main, int radio) {
		click(main, radio);
		return current(main);
	}

	/** Scrolls the list to the row that shows text and clicks it. */
	static void row(Activity activity, int list, String text) {
		ListView view = (ListView) activity.findViewById(list);
		for (int i = 0; i < view.getCount(); i++) {
			if (view.getItemAtPosition(i).toString().contains("=" + text + ",") || view.getItemAtPosition(i).toString().contains("=" + text + "}")) {
				view.setSelection(i);
				idle();
				view.performItemClick(view.getChildAt(i - view.getFirstVisiblePosition()), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** More's list handler given an item that the list does not show (the handler still routes it). */
	static void moreItem(WTCallMain main, String text) {
		ListView list = (ListView) tab(main, R.id.radio_more).findViewById(R.id.list_more);
		View item = View.inflate(main, R.layout.listview_format_more, null);
		((TextView) item.findViewById(R.id.item_text)).setText(text);
		list.getOnItemClickListener().onItemClick(list, item, 0, 0);
		idle();
	}

	/** Waits for the message box that follows the app's wait box, and gives its text. */
	static String answer() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != Dialog_WaitMsg.dialog && d.isShowing() && d.findViewById(R.id.msg_msg) != null;
		});
		return alert();
	}

	static Dialog shown(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(d.findViewById(button) != null);
		return d;
	}

	static void tap(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String post(String user, String form) {
		return HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php",
				"username=" + user + "&userpass=" + SipService.getMD5Str(PASS) + "&" + form);
	}

	/** A registered card of the given value, put on the account before logging in; then login() less its account reset. */
	static WTCallMain loginRecharged(double money) {
		WebBackend.addAccount(PHONE, PASS);
		WebBackend.registerCard("C" + money, "P", money);
		post(PHONE, "action=cardacct&cardid=C" + money + "&cardpass=P&acctuser=" + PHONE);
		WTCallLogin login = startLogin();
		type(login, R.id.login_edit_account, PHONE);
		type(login, R.id.login_edit_pwd, PASS);
		click(login, R.id.Button_login);
		WTCallMain main = started(WTCallMain.class);
		Robolectric.buildService(SipService.class).create();
		return main;
	}

	static Activity cardWay(WTCallMain main, String way) {
		row(tab(main, R.id.radio_acct), R.id.list_acct, way);
		return current(main);
	}

	// ---- 1. recharge

	@Test
	public void registeredCardRechargesAndBackReturnsToList() {
		WebBackend.registerCard(MOBILE_CARD, MOBILE_PASS, 50);
		WTCallMain main = login();
		assertEquals(6, ((ListView) tab(main, R.id.radio_acct).findViewById(R.id.list_acct)).getCount());
		Activity post = cardWay(main, "中国移动充值卡方式");
		assertEquals(PHONE, text(post, R.id.edit_acctuser));
		type(post, R.id.edit_acctid, MOBILE_CARD);
		type(post, R.id.edit_acctpass, MOBILE_PASS);
		click(post, R.id.Button_ok);
		assertEquals("充值成功,帐号" + PHONE + "到帐50.00元", answer());
		assertEquals(50, WebBackend.balance(PHONE), 0);
		assertEquals("", text(post, R.id.edit_acctid) + text(post, R.id.edit_acctpass));
		click(post, R.id.Button_title_back);
		assertEquals(WTCallAcct.class, current(main).getClass());
	}

	@Test
	public void cardLengthsAndEmptyFieldsAreCheckedPerWay() {
		WTCallMain main = login();
		Activity post = cardWay(main, "中国移动充值卡方式");
		type(post, R.id.edit_acctuser, "");
		click(post, R.id.Button_ok);
		assertEquals("请输入接收的帐号!", alert());
		type(post, R.id.edit_acctuser, PHONE);
		click(post, R.id.Button_ok);
		assertEquals("请输入充值卡号码!", alert());
		type(post, R.id.edit_acctid, MOBILE_CARD);
		click(post, R.id.Button_ok);
		assertEquals("请输入充值卡密码!", alert());
		click(post, R.id.Button_title_back);
		String[][] ways = {{"中国移动充值卡方式", "17", "18"}, {"中国联通充值卡方式", "15", "19"}, {"中国电信充值卡方式", "19", "18"}};
		for (String[] way : ways) {
			post = cardWay(main, way[0]);
			assertEquals(way[0], text(post, R.id.Textview_acctmoney));
			int id = Integer.parseInt(way[1]), pass = Integer.parseInt(way[2]);
			type(post, R.id.edit_acctid, "1".repeat(id - 1));
			type(post, R.id.edit_acctpass, "1".repeat(pass));
			click(post, R.id.Button_ok);
			assertEquals("请输入" + id + "位充值卡号码!", alert());
			type(post, R.id.edit_acctid, "1".repeat(id));
			type(post, R.id.edit_acctpass, "1".repeat(pass + 1));
			click(post, R.id.Button_ok);
			assertEquals("请输入" + pass + "位充值卡密码!", alert());
			click(post, R.id.Button_title_back);
		}
	}

	@Test
	public void unknownAndUsedCardsShowTheServersRefusal() {
		WebBackend.registerCard(MOBILE_CARD, MOBILE_PASS, 50);
		WTCallMain main = login();
		Activity post = cardWay(main, "金钥匙专用充值卡方式");
		type(post, R.id.edit_acctid, "1234");
		type(post, R.id.edit_acctpass, "5678");
		click(post, R.id.Button_ok);
		assertEquals("充值卡号或密码错误", answer());
		assertEquals("1234", text(post, R.id.edit_acctid));
		for (String reply : new String[] {"充值成功,帐号" + PHONE + "到帐50.00元", "该充值卡已被使用"}) {
			type(post, R.id.edit_acctid, MOBILE_CARD);
			type(post, R.id.edit_acctpass, MOBILE_PASS);
			click(post, R.id.Button_ok);
			assertEquals(reply, answer());
		}
		assertEquals(50, WebBackend.balance(PHONE), 0);
	}

	@Test
	public void alipayAndBankDialogsOpenTheirPages() {
		WTCallMain main = login();
		row(tab(main, R.id.radio_acct), R.id.list_acct, "支付宝方式充值");
		tap(shown(R.id.Button_closeok), R.id.Button_closeok);
		assertEquals("http://m.alipay.com", nextStarted().getDataString());
		row(current(main), R.id.list_acct, "网银或柜员机付款方式");
		Dialog bank = shown(R.id.Button_closeok1);
		tap(bank, R.id.Button_closeok1);
		assertEquals("http://wap.icbc.com.cn", nextStarted().getDataString());
		tap(bank, R.id.Button_closeok2);
		assertEquals("http://wap.psbc.com", nextStarted().getDataString());
		assertEquals(WTCallAcct.class, current(main).getClass());
	}

	@Test
	public void amountListOpensCardPageOfItsWay() {
		WTCallMain main = login();
		Intent intent = new Intent(main, WTCallAcctSel.class).putExtra("ACCTTYPESTR", "中国联通充值卡方式");
		main.main_container.removeAllViews();
		main.main_container.addView(main.getLocalActivityManager().startActivity("subActivity", intent).getDecorView());
		idle();
		assertEquals(6, ((ListView) current(main).findViewById(R.id.list_acctsel)).getCount());
		row(current(main), R.id.list_acctsel, "100元");
		assertEquals("中国联通充值卡方式", text(current(main), R.id.Textview_acctmoney));
	}

	// ---- 2. account info

	@Test
	public void accountInfoShowsAccountAndRefreshAsksAgain() {
		WTCallMain main = login();
		row(tab(main, R.id.radio_more), R.id.list_more, "帐号信息");
		Activity info = current(main);
		waitFor(() -> text(info, R.id.usermsg_money).length() > 0);
		assertEquals(PHONE + "|0.00元||原本声音|" + java.time.LocalDate.now().plusYears(1) + "|未绑定",
				String.join("|", text(info, R.id.usermsg_acct), text(info, R.id.usermsg_money), text(info, R.id.usermsg_mcolor),
						text(info, R.id.usermsg_voice), text(info, R.id.usermsg_expired), text(info, R.id.usermsg_bind)));
		WebBackend.registerCard("C", "P", 20);
		post(PHONE, "action=cardacct&cardid=C&cardpass=P&acctuser=" + PHONE);
		post(PHONE, "action=setbindphone&bindphone=" + FRIEND);
		post(PHONE, "action=setmcolor&phone=" + FRIEND);
		click(info, R.id.Button_title_refresh);
		waitFor(() -> text(info, R.id.usermsg_money).equals("20.00元"));
		assertEquals(FRIEND + FRIEND, text(info, R.id.usermsg_bind) + text(info, R.id.usermsg_mcolor));
	}

	// ---- 3. service calls

	@Test
	public void serviceCallsInCallbackModeCallBackTheServiceLine() {
		WTCallMain main = login();
		row(tab(main, R.id.radio_more), R.id.list_more, "免费呼叫客服");
		assertEquals("当前强制回拨\r\n只能节费呼叫\r\n请重视设置菜单", alert());
		row(current(main), R.id.list_more, "节费呼叫客服");
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(CallBackWait.class.getName(), next[0].getComponent().getClassName());
		assertEquals("01000000000", prefs().getString("sytem_callphone", ""));
	}

	@Test
	public void serviceCallsFollowTheOtherCallTypes() {
		WTCallMain main = login();
		prefs().edit().putString("callcalltype", "noauto").commit(); // as the call type setting stores it
		row(tab(main, R.id.radio_more), R.id.list_more, "免费呼叫客服");
		assertEquals("100100", text(started(SoftCallWait.class), R.id.softcall_callphone));
		row(current(main), R.id.list_more, "节费呼叫客服");
		assertEquals("01000000000", text(started(SoftCallWait.class), R.id.softcall_callphone));
		prefs().edit().putString("callcalltype", "auto").commit();
		shadowOf((android.telephony.TelephonyManager) current(main).getSystemService(android.content.Context.TELEPHONY_SERVICE)).setNetworkType(1);
		row(current(main), R.id.list_more, "免费呼叫客服");
		assertEquals("当前智能，非WIFI网络\r\n只能节费呼叫\r\n请重视设置菜单", alert());
		row(current(main), R.id.list_more, "节费呼叫客服");
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(CallBackWait.class.getName(), next[0].getComponent().getClassName());
	}

	// ---- 4. help and about

	@Test
	public void helpAndAboutLoadTheirPagesAndReturnToMore() {
		WTCallMain main = login();
		String[][] items = {{"使用指南", "minweb.php"}, {"关于我们", "about.php"}};
		for (String[] item : items) {
			row(tab(main, R.id.radio_more), R.id.list_more, item[0]);
			Activity page = current(main);
			WebView web = (WebView) page.findViewById(page instanceof WTCallHelp ? R.id.webView_help : R.id.webView_about);
			assertEquals("http://android.callhelp.example/" + item[1] + "?username=WTC8888", shadowOf(web).getLastLoadedUrl());
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			assertEquals(View.GONE, page.findViewById(R.id.progressBar_helpload).getVisibility());
			click(page, R.id.Button_title_back);
			assertEquals(WTCallMore.class, current(main).getClass());
		}
	}
}
