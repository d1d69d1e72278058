package zcl.WTCall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginTest extends AppTest {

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
}
