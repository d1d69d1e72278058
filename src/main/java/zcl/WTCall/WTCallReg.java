/*
 * Registration screen that checks the phone number and password typed in, then talks to one HTTP
 * endpoint through three background tasks. On start it fetches a registration phone and code for
 * the title text, the code button asks the server to issue an authentication code, and the
 * register button submits the account. Each task posts form parameters and treats a reply of "404"
 * as a network failure; any other reply is parsed as XML and the code branches on its "stats"
 * element. Click listeners copy field text into activity fields before starting a task, and the
 * task reads them on its worker thread. All routes back to the login screen start WTCallLogin with
 * CLEAR_TOP: through the static handler's CLOSE command, the back key, or the close button of the
 * dialog built by alertdialog.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallReg extends Activity {
	/**
	 * Assigned in onCreate and replaced each time an instance is created, so CLOSE messages from
	 * the cancel button and from alertdialog reach the newest screen; it is null before the first
	 * onCreate.
	 */
	public static RegCallHandler regmHandler;
	
	private EditText EditText_account = null,EditText_pass = null,EditText_auth = null,EditText_pwdrepat = null;
	/**
	 * Written by the click listeners just before a task starts and read in doInBackground, so a
	 * task always sends the values current at click time.
	 */
	private String str_account = "",str_pass = "",str_auth = "";
	/**
	 * Filled only when the info request returns stats "ok"; the REGINFO handler branch reads them,
	 * so they stay empty until then.
	 */
	private String str_regphone = "",str_regcode = "";
	private TextView textview_login_title_msg2 = null;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg);
        
        // Built on the main thread with the no-argument constructor, so it binds to the main
        // looper and handleMessage can touch views and start activities.
        regmHandler = new RegCallHandler();
		
		EditText_account = (EditText) findViewById(R.id.reg_edit_account);		
		EditText_pass = (EditText) findViewById(R.id.reg_edit_pwd);
		EditText_pwdrepat = (EditText) findViewById(R.id.reg_edit_pwdrepat);

		EditText_auth = (EditText) findViewById(R.id.reg_edit_authcode);
		
		textview_login_title_msg2 = (TextView)findViewById(R.id.textview_login_title_msg2);
		
		// Hides the keyboard on the confirm field's editor action; returning false leaves the
		// default action handling in place.
		EditText_pwdrepat.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
        	  	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {    
        	  		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(EditText_pwdrepat.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        	  		return false;  
        	  	}  	  
        });
		
		Button button_authcode = (Button) findViewById(R.id.Button_authcode);
		button_authcode.setOnClickListener(new OnClickListener(){  	
	      	// Validation runs in a fixed order and stops at the first failure, focusing the
	      	// offending field so the user lands on it.
	      	public void onClick(View view) {
	      	
	      		str_account = EditText_account.getText().toString();	
	      		str_pass = EditText_pass.getText().toString();
	      		String str_pwdrepat = EditText_pwdrepat.getText().toString();
	      		

	      		if(str_account.trim().length()==0 ) {      			
	      			Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码或固话号码!",WTCallReg.this);
		 			EditText_account.requestFocus(); 		 			
		 			
		 			return;
		 		}
	      		

	      		// Digits only, 2 to 20 of them: "02112345678" passes, "138-0013" fails.
	      		String expression = "[0-9]{2,20}";
		 		Pattern pattern = Pattern.compile(expression);
		 		Matcher matcher = pattern.matcher(str_account);
		 		
		 		if (!matcher.matches()) {  			
		 			Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码或固话号码!",WTCallReg.this);
		 			EditText_account.requestFocus(); 		 			
		 			
		 			return;
		 		}
	      		
	      		// Only numbers starting with 1 must be exactly 11 digits; others of any allowed
	      		// length pass, so "1380013" is rejected but "0211234" is accepted. The substring
	      		// is in range because the regex already required at least two characters.
	      		if(str_account.trim().length()!=11 && str_account.substring(0,1).equals("1")) {      			
	      			Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码或固话号码!",WTCallReg.this);
		 			 			
		 			return;
		 		}
	      		
	      		if(str_pass.trim().length()==0 ) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","请输入帐号密码!",WTCallReg.this);
		 			EditText_pass.requestFocus();	 			
		 			return;
		 		}
	      		
	      		// Length is measured after trimming, so "  ab  " counts as 2 and is rejected.
	      		if(str_pass.trim().length()<3 || str_pass.trim().length()>18) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","帐号密码允许3-18位数字与字母组合!",WTCallReg.this);
		 			EditText_pass.requestFocus();	 			
		 			return;
		 		}

	      		if(str_pwdrepat.trim().length()==0) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","请在输入确认密码!",WTCallReg.this);
		 			EditText_pwdrepat.requestFocus();	 			
		 			return;
		 		}
	      		
	      		// Exact comparison without trimming, so a trailing space in only one field fails
	      		// here.
	      		if(!str_pwdrepat.equals(str_pass)) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","确认密码与帐号密码不符!",WTCallReg.this);
		 			EditText_pwdrepat.requestFocus();	 			
		 			return;	   			
	      		}
	      		
	      		
 				// Zero means neither mobile nor Wi-Fi is connected or connecting; the user sees an
 				// offline hint and no request is sent.
 				if(CheckNetworkState()== 0) {
 					// Drops the first three characters of the agentname resource, which must
 					// therefore be at least three characters long.
 					String str_autcode = getResources().getString(R.string.agentname).substring(3);
 					Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);
			 			
 					return;
 				}

 	
 				// The wait dialog stays up until the task's onPostExecute closes it.
 				Dialog_WaitMsg.waitdialog("正在提交操作..", WTCallReg.this);
	      		new AsyncHttpPostAuth().execute(1);
	      	}
	    });
		
		Button button_postreg = (Button) findViewById(R.id.Button_postreg);
		button_postreg.setOnClickListener(new OnClickListener(){  	
	      	public void onClick(View view) {
	      		// Register click repeats the auth checks but with a stricter account rule and an
	      		// extra code check.
	      		str_account = EditText_account.getText().toString();	
	      		str_pass = EditText_pass.getText().toString();
	      		str_auth = EditText_auth.getText().toString();
	      		String str_pwdrepat = EditText_pwdrepat.getText().toString();
	      		

	      		if(str_account.trim().length()==0 ) {
 					Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码!",WTCallReg.this);
	      			EditText_account.requestFocus();	 			
		 			return;
		 		}
	      		

	      		// Exactly 11 digits starting 13, 14, 15 or 18: "13800138000" passes, while
	      		// "17000000000" and landline numbers accepted by the code button fail.
	      		String expression = "(13[0-9]|14[0-9]|15[0-9]|18[0-9])[0-9]{8}";
		 		Pattern pattern = Pattern.compile(expression);
		 		Matcher matcher = pattern.matcher(str_account);
		 		
		 		if (!matcher.matches()) {  			
		 			Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码!",WTCallReg.this);
		 			EditText_account.requestFocus();	 			
		 			return;
		 		}
	      		
	      		if(str_pass.trim().length()==0 ) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","请输入帐号密码!",WTCallReg.this);
		 			EditText_pass.requestFocus();	 			
		 			return;
		 		}
	      		
	      		if(str_pass.trim().length()<3 || str_pass.trim().length()>18) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","帐号密码允许3-18位数字与字母组合!",WTCallReg.this);
		 			EditText_pass.requestFocus();	 			
		 			return;
		 		}

	      		if(str_pwdrepat.trim().length()==0) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","请在输入确认密码!",WTCallReg.this);
		 			EditText_pwdrepat.requestFocus();	 			
		 			return;
		 		}
	      		
	      		if(!str_pwdrepat.equals(str_pass)) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","确认密码与帐号密码不符!",WTCallReg.this);
		 			EditText_pwdrepat.requestFocus();	 			
		 			return;	   			
	      		}
	      		
	      		// Trimmed code must be exactly four characters; its content is not checked.
	      		if(str_auth.trim().length()!=4) {
	      			Dialog_AlertMSg.alertdialog("温馨提示","请输入收取到的验证码!",WTCallReg.this);
		 			EditText_auth.requestFocus();	 			
		 			return;
		 		}
	      		
 				if(CheckNetworkState()== 0) {
 					String str_autcode = getResources().getString(R.string.agentname).substring(3);
 					Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);
			 			
 					return;
 				}
 				
 	
 				Dialog_WaitMsg.waitdialog("正在提交操作..", WTCallReg.this);
	      		new AsyncHttpPostReg().execute(1);

	      	
	      	} 
	    });     
			
		Button button_cancel = (Button) findViewById(R.id.Button_cancel);
		button_cancel.setOnClickListener(new OnClickListener(){  	
	      	public void onClick(View view) {
	      		// Cancel goes through the handler so it shares the CLOSE navigation in
	      		// handleMessage.
	      		Message tMsg1 = new Message();
	 		    Bundle tBundle = new Bundle();
	 		   
				tBundle.putString("CMD", "CLOSE");
				
				tMsg1.setData(tBundle);
				WTCallReg.regmHandler.sendMessage(tMsg1);   
	      	}
	    });
		  
		// The screen loads with a wait dialog while AsyncHttpPostRegInfo fetches the registration
		// phone and code for the title.
		Dialog_WaitMsg.waitdialog("正在同步信息..", WTCallReg.this);	
		
		new AsyncHttpPostRegInfo().execute(1);
		
	}  
	
	/**
	 * Alert whose close button sends CLOSE, so dismissing it returns to login; used after a
	 * successful registration, while other alerts use Dialog_AlertMSg.
	 */
	static void alertdialog(String title,String msg,Activity msgActivity) {
 		
  		Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
 		
  		dialog.setContentView(R.layout.dialog_alertmsg);
 	    // The content view is already set, so views can be looked up after show.
 	    dialog.show();
  
 		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
 		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
 		
 		str_title.setText(title);
 		str_msg.setText(msg);
  
 		Button button_closemsg = (Button) dialog.findViewById(R.id.Button_closeok);
 			 		
 		button_closemsg.setOnClickListener(new OnClickListener(){  	
 	      	public void onClick(View view) {
 	      		
 	      		Message tMsg1 = new Message();
 	      		Bundle tBundle = new Bundle();
  			   
 	      		tBundle.putString("CMD", "CLOSE");
 					
 	      		tMsg1.setData(tBundle);
 	      		WTCallReg.regmHandler.sendMessage(tMsg1); 
 	      	}
 	    }); 
 	}
         
    /**
     * Reads the MAC address from the current Wi-Fi connection info.
     */
    protected String getLocalMacAddress() {   
    	WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);   
        WifiInfo info = wifi.getConnectionInfo();   
        return info.getMacAddress();   
    } 
	
    // 0: no network, 1: slow mobile network, 2: other mobile network or wifi
    public int CheckNetworkState() 
	 { 
	       // Stays 0 unless one of the branches below finds a connected or connecting network.
	       int flag = 0;
	       ConnectivityManager cm; 
	       cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
	       
	       // A device without a mobile radio has no mobile network info.
	       NetworkInfo gprs_info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	       NetworkInfo.State gprs_stat = gprs_info == null ? NetworkInfo.State.UNKNOWN : gprs_info.getState(); 

	       // Read up front but consulted only when the mobile network is not active.
	       NetworkInfo.State wifi_stat = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
	       
	       // Mobile is checked first; when it is connected or connecting the Wi-Fi state is
	       // ignored and the radio type alone picks 1 or 2.
	       if (gprs_stat == NetworkInfo.State.CONNECTED ||gprs_stat == NetworkInfo.State.CONNECTING) { 
	    	   TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 

	    	   int netType = telManager.getNetworkType(); 
	    		   // GPRS, CDMA, 1xRTT, EDGE and EVDO_A give 1; any other type, such as UMTS,
	    		   // gives 2. Callers here compare only with 0, so 1 and 2 act the same.
	    		   if(netType==TelephonyManager.NETWORK_TYPE_GPRS || netType==TelephonyManager.NETWORK_TYPE_CDMA || netType==TelephonyManager.NETWORK_TYPE_1xRTT ||
	    		   	netType==TelephonyManager.NETWORK_TYPE_EDGE || netType==TelephonyManager.NETWORK_TYPE_EVDO_A)  {	    			   
	    		   	    	flag = 1; 
	    		   } else {
	    			   flag = 2; 
	    		   }  
	    	                                               
	       } 
	       else if (wifi_stat == NetworkInfo.State.CONNECTED ||wifi_stat == NetworkInfo.State.CONNECTING) {                          
	    		   flag = 2;  
	       }                 
	        
	       return flag; 
	 }
	 
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// The first back press goes to login and consumes the event; held-key repeats and other
    	// keys fall through to the default handling.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { 
    		      		
    		Intent intent = new Intent(); 
    		// CLEAR_TOP finishes the activities above an existing WTCallLogin in the task, this
    		// screen included, instead of stacking another login.
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	    
   			intent.setClass(WTCallReg.this, WTCallLogin.class);    		
   			startActivity(intent);   			
   			WTCallReg.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
       		return true; 
    	} 

    	return super.onKeyDown(keyCode, event); 
    }  

	/**
	 * Requests an authentication code. The reply is kept in a field instead of the return value,
	 * and AsyncTask runs doInBackground before onPostExecute, so the field is set when it is read.
	 */
	class AsyncHttpPostAuth extends AsyncTask<Integer, Integer, String> {
    	 
 		String request_http_results = "";
 		protected String doInBackground(Integer... params) {
 		
 			// Sends action getauth with only the entered account.
 			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=getauth&username="+str_account);
 			
		 	return null;

 		}
 		
 		protected void onPostExecute(String result) {
 			Dialog_WaitMsg.waitdialog_close();
 			
 			// The literal reply "404" is the failure signal checked here; anything else is taken
 			// as XML.
 			if(request_http_results.equals("404")) {
	 	  		String str_autcode = getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);  			
	 		} else {
	 			try {
	 				
	 				  InputStream inStream = DOMPersonService.String2InputStream(request_http_results); 
 					  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
 					  DocumentBuilder builder = factory.newDocumentBuilder(); 
 					  Document document = builder.parse(inStream); 
 					  
 					  String str_stats = DOMPersonService.readXml(document,"stats");
 					  if(str_stats.equals("errormsg")) {
 						  // The msg text is split on "|" and its second part shown, so "0|code
 						  // sent" displays "code sent"; a msg without "|" throws and ends in the
 						  // catch.
 						  Dialog_AlertMSg.alertdialog("温馨提示",DOMPersonService.readXml(document,"msg").split("\\|")[1],WTCallReg.this);
 					  } else {
 						  // Both "errormsg" and "ok" show the server text; any other stats value
 						  // shows nothing.
 						  if(str_stats.equals("ok"))  {
 							  Dialog_AlertMSg.alertdialog("温馨提示",DOMPersonService.readXml(document,"msg").split("\\|")[1],WTCallReg.this);
 						  }
 					  }
	 			  
	 			} catch (Exception ex) {
	 				 ex.printStackTrace();
	 				 
	 				 // Parse or format failures get a generic server-error alert, unlike the other
	 				 // two tasks.
	 				 Dialog_AlertMSg.alertdialog("温馨提示","访问服务器异常,请重试!",WTCallReg.this);
	 			}
	 			
	 		}

 		}
 	}
	
    /**
     * Submits the registration and, on success, saves the credentials and offers the way back to
     * login.
     */
    class AsyncHttpPostReg extends AsyncTask<Integer, Integer, String> {
   	 
	 		String request_http_results = "";
	 		protected String doInBackground(Integer... params) {
	 		
	 			// The password is sent as the result of SipService.getMD5Str, with the full
	 			// agentname resource as userunion and the typed code as authcode.
	 			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=reg&username="+str_account+"&userpass="+SipService.getMD5Str(str_pass)+"&userunion="+getResources().getString(R.string.agentname)+"&authcode="+str_auth);
	 			
			 	return null;
    	
 		}
    	
 		protected void onPostExecute(String result) {
 			Dialog_WaitMsg.waitdialog_close();
 			
 			if(request_http_results.equals("404")) {
	 	  		String str_autcode = getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);  			
	 		} else {
	 			try {
	 				
	 				  InputStream inStream = DOMPersonService.String2InputStream(request_http_results); 
 					  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
 					  DocumentBuilder builder = factory.newDocumentBuilder(); 
 					  Document document = builder.parse(inStream); 
 					  
 					  String str_stats = DOMPersonService.readXml(document,"stats");
 					  if(str_stats.equals("errormsg")) {
 						  Dialog_AlertMSg.alertdialog("温馨提示",DOMPersonService.readXml(document,"msg").split("\\|")[1],WTCallReg.this);
 					  } else {
 						  // Success is "regok" here, not "ok"; other values besides "errormsg"
 						  // leave the screen unchanged.
 						  if(str_stats.equals("regok"))  {
 							 
 							  // Clearing the fields leaves str_account and str_pass intact, since
 							  // they were copied at click time and are saved below.
 							  EditText_account.setText("");
 							  EditText_pass.setText("");
 							  EditText_pwdrepat.setText("");
 							  EditText_auth.setText("");
 							  
 							  // Stores the new account, the password as entered, "noauto" for
 							  // boottype and "yes" for savepass; commit writes synchronously on
 							  // the UI thread.
 							  SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", MODE_PRIVATE);
 							  SharedPreferences.Editor editor = sharedPreferences.edit();
 							  editor.putString("userinfo_username",str_account);    
	 						  editor.putString("userinfo_userpass",str_pass);
	 						  editor.putString("boottype","noauto");
 							  editor.putString("userinfo_savepass","yes");
	 						  editor.commit();
 							 
 							  // Uses this class's alertdialog so closing the message returns to
 							  // login.
 							  WTCallReg.alertdialog("温馨提示",DOMPersonService.readXml(document,"msg").split("\\|")[1],WTCallReg.this);
 						  }
	 				  }
	 			  
	 			} catch (Exception ex) {
	 				 // Unlike the auth task, a bad reply here shows the offline hint instead of
	 				 // the server-error text.
	 				 ex.printStackTrace();
	 				 String str_autcode = getResources().getString(R.string.agentname).substring(3);
	 				 Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);  			
	 			}
	 			
	 		}

 		}
 	}
    
    /**
     * Runs once from onCreate to fetch the phone and code shown in the title area.
     */
    class AsyncHttpPostRegInfo extends AsyncTask<Integer, Integer, String> {
    	 
 		String request_http_results = "";
 		protected String doInBackground(Integer... params) {
 		
 			// Only the agentname resource is sent; nothing the user typed is involved.
 			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=reginfo&userunion="+getResources().getString(R.string.agentname));
 			
		 	return null;

 		}
 		
 		protected void onPostExecute(String result) {
 			Dialog_WaitMsg.waitdialog_close();
 			
 			if(request_http_results.equals("404")) {
	 	  		String str_autcode = getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);  			
	 		} else {
	 			try {
	 				
	 				  InputStream inStream = DOMPersonService.String2InputStream(request_http_results); 
 					  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
 					  DocumentBuilder builder = factory.newDocumentBuilder(); 
 					  Document document = builder.parse(inStream); 
 					  
 					  String str_stats = DOMPersonService.readXml(document,"stats");
 					  // Only "ok" updates the title; any other stats value keeps the layout's
 					  // text.
 					  if(str_stats.equals("ok")) {
 						  str_regphone = DOMPersonService.readXml(document,"regphone");
 						  str_regcode = DOMPersonService.readXml(document,"regcode");
 						  
 						  // Values are also kept in fields so the REGINFO command can rebuild the
 						  // title later.
 						  textview_login_title_msg2.setText("请先试拨注册电话\r\n"+str_regphone+"(免费)\r\n邀请码:"+str_regcode);
 					  }
	 			  
	 			} catch (Exception ex) {
	 				 ex.printStackTrace();
	 				 String str_autcode = getResources().getString(R.string.agentname).substring(3);
	 				 Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n无网络时或非智能电话\r\n免费拨打13900000000\r\n可回拨方式通话或注册\r\n注册邀请码"+str_autcode+"\r\n请保存，以备不时之需",WTCallReg.this);  			
	 			}
	 			
	 		}

 		}
 	} 
    
    /**
     * Runs commands sent as a "CMD" string in the message bundle on the looper it was built with.
     */
    public class RegCallHandler extends Handler {
  		public RegCallHandler() {
  		}
  		
  		public RegCallHandler(Looper l) {
  			super(l);
  		}
  		
  		public void handleMessage(Message nMsg) {
  			super.handleMessage(nMsg);
  			
  			// Every message must carry a CMD string; without it getString returns null and the
  			// equals call throws.
  			String cmdtype = nMsg.getData().getString("CMD");
  			
  			if(cmdtype.equals("CLOSE")) { 	
  				Intent intent = new Intent(); 			
  				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	    
				intent.setClass(WTCallReg.this, WTCallLogin.class);    		
				startActivity(intent);   			
				WTCallReg.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);     			
  			}
  			
  			
  			// Rewrites the title in a shorter form from the stored phone and code, which are empty
  			// unless the info request succeeded.
  			if(cmdtype.equals("REGINFO")) { 
  				
  				textview_login_title_msg2.setText("注册电话:"+str_regphone+"邀请码:"+str_regcode);
  			}
  		
  		}
  		
  	}
}
