/*
 * Edits the phone number bound to the account. The field is prefilled from preferences, checked
 * against a digits-only pattern, and posted with the account credentials by an AsyncTask. The new
 * number is stored locally only when the server replies "ok". The title back button replaces this
 * screen in the host ActivityGroup with WTCallSet, and the hardware back key opens the exit dialog
 * instead.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallBind extends Activity 
{
	/**
	 * Shared by the click handler, which writes it, and the background task, which reads it when
	 * the request is built and again when saving on success.
	 */
	String bindphone;
	EditText  editText_bindphone;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);

		editText_bindphone = (EditText) findViewById(R.id.edit_bindphone);
		SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
		// Defaults to empty, so a first visit shows a blank field.
		bindphone = preferences.getString("userinfo_bindphone", "");
		editText_bindphone.setText(bindphone);
		 
		//关闭输入法键盘
		editText_bindphone.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
		  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		  {
			// Hides the keyboard on any editor action; returning false leaves the default action
			// handling in place.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(editText_bindphone.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		   return false;
		  }
		 });	

		Button Button_ok = (Button) findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				bindphone = editText_bindphone.getText().toString();

				//简单的电话号码验证
				String expression = "[0-9]{3,18}";
			    Pattern pattern = Pattern.compile(expression);
			    Matcher matcher = pattern.matcher(bindphone);
			    if(!matcher.matches())
			    {
			    	Dialog_AlertMSg.alertdialog("信息提示", "请输入中国大陆标准11位手机号码或国内标准座机号码带区号!", WTCallBind.this);
					editText_bindphone.requestFocus();
			    }
			    else
			    {
			    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(editText_bindphone.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			        
					// The wait dialog is closed in the task's onPostExecute on every path.
					Dialog_WaitMsg.waitdialog("正在提交信息..",WTCallBind.this);
					new AsyncHttpPostBind().execute(1);		
			    }					
			}
		});
	
		//标题栏返回按钮
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				LinearLayout placeholder = (LinearLayout) getParent().getWindow().findViewById(R.id.main_container);
				// 清除place holder中的组件
				placeholder.removeAllViews();
				// 获取子Activity需要显示的view
				Intent intent = new Intent(WTCallBind.this, WTCallSet.class);
				// Combined with removeAllActivities, this starts WTCallSet fresh under the same
				// "subActivity" id, and its decor view replaces everything in main_container.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				Window w = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				View sub = w.getDecorView();
				// 把子Activity中需要显示的view添加到place holder中
				placeholder.addView(sub, WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
			}
		});
		
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first press is consumed (repeat count 0); repeats of a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Dialog_Exit.alertdialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    protected String getLocalMacAddress()
    { 
    	WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
    	WifiInfo info = wifi.getConnectionInfo(); 
        return info.getMacAddress(); 
    }

    
    // 异步的Http连接，post数据，返回XML数据
 	// 异步HttpPost内部类
 	class AsyncHttpPostBind extends AsyncTask<Integer, Integer, String>
 	{
 		String request_http_results;

 		@Override
 		protected String doInBackground(Integer... params)
 		{
 			SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
 			String struser=preferences.getString("userinfo_username", "");
 			String strpass=preferences.getString("userinfo_userpass", "");
 			// The password goes out as an MD5 digest; bindphone is the value captured at the last
 			// valid click.
 			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=setbindphone&username="+ struser+"&userpass="+SipService.getMD5Str(strpass)+"&bindphone="+bindphone); 

 			return null;
 		}
 		@Override
 		protected void onPostExecute(String result)
 		{
 			Dialog_WaitMsg.waitdialog_close();
			
			// "404" is the failure marker; any other reply is parsed as XML with "stats" and "msg"
			// nodes.
			if (request_http_results.equals("404") == true)
			{
				// 信息提示
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallBind.this);
			} 
			else
			{
				try
				{
					// 开始分析XML
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document, "stats");
					if (xml_stats.equals("errormsg"))
					{
						String errormsg_temp = DOMPersonService.readXml(document, "msg");
						// "msg" is split on the pipe into a title and a body, for example
						// "Notice|Saved" becomes "Notice" and "Saved"; with no pipe, index 1
						// throws and the catch shows the generic error.
						String[] str_title_msg = errormsg_temp.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallBind.this);												
					} 
					else if (xml_stats.equals("ok"))
					{
						String errormsg_temp = DOMPersonService.readXml(document, "msg");
						String[] str_title_msg = errormsg_temp.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallBind.this);	
						
						SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();//存储
						// Saved only after an "ok" reply, so the field shows the number the server
						// accepted the next time the screen opens.
						editor.putString("userinfo_bindphone", bindphone);
						editor.commit();
						
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					// 信息提示
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",WTCallBind.this);
				}
			}
		
 		}
         
 	}
    
}
