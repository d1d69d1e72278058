/*
 * Shows account details fetched from the server, on creation and each time refresh is tapped.
 * `AsyncHttpPostUserInfo` posts the stored credentials with action getuserinfo. On an "ok" reply
 * it writes the returned fields into the "wtcallcast" preferences under `userinfo_*` keys. It then
 * sends a RELOADUSERINFO message to the static `usermHandler`, whose `handleMessage` reads those
 * preferences back into the TextViews. Preferences are therefore the channel between the network
 * task and the display. An "errormsg" reply or a failure shows an alert instead.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

//账户信息
public class WTCallUserInfo extends Activity {
	
	/**
	 * Display fields filled only by `UserHandler` from stored preferences, never directly from the
	 * reply.
	 */
	TextView TextView_usermsg_acct;//帐号
	TextView TextView_usermsg_money;//余额
	
	TextView TextView_usermsg_pass;//密码
	TextView TextView_usermsg_voice;//语音变换
	TextView TextView_usermsg_mcolor;//等级
	
	TextView TextView_usermsg_bind;//绑定手机号码
	TextView TextView_usermsg_expired;//到期时间
	
	
	//声明消息管理器
	public static UserHandler usermHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		//初始化控件
		usermHandler = new UserHandler();
		TextView_usermsg_acct = (TextView)findViewById(R.id.usermsg_acct);
		TextView_usermsg_money = (TextView)findViewById(R.id.usermsg_money);
		
		TextView_usermsg_pass = (TextView)findViewById(R.id.usermsg_pass);
		TextView_usermsg_voice = (TextView)findViewById(R.id.usermsg_voice);		
		TextView_usermsg_mcolor = (TextView)findViewById(R.id.usermsg_mcolor);

		
		TextView_usermsg_bind = (TextView)findViewById(R.id.usermsg_bind);	
		TextView_usermsg_expired = (TextView)findViewById(R.id.usermsg_expired);
	

		//重新获取用户信息
        //dialog
        Dialog_WaitMsg.waitdialog("正在更新账户信息,请等待..",WTCallUserInfo.this);
        //从服务器获取账户信息
		new AsyncHttpPostUserInfo().execute(1);
		
		//返回按钮
		Button button_title_back = (Button)findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linearLayout = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				linearLayout.removeAllViews();
				
				Intent intent = new Intent(WTCallUserInfo.this, WTCallMore.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				((ActivityGroup)(WTCallUserInfo.this.getParent()))
				.getLocalActivityManager()
				.removeAllActivities();
				
				Window window = ((ActivityGroup)(WTCallUserInfo.this.getParent())).getLocalActivityManager().startActivity(
						"subActivity", intent);
				View view = window.getDecorView();
				
				linearLayout.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			}
		});
		
		
		//刷新账户信息
		Button button_title_refresh = (Button)findViewById(R.id.Button_title_refresh);
		// Captured so the anonymous listener can pass the Activity as the dialog's context.
		final Context mContext_updateinfo = this;
		// Each tap builds a new task, since an `AsyncTask` instance can be executed only once.
		// Every refresh also opens its own wait dialog.
		button_title_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        //dialog
		        Dialog_WaitMsg.waitdialog("正在更新账户信息,请等待..",mContext_updateinfo);
		        //从服务器获取账户信息
				new AsyncHttpPostUserInfo().execute(1);
			}
		});
	}
	
	//返回事件响应
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Consumes the first back press to open the exit dialog; repeats and other keys use
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Dialog_Exit.alertdialog(WTCallUserInfo.this);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	}

	// 连接服务器获取账户信息
	class AsyncHttpPostUserInfo extends AsyncTask<Integer, Integer, String> {

		// 发送请求的响应
		String request_http_results;

		/**
		 * Reads the saved login (empty if absent) and sends the password through
		 * `SipService.getMD5Str`. The reply is kept in `request_http_results`, and the returned
		 * null is unused.
		 */
		@Override
		protected String doInBackground(Integer... params) {

			// 1、准备SharedPreferences数据
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username","");
			String strpass = sharedPreferences.getString("userinfo_userpass","");

			// 2、发送POST请求
			request_http_results = HttpRequest.HttpPost(
							"http://api.voip-provider.example/andorid_interface_new149.php",
							"action=getuserinfo" + "&username=" + struser + "&userpass=" + zcl.WTCall.SipService.getMD5Str(strpass));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The wait dialog closes before the reply is examined, so it goes away on every
			// outcome.
			Dialog_WaitMsg.waitdialog_close();
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",
						WTCallUserInfo.this);
			} else {
				try {
					// 根据不同的值进行请求操作
					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					// 获取返回值为ok还是失败值
					String xml_stats = DOMPersonService.readXml(document,"stats");
					// On "errormsg", `msg` is "title|text": "错误|密码错误" shows title "错误" with text
					// "密码错误". A `stats` value other than these two is ignored.
					if (xml_stats.equals("errormsg")) {
						// 失败,获取提示信息
						String xml_msg = DOMPersonService.readXml(document, "msg");

						// 把msg切开
						String[] str_title_msg = xml_msg.split("\\|");

						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1],
										WTCallUserInfo.this);
					} else if (xml_stats.equals("ok")) {
						// 成功,保存用户信息
						SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();

						String xml_quality = DOMPersonService.readXml(document, "quality");
						String xml_calltype = DOMPersonService.readXml(document, "calltype");
						String xml_mcolor = DOMPersonService.readXml(document, "mcolor");
						String xml_passsec = DOMPersonService.readXml(document, "passsec");
						String xml_balance = DOMPersonService.readXml(document, "balance");
						String xml_bindphone = DOMPersonService.readXml(document, "bindphone");
						String xml_expired = DOMPersonService.readXml(document, "expired");
						String xml_voice = DOMPersonService.readXml(document, "voice");

						editor.putString("userinfo_quality", xml_quality);
						editor.putString("userinfo_calltype", xml_calltype);
						editor.putString("userinfo_mcolor", xml_mcolor);
						editor.putString("userinfo_passsec", xml_passsec);
						editor.putString("userinfo_balance", xml_balance);
						editor.putString("userinfo_bindphone", xml_bindphone);
						editor.putString("userinfo_expired", xml_expired);
						editor.putString("userinfo_voice", xml_voice);
						editor.commit();
						
						//改变界面控件内容
						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD", "RELOADUSERINFO");
						tMsg.setData(tBundle);
						usermHandler.sendMessage(tMsg);
					}

				} catch (Exception e) {
					Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",
							WTCallUserInfo.this);
					e.printStackTrace();
				}
			}
		}
	}
	
	//获取本地的MAC地址
	protected String getLocalMacAddress() {  
        // Returns the MAC address reported by the current Wi-Fi connection info.
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);  
        WifiInfo info = wifi.getConnectionInfo();  
        return info.getMacAddress();  
    }
	
	//自定义消息处理handler
	public class UserHandler extends Handler  {
		public UserHandler() {
			
		}
		
		/**
		 * Lets a caller bind the handler to a specific looper instead of the creating thread's.
		 */
		public UserHandler(Looper L) {
			super(L);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String strcmdmsg = msg.getData().getString("CMD");
			// Only RELOADUSERINFO is handled; other commands are ignored.
			if (strcmdmsg.equals("RELOADUSERINFO")) {
				//获取用户信息
				SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
				//用户名
				TextView_usermsg_acct.setText(sharedPreferences.getString("userinfo_username", ""));
				//金额
				TextView_usermsg_money.setText(sharedPreferences.getString("userinfo_balance", "") + "元");
				//等级
				TextView_usermsg_mcolor.setText(sharedPreferences.getString("userinfo_mcolor", ""));
				//密码
				TextView_usermsg_pass.setText("*****");
				//语音变换
				TextView_usermsg_voice.setText(sharedPreferences.getString("userinfo_voice", ""));
				//到期时间
				TextView_usermsg_expired.setText(sharedPreferences.getString("userinfo_expired", ""));
				//绑定手机号码
				TextView_usermsg_bind.setText(sharedPreferences.getString("userinfo_bindphone", ""));
				
				// An empty stored number overrides the blank text with "未绑定".
				if (sharedPreferences.getString("userinfo_bindphone", "").equals("")) {
					TextView_usermsg_bind.setText("未绑定");
				}

				
				//语音变换
				if (sharedPreferences.getString("userinfo_voice", "0").equals("0")) {
					TextView_usermsg_voice.setText("原本声音");	
				} 
				if (sharedPreferences.getString("userinfo_voice", "0").equals("1")) {
					TextView_usermsg_voice.setText("魔音变换");	
				}


			}
		}
	}
}
