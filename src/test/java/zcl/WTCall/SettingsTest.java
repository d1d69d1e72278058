/*
 * Drives the settings tab of a logged-in WTCallMain through the user's taps, and checks what each
 * screen alerts, what it stores in the shared preferences and what the server then reports back.
 * The helpers build on one another. settings returns to the WTCallSet menu when a sub-screen still
 * fills the tab, then presses a menu button through press. press clicks on the screen shown at
 * that moment and hands back the screen shown afterwards. accountInfo reads the values the server
 * keeps, so several tests check a setting both in the preferences and on the server.
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab (tab 4) and its screens, and WTCallPassSec. */
public class SettingsTest extends AppTest {

	// ---- helpers: the user's taps

	/** Presses a button of the screen that the main screen shows, and gives the screen shown then. */
	static Activity press(WTCallMain main, int button) {
		// The click goes to the screen shown before the tap, and the screen returned is looked up
		// afresh because the tap may replace it.
		click(current(main), button);
		return current(main);
	}

	/** Opens a settings screen from the settings tab, going back to its menu first when a screen of it shows. */
	static Activity settings(WTCallMain main, int button) {
		// When a sub-screen still fills the settings tab, its back button first returns to the
		// WTCallSet menu, which holds the button to press.
		if (!(tab(main, R.id.radio_set) instanceof WTCallSet)) press(main, R.id.Button_title_back);
		return press(main, button);
	}

	static boolean checked(Activity activity, int radio) {
		return ((RadioButton) activity.findViewById(radio)).isChecked();
	}

	static void check(Activity activity, int radio) {
		((RadioButton) activity.findViewById(radio)).setChecked(true);
	}

	/** More -> 帐号信息, once it has shown the server's answer. */
	static Activity accountInfo(WTCallMain main) {
		ListView list = (ListView) tab(main, R.id.radio_more).findViewById(R.id.list_more);
		int i = 0;
		while (!"帐号信息".equals(((Map<?, ?>) list.getItemAtPosition(i)).get("text"))) i++;
		// The item's view comes from the adapter, and its position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// The screen is read only after the waiting dialog closes, so its fields hold the server's
		// answer rather than what the screen showed before.
		waitFor(() -> !Dialog_WaitMsg.dialog.isShowing());
		return current(main);
	}

	// ---- 1. the settings menu

	@Test
	public void eachSettingsButtonOpensItsScreenAndBackReturns() {
		WTCallMain main = login();
		assertEquals(WTCallSet.class, tab(main, R.id.radio_set).getClass());
		// The two arrays run in parallel: buttons[i] must open screens[i], so an entry added to
		// one needs its partner at the same index.
		int[] buttons = { R.id.Button_set_bind, R.id.Button_set_caller, R.id.Button_set_pass, R.id.Button_set_bakexittype,
				R.id.Button_set_boot, R.id.Button_set_bakmuser };
		Class<?>[] screens = { WTCallBind.class, WTCallCaller.class, WTCallPass.class, WTCallCallType.class, WTCallSetBoot.class,
				WTCallSetCallType.class };
		for (int i = 0; i < buttons.length; i++) {
			Activity screen = press(main, buttons[i]);
			assertEquals(screens[i], screen.getClass());
			// Exactly one child, the decor view of the screen just opened, means each screen
			// replaces the previous one in the container instead of stacking on it.
			assertEquals(1, main.main_container.getChildCount());
			assertSame(screen.getWindow().getDecorView(), main.main_container.getChildAt(0));
			// Going back after each screen lets the next button be pressed from the menu.
			assertEquals(WTCallSet.class, press(main, R.id.Button_title_back).getClass());
		}
	}

	// ---- 2. bind phone

	@Test
	public void boundPhoneIsPostedAndAccountInfoShowsIt() {
		WTCallMain main = login();
		Activity bind = settings(main, R.id.Button_set_bind);
		type(bind, R.id.edit_bindphone, "13800002222");
		click(bind, R.id.Button_ok);
		assertEquals("绑定成功", alert());
		// The number is then found both in the preferences and in the account info fetched from
		// the server.
		assertEquals("13800002222", prefs().getString("userinfo_bindphone", ""));
		assertEquals("13800002222", text(accountInfo(main), R.id.usermsg_bind));
	}

	@Test
	public void bindRefusesAnythingButThreeToEighteenDigits() {
		Activity bind = settings(login(), R.id.Button_set_bind);
		// Empty, two digits, nineteen digits and a number with a dash; each is typed into the same
		// field, replacing the one before.
		for (String bad : new String[] { "", "12", "1234567890123456789", "138-0000" }) {
			type(bind, R.id.edit_bindphone, bad);
			click(bind, R.id.Button_ok);
			assertEquals("请输入中国大陆标准11位手机号码或国内标准座机号码带区号!", alert());
		}
		// The default "" proves that none of the refused numbers was stored.
		assertEquals("", prefs().getString("userinfo_bindphone", ""));
	}

