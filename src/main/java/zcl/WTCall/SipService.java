/*
 * Runs a background Android service that registers with a SIP server through native calls, turns
 * command messages into native call actions, and polls an HTTP endpoint for account data and
 * notices. Other components post Bundles whose "CMD" key selects an action to the static
 * serviceHandler. Native code reports back through the static jni_callback methods, which forward
 * call status to SoftCallWait or WTCallIncoming depending on isincoming. A timer started in
 * onCreate posts GETMSG every minute, and that starts AsyncHttpPostNot. Its XML reply is stored in
 * the "wtcallcast" preferences and may post NEWMSG back to the handler to raise a notification.
 */
package zcl.WTCall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SipService extends Service {
	/**
	 * Selects where jni_callback_callstats forwards status: 0 goes to SoftCallWait and 1 goes to
	 * WTCallIncoming. In this class only jni_callback_incoming sets it, to 1, and any other value
	 * forwards status nowhere.
	 */
	public static int isincoming=0;
    /**
     * Static so the native callbacks, which have no service instance, can reach it; it is assigned
     * in onCreate, so posting to it depends on the service having been created.
     */
    public static ServiceHandler serviceHandler;
    NotificationManager nm; 
    private Timer timer = null;
    /**
     * The same id is used to post and to cancel, so each new notice replaces the previous one and
     * CLOSEMSG removes it.
     */
    int notification_id=19172439;
    String not_msg="";
    /**
     * Filled from the poll reply when stats is "yes"; NEWMSG shows not_title as the notification
     * content.
     */
    static String not_title="";
	
    static {
    	// Both native libraries are loaded when the class loads, before any native method below
    	// can be called.
    	System.loadLibrary("zcl-voice-jni");
        System.loadLibrary("zcl-voice-demo-jni");
    }
	/**
	 * Native entry points supplied by the libraries above; the handler and lifecycle methods call
	 * them without reading their return values.
	 */
	private native int sipreg(String addr, String port,String username,String password);
	private native int sipunreg();
	private native int sipcall(String phone);
	private native int siphanp();
	private native int sipanswer();
	private native void setmedia(String phone);
	private native void senddtmf(String number);
    
	@Override
    public void onCreate() {
    	super.onCreate();
    	setForeground(true); 
    	serviceHandler = new ServiceHandler();
    
    	// Registration reads its credentials from the same preference file that the poll writes
    	// into.
    	SharedPreferences sharedPreference = getSharedPreferences("wtcallcast", MODE_PRIVATE);
    	//取出对应的信息
    	String userinfo_sipid = sharedPreference.getString("userinfo_sipid","no");
    	String userinfo_sippwd= sharedPreference.getString("userinfo_sippwd","no");
    	String sipip= sharedPreference.getString("sipip","203.0.113.88");
    	String sipport= sharedPreference.getString("sipport","6886");
    	// Registration happens once per service creation and is undone by sipunreg in onDestroy.
    	sipreg(sipip,sipport,userinfo_sipid,userinfo_sippwd);    	
    	nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
    	


    	// The timer is a daemon and does no network work itself. After 20 seconds, and then every
    	// 60 seconds, it only posts GETMSG, so the handler starts the AsyncTask on the handler's
    	// thread.
    	timer = new Timer(true);
    	timer.schedule(new TimerTask(){
    	public void run() {
    	            	//////////////////////检测余额
    				    Message tMsg = new Message();
    				    Bundle tBundle = new Bundle();
    				    tBundle.putString("CMD", "GETMSG");	
    				    tMsg.setData(tBundle);
    					serviceHandler.sendMessage(tMsg);        		            
    	}
    	}, 20000, 60000);

    }
    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    }
    @Override
    public void onDestroy() {
    	// Cancelling the timer first stops further GETMSG posts before the SIP account is
    	// unregistered.
    	timer.cancel();
    	sipunreg();    	
    	super.onDestroy();
     
    }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    /**
     * Every transaction goes to the default Binder behaviour, so binding adds no custom calls;
     * clients drive the service through serviceHandler instead.
     */
    private final IBinder mBinder = new Binder() {
        @Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {

            return super.onTransact(code, data, reply, flags);
        }
    };
    public IBinder onBind(Intent intent) {
    	return mBinder;
    }
    
    /**
     * The no-argument constructor binds to the looper of the creating thread. onCreate creates it
     * on the service's main thread, so every command below runs there, native calls included.
     */
    public class ServiceHandler extends Handler {

    	public ServiceHandler() {
    		super();
    	}

    	public ServiceHandler(Looper L) {
    		super(L);
    	}
        @Override  
        public void handleMessage(Message nMsg) {
    	super.handleMessage(nMsg);
    	Bundle tBundle = nMsg.getData();
	    // A message must carry a CMD string, because the equals calls below are made on it
	    // directly; each branch is a separate if test.
	    String cmdtype = tBundle.getString("CMD");
	    
	    if (cmdtype.equals("OUTCALL")) {
	    	String callphone = tBundle.getString("CALLPHONE");
	        	
        	// The codec is chosen before dialing: ILBC when WTCallMain.freeprefix is "777",
        	// otherwise G729. The 100100 check runs afterwards, so with freeprefix 777 and
        	// callphone 100100 the media is set to ILBC, then to G729, and then the number is
        	// dialed.
        	if(WTCallMain.freeprefix.equals("777"))
    	   	{
        		setmedia("ILBC");
	        }else
	        {
	        	setmedia("G729");
	        }
    	    if(callphone.equals("100100"))setmedia("G729");
	    	sipcall(callphone);
	    }
	    if (cmdtype.equals("HANGUP")) {
	    	siphanp();
	    }
	    // Incoming calls are always answered with ILBC, whatever freeprefix holds.
	    if (cmdtype.equals("ANSWER")) {
	    	setmedia("ILBC");
	    	sipanswer();
	    }
	    if (cmdtype.equals("SENDDTMF")) {
			String dtmf = tBundle.getString("DTMF");
			senddtmf(dtmf);
	    }

	    if (cmdtype.equals("NEWMSG")) {
	    	
	    	// The poll sets not_title before it posts NEWMSG, so the notification built here uses
	    	// the latest title as its content text.
	    	showNotification(R.drawable.notico, "\u60a8\u6709\u65b0\u7684\u6d88\u606f.", "\u91d1\u94a5\u5319\u901a\u77e5", not_title); 
    	    
	    	
	    }	    
	    if (cmdtype.equals("CLOSEMSG")) {	    	
	    	nm.cancel(notification_id);
	    }	    

	    // Posted by the timer; the HTTP request runs off the main thread inside AsyncHttpPostNot.
	    if (cmdtype.equals("GETMSG")) {
	    	new AsyncHttpPostNot().execute(1);	    	
	    }	
		if (cmdtype.equals("INCOMING")) {
			// The caller id is stored in preferences before the activity starts, so WTCallIncoming
			// can read it there; commit writes synchronously, so the value is saved before
			// startActivity.
			SharedPreferences sharedPreference = getSharedPreferences("wtcallcast", MODE_PRIVATE);
	  	  	SharedPreferences.Editor editor=sharedPreference.edit();
	  	  	editor.putString("incoming_phone", tBundle.getString("CALLERID"));
	  	  	editor.commit();
	  	  	
	        Intent intent = new Intent();
	        intent.setClass(SipService.this, WTCallIncoming.class);
	        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of its own to
	        // start an activity in.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);

		}
        }
    }
   /**
    * Called from native code; the registration status is received and ignored.
    */
   static void jni_callback_regstats(int status)
	{
	}
   /**
    * May run on a native thread; it only builds a message and posts it, so the target handler
    * processes the status on its own looper. The handler matching the current isincoming value
    * must already exist.
    */
   static void jni_callback_callstats(int status)
	{
	if(isincoming==0)
	{
    	Message tMsg = new Message();
    	Bundle tBundle = new Bundle();
    	tBundle.putString("CMD", "CALL");    	
    	tBundle.putString("STATUS", Integer.toString(status));
    	tMsg.setData(tBundle);
		SoftCallWait.softmHandler.sendMessage(tMsg);
	}
	if(isincoming==1)
	{
    	Message tMsg = new Message();
    	Bundle tBundle = new Bundle();
    	tBundle.putString("CMD", "CALL");    	
    	tBundle.putString("STATUS", Integer.toString(status));
    	tMsg.setData(tBundle);
		WTCallIncoming.incomHandler.sendMessage(tMsg);
	}
	}

	/**
	 * Marks the session as incoming before posting, so later status callbacks go to
	 * WTCallIncoming; the activity itself is opened by the INCOMING branch on the handler thread.
	 */
	static void jni_callback_incoming(String from)
	{
		isincoming=1;
    	Message tMsg = new Message();
    	Bundle tBundle = new Bundle();
    	tBundle.putString("CMD", "INCOMING");    	
    	tBundle.putString("CALLERID", from);
    	tMsg.setData(tBundle);
		serviceHandler.sendMessage(tMsg);		
	}
	/**
	 * Uses the default sound, vibration and lights; tapping the notice opens WTCallWebCdr through
	 * a PendingIntent with request code 0 and no flags.
	 */
	public void showNotification(int icon,String tickertext,String title,String content) {
	    Notification notification=new Notification(icon, tickertext,System.currentTimeMillis());
	    notification.defaults = Notification.DEFAULT_ALL;
	    PendingIntent pt = PendingIntent.getActivity(this, 0, new Intent(this, WTCallWebCdr.class), 0);
	    notification.setLatestEventInfo(this, title, content, pt);
	    nm.notify(notification_id,notification);
	}   
	  /**
	   * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Each byte is masked
	   * with 0xFF to avoid sign extension and padded to two digits, so byte 0x0A gives "a" from
	   * toHexString and is written as "0a". If MD5 is unavailable, the process exits.
	   */
	  public static String getMD5Str(String str) {
		    MessageDigest messageDigest = null;
		    try {
		      messageDigest = MessageDigest.getInstance("MD5");
		      messageDigest.reset();
		      messageDigest.update(str.getBytes("UTF-8"));
		    } catch (NoSuchAlgorithmException e) {
		      System.out.println("NoSuchAlgorithmException caught!");
		      System.exit(-1);
		    } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    byte[] byteArray = messageDigest.digest();
		    StringBuffer md5StrBuff = new StringBuffer();   
		    for (int i = 0; i < byteArray.length; i++) {              
		        if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)   
		        	md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));   
		        else   
		        	md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));   
		    }
		    return md5StrBuff.toString();   
		  }	
		class AsyncHttpPostNot extends AsyncTask<Integer, Integer, String> {
			String request_http_results;		
			@Override
			protected String doInBackground(Integer... params) {

		   	  	// Only the password's MD5 hex string is sent; the username goes into the form body
		   	  	// as stored.
		   	  	SharedPreferences sharedPreference = getSharedPreferences("wtcallcast", MODE_PRIVATE);
			    	String struser = sharedPreference.getString("userinfo_username", "");
			    	String strpass= sharedPreference.getString("userinfo_userpass","");
					request_http_results = HttpRequest.HttpPost(
							"http://api.voicecall.example/andorid_interface_new149.php",
							"action=getnotification&username="+struser+"&userpass="+getMD5Str(strpass));
			
				// The reply is kept in request_http_results rather than returned, and
				// onPostExecute reads that field.
				return null;
			}	
			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread, so the preference writes and the handler post happen
				// there. A reply of "404" skips parsing, and any parse failure is only printed,
				// leaving the stored values unchanged because commit is never reached.
				if(!request_http_results.equals("404"))
				{
					try {
						InputStream inStream = DOMPersonService.String2InputStream(request_http_results);						
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// Entity references are not expanded while the server's reply is parsed.
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document document = builder.parse(inStream);
						
						String xml_stats= DOMPersonService.readXml(document,"stats");
						
						// stats picks the branch. "no" refreshes the account fields only. "yes"
						// also reads msg and title, posts NEWMSG and stores the message text. Any
						// other value stores nothing.
						if(xml_stats.equals("no"))
						{
					    	SharedPreferences sharedPreference = getSharedPreferences("wtcallcast", MODE_PRIVATE);
					  	  	SharedPreferences.Editor editor=sharedPreference.edit();
					  	  	editor.putString("callnews", DOMPersonService.readXml(document,"news"));
					  	  	editor.putString("userinfo_agentmoney", DOMPersonService.readXml(document,"agentmoney"));
					  	  	editor.putString("userinfo_mcolor", DOMPersonService.readXml(document,"mcolor"));			  	  	
					  	  	editor.putString("userinfo_calltype", DOMPersonService.readXml(document,"calltype"));
					  	  	editor.putString("userinfo_mcolorsms", DOMPersonService.readXml(document,"mcolorsms"));
					  	  	editor.putString("userinfo_mcolor_onoff", DOMPersonService.readXml(document,"mcolor_onoff"));
					  	  	editor.putString("userinfo_balance", DOMPersonService.readXml(document,"balance"));
					  	  	editor.putString("userinfo_agentonoff", DOMPersonService.readXml(document,"agentonoff"));
					  	  	editor.putString("lastms", DOMPersonService.readXml(document,"lastms"));
					  	  	editor.commit();
							
						}
						else if(xml_stats.equals("yes"))
						{
							not_msg= DOMPersonService.readXml(document,"msg");	
							not_title= DOMPersonService.readXml(document,"title");	

					    	// not_title is assigned before NEWMSG is posted, so the handler reads
					    	// the new title when it builds the notification.
					    	Message tMsg = new Message();
					    	Bundle tBundle = new Bundle();
					    	tBundle.putString("CMD", "NEWMSG");	
					    	tMsg.setData(tBundle);
					    	serviceHandler.sendMessage(tMsg);
					    	
					    	SharedPreferences sharedPreference = getSharedPreferences("wtcallcast", MODE_PRIVATE);
					  	  	SharedPreferences.Editor editor=sharedPreference.edit();
					  	  	editor.putString("not_msg", not_msg);
					  	  	editor.putString("callnews", DOMPersonService.readXml(document,"news"));
					  	  	editor.putString("userinfo_mcolor", DOMPersonService.readXml(document,"mcolor"));
					  	  	editor.putString("userinfo_calltype", DOMPersonService.readXml(document,"calltype"));
					  	  	editor.putString("userinfo_mcolorsms", DOMPersonService.readXml(document,"mcolorsms"));
					  	  	editor.putString("userinfo_agentmoney", DOMPersonService.readXml(document,"agentmoney"));
					  	  	editor.putString("userinfo_mcolor_onoff", DOMPersonService.readXml(document,"mcolor_onoff"));
					  	  	editor.putString("userinfo_agentonoff", DOMPersonService.readXml(document,"agentonoff"));
					  	  	editor.putString("userinfo_balance", DOMPersonService.readXml(document,"balance"));
					  	  	editor.putString("lastms", DOMPersonService.readXml(document,"lastms"));
					  	  	editor.commit();
							
							
						}
					
					} catch (Exception e) {
						
			            e.printStackTrace();
			        }
				}


				
			}

		}  
			
   
}
