/*
 * Tests the login screen under Robolectric against the in-process WebBackend, covering input
 * checks, server rejection, start-up with a saved password, and a forced update that downloads a
 * package. Each test first seeds backend accounts or preferences, then submits through the
 * inherited AppTest helpers. It then checks the dialog text and which activity, if any, was
 * started next. ok() and dialogWith() read the app's dialogs and are shared with RegisterTest.
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webbackend.WebBackend;

public class LoginTest extends AppTest {

	/** Waits until the app shows a message box, presses its OK button, and gives its text. */
	static String ok() {
		// The lookup waits first because dialogWith yields null until a showing dialog holds the
		// OK button, for example while a request is still out.
		waitFor(() -> dialogWith(R.id.Button_closeok) != null);
		Dialog d = dialogWith(R.id.Button_closeok);
		String msg = ((TextView) d.findViewById(R.id.msg_msg)).getText().toString();
		d.findViewById(R.id.Button_closeok).performClick();
		// Running the looper after the click lets the dismissal finish, so the next step does not
		// see this box as the latest showing dialog.
		idle();
		return msg;
	}

	/** The latest dialog, when it shows and holds the view. */
	static Dialog dialogWith(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Checking both isShowing and the view skips a dismissed dialog, or a different kind such
		// as a progress dialog, that is still reported as latest.
		return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
	}

	@Test
	public void loginWithEmptyPhoneAlerts() {
		WTCallLogin login = startLogin();
		click(login, R.id.Button_login);
		assertEquals("请输入电话号码!", alert());
	}

	@Test
	public void registeredUserLogsInToCallTab() {
		WTCallMain main = login();
		assertEquals(WTCallCall.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(PHONE, prefs().getString("userinfo_sipid", ""));
	}

	@Test
	public void wrongPasswordShowsServersMessage() {
		WebBackend.addAccount(PHONE, PASS);
		// The account exists but the password differs, so the text in the box comes from the
		// server and no activity follows.
		submit(PHONE, "wrong1");
		assertEquals("帐号或密码错误", ok());
		assertNull(nextStarted());
	}

	@Test
	public void malformedNumberOrPasswordAlertsBeforeAsking() {
		// 23 digits fails the 2–20 length rule, and 7 digits passes length but not the format
		// check. An empty password and a 2-character one (below 3) follow. All four are refused
		// before any request, so nothing starts.
		submit("12345678901234567890123", PASS);
		assertEquals("请输入2-20位电话号码", ok());
		submit("1391234", PASS);
		assertEquals("请输入中国大陆标准11位手机号码或固话号码!", ok());
		submit(PHONE, "");
		assertEquals("请输入帐号密码!", ok());
		submit(PHONE, "ab");
		assertEquals("帐号密码允许3-18位数字与字母组合!", ok());
		assertNull(nextStarted());
	}

	@Test
	public void savedPasswordOpensMainOrLogsInByItself() {
		// Each pair is a preference key and value set beside the saved password; only "noauto" is
		// expected to stay on the login screen.
		String[][] starts = {{"boottype", "auto"}, {"exit_savetype", "toback"}, {"boottype", "noauto"}};
		for (String[] start : starts) {
			// Clearing first keeps one round's start preference from carrying into the next.
			prefs().edit().clear().putString("userinfo_savepass", "yes").putString("userinfo_username", PHONE)
					.putString("userinfo_userpass", PASS).putString("userinfo_sipid", PHONE).putString(start[0], start[1]).commit();
			WTCallLogin login = startLogin();
			assertEquals(PASS, text(login, R.id.login_edit_pwd));
			assertEquals(start[1].equals("noauto") ? null : WTCallMain.class.getName(), nextStarted());
		}
		// Removing userinfo_sipid makes the saved password go through a real login, so the account
		// must exist, and the sipid is written back.
		WebBackend.addAccount(PHONE, PASS);
		prefs().edit().remove("userinfo_sipid").commit();
		startLogin();
		started(WTCallMain.class);
		assertEquals(PHONE, prefs().getString("userinfo_sipid", ""));
	}

	@Test
	public void olderVersionMustUpdateAndRefusesUnsignedPackage() throws Exception {
		// The backend reports version 1.50, which makes login demand an update; pressing no only
		// closes the notice.
		WebBackend.setVersion("1.50");
		submit(PHONE, PASS);
		waitFor(() -> dialogWith(R.id.Button_yes) != null);
		Dialog notice = dialogWith(R.id.Button_yes);
		assertEquals("您需要更新至最新版才可以继续使用!", ((TextView) notice.findViewById(R.id.msg_msg)).getText().toString());
		notice.findViewById(R.id.Button_no).performClick();
		idle();
		assertFalse(notice.isShowing());

		// The download is expected only once external storage reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(app().getFilesDir(), "wtcallupdate");
		submit(PHONE, PASS);
		waitFor(() -> dialogWith(R.id.Button_yes) != null);
		dialogWith(R.id.Button_yes).findViewById(R.id.Button_yes).performClick();
		Dialog progress = dialogWith(R.id.update_progress);
		// The file is polled against a 10 s wall-clock limit, every 10 ms. The test then waits for
		// the file to be deleted and the progress dialog to close, with no activity started.
		long end = System.currentTimeMillis() + 10000;
		while (!(apk.exists() && apk.length() > 0)) {
			assertTrue("not downloaded", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		waitFor(() -> !apk.exists() && !progress.isShowing());
		assertNull(nextStarted());
	}
}