	// ---- 3. caller number

	@Test
	public void callerNumberIsStoredAndTheServerKeepsIt() {
		WTCallMain main = login();
		Activity caller = settings(main, R.id.Button_set_caller);
		type(caller, R.id.edit_callerphone, "13800003333");
		click(caller, R.id.Button_ok);
		assertEquals("来电显示号码已设为13800003333", alert());
		assertEquals("13800003333", prefs().getString("userinfo_mcolor", ""));
		assertEquals("13800003333", text(accountInfo(main), R.id.usermsg_mcolor));
		// Reopening the caller screen shows the stored number in its field.
		assertEquals("13800003333", text(settings(main, R.id.Button_set_caller), R.id.edit_callerphone));
	}

	// ---- 4. password

	@Test
	public void passwordChangeNeedsTheOldOneAndTheNextLoginTheNewOne() {
		Activity pass = settings(login(), R.id.Button_set_pass);
		// The first attempt uses a wrong old password; only the old field is retyped for the
		// second attempt, so the new one still holds xyz789.
		type(pass, R.id.edit_oldpass, "wrong1");
		type(pass, R.id.edit_newpass, "xyz789");
		click(pass, R.id.Button_ok);
		assertEquals("原密码错误", alert());
		type(pass, R.id.edit_oldpass, PASS);
		click(pass, R.id.Button_ok);
		assertEquals("密码修改成功", alert());
		// A successful change empties the new-password field.
		assertEquals("", text(pass, R.id.edit_newpass));

		// A fresh login screen then refuses the old password and accepts the new one.
		WTCallLogin login = startLogin();
		type(login, R.id.login_edit_pwd, PASS);
		click(login, R.id.Button_login);
		assertEquals("帐号或密码错误", alert());
		type(login, R.id.login_edit_pwd, "xyz789");
		click(login, R.id.Button_login);
		started(WTCallMain.class);
	}

	@Test
	public void passwordFieldsMustBeThreeToEighteenCharacters() {
		Activity pass = settings(login(), R.id.Button_set_pass);
		// Each row holds old password, new password and expected alert. Nineteen characters is one
		// past the limit. The old field is checked before the new one, and a new password of a
		// single space counts as missing.
		String[][] cases = { { "", "xyz789", "请输入旧密码!" }, { "ab", "xyz789", "旧密码不符合规则!" },
				{ "abcdefghij123456789", "xyz789", "旧密码不符合规则!" }, { PASS, " ", "请输入新密码!" }, { PASS, "ab", "新密码不符合规则!" },
				{ PASS, "abcdefghij123456789", "新密码不符合规则!" } };
		for (String[] c : cases) {
			type(pass, R.id.edit_oldpass, c[0]);
			type(pass, R.id.edit_newpass, c[1]);
			click(pass, R.id.Button_ok);
			assertEquals(c[2], alert());
		}
		// After every refusal the stored password is still PASS.
		assertEquals(PASS, prefs().getString("userinfo_userpass", ""));
	}

	// ---- 5. call mode, start and exit mode, area code

	@Test
	public void callModeStartModeAndAreaCodeAreKeptAndFollowed() {
		WTCallMain main = login();
		Activity mode = settings(main, R.id.Button_set_bakexittype);
		// Defaults are call mode radioButton_00 and start mode radioButton_01; the test flips both
		// and sets area code 010.
		assertTrue(checked(mode, R.id.radioButton_00));
		check(mode, R.id.radioButton_01);
		click(mode, R.id.Button_ok);
		assertEquals("拨打方式设置完成!", alert());
		Activity code = settings(main, R.id.Button_set_bakmuser);
		type(code, R.id.edit_codephone, "010");
		click(code, R.id.Button_ok);
		assertEquals("设置本地区号完成", alert());
		Activity boot = settings(main, R.id.Button_set_boot);
		assertTrue(checked(boot, R.id.radioButton_01));
		check(boot, R.id.radioButton_00);
		click(boot, R.id.Button_ok);
		assertEquals("启动方式设置完成!", alert());

		// Each screen, reopened, shows what was saved.
		assertTrue(checked(settings(main, R.id.Button_set_bakexittype), R.id.radioButton_01));
		assertEquals("010", text(settings(main, R.id.Button_set_bakmuser), R.id.edit_codephone));
		assertTrue(checked(settings(main, R.id.Button_set_boot), R.id.radioButton_00));

		Activity call = tab(main, R.id.radio_call);
		type(call, R.id.Edittext_callphone, "12345678");
		click(call, R.id.Button_call);
		// With area code 010 saved, the typed 12345678 is stored as 01012345678, and under the
		// call mode chosen here the call opens SoftCallWait.
		assertEquals("01012345678", prefs().getString("sytem_callphone", ""));
		assertEquals(SoftCallWait.class.getName(), nextStarted());

		// With start mode radioButton_00 saved, the login screen opens WTCallMain without a tap.
		startLogin();
		assertEquals(WTCallMain.class.getName(), nextStarted());
	}

