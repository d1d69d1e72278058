/*
 * Collects a recharge card's number and password and the account to credit, checks them against
 * the card type passed in by the launching screen, and posts them to a server in the background.
 * The click handler stores the entered values in the activity's fields. The inner task then reads
 * those fields along with the saved login from shared preferences. It parses the XML reply on the
 * UI thread and shows the server's message in a dialog. The back button swaps this screen out of
 * the parent ActivityGroup's container and puts the card-entry list screen back in its place.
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

public class WTCallAcctPost extends Activity {
	public EditText EditText_acctpwd;
	public EditText EditText_acctid;
	public EditText EditText_acctuser;
	/**
	 * These strings are written by the OK click handler and read later by AsyncHttpPostAcct on its
	 * background thread, so they must be set before the task is executed.
	 */
	public String acctuser;
	public String acctid;
	public String acctpwd;
	public String cardtype;
	public String str_accttypestr;
	/**
	 * The type label from the ACCTTYPESTR extra drives everything here: the hint text, the
	 * displayed label, the length rules and the cardtype code that is sent.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.acctpost); 
		Bundle bundle = this.getIntent().getExtras();
		str_accttypestr=bundle.getString("ACCTTYPESTR");
		EditText_acctid=(EditText)findViewById(R.id.edit_acctid);  	  
		EditText_acctpwd=(EditText)findViewById(R.id.edit_acctpass);  
		EditText_acctuser=(EditText)findViewById(R.id.edit_acctuser);
		// The account field is prefilled with the logged-in username from the "wtcallcast"
		// preferences, or left empty when none is saved.
		SharedPreferences sp = getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String struser = sp.getString("userinfo_username", "");
		EditText_acctuser.setText(struser);
		        
		TextView textview_info03 = (TextView) findViewById(R.id.textview_info03);
		// All four known labels set the same hint text. Any other label leaves the layout's
		// default text in place.
		if(str_accttypestr.equals("金钥匙专用充值卡方式")){
			textview_info03.setText("..不支持多张充值卡同时组合充值..\r\n请有效、准确的卡号和密码\r\n并每8分钟查询一次\r\n未到账请再次提交，直至成功为止");
		}
		if(str_accttypestr.equals("中国移动充值卡方式")){
			textview_info03.setText("..不支持多张充值卡同时组合充值..\r\n请有效、准确的卡号和密码\r\n并每8分钟查询一次\r\n未到账请再次提交，直至成功为止");
		}
		if(str_accttypestr.equals("中国联通充值卡方式")){
			textview_info03.setText("..不支持多张充值卡同时组合充值..\r\n请有效、准确的卡号和密码\r\n并每8分钟查询一次\r\n未到账请再次提交，直至成功为止");
		}
		if(str_accttypestr.equals("中国电信充值卡方式")){
			textview_info03.setText("..不支持多张充值卡同时组合充值..\r\n请有效、准确的卡号和密码\r\n并每8分钟查询一次\r\n未到账请再次提交，直至成功为止");
		}
		// Hides the soft keyboard on the password field's editor action. Returning false still
		// lets the default action for that key run.
		EditText_acctpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		    	imm.hideSoftInputFromWindow(EditText_acctpwd.getWindowToken(),  
		                                    InputMethodManager.HIDE_NOT_ALWAYS); 
		    	return false; 
		      } 
		    });	
		
		// 类型显示
		bundle.getString("ACCTPOSTSTR");
		
		TextView textview_acctmoney = (TextView) findViewById(R.id.Textview_acctmoney);
		textview_acctmoney.setText(str_accttypestr);
		Button Button_ok = (Button) findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The raw untrimmed texts are stored and later sent. Only the checks below use
				// trimmed lengths, so "12345678901234567 " passes the 17-digit check but is sent
				// with its trailing space.
				acctid=EditText_acctid.getText().toString();
				acctpwd=EditText_acctpwd.getText().toString();
				acctuser=EditText_acctuser.getText().toString();
				// In each branch the checks run in the order account, card number, card password.
				// The first failure shows a dialog, focuses that field and returns, so nothing is
				// submitted. If the label matches none of the four branches, no check runs and
				// cardtype keeps its previous value, which is null on the first tap.
				if(str_accttypestr.equals("金钥匙专用充值卡方式")){
					if(acctuser.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入接收的帐号!",WTCallAcctPost.this);
						EditText_acctuser.requestFocus();
						return;
					}
					if(acctid.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					if(acctpwd.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}
					cardtype="jys";
				}
				if(str_accttypestr.equals("中国移动充值卡方式")){
					if(acctuser.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入接收的帐号!",WTCallAcctPost.this);
						EditText_acctuser.requestFocus();
						return;
					}
					if(acctid.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					// This card type requires a 17-character number and an 18-character password.
					if(acctid.trim().length()!=17){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入17位充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					if(acctpwd.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}if(acctpwd.trim().length()!=18){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入18位充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}
					cardtype="mobile";
				}
				if(str_accttypestr.equals("中国联通充值卡方式")){
					if(acctuser.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入接收的帐号!",WTCallAcctPost.this);
						EditText_acctuser.requestFocus();
						return;
					}
					if(acctid.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					// This card type requires a 15-character number and a 19-character password.
					if(acctid.trim().length()!=15){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入15位充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					if(acctpwd.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}if(acctpwd.trim().length()!=19){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入19位充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}
					cardtype="unicom";
				}
				if(str_accttypestr.equals("中国电信充值卡方式")){
					if(acctuser.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入接收的帐号!",WTCallAcctPost.this);
						EditText_acctuser.requestFocus();
						return;
					}
					if(acctid.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					// This card type requires a 19-character number and an 18-character password.
					if(acctid.trim().length()!=19){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入19位充值卡号码!",WTCallAcctPost.this);
						EditText_acctid.requestFocus();
						return;
					}
					if(acctpwd.trim().length()<1){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}if(acctpwd.trim().length()!=18){
						Dialog_AlertMSg.alertdialog("信息提示", "请输入18位充值卡密码!",WTCallAcctPost.this);
						EditText_acctpwd.requestFocus();
						return;
					}
					cardtype="telecom";
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		    	imm.hideSoftInputFromWindow(EditText_acctid.getWindowToken(),  
		                                    InputMethodManager.HIDE_NOT_ALWAYS);
				// The wait dialog opened here is closed only in onPostExecute, so it stays up for
				// the whole request.
				Dialog_WaitMsg.waitdialog("正在提交操作..", WTCallAcctPost.this);
				new AsyncHttpPostAcct().execute(1);
			}
		});
		
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back by clearing the parent's main_container and all of its local
				// activities. It then starts WTCallAcct under the id "subActivity" with the same
				// type label and adds that window's decor view to fill the container.
				LinearLayout ll_container = (LinearLayout) ((ActivityGroup) getParent())
						.getWindow().findViewById(
								R.id.main_container);
				ll_container.removeAllViews();
				Intent intent = new Intent(WTCallAcctPost.this,
						WTCallAcct.class);
				intent.putExtra("ACCTTYPESTR", str_accttypestr);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				Window window = ((ActivityGroup) getParent())
						.getLocalActivityManager().startActivity(
								"subActivity", intent);
				View view = window.getDecorView();
				ll_container.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			}
		});
	}
	
	/**
	 * The task runs the HTTP post off the UI thread and handles the reply in onPostExecute on the
	 * UI thread.
	 */
	class AsyncHttpPostAcct extends AsyncTask<Integer, Integer, String> {
		/**
		 * The reply is kept in this field rather than returned, because doInBackground returns
		 * null and onPostExecute reads this field instead of its argument.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences sp = getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser = sp.getString("userinfo_username", "");
			String strpass = sp.getString("userinfo_userpass", "");

			// The stored password is hashed with SipService.getMD5Str before it is sent. All
			// values are joined into the form body as they are, without URL encoding.
			String parameter = "action=cardacct&username=" + struser + "&userpass=" + SipService.getMD5Str(strpass);
			parameter = parameter + "&cardid=" + acctid;
			parameter = parameter + "&cardpass=" + acctpwd;
			parameter = parameter + "&cardtype=" + cardtype;
			parameter = parameter + "&acctuser=" + acctuser;
			request_http_results = HttpRequest.HttpPost("http://android.service.example/andorid_interface_new149.php", parameter);
			return null;
		}

		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			// When HttpPost returns the text "404", the request is treated as failed and no
			// parsing is attempted.
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",WTCallAcctPost.this);
			} else {
				try {
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// the response comes from the network; do not expand entity references
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);
					// The text of the stats element picks the outcome. Any value other than
					// "errormsg" or "ok" closes the wait dialog and shows nothing.
					String xml_stats = DOMPersonService.readXml(document, "stats");
					if (xml_stats.equals("errormsg")) {
						String msg_text = DOMPersonService.readXml(document, "msg");
						// The msg text holds a title and a body separated by '|', for example
						// "A|B" gives title "A" and body "B". With no '|', index 1 throws, and the
						// catch shows the connection-error dialog instead.
						String[] str_title_msg = msg_text.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0], str_title_msg[1],WTCallAcctPost.this);
					} else if (xml_stats.equals("ok")) {
						String msg_text = DOMPersonService.readXml(document, "msg");
						String[] str_title_msg = msg_text.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0], str_title_msg[1],WTCallAcctPost.this);
						// Only on success are the card number and password cleared. The account
						// field keeps its value so another card can be entered for the same
						// account.
						EditText_acctpwd.setText("");
						EditText_acctid.setText("");
					}
				} catch (Exception e) {
					// Any parse failure, or a null reply from a missing element, falls through to
					// here and shows the same connection-error dialog.
					e.printStackTrace();
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",
							WTCallAcctPost.this);
				}
			}
		}
	}
}
