/*
 * Drives the account screens end to end through Robolectric. Each test logs in, reaches a screen
 * by tapping tab radio buttons and list rows, types into fields and presses buttons. It then
 * checks the message box text, the next started intent or the balances the backend holds. The
 * helpers at the top stand for the user's taps. post and loginAfter instead change the backend's
 * state over HTTP before the app is opened, so a test can begin from a funded account, an agent
 * account or one with a reward waiting.
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import webbackend.WebBackend;

/** The account tabs: recharge, the More list's screens, withdrawals, agent, recharge another account, update check. */
public class AccountTabsTest extends AppTest {

	/**
	 * Second backend account, used as the recipient of transfers and as the value for the
	 * setbindphone and setmcolor forms.
	 */
	static final String FRIEND = "13800001111";
	/**
	 * These lengths, 17 and 18, match what the mobile card way requires, as the table in
	 * cardLengthsAndEmptyFieldsAreCheckedPerWay shows. So these values pass the app's own checks
	 * and reach the server.
	 */
	static final String MOBILE_CARD = "12345678901234567", MOBILE_PASS = "123456789012345678";

	// ---- helpers: the user's taps, and the test's own calls to the backend

	/** Scrolls the list to the row that shows text and clicks it. */
	static void row(Activity activity, int list, String text) {
		// Rows are found by value, so each adapter item must be a Map whose values include the row
		// text.
		ListView view = (ListView) activity.findViewById(list);
		for (int i = 0; i < view.getCount(); i++) {
			if (((java.util.Map<?, ?>) view.getItemAtPosition(i)).containsValue(text)) {
				// Selecting first scrolls the row into view; without it getChildAt below would
				// return null for rows past the visible part of the list.
				view.setSelection(i);
				idle();
				// Child views are indexed from the first visible row, so for row 8 with row 5 at
				// the top the clicked child is index 3.
				view.performItemClick(view.getChildAt(i - view.getFirstVisiblePosition()), i, i);
				idle();
				return;
			}
		}
		// A missing row fails the test with the text that was looked for, rather than with a null
		// pointer later.
		throw new AssertionError("no row " + text);
	}

	/** More's list handler given an item that the list does not show (the handler still routes it). */
	static void moreItem(WTCallMain main, String text) {
		// Fetching the More tab makes its screen current, so the listener taken below belongs to
		// the list that is shown.
		ListView list = (ListView) tab(main, R.id.radio_more).findViewById(R.id.list_more);
		View item = View.inflate(main, R.layout.listview_format_more, null);
		((TextView) item.findViewById(R.id.item_text)).setText(text);
		// Position and id are both 0, so the test relies on the handler reading the clicked view's
		// item_text rather than the adapter.
		list.getOnItemClickListener().onItemClick(list, item, 0, 0);
		idle();
	}

	/**
	 * Returns the newest dialog after checking that it is showing and holds the given button; the
	 * button is how these tests tell one kind of dialog from another.
	 */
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

	static Intent nextIntent() {
		// getNextStartedActivity removes the intent it returns, so each call gives the next start,
		// and null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Sends a form to the service as the app would, signed in as the given user with PASS hashed
	 * by the app's own getMD5Str; every account the tests create uses PASS.
	 */
	static String post(String user, String form) {
		return HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php",
				"username=" + user + "&userpass=" + SipService.getMD5Str(PASS) + "&" + form);
	}

	/**
	 * As login(), for an account that earlier had a registered card of the given value and then sent each form
	 * (login() itself makes the account anew). FRIEND is a second account.
	 */
	static WTCallMain loginAfter(double money, String... forms) {
		// enter() does not add PHONE again, so the card and forms posted here stay on the account
		// that then logs in.
		WebBackend.addAccount(PHONE, PASS);
		WebBackend.addAccount(FRIEND, PASS);
		// The card is registered with the given value and used at once, so PHONE starts with that
		// balance; loginAfter(100, ...) leaves 100.00 before the forms run.
		WebBackend.registerCard("C0", "P", money);
		post(PHONE, "action=cardacct&cardid=C0&cardpass=P&acctuser=" + PHONE);
		for (String form : forms) post(PHONE, form);
		return enter();
	}

