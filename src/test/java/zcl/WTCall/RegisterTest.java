/*
 * Tests the three ways to an account: login with an unknown number opens a code-verification
 * dialog, the forgot-password screen, and the standalone registration screen. Verification codes
 * and reset passwords are read straight from WebBackend, and dialogs are handled with LoginTest's
 * ok() and dialogWith().
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static zcl.WTCall.LoginTest.dialogWith;
import static zcl.WTCall.LoginTest.ok;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import webbackend.WebBackend;

public class RegisterTest extends AppTest {

	static final String NEW_PHONE = "13711112222";

	@Test
	public void unknownNumberRegistersWithCodeThenLogsIn() {
		// NEW_PHONE has no account, so login opens the registration dialog, found by its code
		// field.
		submit(NEW_PHONE, PASS);
		waitFor(() -> dialogWith(R.id.agent_password) != null);
		Dialog regwin = dialogWith(R.id.agent_password);
		EditText code = (EditText) regwin.findViewById(R.id.agent_password);
		// A 3-digit code is refused before any request, "0000" is refused by the server, and the
		// real code registers and opens the main screen with the sipid saved.
		code.setText("123");
		regwin.findViewById(R.id.Button_yes).performClick();
		assertEquals("请输入收取到的验证号码!", ok());
		code.setText("0000");
		regwin.findViewById(R.id.Button_yes).performClick();
		assertEquals("验证码错误", ok());
		code.setText(WebBackend.authCode(NEW_PHONE));
		regwin.findViewById(R.id.Button_yes).performClick();
		assertEquals("注册成功,帐号" + NEW_PHONE, ok());
		started(WTCallMain.class);
		assertEquals(NEW_PHONE, prefs().getString("userinfo_sipid", ""));
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		WebBackend.addAccount(PHONE, PASS);
		click(startLogin(), R.id.Button_reg);
		WTCallGetPass getpass = started(WTCallGetPass.class);
		// A landline is refused as not a mobile and an unregistered mobile is refused by the
		// server. The registered one gets a new password, which the test reads from the backend
		// and logs in with.
		type(getpass, R.id.getpwd_edit_account, "01012345678");
		click(getpass, R.id.Button_ok);
		assertEquals("您输入的手机号码不正确!", ok());
		type(getpass, R.id.getpwd_edit_account, NEW_PHONE);
		click(getpass, R.id.Button_ok);
		assertEquals("该号码未注册", ok());
		type(getpass, R.id.getpwd_edit_account, PHONE);
		click(getpass, R.id.Button_ok);
		assertEquals("新密码已通过短信发送到" + PHONE, ok());
		click(getpass, R.id.Button_cancel);
		WTCallLogin login = started(WTCallLogin.class);
		type(login, R.id.login_edit_account, PHONE);
		type(login, R.id.login_edit_pwd, WebBackend.resetPassword(PHONE));
		click(login, R.id.Button_login);
		started(WTCallMain.class);
	}

	@Test
	public void registrationScreenRegistersAndReturnsToLogin() {
		WTCallReg reg = Robolectric.buildActivity(WTCallReg.class, new Intent(app(), WTCallReg.class)).setup().get();
		// Typing waits until the title text loaded at start-up has arrived.
		waitFor(() -> text(reg, R.id.textview_login_title_msg2).contains("13900000000(免费)\r\n邀请码:8888"));
		type(reg, R.id.reg_edit_account, NEW_PHONE);
		type(reg, R.id.reg_edit_pwd, PASS);
		type(reg, R.id.reg_edit_pwdrepat, PASS);
		click(reg, R.id.Button_authcode);
		assertEquals("验证码已通过短信发送到" + NEW_PHONE, ok());
		type(reg, R.id.reg_edit_authcode, WebBackend.authCode(NEW_PHONE));
		click(reg, R.id.Button_postreg);
		assertEquals("注册成功,帐号" + NEW_PHONE, ok());
		// Registration itself starts the login screen, and cancel starts it again with the new
		// account and password filled in.
		assertEquals(WTCallLogin.class.getName(), nextStarted());
		click(reg, R.id.Button_cancel);
		WTCallLogin login = started(WTCallLogin.class);
		assertEquals(NEW_PHONE, text(login, R.id.login_edit_account));
		assertEquals(PASS, text(login, R.id.login_edit_pwd));
	}
}
