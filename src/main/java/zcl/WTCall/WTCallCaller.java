/*
 * Runs a screen where the user edits one phone number, which is stored under the "userinfo_mcolor"
 * key in the "wtcallcast" preferences, and submits it to the server. onCreate fills the field from
 * that stored value and wires the two buttons. The submit button copies the field into `phone`,
 * opens a wait dialog and starts AsyncHttpPostCaller. That task posts the number together with the
 * stored username and the hashed stored password, then closes the dialog and parses the XML reply.
 * Only an "ok" reply writes `phone` back to preferences. The title back button swaps the parent
 * ActivityGroup's container over to WTCallSet.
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class WTCallCaller extends Activity {
	EditText EditText_phone;
	/**
	 * Copied from the field on the UI thread before the task starts, so doInBackground reads this
	 * value and never touches the view.
	 */
	String phone;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caller);
        EditText_phone=(EditText)findViewById(R.id.edit_callerphone);
        // 软键盘完成按钮的事件处理
        EditText_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EditText_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false after hiding the keyboard leaves the editor's own handling of
				// the action in place.
				return false;
			}
		});
        SharedPreferences user_sp=getSharedPreferences("wtcallcast", MODE_PRIVATE);
        // The empty default leaves the field blank until a number has been accepted once.
        String user_mcolor=user_sp.getString("userinfo_mcolor", "");
        EditText_phone.setText(user_mcolor);
        Button Button_post=(Button)findViewById(R.id.Button_ok);
        Button_post.setOnClickListener(new Button.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		phone=EditText_phone.getText().toString();
        		//隐藏输入法
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(EditText_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    			// The wait dialog opened here is closed at the start of onPostExecute, whatever
    			// the reply was.
    			Dialog_WaitMsg.waitdialog("正在提交信息..",WTCallCaller.this);
    			new AsyncHttpPostCaller().execute(1);
			}
		});
        
        Button button_title_back=(Button)findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new Button.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		
        		// The parent must be an ActivityGroup whose window holds main_container, otherwise
        		// these casts fail.
        		LinearLayout MainLayout = (LinearLayout) ((ActivityGroup)WTCallCaller.this.getParent()).getWindow().findViewById(R.id.main_container);
        		MainLayout.removeAllViews();
        		//设置容纳的内嵌Activity        	    
        		Intent intent = new Intent(WTCallCaller.this,WTCallSet.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		
        		((ActivityGroup) WTCallCaller.this.getParent()).getLocalActivityManager().removeAllActivities();
        		Window subActivity = ((ActivityGroup)WTCallCaller.this.getParent()).getLocalActivityManager().startActivity("subActivity", intent);
        	    MainLayout.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}
		});
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back press, with repeat count 0, is taken over to show the exit dialog;
		// repeats from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallCaller.this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }
    
    /** 通过WifiInfo获取本地Mac */
	protected String getLocalMacAddress() {
	    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
	    return info.getMacAddress();
	}

    class AsyncHttpPostCaller extends AsyncTask<Integer, Integer, String> {
		/**
		 * Written by doInBackground and read by onPostExecute; the task's own return value is
		 * always null and goes unused.
		 */
		String request_http_results;
		@Override
		protected String doInBackground(Integer... params) {
			//读取用户登录信息.
			SharedPreferences user_sp=getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser=user_sp.getString("userinfo_username", "");
			// Both credentials default to empty when no login has been saved.
			String strpass=user_sp.getString("userinfo_userpass", "");
		        
			// The password is sent as SipService.getMD5Str of the stored value, not as plain text.
			request_http_results=HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=setmcolor&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+phone);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			// HttpRequest.HttpPost is read as returning the string "404" on failure, and that is
			// shown as a connection error without any parsing.
			if(request_http_results.equals("404")){
				Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",WTCallCaller.this);
			}else{
				try {
					//将获得的xml格式的数据，写入输入流
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
		            //创建DocumentBuilderFactory对象
		            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		            //禁止DTD,防止外部实体注入
		            try {
		            	factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		            } catch (ParserConfigurationException unsupported) {
		            	// If the parser rejects the doctype feature, it falls back to leaving
		            	// entity references unexpanded.
		            	factory.setExpandEntityReferences(false);
		            }
		            //创建DocumentBuilder对象
		            DocumentBuilder builder = factory.newDocumentBuilder();
		            //创建Document对象，并制定xml输入源
		            Document document = builder.parse(inStream);
		            //读取xml文件中，具体某个节点的数据
		            String xml_stats=DOMPersonService.readXml(document, "stats");
		            // Only "errormsg" and "ok" produce a dialog; any other stats value just closes
		            // the wait dialog silently.
		            if(xml_stats.equals("errormsg")){
		            	String xml_msg=DOMPersonService.readXml(document, "msg");
		            	// msg is expected as "title|body", for example "A|B" gives title A and
		            	// body B; a msg without "|" throws on index 1, and the catch below reports
		            	// it.
		            	String[] str_title_msg=xml_msg.split("\\|");
		            	Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1],WTCallCaller.this);
		            }else if(xml_stats.equals("ok")){
		            	String xml_msg=DOMPersonService.readXml(document, "msg");
		            	
		            	SharedPreferences user_sp=getSharedPreferences("wtcallcast", MODE_PRIVATE);
		                SharedPreferences.Editor user_editor=user_sp.edit();
		                // The number is saved only on an accepted reply, so the next onCreate
		                // prefills the value the server took.
		                user_editor.putString("userinfo_mcolor", phone);
		                user_editor.commit();
		                
		                String[] str_title_msg=xml_msg.split("\\|");
		            	Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1],WTCallCaller.this);
		           
		            }
		        } catch (Exception e) { 
		        	// Any stream, parse or split failure ends in the same connection-error dialog
		        	// as a "404" reply.
		        	e.printStackTrace();	
		        	Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",WTCallCaller.this);
		        } 
			}
		}
	}
}