	@Test
	public void callModeChoicesAreStoredByName() {
		WTCallMain main = login();
		// The arrays run in parallel. Starting with radioButton_02 makes every save differ from
		// the one before, since radioButton_00 is checked by default.
		int[] radios = { R.id.radioButton_02, R.id.radioButton_00, R.id.radioButton_01 };
		String[] names = { "callback", "auto", "noauto" };
		for (int i = 0; i < radios.length; i++) {
			Activity mode = settings(main, R.id.Button_set_bakexittype);
			check(mode, radios[i]);
			click(mode, R.id.Button_ok);
			// The alert is consumed, but its text is not checked here.
			alert();
			assertEquals(names[i], prefs().getString("callcalltype", ""));
			assertTrue(checked(settings(main, R.id.Button_set_bakexittype), radios[i]));
		}
	}

	@Test
	public void loginOpensTheMainScreenByItselfOnlyForAutoStartOrBackgroundExit() {
		WTCallMain main = login();
		Activity boot = settings(main, R.id.Button_set_boot);
		// With the default exit radio and no auto start, opening the login screen starts nothing.
		assertTrue(checked(boot, R.id.radioButton_exit01));
		startLogin();
		assertNull(nextStarted());
		// The boot screen is still the instance opened above; its exit choice has its own OK
		// button.
		check(boot, R.id.radioButton_exit00);
		click(boot, R.id.Button_okexit);
		assertEquals("退出方式设置完成!", alert());
		assertEquals("toback", prefs().getString("exit_savetype", ""));
		// boottype stays noauto or absent, so the exit choice toback alone is what makes the login
		// screen open WTCallMain.
		assertEquals("noauto", prefs().getString("boottype", "noauto"));
		startLogin();
		assertEquals(WTCallMain.class.getName(), nextStarted());
		assertTrue(checked(settings(main, R.id.Button_set_boot), R.id.radioButton_exit00));
	}

	@Test
	public void emptyAreaCodeAlertsAndKeepsTheStoredOne() {
		Activity code = settings(login(), R.id.Button_set_bakmuser);
		// A blank of spaces counts as empty, as "" does.
		for (String empty : new String[] { "", "  " }) {
			type(code, R.id.edit_codephone, empty);
			click(code, R.id.Button_ok);
			assertEquals("请输入本地区号!", alert());
		}
		// A null default proves that codephone was never written.
		assertNull(prefs().getString("codephone", null));
	}

	// ---- 6. password protection question

	@Test
	public void passSecShowsTheStoredQuestionAndPostChecksQuestionThenAnswer() {
		login();
		// The question is stored before the screen is built, because the screen shows it as soon
		// as it is set up.
		prefs().edit().putString("userinfo_passsec", "小学校名?").commit();
		WTCallPassSec sec = Robolectric.buildActivity(WTCallPassSec.class).setup().get();
		assertEquals("小学校名?", text(sec, R.id.edit_oldpasssecq));
		// Posting checks the new question before the answer.
		click(sec, R.id.Button_post);
		assertEquals("请输入密码保护问题!", alert());
		type(sec, R.id.edit_passsecq, "宠物名?");
		click(sec, R.id.Button_post);
		assertEquals("请输入密码保护答案!", alert());
		type(sec, R.id.edit_passsecd, "花花");
		click(sec, R.id.Button_post);
		// With question and answer both given, no refusal is left: the latest dialog is closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void passSecEditChecksTheOldAnswerFirst() {
		// The screen is built without a login.
		WTCallPassSec sec = Robolectric.buildActivity(WTCallPassSec.class).setup().get();
		// Each row holds old answer, new question, new answer and expected alert. The old answer
		// is checked first, then the question, where a single space counts as missing, then the
		// answer.
		String[][] cases = { { "", "宠物名?", "花花", "请输入旧密码答案!" }, { "红星", " ", "花花", "请输入密码保护问题!" },
				{ "红星", "宠物名?", "", "请输入密码保护答案!" } };
		for (String[] c : cases) {
			type(sec, R.id.edit_oldpasssecd, c[0]);
			type(sec, R.id.edit_passsecq, c[1]);
			type(sec, R.id.edit_passsecd, c[2]);
			click(sec, R.id.Button_edit);
			assertEquals(c[3], alert());
		}
		// The fields still hold the last row, which lacked only the answer, so typing it completes
		// the edit.
		type(sec, R.id.edit_passsecd, "花花");
		click(sec, R.id.Button_edit);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