	static Activity cardWay(WTCallMain main, String way) {
		// The account tab's list holds the recharge ways; a card way opens its entry page in the
		// main screen's container, which current then returns.
		row(tab(main, R.id.radio_acct), R.id.list_acct, way);
		return current(main);
	}

	// ---- 1. recharge

	@Test
	public void registeredCardRechargesAndBackReturnsToList() {
		WebBackend.registerCard(MOBILE_CARD, MOBILE_PASS, 50);
		WTCallMain main = login();
		// The account tab lists six recharge ways.
		assertEquals(6, ((ListView) tab(main, R.id.radio_acct).findViewById(R.id.list_acct)).getCount());
		Activity post = cardWay(main, "中国移动充值卡方式");
		// The receiving account field comes filled with the logged-in number.
		assertEquals(PHONE, text(post, R.id.edit_acctuser));
		type(post, R.id.edit_acctid, MOBILE_CARD);
		type(post, R.id.edit_acctpass, MOBILE_PASS);
		click(post, R.id.Button_ok);
		assertEquals("充值成功,帐号" + PHONE + "到帐50.00元", alert());
		assertEquals(50, WebBackend.balance(PHONE), 0);
		// A successful recharge clears both card fields.
		assertEquals("", text(post, R.id.edit_acctid) + text(post, R.id.edit_acctpass));
		click(post, R.id.Button_title_back);
		assertEquals(WTCallAcct.class, current(main).getClass());
	}

