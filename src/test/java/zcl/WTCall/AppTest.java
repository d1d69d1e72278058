/*
 * Base class for the app tests, with the Robolectric runner playing the device. Before each test
 * the WebBackend is started on a free port and set as the JVM's HTTP proxy, so the app's requests
 * to any host reach it; it is stopped after each test. Rows answers the contacts and call log
 * authorities from static lists that tests fill. Robolectric only records activities the app
 * starts, so started builds each one from its intent. login chains submit, started and SipService
 * creation, in that order.
 */
package zcl.WTCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webbackend.WebBackend;

/** Runs the app against the web backend stand-in, playing the host's part where Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String PHONE = "13912345678";
	static final String PASS = "abc123";

	/** The host's contacts (com.android.contacts) and call log (call_log) providers: rows of column values. */
	public static class Rows extends ContentProvider {
		/**
		 * Static so that every provider instance, one per registered authority, shares the tests'
		 * lists; a null list makes query answer null.
		 */
		static List<Map<String, Object>> contacts, calls;
		/**
		 * Every cursor handed out is kept, so a test can check that the app closed them all.
		 */
		static List<Cursor> cursors = new ArrayList<>();

		static List<Map<String, Object>> of(Uri uri) {
			return uri.getAuthority().equals(CallLog.AUTHORITY) ? calls : contacts;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (of(uri) == null) return null; // a provider that can't answer
			MatrixCursor c = new MatrixCursor(projection);
			cursors.add(c);
			for (Map<String, Object> row : of(uri)) {
				if (selection != null) {
					// The column is the first word of the selection, so both "display_name LIKE ?"
					// and "number=?" name their column; only args[0] is used.
					String value = String.valueOf(row.get(selection.trim().split("[ =]")[0]));
					// LIKE becomes a case-insensitive contains with % removed, so "%b%" matches
					// Bob and Ben; any other selection must equal the argument exactly.
					if (selection.contains("LIKE") ? !value.toLowerCase().contains(args[0].replace("%", "").toLowerCase()) : !value.equals(args[0])) continue;
				}
				Object[] values = new Object[projection.length];
				// A projected column that the row lacks comes out as null.
				for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
				c.addRow(values);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (String key : values.keySet()) row.put(key, values.get(key));
			// New rows go to the front, so a call the app logs sits at index 0.
			of(uri).add(0, row);
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void contact(String name, String number, String sortKey, int type) {
		Map<String, Object> row = new LinkedHashMap<>();
		// Ids count from 1 in insertion order; Rows.contacts must be set before this is called.
		row.put("_id", Rows.contacts.size() + 1);
		row.put("display_name", name);
		row.put("data1", number);
		row.put("sort_key", sortKey);
		row.put("data2", type);
		Rows.contacts.add(row);
	}

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the backend pick a free port, and the proxy settings then use the port it
		// returns.
		int port = WebBackend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stopBackend() {
		WebBackend.stop();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	}

	static void idle() {
		// Runs everything already posted to the main looper, including what background threads
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the app's background work run until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms for up to ten seconds, idling each time so results posted from
		// background threads are handled before the check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the app shows a message box (not the wait box), and gives its text. */
	static String alert() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The message box is told apart from the wait box by its close button.
			return d != null && d.isShowing() && d.findViewById(R.id.Button_closeok) != null;
		});
		Dialog d = ShadowDialog.getLatestDialog();
		// Dismissed before reading, so the next alert() waits for a new box instead of matching
		// this one again.
		d.dismiss();
		return ((TextView) d.findViewById(R.id.msg_msg)).getText().toString();
	}

	/** Waits for the activity the app starts next, and starts it as the host would. */
	static <T extends Activity> T started(Class<T> cls) {
		Intent[] next = new Intent[1];
		// The intent is consumed, so the next call sees the following start.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// The activity is built from the recorded intent, since Robolectric does not start it.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	static WTCallLogin startLogin() {
		return Robolectric.buildActivity(WTCallLogin.class).setup().get();
	}

	/** Types the number and password on a new login screen and presses 登录. */
	static WTCallLogin submit(String phone, String pass) {
		WTCallLogin login = startLogin();
		type(login, R.id.login_edit_account, phone);
		type(login, R.id.login_edit_pwd, pass);
		click(login, R.id.Button_login);
		return login;
	}

	/** The class of the activity the app started last, or null. */
	static String nextStarted() {
		idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The screen that the main screen shows in its container. */
	static Activity current(WTCallMain main) {
		// The main screen hosts each tab's screen as a local activity.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Presses a tab's radio button, and gives the screen shown then. */
	static Activity tab(WTCallMain main, int radio) {
		click(main, radio);
		return current(main);
	}

	/** Logs a registered user in from the login screen; gives the main screen and creates SipService. */
	static WTCallMain login() {
		WebBackend.addAccount(PHONE, PASS);
		return enter();
	}

	/** Logs the user PHONE, whose account the backend holds, in; gives the main screen and creates SipService. */
	static WTCallMain enter() {
		submit(PHONE, PASS);
		WTCallMain main = started(WTCallMain.class);
		// SipService is created here, so tests that rely on it have it running, such as SIP
		// registration, incoming calls and polling.
		Robolectric.buildService(SipService.class).create();
		return main;
	}
}
