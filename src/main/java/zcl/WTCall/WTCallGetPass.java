/*
 * Lets a user request password recovery for a registered mobile number and returns to WTCallLogin
 * when cancelled. The submit button rejects empty input and any input that fails the mobile-prefix
 * pattern. It then hides the keyboard, opens a wait dialog and starts AsyncHttpPostGetPwd, which
 * posts the account to the server. The reply is parsed as XML, and the part of msg after "|" is
 * shown. The cancel button and the back key both open WTCallLogin with CLEAR_TOP and a fade
 * transition.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class WTCallGetPass extends Activity {
	private EditText EditText_account = null;
	/**
	 * Set on the UI thread at submit time and read by the background post.
	 */
	private String str_account="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getpass);
        EditText_account=(EditText)findViewById(R.id.getpwd_edit_account);
        Button button_cancel=(Button)findViewById(R.id.Button_cancel);
        button_cancel.setOnClickListener(new Button.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		Intent intent = new Intent();
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			    intent.setClass(WTCallGetPass.this, WTCallLogin.class);
 			    startActivity(intent); 
 			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
			}
		});
        
        //提交手机号码找回密码
        Button button_ok=(Button)findViewById(R.id.Button_ok);
        button_ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				str_account=EditText_account.getText().toString();
				// Whitespace-only input is rejected here, but the untrimmed text is what the
				// pattern checks next.
				if(str_account.trim().length()==0){
					Dialog_AlertMSg.alertdialog("温馨提示","请输入注册的手机号码!",WTCallGetPass.this);
					EditText_account.requestFocus();
					return;
				}
				// Needs exactly 11 digits: 13, 14, 15 or 18, then any digit, then 8 more digits.
				// For example "13812345678" passes, while "17812345678" or a value with spaces
				// fails, because matches() covers the whole string.
				String expression = "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
			    Pattern pattern = Pattern.compile(expression);
			    Matcher matcher = pattern.matcher(str_account);
			    if (!matcher.matches()) {
			    	Dialog_AlertMSg.alertdialog("温馨提示","您输入的手机号码不正确!",WTCallGetPass.this);
			    	EditText_account.requestFocus();
			    	return;
			    } 
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EditText_account.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// This dialog is closed at the start of onPostExecute, whatever the outcome.
				Dialog_WaitMsg.waitdialog("正在提交操作..",WTCallGetPass.this);
				
				new AsyncHttpPostGetPwd().execute(1);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key does not simply finish this screen; it opens the login screen, the same way
		// the cancel button does.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    intent.setClass(WTCallGetPass.this, WTCallLogin.class);
			    startActivity(intent); 
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }

	class AsyncHttpPostGetPwd extends AsyncTask<Integer, Integer, String> {
		/**
		 * Starts empty and is replaced with the server reply in doInBackground.
		 */
		String request_http_results="";
		@Override
		protected String doInBackground(Integer... params) {
			// Only the account number is sent; no password is involved in this request.
			request_http_results=HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=getpwd&username="+str_account);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			// The string "404" from HttpRequest.HttpPost is taken as a connection failure.
			if(request_http_results.equals("404")){
				Dialog_AlertMSg.alertdialog("温馨提示","访问服务器异常,请重试!",WTCallGetPass.this);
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
		            	factory.setExpandEntityReferences(false);
		            }
		            //创建DocumentBuilder对象
		            DocumentBuilder builder = factory.newDocumentBuilder();
		            //创建Document对象，并制定xml输入源
		            Document document = builder.parse(inStream);
		            //读取xml文件中，具体某个节点的数据
		            String xml_stats=DOMPersonService.readXml(document, "stats");
		            if(xml_stats.equals("errormsg")){
		            	String xml_msg=DOMPersonService.readXml(document, "msg");	
		            	// The title is fixed and only the text after the first "|" is shown; for
		            	// example "x|body" shows "body", and a msg without "|" throws and lands in
		            	// the catch below.
		            	Dialog_AlertMSg.alertdialog("温馨提示",xml_msg.split("\\|")[1],WTCallGetPass.this);
		            	
		            }else if(xml_stats.equals("ok")){
		            	// The field is cleared only on an "ok" reply; any stats value other than
		            	// "ok" or "errormsg" shows nothing.
		            	EditText_account.setText("");
		            	String xml_msg=DOMPersonService.readXml(document, "msg");	
		            	Dialog_AlertMSg.alertdialog("温馨提示",xml_msg.split("\\|")[1],WTCallGetPass.this);
		            }
		        } catch (Exception e) {
		        	// Every parse or split failure is reported with the same generic server-error
		        	// message.
		        	e.printStackTrace();
		        	Dialog_AlertMSg.alertdialog("温馨提示","访问服务器异常,请重试!",WTCallGetPass.this);
		        } 
			}
		}
	}
    
}