	@Test
	public void cardLengthsAndEmptyFieldsAreCheckedPerWay() {
		WTCallMain main = login();
		Activity post = cardWay(main, "中国移动充值卡方式");
		// Clearing the prefilled account makes the first check fail. Each later step fills one
		// field so the next check is reached, in the order account, card number, card password.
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
		// Each row gives a way's label, its card-number length and its password length. For the
		// mobile way, 16 ones fail with the 17-digit alert, then 17 ones with a 19-digit password
		// fail with the 18-digit alert.
		String[][] ways = {{"中国移动充值卡方式", "17", "18"}, {"中国联通充值卡方式", "15", "19"}, {"中国电信充值卡方式", "19", "18"}};
		for (String[] way : ways) {
			post = cardWay(main, way[0]);
			// The card page shows the chosen way's label, which proves each row opened its own
			// page.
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
		// This way lets a 4-digit card number reach the server; the server's refusal is shown and
		// the typed number stays in the field.
		Activity post = cardWay(main, "金钥匙专用充值卡方式");
		type(post, R.id.edit_acctid, "1234");
		type(post, R.id.edit_acctpass, "5678");
		click(post, R.id.Button_ok);
		assertEquals("充值卡号或密码错误", alert());
		assertEquals("1234", text(post, R.id.edit_acctid));
		// The same card is sent twice: the first use credits 50.00, the second is refused, so the
		// balance stays at 50.
		for (String reply : new String[] {"充值成功,帐号" + PHONE + "到帐50.00元", "该充值卡已被使用"}) {
			type(post, R.id.edit_acctid, MOBILE_CARD);
			type(post, R.id.edit_acctpass, MOBILE_PASS);
			click(post, R.id.Button_ok);
			assertEquals(reply, alert());
		}
		assertEquals(50, WebBackend.balance(PHONE), 0);
	}

	@Test
	public void alipayAndBankDialogsOpenTheirPages() {
		WTCallMain main = login();
		row(tab(main, R.id.radio_acct), R.id.list_acct, "支付宝方式充值");
		// The dialog's confirm button starts a browser intent carrying the payment site's address.
		tap(shown(R.id.Button_closeok), R.id.Button_closeok);
		assertEquals("http://m.alipay.com", nextIntent().getDataString());
		row(current(main), R.id.list_acct, "网银或柜员机付款方式");
		// The bank dialog offers two buttons, each opening its own site, and it stays usable after
		// the first tap, since the second tap uses the same dialog.
		Dialog bank = shown(R.id.Button_closeok1);
		tap(bank, R.id.Button_closeok1);
		assertEquals("http://wap.icbc.com.cn", nextIntent().getDataString());
		tap(bank, R.id.Button_closeok2);
		assertEquals("http://wap.psbc.com", nextIntent().getDataString());
		assertEquals(WTCallAcct.class, current(main).getClass());
	}

	@Test
	public void amountListOpensCardPageOfItsWay() {
		WTCallMain main = login();
		// WTCallAcctSel is put into the main container directly, in the same way the main screen
		// hosts its tab screens.
		Intent intent = new Intent(main, WTCallAcctSel.class).putExtra("ACCTTYPESTR", "中国联通充值卡方式");
		main.main_container.removeAllViews();
		main.main_container.addView(main.getLocalActivityManager().startActivity("subActivity", intent).getDecorView());
		idle();
		// The amount list has six rows, and choosing one opens the card page of the way passed in
		// ACCTTYPESTR.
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
		// The account details arrive from background work, so the test waits until the money field
		// is filled.
		waitFor(() -> text(info, R.id.usermsg_money).length() > 0);
		// Joined with bars, the fields are account, balance, the empty mcolor field, the voice
		// setting, an expiry one year from today and the unbound state.
		assertEquals(PHONE + "|0.00元||原本声音|" + java.time.LocalDate.now().plusYears(1) + "|未绑定",
				String.join("|", text(info, R.id.usermsg_acct), text(info, R.id.usermsg_money), text(info, R.id.usermsg_mcolor),
						text(info, R.id.usermsg_voice), text(info, R.id.usermsg_expired), text(info, R.id.usermsg_bind)));
		// These posts change the account without the app knowing; only the refresh button makes
		// the screen ask again.
		WebBackend.registerCard("C", "P", 20);
		post(PHONE, "action=cardacct&cardid=C&cardpass=P&acctuser=" + PHONE);
		post(PHONE, "action=setbindphone&bindphone=" + FRIEND);
		post(PHONE, "action=setmcolor&phone=" + FRIEND);
		click(info, R.id.Button_title_refresh);
		// After the 20.00 card is used, both the bind and mcolor fields show FRIEND.
		waitFor(() -> text(info, R.id.usermsg_money).equals("20.00元"));
		assertEquals(FRIEND + FRIEND, text(info, R.id.usermsg_bind) + text(info, R.id.usermsg_mcolor));
	}

	// ---- 3. service calls

	@Test
	public void serviceCallsInCallbackModeCallBackTheServiceLine() {
		WTCallMain main = login();
		row(tab(main, R.id.radio_more), R.id.list_more, "免费呼叫客服");
		// In the default call mode the free service call is refused with this alert.
		assertEquals("当前强制回拨\r\n只能节费呼叫\r\n请重视设置菜单", alert());
		row(current(main), R.id.list_more, "节费呼叫客服");
		Intent[] next = new Intent[1];
		// The callback screen is started from background work, so the test polls for the intent.
		waitFor(() -> (next[0] = nextIntent()) != null);
		assertEquals(CallBackWait.class.getName(), next[0].getComponent().getClassName());
		// The service line number is stored under sytem_callphone, the key the dial tests also
		// check for dialed numbers.
		assertEquals("01000000000", prefs().getString("sytem_callphone", ""));
		// With the service line closed on the backend the same row gives an alert. The idle below
		// lets any pending start run before the test checks that none happened.
		WebBackend.setServiceOpen(false);
		row(current(main), R.id.list_more, "节费呼叫客服");
		assertEquals("客服线路暂停服务", alert());
		idle();
		assertNull(nextIntent());
	}

	@Test
	public void serviceCallsFollowTheOtherCallTypes() {
		WTCallMain main = login();
		prefs().edit().putString("callcalltype", "noauto").commit(); // as the call type setting stores it
		row(tab(main, R.id.radio_more), R.id.list_more, "免费呼叫客服");
		// In noauto mode both service calls go through SoftCallWait: the free one dials 100100 and
		// the saving one dials the service line.
		assertEquals("100100", text(started(SoftCallWait.class), R.id.softcall_callphone));
		row(current(main), R.id.list_more, "节费呼叫客服");
		assertEquals("01000000000", text(started(SoftCallWait.class), R.id.softcall_callphone));
		prefs().edit().putString("callcalltype", "auto").commit();
		shadowOf((TelephonyManager) current(main).getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(1); // a 2G network
		// In auto mode on that network the free call is refused, and the saving call falls back to
		// the callback screen.
		row(current(main), R.id.list_more, "免费呼叫客服");
		assertEquals("当前智能，非WIFI网络\r\n只能节费呼叫\r\n请重视设置菜单", alert());
		row(current(main), R.id.list_more, "节费呼叫客服");
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextIntent()) != null);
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
			// The two pages share the progress bar id but not the WebView id, so the id is chosen
			// by the screen's class.
			WebView web = (WebView) page.findViewById(page instanceof WTCallHelp ? R.id.webView_help : R.id.webView_about);
			assertEquals("http://android.callhelp.example/" + item[1] + "?username=WTC8888", shadowOf(web).getLastLoadedUrl());
			// The shadow WebView only records the URL, so the test calls the client's
			// onPageFinished itself; that call is what hides the progress bar.
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			assertEquals(View.GONE, page.findViewById(R.id.progressBar_helpload).getVisibility());
			click(page, R.id.Button_title_back);
			assertEquals(WTCallMore.class, current(main).getClass());
		}
	}

	// ---- 5. tell friends

	/** The phone's contacts, as the contacts provider gives them. */
	static Activity tellFriends() {
		// A new list on each call, registered for the contacts authority, so each test sees only
		// these three contacts of the mobile type.
		Rows.contacts = new ArrayList<>();
		Robolectric.setupContentProvider(Rows.class, "com.android.contacts");
		contact("Ann", "13800000001", "Ann", 2);
		contact("Bob", "13800000002", "Bob", 2);
		contact("Cat", "13800000003", "Cat", 2);
		WTCallMain main = login();
		// The tell friends row opens the SMS screen, which lists the contacts above.
		row(tab(main, R.id.radio_more), R.id.list_more, "告诉亲友");
		return current(main);
	}

	static void tick(Activity sms, int row) {
		ListView list = (ListView) sms.findViewById(R.id.listview_cantact);
		// Scrolls as row() does, then clicks the row's check box rather than the row itself.
		list.setSelection(row);
		idle();
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.checkbox_sel).performClick();
		idle();
	}

	@Test
	public void tellFriendsTextsTheInvitationToTickedContacts() {
		Activity sms = tellFriends();
		assertEquals(3, ((ListView) sms.findViewById(R.id.listview_cantact)).getCount());
		tick(sms, 0);
		tick(sms, 2);
		// Ticked numbers join the field in tick order, separated by commas.
		assertEquals("13800000001,13800000003", text(sms, R.id.Edittext_sendphone));
		tick(sms, 0);
		tick(sms, 1);
		// Unticking removes that number, and a newly ticked one goes to the end: tick 0 and 2,
		// untick 0, tick 1 gives 03 then 02.
		assertEquals("13800000003,13800000002", text(sms, R.id.Edittext_sendphone));
		assertTrue(text(sms, R.id.edit_msg).contains("WTCall") && text(sms, R.id.edit_msg).contains("邀请码8888"));
		click(sms, R.id.Button_send);
		// Two numbers give two messages; the last one sent goes to the last number in the field
		// and carries the message box text unchanged.
		assertEquals("已发送2条短信!", alert());
		ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000002", last.getDestinationAddress());
		assertEquals(text(sms, R.id.edit_msg), last.getText());
	}

	@Test
	public void tellFriendsAlertsOnEmptyNumberOrText() {
		Activity sms = tellFriends();
		// A field holding only a comma and spaces counts as no number.
		type(sms, R.id.Edittext_sendphone, " , ");
		click(sms, R.id.Button_send);
		assertEquals("请选择或输入接收号码!", alert());
		type(sms, R.id.Edittext_sendphone, FRIEND);
		// A blank message is refused the same way, and neither attempt sends an SMS.
		type(sms, R.id.edit_msg, " ");
		click(sms, R.id.Button_send);
		assertEquals("请输入短信内容!", alert());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	// ---- 6. withdrawals, 7. agent

	static Dialog withdraw(WTCallMain main, int button) {
		// The withdrawal row asks the backend first, and what follows depends on the reply. An
		// agent gets the money buttons; a non-agent gets a message box whose close button leads to
		// the agent screen.
		row(tab(main, R.id.radio_more), R.id.list_more, "申请提现");
		// The wait box stays the latest dialog until the reply arrives, so the test waits for one
		// that holds the wanted button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(button) != null);
		return shown(button);
	}

	/**
	 * Opens the agent, then transfers 50 to FRIEND; the withdrawal tests then see a reward of
	 * 5.00.
	 */
	static final String AGENT_WITH_REWARD[] = {"action=openagent", "action=acctmoney&acct=" + FRIEND + "&money=50"};

	@Test
	public void agentMovesRewardIntoCallBalance() {
		WTCallMain main = loginAfter(100, AGENT_WITH_REWARD);
		Dialog money = withdraw(main, R.id.Button_callmoney);
		assertEquals("你申请代理至当前\r\n获奖金总额5.00元\r\n除本月未结算和已处理\r\n可支配余额5.00元", ((TextView) money.findViewById(R.id.msg_msg)).getText().toString());
		tap(money, R.id.Button_callmoney);
		assertEquals("已将5.00元转入话费", alert());
		// 100 less the 50 transferred leaves 50, and the 5.00 reward moved in makes 55.
		assertEquals(55, WebBackend.balance(PHONE), 0);
	}

	@Test
	public void agentWithdrawsRewardOnce() {
		WTCallMain main = loginAfter(100, AGENT_WITH_REWARD);
		tap(withdraw(main, R.id.Button_money), R.id.Button_money);
		// Once withdrawn, the disposable reward is 0.00 and a second request is refused; the call
		// balance stays at 50, so withdrawal leaves it alone.
		assertEquals("已申请提现5.00元", alert());
		Dialog money = withdraw(main, R.id.Button_money);
		assertTrue(((TextView) money.findViewById(R.id.msg_msg)).getText().toString().endsWith("可支配余额0.00元"));
		tap(money, R.id.Button_money);
		assertEquals("没有可支配的奖金", alert());
		assertEquals(50, WebBackend.balance(PHONE), 0);
	}

	static Activity agent01(WTCallMain main) {
		// For a non-agent, closing the withdrawal message box opens WTCallAgent01.
		tap(withdraw(main, R.id.Button_closeok), R.id.Button_closeok);
		return current(main);
	}

	@Test
	public void nonAgentOpensAgentThenLogsInToPortal() {
		WTCallMain main = loginAfter(50);
		Activity agent = agent01(main);
		assertEquals(WTCallAgent01.class, agent.getClass());
		click(agent, R.id.Button_open);
		// Opening asks for confirmation first, then shows the form with the bank account field;
		// only the name is filled before submitting.
		tap(shown(R.id.Button_yes), R.id.Button_yes);
		Dialog form = shown(R.id.agent_bankacct);
		((TextView) form.findViewById(R.id.agent_name)).setText("Ann");
		tap(form, R.id.Button_yes);
		assertEquals("代理开通成功", alert());
		// Success is also stored in the app's preferences.
		assertEquals("1", prefs().getString("userinfo_agentonoff", ""));
		click(agent, R.id.Button_my);
		Dialog login = shown(R.id.agent_password);
		((TextView) login.findViewById(R.id.agent_username)).setText(PHONE);
		((TextView) login.findViewById(R.id.agent_password)).setText(PASS);
		// The portal login opens WTCallAgent after a backend check, so the test waits for the
		// screen to change.
		tap(login, R.id.Button_yes);
		waitFor(() -> current(main) instanceof WTCallAgent);
		WebView portal = (WebView) current(main).findViewById(R.id.webView_agent);
		// The portal is loaded with the same hashed password that post() sends.
		assertEquals("http://portal.example/agent.php?username=" + PHONE + "&userpass=" + SipService.getMD5Str(PASS), shadowOf(portal).getLastLoadedUrl());
	}

	@Test
	public void agentButtonsRefuseBelowAgentMoneyAndNonAgents() {
		WTCallMain main = loginAfter(29.99);
		Activity agent = agent01(main);
		click(agent, R.id.Button_open);
		// 29.99 is below the 30.00 the app requires for opening an agent; only the start of the
		// alert is checked.
		assertTrue(alert().startsWith("账户不足30.00元,不能申请代理"));
		click(agent, R.id.Button_my);
		assertEquals("您还没申请免费代理，请先申请!", alert());
	}

	@Test
	public void agentIsToldItIsOpenAndWrongPortalPasswordIsRefused() {
		WTCallMain main = loginAfter(50, "action=openagent");
		// 掌上公司 is not a row of the More list, so moreItem hands it to the list's handler directly.
		moreItem(main, "掌上公司");
		Activity agent = current(main);
		click(agent, R.id.Button_open);
		assertEquals("您已申请成功\r\n可直接【代理登陆】！", alert());
		click(agent, R.id.Button_my);
		Dialog login = shown(R.id.agent_password);
		((TextView) login.findViewById(R.id.agent_username)).setText(PHONE);
		((TextView) login.findViewById(R.id.agent_password)).setText("wrong");
		tap(login, R.id.Button_yes);
		assertEquals("代理帐号或密码错误", alert());
		// A refused portal login leaves the agent screen in place.
		assertEquals(WTCallAgent01.class, current(main).getClass());
	}

	// ---- 8. recharge another account

	@Test
	public void rechargeAnotherAccountMovesMoney() {
		WTCallMain main = loginAfter(50);
		// As with 掌上公司, this item is passed straight to the More handler.
		moreItem(main, "给他人充值");
		Activity other = current(main);
		type(other, R.id.edit_acct, FRIEND);
		type(other, R.id.edit_money, "20");
		click(other, R.id.Button_ok);
		assertEquals("已为" + FRIEND + "充值20.00元", alert());
		// 50 less 20 leaves 30 on PHONE and 20 on FRIEND; the doubles print as 30.0 and 20.0.
		assertEquals("30.0|20.0", WebBackend.balance(PHONE) + "|" + WebBackend.balance(FRIEND));
		// Both fields are cleared after success.
		assertEquals("", text(other, R.id.edit_acct) + text(other, R.id.edit_money));
	}

	@Test
	public void rechargeAnotherAccountAlertsOnEmptyFieldsAndShowsRefusal() {
		WTCallMain main = loginAfter(50);
		moreItem(main, "给他人充值");
		Activity other = current(main);
		click(other, R.id.Button_ok);
		assertEquals("请输入充值帐号!", alert());
		type(other, R.id.edit_acct, FRIEND);
		click(other, R.id.Button_ok);
		assertEquals("请输入充值金额!", alert());
		type(other, R.id.edit_money, "60");
		click(other, R.id.Button_ok);
		// 60 exceeds the 50 balance. The server's refusal is shown, the account field is kept and
		// no money moves.
		assertEquals("余额不足", alert());
		assertEquals(FRIEND, text(other, R.id.edit_acct));
		assertEquals(50, WebBackend.balance(PHONE), 0);
	}

	// ---- 9. update check, 每日淘话费

	@Test
	public void updateCheckDownloadsNewVersionAndRefusesToInstallForeignPackage() {
		// Backend version 1.42 makes the check offer an update, and mounted external storage lets
		// the download start.
		WebBackend.setVersion("1.42");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WTCallMain main = login();
		moreItem(main, "检测更新");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Button_yes) != null);
		tap(shown(R.id.Button_yes), R.id.Button_yes);
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download.findViewById(R.id.update_progress) != null);
		// The download dialog closes when the download ends.
		waitFor(() -> !download.isShowing());
		idle();
		// Neither the external download folder nor the app's wtcallupdate file remains, and no
		// activity is started, so nothing is handed on for installing.
		assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "download").exists());
		assertFalse(new java.io.File(app().getFilesDir(), "wtcallupdate").exists());
		assertNull(nextIntent());
	}

	@Test
	public void updateCheckWithoutUpdateShowsServerMessage() {
		WTCallMain main = login();
		moreItem(main, "检测更新");
		// With the backend's default version, the server's own message is shown.
		assertEquals("已是最新版本", alert());
	}

	@Test
	public void taoOpensAndReturnsToMore() {
		WTCallMain main = login();
		moreItem(main, "每日淘话费");
		Activity tao = current(main);
		// 每日淘话费 opens WTCallTao, and its back button returns to the More screen.
		assertEquals(WTCallTao.class, tao.getClass());
		click(tao, R.id.Button_title_back);
		assertEquals(WTCallMore.class, current(main).getClass());
	}
}
