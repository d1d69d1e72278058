package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginWithEmptyPhoneAlerts() {
		WTCallLogin login = Robolectric.buildActivity(WTCallLogin.class).setup().get();
		login.findViewById(R.id.Button_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("请输入电话号码!", ((TextView) alert.findViewById(R.id.msg_msg)).getText().toString());
	}
}
