/*
 * Lets the user top up an account: the click handler checks that the account and amount fields are
 * not blank, copies them into `acctacct` and `acctmoney`, hides the keyboard, shows a wait dialog
 * and starts `AsyncHttpPostCalltype`. That task reads those two fields on its worker thread and
 * posts them with the stored login. Back on the UI thread it parses the XML reply and shows a
 * dialog whose title and text come from a pipe-split `msg`. The title-bar back button swaps the
 * parent `ActivityGroup`'s container content for `WTCallMore`.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

//会员充值
public class WTCallSetCallerType extends Activity {
	
	EditText EditText_acct;
	EditText EditText_money;
	/**
	 * Copies of the inputs taken at click time. The background task reads these fields rather than
	 * task parameters, so they must be set before `execute` is called.
	 */
	String acctacct;
	String acctmoney;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setcallertype);
		
		//充值帐号
		EditText_acct = (EditText)findViewById(R.id.edit_acct);
		//充值金额
		EditText_money = (EditText)findViewById(R.id.edit_money);
		
		
		// Only hides the soft keyboard when the user presses the IME action on the amount field.
		// Returning false leaves the action's default handling to the widget.
		EditText_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EditText_money.getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		
		
		//确认充值按钮
		Button Button_ok = (Button)findViewById(R.id.Button_ok);
		// Captured because inside the anonymous listener `this` would be the listener, not the
		// Activity.
		final Context mContext_buttonok = this;
		//充值事件响应
		Button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				acctacct = EditText_acct.getText().toString();
				acctmoney = EditText_money.getText().toString();
				
				 // Whitespace-only input counts as empty: "  " trims to length 0 and raises the
				 // alert. The request, however, sends the untrimmed text.
				 if (acctacct.trim().length() == 0) { 
					 Dialog_AlertMSg.alertdialog("信息提示","请输入充值帐号!",mContext_buttonok);
					 EditText_acct.requestFocus();
				 }else if(acctmoney.trim().length() == 0){
					 Dialog_AlertMSg.alertdialog("信息提示","请输入充值金额!",mContext_buttonok);
					 EditText_money.requestFocus();
				 }else{
					 
					//先把键盘关闭
					InputMethodManager imm_1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Both fields' windows are dismissed so the keyboard is gone whichever field
					// had focus. The wait dialog opened next is closed in `onPostExecute`.
					imm_1.hideSoftInputFromWindow(EditText_acct.getWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);
					InputMethodManager imm_2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm_2.hideSoftInputFromWindow(EditText_money.getWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);
					//弹出等待对话框
					Dialog_WaitMsg.waitdialog("正在提交请求..",mContext_buttonok);
					//向服务器提交充值请求
					new AsyncHttpPostCalltype().execute(1);
				 }				
			}
		});

		
		//返回按钮
		Button button_title_back = (Button)findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The parent must be an `ActivityGroup` that owns a `main_container`
						// layout, or the cast fails. The old views are removed before the new
						// screen's view is added.
						LinearLayout linearLayout = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
						linearLayout.removeAllViews();
						
						Intent intent = new Intent(WTCallSetCallerType.this, WTCallMore.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						((ActivityGroup)(WTCallSetCallerType.this.getParent()))
						.getLocalActivityManager()
						.removeAllActivities();
						
						// `removeAllActivities` runs first, so starting under the id "subActivity"
						// creates a fresh `WTCallMore`. Its decor view then fills the container.
						Window window = ((ActivityGroup)(WTCallSetCallerType.this.getParent())).getLocalActivityManager().startActivity(
								"subActivity", intent);
						View view = window.getDecorView();
						
						linearLayout.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

					}
				});
	
	}

	
	//返回事件响应
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back press (repeat count 0) opens the exit dialog and consumes the
			// event. Held or other keys fall through to default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Dialog_Exit.alertdialog(WTCallSetCallerType.this);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	}

	// 连接服务器提交充值
	class AsyncHttpPostCalltype extends AsyncTask<Integer, Integer, String> {


		// 发送请求的响应
		String request_http_results;

		/**
		 * Username and password come from the "wtcallcast" preferences, defaulting to empty. The
		 * password is passed through `SipService.getMD5Str` before it is sent. The reply goes into
		 * `request_http_results`, and null is returned, so `onPostExecute` ignores its parameter.
		 */
		@Override
		protected String doInBackground(Integer... params) {

			// 1、准备SharedPreferences数据
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// 2、发送POST请求
			request_http_results = HttpRequest.HttpPost(
					"http://api.voip-provider.example/andorid_interface_new149.php",
					"action=acctmoney" + "&username=" + struser
							+ "&userpass=" + SipService.getMD5Str(strpass)
							+ "&acct=" + acctacct + "&money=" + acctmoney);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The wait dialog is closed first on every path, including failures.
			Dialog_WaitMsg.waitdialog_close();
			// The literal reply "404" is reported as no network connection, and no parsing is
			// attempted.
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("温馨提示","没有可用的网络连接!",
						WTCallSetCallerType.this);
			} else {
				try {
					// 根据不同的值进行请求操作
					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					// 获取返回值为ok还是失败值
					String xml_stats = DOMPersonService.readXml(document,"stats");
					String str_title_msg;
					String[] str_title_msg_fromarray ;
					// Only "errormsg" and "ok" produce a dialog; any other `stats` value shows
					// nothing. `msg` is "title|text", split on an escaped pipe because `split`
					// takes a regex: "提示|成功" gives title "提示" and text "成功".
					if (xml_stats.equals("errormsg")) {
						// 失败
						str_title_msg = DOMPersonService.readXml(document, "msg");
						// 把message解析
						str_title_msg_fromarray = str_title_msg.split("\\|");

						Dialog_AlertMSg.alertdialog(str_title_msg_fromarray[0],
								str_title_msg_fromarray[1], WTCallSetCallerType.this);
					} else if (xml_stats.equals("ok")) {
						// 成功,清空输入框
						str_title_msg = DOMPersonService.readXml(document, "msg");
						str_title_msg_fromarray = str_title_msg.split("\\|");

						Dialog_AlertMSg.alertdialog(str_title_msg_fromarray[0],
								str_title_msg_fromarray[1], WTCallSetCallerType.this);
						// Both inputs are cleared only after a successful top-up, so a failed
						// attempt keeps them for a retry.
						EditText_acct.setText("");
						EditText_money.setText("");
					}

				} catch (Exception e) {
					// Any parse or read error is shown with the same no-network alert as the "404"
					// case.
					e.printStackTrace();
					Dialog_AlertMSg.alertdialog("温馨提示","没有可用的网络连接!",
							WTCallSetCallerType.this);
				}
			}
		}
	}
}
