/*
 * Runs the app's tabbed main screen. A bottom radio bar swaps one embedded child activity into
 * main_container through SwitchActivity, and onCreate also starts SipService once per process and
 * starts a daemon timer. The static mainHandler is the hub that the timer, onStart and other
 * classes post "CMD" bundles to, and it runs on the main thread. Timer ticks become
 * AsyncHttpPostNot runs, which refresh cached account values in the "wtcallcast" preferences and
 * forward new notices to SipService. onStart reacts to one-shot flags that other screens leave in
 * those preferences, and hands tel: intents to WTCallCall.
 */
package zcl.WTCall;

import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallMain extends ActivityGroup {
	
	
			
			private RadioGroup radio_group_bar;        	//底部菜单
			private RadioButton radio_call;
			private Intent intent_call = null;			//切换窗口所用
			private Intent intent_addr = null;
			private Intent intent_set = null;
			private Intent intent_more = null;
			private Intent intent_acct = null;
			private Intent intent_meetme = null;
			private Window activity_call = null;
			private Window activity_addr = null;
			private Window activity_set = null;
			private Window activity_acct = null;
			private Window activity_meetme = null;
			private Window activity_more = null;
		
			/**
			 * Holds exactly one tab's decor view at a time; child screens such as WTCallMoney and
			 * WTCallPass look it up by id through their parent's window to swap screens
			 * themselves.
			 */
			public LinearLayout main_container;
			
			String not_msg="";
			String not_title="";
			
	/**
	 * Static, so it survives recreation of this activity: it is 0 until the first onCreate starts
	 * SipService, and this class never resets it.
	 */
	public static int isservice = 0; 
	
	private Timer timer=null;
	
	//主消息处理器
	public static MainHandler mainHandler;
	public static String freeprefix="";
	public static NotificationManager notificationManager = null; 
	public static Notification notification = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.main); 
        
       
        // Must exist before anything posts to it, since the timer task and onStart use this static
        // field; the no-argument Handler binds to the main thread's looper because onCreate runs
        // there.
        mainHandler = new MainHandler();
        
        main_container = (LinearLayout) findViewById(R.id.main_container); 
        // The first tab is loaded before the listener below is attached, so checking radio_call
        // next does not trigger a second SwitchActivity(0).
        SwitchActivity(0);
        radio_call= (RadioButton) findViewById(R.id.radio_call);
        radio_call.setChecked(true);
        
    	radio_group_bar = (RadioGroup) this.findViewById(R.id.radioGroup);
        // 绑定事件监听
    	radio_group_bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a tab index 0–5 for SwitchActivity; unknown ids leave the
				// current tab in place.
				switch(checkedId) {
				case R.id.radio_call:
					SwitchActivity(0);
					break;
				case R.id.radio_addr:
					SwitchActivity(1);
					break;
				case R.id.radio_acct:
					SwitchActivity(2);
					break;
				case R.id.radio_meetme:
					SwitchActivity(3);
					break;
				case R.id.radio_set:
					SwitchActivity(4);
					break;
				case R.id.radio_more:
					SwitchActivity(5);
					break;
				default:
					break;
				}
			}
        });
        if (isservice==0)
        {
        	isservice=1;
        	startService(new Intent(WTCallMain.this, SipService.class));
        }
        
        // Every creation clears the end-of-call marker, so a stale endcalltype cannot trigger
        // TOBACK in the following onStart.
        SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("endcalltype", "");
        editor.putString("ismobilecall", "true");
        editor.commit();
        
        
        // Daemon timer, so it never keeps the process alive. The first LOADTIME fires 2 s after
        // creation and the next only after 200,000,000 ms (about 55.6 hours). The task only posts
        // a message, and the network work is started later from the main thread.
        timer = new Timer(true);
        timer.schedule(new TimerTask(){            
            
              
            public void run(){  
            	Message tMsg1 = new Message();           			    			
    			Bundle tBundle = new Bundle();		
    			tBundle.putString("CMD","LOADTIME");  
    			tMsg1.setData(tBundle);
    			mainHandler.sendMessage(tMsg1);
            }    
                  
        }, 2000, 200000000);
        
    }
    
    /**
     * Empties main_container, then starts the chosen tab under the single id "subActivity", which
     * every tab shares, and attaches its decor view full size. Only ids 0–5 assign subActivity.
     */
    public void SwitchActivity(int id) {
    	main_container.removeAllViews();
    	Window subActivity = null;			
    				if(id == 0) {		
    					intent_call = new Intent(this, WTCallCall.class);
    					activity_call = getLocalActivityManager()
    								.startActivity("subActivity", intent_call); 
    					subActivity = activity_call;
    				} else if (id == 1) {
    					intent_addr = new Intent(this, WTCallAddr.class);
    					activity_addr = getLocalActivityManager()
    								.startActivity("subActivity", intent_addr); 
    					subActivity = activity_addr;
    				} else if (id == 2) {
    					intent_acct = new Intent(this, WTCallAcct.class);
    					activity_acct = getLocalActivityManager()
					.startActivity("subActivity", intent_acct); 
					subActivity = activity_acct;
    				} else if (id == 3) {
    					intent_meetme = new Intent(this, WTCallMeetme.class);
    					activity_meetme = getLocalActivityManager()
					.startActivity("subActivity", intent_meetme); 
					subActivity = activity_meetme;
    				} else if (id == 4) {
    					intent_set = new Intent(this, WTCallSet.class);
    					activity_set = getLocalActivityManager()
					.startActivity("subActivity", intent_set); 
					subActivity = activity_set;
    				} else if (id == 5) {
    					intent_more = new Intent(this, WTCallMore.class);
    					activity_more = getLocalActivityManager()
    				.startActivity("subActivity", intent_more); 
    				subActivity = activity_more;
    				}
    				main_container.addView(subActivity.getDecorView(), LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    				
	}
    
    public void onAttachedToWindow() {
    	// Android 4.0 and later refuse the keyguard type for a window that is already added.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
    	super.onAttachedToWindow();
    }
    
    //功能：按返回键或主页键时弹出退出对话框
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		
		// Only the first back press (repeat count 0) opens the exit dialog and consumes the key;
		// repeats fall through to default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallMain.this);
		}else if(KeyEvent.KEYCODE_HOME==keyCode){
			Dialog_Exit.alertdialog(WTCallMain.this);
		}
		else
			ret =  super.onKeyDown(keyCode, event);
				
		return ret;
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops further LOADTIME posts once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		 // Each time the screen becomes visible, audio is returned to normal mode with the speaker
		 // off.
		 AudioManager _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		_audioManager.setMode(AudioManager.MODE_NORMAL);
		_audioManager.setSpeakerphoneOn(false);
		
		
		// The flags below are one-shot: each is reset in the preferences as it is acted on, so a
		// later onStart does not repeat the action.
		SharedPreferences wtcallcast = getSharedPreferences("wtcallcast", MODE_PRIVATE);
		String endcalltype = wtcallcast.getString("endcalltype", "");
		String issysexit = wtcallcast.getString("issysexit", "false");
		String str_reboot = wtcallcast.getString("reboot", "no");
		if(str_reboot.equals("yes")){
			 this.moveTaskToBack(true);
			 Editor editor = wtcallcast.edit();
			 editor.putString("reboot", "no");
	         editor.commit();
		}
		// Posted to mainHandler as TOBACK rather than handled inline, so the move to the
		// background happens after onStart returns.
		if(endcalltype.equals("android")){
			 Editor editor = wtcallcast.edit();
			 editor.putString("endcalltype", "");
	         editor.commit();
			 
			 Message tMsg = new Message();           			    			
			 Bundle tBundle = new Bundle();		
			 tBundle.putString("CMD","TOBACK");  
			 tMsg.setData(tBundle);
			 mainHandler.sendMessage(tMsg);
		}
	
		
		// The system-exit request is forwarded to WTCallLogin's static handler as EXIT.
		if(issysexit.equals("true")){
			 Editor editor = wtcallcast.edit();
			 editor.putString("issysexit", "false");
	         editor.commit();
	         			 
			 Message tMsg = new Message();           			    			
			 Bundle tBundle = new Bundle();		
			 tBundle.putString("CMD","EXIT");  
			 tMsg.setData(tBundle);
			 WTCallLogin.loginHandler.sendMessage(tMsg);	     
		}
		
		// A missing value defaults to "no", so the login screen opens unless the setting was
		// stored otherwise; CLEAR_TOP clears activities above an existing login instance.
		String userinfo_savepass=wtcallcast.getString("userinfo_savepass", "no");
		if(userinfo_savepass.equals("no")){
			//userinfo_savepass=="no"
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(WTCallMain.this, WTCallLogin.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		
		String sysphone=null;
		Intent intent = getIntent();
		// Only tel: URIs set sysphone; other schemes leave it null and nothing is sent.
		Uri uri = intent.getData();			
		if (uri!= null){
			String scheme = uri.getScheme();	
			
			if (scheme.equals("tel"))
				sysphone= uri.getSchemeSpecificPart();
			
			if(sysphone!=null){
				// Spaces, dashes and plus signs are removed, so "+1 555-0100" becomes "15550100",
				// which is stored under sytem_waitcallphone before SYSTEMCALL is sent.
				sysphone=sysphone.replace(" ", "");
				sysphone=sysphone.replace("-", "");
				sysphone=sysphone.replace("+", "");
				
				Editor editor = wtcallcast.edit();
				editor.putString("sytem_waitcallphone", sysphone);
		         editor.commit();
		         
				Message tMsg1 = new Message();
    			Bundle tBundle = new Bundle();
    			tBundle.putString("CMD", "SYSTEMCALL");
    			tMsg1.setData(tBundle);
    			WTCallCall.callmHandler.sendMessage(tMsg1);	
			}
			
			
				
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//处理器，处理各消息
	public class MainHandler extends Handler {
		public MainHandler() {}
		public MainHandler(Looper looper) { super(looper); }
		
		/**
		 * Dispatches on the bundle's "CMD" string. The checks are independent ifs, but each string
		 * matches at most one.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle tBundle = msg.getData(); 
			String cmdtype = tBundle.getString("CMD");
			
			
			if(cmdtype.equals("TOBACK")){
				WTCallMain.this.moveTaskToBack(true);
			}
			
			// Saves CALLERID as incoming_phone, brings the main screen forward, then starts
			// WTCallIncoming on top, reusing the same Intent with only its class changed.
			if(cmdtype.equals("INCOMING" )){
				SharedPreferences wtcallcast = getSharedPreferences("wtcallcast", MODE_PRIVATE);
		    	Editor editor = wtcallcast.edit();
			 	editor.putString("incoming_phone", tBundle.getString("CALLERID"));
			 	editor.commit();
				
				Intent intent = new Intent();
				intent.setClass(WTCallMain.this, WTCallMain.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				intent.setClass(WTCallMain.this, WTCallIncoming.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			if(cmdtype.equals("CALLSTART_CALLBACK" )){
				Intent intent = new Intent();
				intent.setClass(WTCallMain.this, CallBackWait.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			if(cmdtype.equals("CALLSTART_SOFTCALL" )){
				Intent intent = new Intent();
				intent.setClass(WTCallMain.this, SoftCallWait.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			
			// The task is started here, on the main thread, instead of on the timer thread.
			if(cmdtype.equals("LOADTIME")){
				new AsyncHttpPostNot().execute(1);
			}				
		}
	};
	
	
	//定时读取用户未注意到的通知到状态栏模块
	class AsyncHttpPostNot extends AsyncTask<Integer, Integer, String> {
		/**
		 * Raw reply, written in doInBackground; the task returns null, so onPostExecute reads this
		 * field rather than its parameter.
		 */
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) {
			// Uses the saved login; the password is posted as its SipService.getMD5Str hash.
			final SharedPreferences wtcallcast =getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser =wtcallcast.getString("userinfo_username", "");
			String strpass =wtcallcast.getString("userinfo_userpass", "");
						
		
			request_http_results = HttpRequest.HttpPost("http://service.example/andorid_interface_new149.php", "action=getnotification"+"&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&version=141");				     
		    	
		    

			return null;
		}
	 
		@Override
		protected void onPostExecute(String result) {
			
			// A "404" reply leaves every cached value as it was.
			if(!request_http_results.equals("404")){
				InputStream inStream;
				try {
					inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				    DocumentBuilder builder = factory.newDocumentBuilder();
				    // Each branch commits its editor only at the end, so an exception from parsing
				    // or readXml leaves the preferences unchanged.
				    Document document = builder.parse(inStream);
				    String xml_stats=DOMPersonService.readXml(document, "stats");
				    // "no" refreshes only the cached news, balance and agent fields; stats other
				    // than "no" or "yes" change nothing.
				    if(xml_stats.equals("no")){
				    	SharedPreferences wtcallcast=getSharedPreferences("wtcallcast", MODE_PRIVATE);		  		       					       
	        			Editor editor = wtcallcast.edit();
	        			editor.putString("callnews", DOMPersonService.readXml(document, "news"));
	        			
	        			editor.putString("userinfo_agentmoney", DOMPersonService.readXml(document, "agentmoney"));
	        			editor.putString("userinfo_mcolorsms", DOMPersonService.readXml(document, "mcolorsms"));
	        			editor.putString("userinfo_balance", DOMPersonService.readXml(document, "balance"));
	        			
	        			
	        			editor.putString("userinfo_agentonoff", DOMPersonService.readXml(document, "agentonoff"));
	        			editor.putString("lastms", DOMPersonService.readXml(document, "lastms"));
	        			editor.commit();
	        			
				    }else if(xml_stats.equals("yes")){
				    	
				    	// "yes" carries a notice: not_title is placed in SipService before NEWMSG
				    	// is sent, so it is already set when serviceHandler handles the message.
				    	// The body is saved as not_msg along with the same cached fields as the
				    	// "no" branch.
				    	not_msg = DOMPersonService.readXml(document, "msg");
				    	not_title=DOMPersonService.readXml(document, "title");
				    	SipService.not_title = not_title;
				    	
				    	Message tMsg1 = new Message();
		    			Bundle tBundle = new Bundle();
		    			tBundle.putString("CMD", "NEWMSG");
		    			tMsg1.setData(tBundle);
		    			SipService.serviceHandler.sendMessage(tMsg1);
		    			
		    			SharedPreferences wtcallcast=getSharedPreferences("wtcallcast", MODE_PRIVATE);		  		       					       
	        			Editor editor = wtcallcast.edit();
	        			editor.putString("not_msg", not_msg);
	        			
	        			editor.putString("callnews", DOMPersonService.readXml(document, "news"));
	        			
	        			editor.putString("userinfo_mcolorsms", DOMPersonService.readXml(document, "mcolorsms"));
	        			editor.putString("userinfo_agentmoney", DOMPersonService.readXml(document, "agentmoney"));
	        			
	        			
	        			editor.putString("userinfo_agentonoff", DOMPersonService.readXml(document, "agentonoff"));
	        			editor.putString("userinfo_balance", DOMPersonService.readXml(document, "balance"));
	        			editor.putString("lastms", DOMPersonService.readXml(document, "lastms"));
	        			editor.commit();
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
	}
}
