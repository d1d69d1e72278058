package zcl.WTCall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public class WTCallMeetme extends Activity {
	private String str_meetme_phone;
	private String str_meetme_phone01;
	private String str_meetme_phone02;
	private String str_meetme_phone03;
	private String str_meetme_phone04;
	private String str_meetme_phone05;
	private String str_meetme_phone06;
	private String str_meetme_phone07;
	private String str_meetme_phone08;
	private String str_meetme_phone09;
	private String str_meetme_phone10;
	private String str_meetme_phone11;
	private String str_meetme_phone12;
	private String str_meetme_phone13;
	private String str_meetme_phone14;
	private String str_meetme_phone15;
	private String str_meetme_phone16;

	class AsyncHttpPostHanp extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", 0);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmehanp&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			// Clear every slot that holds the phone just hung up
			try {
				if (str_meetme_phone.equals(str_meetme_phone01))
					str_meetme_phone01 = "";
				if (str_meetme_phone.equals(str_meetme_phone02))
					str_meetme_phone02 = "";
				if (str_meetme_phone.equals(str_meetme_phone03))
					str_meetme_phone03 = "";
				if (str_meetme_phone.equals(str_meetme_phone04))
					str_meetme_phone04 = "";
				if (str_meetme_phone.equals(str_meetme_phone05))
					str_meetme_phone05 = "";
				if (str_meetme_phone.equals(str_meetme_phone06))
					str_meetme_phone06 = "";
				if (str_meetme_phone.equals(str_meetme_phone07))
					str_meetme_phone07 = "";
				if (str_meetme_phone.equals(str_meetme_phone08))
					str_meetme_phone08 = "";
				if (str_meetme_phone.equals(str_meetme_phone09))
					str_meetme_phone09 = "";
				if (str_meetme_phone.equals(str_meetme_phone10))
					str_meetme_phone10 = "";
				if (str_meetme_phone.equals(str_meetme_phone11))
					str_meetme_phone11 = "";
				if (str_meetme_phone.equals(str_meetme_phone12))
					str_meetme_phone12 = "";
				if (str_meetme_phone.equals(str_meetme_phone13))
					str_meetme_phone13 = "";
				if (str_meetme_phone.equals(str_meetme_phone14))
					str_meetme_phone14 = "";
				if (str_meetme_phone.equals(str_meetme_phone15))
					str_meetme_phone15 = "";
				if (str_meetme_phone.equals(str_meetme_phone16))
					str_meetme_phone16 = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class AsyncHttpPostMusic extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", 0);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmemusic&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
		}
	}

	class AsyncHttpPostunMusic extends
			AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", 0);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmeunmusic&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
		}
	}

	class AsyncHttpPostMute extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", 0);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmemute&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
		}
	}

	class AsyncHttpPostunMute extends
			AsyncTask<Integer, Integer, String> {
		String request_http_results;

		protected String doInBackground(Integer... params) {
			SharedPreferences get_share_preferences = getSharedPreferences(
					"wtcallcast", 0);
			String struser = get_share_preferences.getString(
					"userinfo_username", "");
			String strpass = get_share_preferences.getString(
					"userinfo_userpass", "");
			HttpRequest
					.HttpPost(
							"http://android.meetme.example/andorid_interface_new149.php",
							"action=meetmeunmute&username=" + struser
									+ "&userpass="
									+ SipService.getMD5Str(strpass) + "&phone="
									+ str_meetme_phone);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
		}
	}

}
