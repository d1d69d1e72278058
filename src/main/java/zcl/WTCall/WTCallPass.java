/*
 * Change-password screen embedded in WTCallMain's tab container. The OK button validates both
 * fields, shows a wait dialog and runs AsyncHttpPostEditPass, which posts MD5 hashes of both
 * passwords. Its onPostExecute closes the dialog and shows the server's title|body reply. On
 * success, the new password is saved to "wtcallcast", where other requests such as WTCallMain's
 * notification poll read and hash it.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class WTCallPass extends Activity{
	
	EditText EditText_oldpass,EditText_newpass;
	/**
	 * Set in the OK handler just before the task starts; read by doInBackground for hashing and by
	 * onPostExecute when saving.
	 */
	String oldpass,newpass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass);
		
		EditText_oldpass = (EditText) findViewById(R.id.edit_oldpass);
		EditText_newpass = (EditText) findViewById(R.id.edit_newpass);
		
		EditText_newpass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager inputMethodManager= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE );
				inputMethodManager.hideSoftInputFromWindow(EditText_newpass.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the editor action to its default handling after the
				// keyboard is hidden.
				return false;
			}
		});
		
		Button Button_ok = (Button) findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) { 
        		//验证填写表单
        		oldpass = EditText_oldpass.getText().toString();
        		newpass = EditText_newpass.getText().toString();
        		
        		// Checks run old field first, then new, and stop at the first failure, which shows
        		// an alert and focuses that field.
        		if(oldpass.trim().length()==0)
        		{
        			Dialog_AlertMSg.alertdialog("\u4fe1\u606f\u63d0\u793a","\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801!", WTCallPass.this);
        			EditText_oldpass.requestFocus();
        		}
        		else
        		{
        			// Length is measured on trimmed text and must be 3–18: "ab" (2) fails, " abc "
        			// (3 after trimming) passes, and the untrimmed text is what gets hashed and
        			// sent.
        			if(oldpass.trim().length()<3||oldpass.trim().length()>18){
        				Dialog_AlertMSg.alertdialog("\u4fe1\u606f\u63d0\u793a","\u65e7\u5bc6\u7801\u4e0d\u7b26\u5408\u89c4\u5219!", WTCallPass.this);
            			EditText_oldpass.requestFocus();
        			}else{
        				if(newpass.trim().length()==0)
                		{
                			Dialog_AlertMSg.alertdialog("\u4fe1\u606f\u63d0\u793a","\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801!", WTCallPass.this);
                			EditText_newpass.requestFocus();
                		}
                		else
                		{
                			if(newpass.trim().length()<3||newpass.trim().length()>18){
                				Dialog_AlertMSg.alertdialog("\u4fe1\u606f\u63d0\u793a","\u65b0\u5bc6\u7801\u4e0d\u7b26\u5408\u89c4\u5219!", WTCallPass.this);
                    			EditText_newpass.requestFocus();
                			}else{
                				
                				InputMethodManager inputMethodManager= 
	                    			(InputMethodManager)WTCallPass.this.getSystemService(INPUT_METHOD_SERVICE );
                				inputMethodManager.hideSoftInputFromWindow(EditText_oldpass.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                				inputMethodManager.hideSoftInputFromWindow(EditText_newpass.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	                			// The wait dialog stays up until onPostExecute closes it.
	                			Dialog_WaitMsg.waitdialog("\u6b63\u5728\u63d0\u4ea4\u4fe1\u606f..", WTCallPass.this);
	                			new AsyncHttpPostEditPass().execute(1);  			
	                			
                			}
                		}
        			}
        		}
        	}
		});
		
		
		//返回按钮
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) { 
        		// Requires an ActivityGroup parent with main_container; the container and local
        		// activities are cleared before WTCallSet is started under "subActivity".
        		LinearLayout containerSET = (LinearLayout) ((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				
				containerSET.removeAllViews();
				Intent intent = new Intent(WTCallPass.this, WTCallSet.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
				Window  subActivity = ((ActivityGroup)getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);
				containerSET.addView(subActivity.getDecorView(), LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	}
		});
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallPass.this);
		} 
		else
			ret =  super.onKeyDown(keyCode, event);
				
		return ret;
	}
	
	/**
	 * Reads the MAC address from the current Wi-Fi connection info.
	 */
	protected String getLocalMacAddress() {
	    
    	WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
     	WifiInfo info = wifi.getConnectionInfo();
     	return info.getMacAddress();
	 }
	
	//修改密码
	class AsyncHttpPostEditPass extends AsyncTask<Integer, Integer, String> {
		/**
		 * Raw reply from doInBackground; the task returns null, so onPostExecute reads this field.
		 */
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences wtcallcast =getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser =wtcallcast.getString("userinfo_username", "");
	        
	    	request_http_results = HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=editpass"+"&username="+struser+"&oldpass="+SipService.getMD5Str(oldpass)+"&newpass="+SipService.getMD5Str(newpass));
			 		    	
	    	return null;
		}
	 
		@Override
		protected void onPostExecute(String result) {
			// Closed first, so the wait dialog is gone before any alert appears.
			Dialog_WaitMsg.waitdialog_close();
			// "404" is treated as an unreachable server.
			if(request_http_results.equals("404"))
    		{//无法访问 
    			Dialog_AlertMSg.alertdialog("\u8fde\u63a5\u9519\u8bef","\u8bbf\u95ee\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5!", WTCallPass.this);
    			
    		}else{
    		
    			InputStream inStream;
				try {
					inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				    DocumentBuilder builder = factory.newDocumentBuilder();
				    Document document = builder.parse(inStream);	    
				    String xml_stats=DOMPersonService.readXml(document, "stats");
				    // Stats other than "errormsg" or "ok" show nothing.
				    if(xml_stats.equals("errormsg"))
				    {//错误提示
				    	String interface_msg = DOMPersonService.readXml(document, "msg");
					    // msg holds the title and body split on "|", so "T|B" gives ["T","B"]. A
					    // msg without "|" has no second element, and the exception falls into the
					    // catch.
					    String[] str_title_msg=interface_msg.split("\\|");
					    Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallPass.this);
				    	
				    }else if(xml_stats.equals("ok"))
				    {//成功
				    	String interface_msg = DOMPersonService.readXml(document, "msg");
				    	String[] str_title_msg=interface_msg.split("\\|");
					    Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallPass.this);
				    	
				    	EditText_oldpass.setText("");
				    	EditText_newpass.setText("");
 
			  		    SharedPreferences wtcallcast =getSharedPreferences("wtcallcast", MODE_PRIVATE);
			  		    Editor editor = wtcallcast.edit();
			  		    // The plain new password replaces userinfo_userpass so later requests hash
			  		    // the current value.
			  		    editor.putString("userinfo_userpass", newpass);
			  		    editor.commit();	
				    	
				    }
				} catch (Exception e) {
					e.printStackTrace();
					// Parse failures and other exceptions show the same connection-error alert as
					// a "404" reply.
					Dialog_AlertMSg.alertdialog("\u8fde\u63a5\u9519\u8bef","\u8bbf\u95ee\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u91cd\u8bd5!", WTCallPass.this);
				}
    			
    		}
			
		}
	}
	
}
