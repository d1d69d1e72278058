/*
 * Runs the login screen: it checks the typed phone number and password, checks connectivity, posts
 * the login to a server on an AsyncTask, and routes the XML reply to saved preferences, the main
 * screen, a registration dialog or an updater. The fields str_account, str_pass and str_savepass
 * are shared state, and the click listener or the handler must fill them before AsyncHttpPostLogin
 * runs. onStart reads the "wtcallcast" SharedPreferences file written after a login to refill the
 * form and may jump straight to WTCallMain. UI-thread work goes through the static loginHandler as
 * Messages whose "CMD" string picks LOGIN, UPDATE, EXIT or REGWIN.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallLogin extends Activity {
	
	private EditText EditText_account = null;
    private EditText EditText_pass = null;
    /**
     * Filled from the form just before a login is started; doInBackground reads these on a worker
     * thread, so they must be set before execute is called.
     */
    private String str_account = "";
    private String str_pass = "";   
    /**
     * Stays "yes" unless the login button sets it from the checkbox, so a login started through
     * the handler's LOGIN command keeps the default.
     */
    private String str_savepass = "yes";  
    private CheckBox checkBox_pass = null;
    private TextView login_zhuce02 = null;   
    
	/**
	 * Set from the "msg" element of an "update" reply before the UPDATE message is sent, so it
	 * holds the download location when UpdateManagerLogin runs.
	 */
	public static String update_url = "";
	static  int isserver = 0;
    /**
     * Static so other code can post commands to it; it is replaced on every onCreate and is bound
     * to the thread that created it, the UI thread.
     */
    public static LoginCallHandler loginHandler;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      	setContentView(R.layout.login);    	  
      	// Created before onStart can run, because onStart may post a LOGIN message to it.
      	loginHandler = new LoginCallHandler();
 	   
      	EditText_account = (EditText)findViewById(R.id.login_edit_account); 
        EditText_pass = (EditText)findViewById(R.id.login_edit_pwd);
        checkBox_pass = (CheckBox)findViewById(R.id.login_check_savepass); 
        login_zhuce02 = (TextView)findViewById(R.id.login_zhuce02);
        // Drops the first three characters of the agentname resource; a resource shorter than
        // three characters would throw StringIndexOutOfBoundsException here and on each later use.
        final String autcode = getResources().getString(R.string.agentname).substring(3);
        login_zhuce02.setText("注册需邀请码时输入"+autcode);
        
        // Pressing the keyboard action key on the password field hides the soft keyboard; the
        // account field's token works because both fields share one window.
        EditText_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				       
				       InputMethodManager imm = (InputMethodManager)getSystemService(
				               Context.INPUT_METHOD_SERVICE);
				       imm.hideSoftInputFromWindow(EditText_account.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the event unhandled, so the default editor action still
				// runs after the keyboard is hidden.
				return false;
			}
        	
        });
        
      	  Button button_dahao = (Button)findViewById(R.id.Button_dahao);
    	  button_dahao.setOnClickListener( new View.OnClickListener()
  	      {
  			@Override
  			public void onClick(View v) {
  				Intent it = new Intent(Intent.ACTION_CALL);
  				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  				// Dials a fixed number directly with ACTION_CALL, which places the call without a
  				// dialer confirmation and needs the CALL_PHONE permission.
  				Uri data = Uri.parse("tel:"+"13800000000");
  				it.setData(data);
  				startActivity(it);
  				
  			}								        	 
  	      });
    	  
    	  Button button_wap = (Button)findViewById(R.id.Button_wap);
    	  button_wap.setOnClickListener( new View.OnClickListener()
  	      {
  			@Override
  			public void onClick(View v) {
  				Uri uri = Uri.parse("http://wap.voip.example");
  	            Intent it = new Intent(Intent.ACTION_VIEW, uri);
  	            startActivity(it);
  				
  			}								        	 
  	      });   
    	  
    	  Button button_reg = (Button)findViewById(R.id.Button_reg);
    	  button_reg.setOnClickListener( new View.OnClickListener()
  	      {
			@Override
  			public void onClick(View v) {
   			 
   			 Intent intent = new Intent();
   			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   			 // The button with id Button_reg opens WTCallGetPass, not a registration form.
   			 intent.setClass(WTCallLogin.this,WTCallGetPass.class);
   			 startActivity(intent);	
   			 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
   			 			                       
  			}								        	 
  	      }); 
    	  
    	  Button button_login = (Button)findViewById(R.id.Button_login);
    	  button_login.setOnClickListener( new View.OnClickListener()
  	      {
			@Override
  			public void onClick(View v) {
			 str_account = EditText_account.getText().toString();
    		 str_pass = EditText_pass.getText().toString();	    		 
    		 if(str_account.trim().length() == 0)
   			 {   				 
   				Dialog_AlertMSg.alertdialog("温馨提示","请输入电话号码!", WTCallLogin.this);
   				EditText_account.requestFocus();
   			 }else{  				
   				 // matches() must cover the whole string, so "12a" and a 21-digit number both
   				 // fail, while "010" passes.
   				 String expression  = "[0-9]{2,20}";   				  
   				 Pattern pattern=Pattern.compile(expression);   
   				 Matcher matcher=pattern.matcher(str_account);
   				 if (!matcher.matches())  
                {  	                  	
   	                Dialog_AlertMSg.alertdialog("温馨提示","请输入2-20位电话号码", WTCallLogin.this);
   	                EditText_account.requestFocus();
                } else {
                	// The regex already guaranteed at least two digits, so substring(0, 1) cannot
                	// throw. Example: "1380000" (7 digits, starts with 1) is rejected, while
                	// "02012345678" passes because it does not start with 1.
                	if(str_account.trim().length() != 11 && str_account.substring(0, 1).equals("1") )
                    {
                      	  Dialog_AlertMSg.alertdialog("温馨提示","请输入中国大陆标准11位手机号码或固话号码!", WTCallLogin.this);                      	  
                    } else {               	   
   				if(str_pass.trim().length() == 0)
   				 {  
     					Dialog_AlertMSg.alertdialog("温馨提示","请输入帐号密码!", WTCallLogin.this);
     					EditText_pass.requestFocus();
     			   				
     			}else if ((str_pass.trim().length() < 3)||(str_pass.trim().length() > 18)){   			 		
     				Dialog_AlertMSg.alertdialog("温馨提示","帐号密码允许3-18位数字与字母组合!", WTCallLogin.this);   					
     				EditText_pass.requestFocus();   				
     		 } else {
     			if(checkBox_pass.isChecked())
				 {
					 str_savepass = "yes";
				 }else {
					 str_savepass = "no";
				}
                 // A result of 0 means neither mobile nor wifi is connected or connecting; both 1
                 // and 2 let the login go ahead.
                 int sresult = CheckNetworkState();
				 if(sresult == 0)
				 {	
					  String autcode = getResources().getString(R.string.agentname).substring(3);
					  Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n138 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallLogin.this);	 
				 }else {				 
    			 InputMethodManager imm = (InputMethodManager)getSystemService(
			               Context.INPUT_METHOD_SERVICE);
			       imm.hideSoftInputFromWindow(EditText_account.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    			 // The wait dialog opened here is closed at the start of onPostExecute, whatever
    			 // the reply.
    			 Dialog_WaitMsg.waitdialog("正在提交操作..",  WTCallLogin. this);
   			     new AsyncHttpPostLogin().execute(1);
				 }
   			 }
   		 }
   			 }
   		 }
  			}
  	      }); 

    }
    
	// 0: no connection, 1: slow mobile network, 2: other mobile network or wifi
	public int CheckNetworkState(){
		 // Mobile is tested first, so a phone with both mobile and wifi up is rated by its mobile
		 // network type alone.
		 ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(
                 Context.CONNECTIVITY_SERVICE);
		int state = 0; 
		// A device without a mobile radio has no mobile network info.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
         //获取wifi连接状态     
         NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();    
         if(mobile==NetworkInfo.State.CONNECTED||mobile==NetworkInfo.State.CONNECTING){
        	 //判断为移动网络联结  
        	 TelephonyManager tm =  
                     (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
        	 int netType= tm.getNetworkType();  
          // These radio types are counted as slow and give 1. For example, a connected EDGE link
          // gives 1, a connected LTE link gives 2, and no mobile link with wifi connecting gives
          // 2.
          if ((netType == TelephonyManager.NETWORK_TYPE_EVDO_A) ||  
                 (netType == TelephonyManager.NETWORK_TYPE_CDMA) ||  
                 (netType == TelephonyManager.NETWORK_TYPE_1xRTT) ||  
                 (netType == TelephonyManager.NETWORK_TYPE_EDGE) ||  
                 (netType == TelephonyManager.NETWORK_TYPE_GPRS)) {  
           state = 1;  
                 } else{
          state = 2;  	 
                 }  
         }else if(wifi==NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING){  
         state = 2;  
         }  
		return state;
	 }

	
	@Override
    public void onAttachedToWindow() {
        // Android 4.0 and later refuse the keyguard type for a window that is already added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        super.onAttachedToWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Only the first press counts; auto-repeat events with a repeat count above zero fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        { 

        	// The service is stopped before the process is killed, because nothing after
        	// killProcess runs in this process.
        	stopService(new Intent(this,SipService.class));        	 
        	 WTCallLogin.this.finish();
        	 android.os.Process.killProcess(android.os.Process.myPid());
        	 System.exit(0); 
        	 return true; 
        	
        }
        else if(KeyEvent.KEYCODE_HOME==keyCode){
        	
        	stopService(new Intent(this,SipService.class));        	 
       	 WTCallLogin.this.finish();
       	 android.os.Process.killProcess(android.os.Process.myPid());
       	 System.exit(0); 
            return true; 

        } else {
        	
            return super.onKeyDown(keyCode, event); 	
        }    
      
    }
		
	@Override
	protected void onStart() {	
		
        // The same preferences file is written by AsyncHttpPostLogin; keys missing on a first
        // launch fall back to the defaults given here, which lead to the else branch with an empty
        // password.
        SharedPreferences preferences_userinfo = getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String  str = preferences_userinfo.getString("userinfo_savepass", "no");	
		String  userpass = preferences_userinfo.getString("userinfo_userpass", "");	
		String  userid = preferences_userinfo.getString("userinfo_sipid", "");
		String  exit_savetype = preferences_userinfo.getString("exit_savetype", "exit");
		String  calltype = preferences_userinfo.getString("boottype", "noauto");
		// The account is refilled every time, but the password only when the saved flag is "yes".
		EditText_account.setText(preferences_userinfo.getString("userinfo_username", ""));
		if(str.equals("yes"))
		{
			checkBox_pass.setChecked(true);
			EditText_pass.setText(preferences_userinfo.getString("userinfo_userpass", ""));	
			
			// With a saved password and SIP id and a boot type of "auto", it skips the form and
			// opens WTCallMain if any network is present, or shows the no-network dialog
			// otherwise.
			if((userpass.length() != 0)&&(userid.length() !=0)&& (calltype.equals("auto")))
			{
				int sresult = CheckNetworkState();
				 if(sresult == 0 )
				 {	
					  String autcode = getResources().getString(R.string.agentname).substring(3);
					  Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n138 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallLogin.this);	 
				 }else {
			   Intent intent = new Intent();
			   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   intent.setClass(WTCallLogin.this,WTCallMain.class);
			   	        startActivity(intent);
			   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				 }
			
			}
			
			// Same jump to WTCallMain, triggered instead by an exit_savetype of "toback"; both
			// this and the auto-boot check are tested independently.
			if((userpass.length() != 0)&&(userid.length() !=0)&& (exit_savetype.equals("toback")))
			{
			  int sresult = CheckNetworkState();
				 if(sresult == 0 )
				 {	
					  String autcode = getResources().getString(R.string.agentname).substring(3);
					  Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n138 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallLogin.this);	 
				 }else {
			   Intent intent = new Intent();
			   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   intent.setClass(WTCallLogin.this,WTCallMain.class);
			   startActivity(intent);
			   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				 }
			
			}
			
			// A saved password without a SIP id means the last login did not finish with an "ok"
			// reply, so a fresh login is queued. The handler reads the fields after onStart
			// returns, when they already hold the saved account and password.
			if((userpass.length() != 0)&&(userid.length() == 0))
			{
				Message tMsg = new Message();
				Bundle tBundle = new Bundle();
				tBundle.putString("CMD", "LOGIN");			 
				tMsg.setData(tBundle);
				loginHandler.sendMessage(tMsg);	
			}
			
		}else{
			checkBox_pass.setChecked(false);
			EditText_pass.setText("");
		}	
		
		super.onStart();
	} 
	
	/**
	 * The Integer argument and the String result are not used. The reply travels through
	 * request_http_results, written on the worker thread and read in onPostExecute on the UI
	 * thread.
	 */
	class AsyncHttpPostLogin extends AsyncTask<Integer, Integer, String> {

		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			
			String urlname = "http://android.voip.example/andorid_interface_new149.php";	
    	    // The password is sent as SipService.getMD5Str of the typed text. The account and hash
    	    // are joined into the body without URL encoding.
    	    String postContent  = "action=login&username="+str_account+"&userpass="+SipService.getMD5Str(str_pass)+"&version=1.45";
			
    		request_http_results = HttpRequest.HttpPost(urlname, postContent);
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			
			// HttpRequest.HttpPost reports a failed request as the string "404", which gets the
			// same no-network dialog as a parse failure.
			if(request_http_results.equals("404")) {
    		  String autcode = getResources().getString(R.string.agentname).substring(3);
    		  Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n138 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallLogin.this);
    		} else {
			try {
							
				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);		
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(inStream);
			    // The "stats" element picks the branch. A value matching none of the four cases
			    // does nothing further, and the wait dialog is already closed.
			    String xml_stats = DOMPersonService.readXml(document,"stats");
			    // "getauthok" saves only the account and password and then asks the handler to
			    // show the registration dialog.
			    if (xml_stats.equals("getauthok")) {
		
	             SharedPreferences preferences_userinfo = getSharedPreferences("wtcallcast", MODE_PRIVATE);
                 SharedPreferences.Editor editor_userinfo = preferences_userinfo.edit();

                 editor_userinfo.putString("userinfo_username", str_account);
                 editor_userinfo.putString("userinfo_userpass", str_pass);
                 editor_userinfo.commit();
				 
				 Message tMsg = new Message();
	     		 Bundle tBundle = new Bundle();
	           	 tBundle.putString("CMD", "REGWIN");
	           	 tMsg.setData(tBundle);	        	        				      				 
	             loginHandler.sendMessage(tMsg);				 				 
			}else if (xml_stats.equals("errormsg")) {				
				String xml_msg = DOMPersonService.readXml(document,"msg");
				// The message is split on '|' and the second part is shown; for "E1|Wrong
				// password" the dialog shows "Wrong password". A message without '|' throws
				// ArrayIndexOutOfBoundsException, which the catch below turns into the no-network
				// dialog.
				String sData[] = xml_msg.split("\\|");
				Dialog_AlertMSg.alertdialog("温馨提示",sData[1], WTCallLogin.this);
				
			}else if (xml_stats.equals("update")) {
				

						String xml_msg = DOMPersonService
								.readXml(document, "msg");
						update_url = xml_msg;
						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD", "UPDATE");
						tMsg.setData(tBundle);
						loginHandler.sendMessage(tMsg);

			}else if (xml_stats.equals("ok")) {
				
				// An "ok" reply stores every server field plus the credentials in one commit, then
				// opens WTCallMain. The saved SIP id is what lets onStart skip the form next time.
				SharedPreferences preferences_userinfo = getSharedPreferences("wtcallcast", MODE_PRIVATE);
                SharedPreferences.Editor editor_userinfo = preferences_userinfo.edit();
               				
				String xml_dnid = DOMPersonService.readXml(document,"dnid");
				String xml_passsec = DOMPersonService.readXml(document,"passsec");
				String xml_balance = DOMPersonService.readXml(document,"balance");						
				String xml_bindphone = DOMPersonService.readXml(document,"bindphone");
				String xml_voice = DOMPersonService.readXml(document,"voice");
				String xml_expired = DOMPersonService.readXml(document,"expired");
				String xml_callerid = DOMPersonService.readXml(document,"callerid");
				String xml_sipid = DOMPersonService.readXml(document,"sipid");						
				String xml_sippwd = DOMPersonService.readXml(document,"sippwd");		
				String xml_lastms = DOMPersonService.readXml(document,"lastms");
				String xml_smsmsg = DOMPersonService.readXml(document,"smsmsg");
				String xml_sipip = DOMPersonService.readXml(document,"sipip");
				String xml_sipport = DOMPersonService.readXml(document,"sipport");
				String xml_news = DOMPersonService.readXml(document,"news");
				String xml_quality = DOMPersonService.readXml(document,"quality");
				String xml_calltype = DOMPersonService.readXml(document,"calltype");
				String xml_mcolor = DOMPersonService.readXml(document,"mcolor");
				String xml_mcolor_onoff = DOMPersonService.readXml(document,"mcolor_onoff");
				String xml_mcolorsms = DOMPersonService.readXml(document,"mcolorsms");
				String xml_agentonoff = DOMPersonService.readXml(document,"agentonoff");
				String xml_agentmoney = DOMPersonService.readXml(document,"agentmoney");
				
				editor_userinfo.putString("sipip", xml_sipip);
				editor_userinfo.putString("sipport", xml_sipport);
				editor_userinfo.putString("callnews", xml_news);
				editor_userinfo.putString("userinfo_quality", xml_quality);
				editor_userinfo.putString("userinfo_calltype", xml_calltype);
				editor_userinfo.putString("userinfo_mcolor", xml_mcolor);
				editor_userinfo.putString("userinfo_mcolor_onoff", xml_mcolor_onoff);
				editor_userinfo.putString("userinfo_mcolorsms", xml_mcolorsms);
				editor_userinfo.putString("userinfo_agentonoff", xml_agentonoff);
				editor_userinfo.putString("userinfo_agentmoney", xml_agentmoney);
				editor_userinfo.putString("userinfo_dnid", xml_dnid);
				editor_userinfo.putString("userinfo_voice", xml_voice);
				editor_userinfo.putString("userinfo_passsec", xml_passsec);
				editor_userinfo.putString("userinfo_balance", xml_balance);
				editor_userinfo.putString("userinfo_bindphone", xml_bindphone);
				editor_userinfo.putString("userinfo_expired", xml_expired);
				editor_userinfo.putString("userinfo_callerid", xml_callerid);
				editor_userinfo.putString("userinfo_sipid", xml_sipid);
				editor_userinfo.putString("userinfo_sippwd", xml_sippwd);
				// This put is overwritten by the "userinfo_savepass" put below in the same editor,
				// so "yes" is saved even when the checkbox was cleared.
				editor_userinfo.putString("userinfo_savepass", str_savepass);
				editor_userinfo.putString("userinfo_username", str_account);
				editor_userinfo.putString("userinfo_userpass", str_pass);
				editor_userinfo.putString("lastms", xml_lastms);
				editor_userinfo.putString("smsmsg", xml_smsmsg);				
				editor_userinfo.putString("userinfo_savepass", "yes");
				editor_userinfo.commit();			
				
				 Intent intent = new Intent();
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.setClass(WTCallLogin.this,WTCallMain.class);
				 startActivity(intent);
				 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);				 				 
								
		  } 
				}catch (Exception e) {
					// Any failure here, such as malformed XML, a missing element or a null reply,
					// is handled by showing the no-network dialog.
					e.printStackTrace();
					String autcode = getResources().getString(R.string.agentname).substring(3);
					 Dialog_AlertMSg.alertdialog("温馨提示","请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n138 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallLogin.this);
				}
				
		 }
	}
	
  }
	
	/**
	 * Receives commands posted by onStart and AsyncHttpPostLogin, so UI work and new tasks start
	 * on the handler's thread. The command is the "CMD" string in the message Bundle, and each
	 * branch is tested separately.
	 */
	public class LoginCallHandler extends Handler {
		public LoginCallHandler() {
		}

		public LoginCallHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String cmdtype = b.getString("CMD");

			// Re-reads both fields from the form before starting the task, because doInBackground
			// uses str_account and str_pass.
			if (cmdtype.equals("LOGIN")) {
				str_account = EditText_account.getText().toString();
				str_pass = EditText_pass.getText().toString();
				new AsyncHttpPostLogin().execute(1);
           
			}
			
			// Runs after update_url has been set from the server reply.
			if (cmdtype.equals("UPDATE")) {
				UpdateManagerLogin  mUpdateManager = new UpdateManagerLogin(	WTCallLogin.this	);
				// 检查软件更新
				mUpdateManager.checkUpdate();

			}
			
            // Ends the app the same way the back key does: service stopped, activity finished,
            // then the process killed.
            if (cmdtype.equals("EXIT")) {
				
				WTCallLogin.this.stopService(new Intent(WTCallLogin.this,SipService.class));        	 
				WTCallLogin.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0); 

			}
            
            // Both the title and the message of the registration dialog are the text "注册帐号"
            // (register account).
            if (cmdtype.equals("REGWIN")) {
                String text01 = "注册帐号";
                String text02 = "注册帐号";
            	Dialog_RegWin.alertdialog(text01, text02, WTCallLogin.this);
			}

		}
      }
	
	
}
