/*
 * Handles an incoming tel: request by offering three choices: a call started by the main screen, a
 * direct SIM call, or opening the main screen. onCreate cleans the number and puts a stored area
 * code in front of short numbers. It saves the final number under "sytem_callphone" in the
 * "wtcallcast" preferences and builds the choice list. A clicked row is identified by its title
 * text; the first row reads "callcalltype" and, for "auto", the class from CheckNetworkState(),
 * then posts a CMD bundle to WTCallMain.mainHandler. onStart sends the user to login when no
 * saved-password flag is set, and onStop finishes the activity whenever it stops.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemWaitCall extends Activity {
	
	/**
	 * Gets the three choice rows in onCreate; without a usable tel number it is left with no
	 * adapter.
	 */
	public ListView listView_callsel = null;
	public SimpleAdapter adapter = null;
	
	/**
	 * Number actually dialed: the cleaned intent number, with the stored area code in front when
	 * the number is short. It stays empty until onCreate finds a tel number, and the SIM-call row
	 * reads it later.
	 */
	public String str_sysphone = "";
	


	
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.systemwaitcall);
		
		listView_callsel = (ListView) findViewById(R.id.listView_callsel);

		
		String mType = null; 
		String mPhone = null;

		Uri uri =getIntent().getData();

		String str_phone = "";

	
		// Only an intent with data gets past here; a scheme other than tel leaves mPhone, and so
		// str_phone, null, and then no list, click listener, cancel listener or stored number is
		// set up.
		if (uri != null) { 
			mType = uri.getScheme(); 
			if (mType.equals("tel")) { 
				mPhone = uri.getSchemeSpecificPart();
			}	 	
			
			str_phone = mPhone;
			
			if ((str_phone != null))
			{
				// Strips spaces, dashes and plus signs, so "+12 345-678" becomes "12345678".
				str_phone = str_phone.replace(" ", "").replace("-", "").replace("+", "");
				
				TextView sytem_callphone = (TextView)findViewById(R.id.sytem_callphone);
				
				//直接拨的号码
				str_sysphone = str_phone;
				
				// The label shows the cleaned number, not the area-code form built next.
				sytem_callphone.setText(str_phone);
				
				
				//添加自动拨的区号到号码里面
				if ((str_phone.trim().length()<10) && (str_phone.startsWith("0"))==false)
				{
					// A number shorter than ten characters that does not start with 0 counts as
					// local: "12345678" with codephone "010" becomes "01012345678". A missing
					// codephone adds nothing, and numbers starting with 0 or ten characters long
					// stay unchanged.
					SharedPreferences msp = this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
					
					str_sysphone = msp.getString("codephone", "") + str_phone;
				}
				
				//释放点击按钮的拨打电话号码
				SharedPreferences msp_call = this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
				SharedPreferences.Editor mSharedPreferenceMscall = msp_call.edit();
				// commit() writes synchronously, so the final number, including any area code, is
				// stored before any row can be picked.
				mSharedPreferenceMscall.putString("sytem_callphone", str_sysphone);
				mSharedPreferenceMscall.commit();

				// Each row maps "calltype" to the title view and "callmsg" to the subtitle; the
				// click handler matches on the title text, so a changed label must change in both
				// places.
				ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();

		        HashMap<String, Object> item  = new HashMap<String, Object>();
		        item.put("calltype", "金钥匙节费拨打");
		        item.put("callmsg", "不使用手机卡的资费及话费");
		        arr.add(item);
		        

		        HashMap<String, Object> item4  = new HashMap<String, Object>();
		        item4.put("calltype", "手机号卡拨打");
		        item4.put("callmsg", "用手机卡的资费及话费");
		        arr.add(item4);
		        
		        
		        HashMap<String, Object> item2  = new HashMap<String, Object>();
		        item2.put("calltype", "进入金钥匙界面");
		        item2.put("callmsg", "免费对讲或查看设置神奇功能");
		        arr.add(item2);
		        


		        adapter = new SimpleAdapter(this,
		                    arr,
		                    R.layout.listview_format_callsel,
		                    new String[]{"calltype","callmsg"},
		                    new int[]{R.id.callseltitle,R.id.callselmsg});

		        listView_callsel.setAdapter(adapter);	
		        
		        listView_callsel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		        	 
		        	   public void onItemClick(AdapterView<?> arg0, View arg1,int position,long id) 
		        	   {
		        		   
		        		// The row is found by the title shown in the clicked view rather than by
		        		// position, so reordering the rows keeps each action tied to its label.
		        		TextView textView_calltitle = (TextView)arg1.findViewById(R.id.callseltitle);
		        
		        		String calltypestr = textView_calltitle.getText().toString();
		        		
		        		// Third row: reopens WTCallMain with CLEAR_TOP, which removes any
		        		// activities above an existing instance of it.
		        		if (calltypestr.equals("进入金钥匙界面"))
		        		{
		        			Intent intent = new Intent();
			       	     	intent.setClass(SystemWaitCall.this, WTCallMain.class);
			       	     	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			       	     	startActivity(intent);
			       	     	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		        		}
		        		
		        		// Second row: "endcalltype" and "ismobilecall" are committed first, then
		        		// ACTION_CALL dials str_sysphone from the SIM at once, with no confirm
		        		// screen; this needs the CALL_PHONE permission.
		        		if (calltypestr.equals("手机号卡拨打"))
		        		{
		        			SharedPreferences mssp_end_call = SystemWaitCall.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
							SharedPreferences.Editor mSharedPreferenceMsend_call = mssp_end_call.edit();
							mSharedPreferenceMsend_call.putString("endcalltype", "android");
							mSharedPreferenceMsend_call.commit();
							
							
							SharedPreferences msp_mobilecall = SystemWaitCall.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
						    SharedPreferences.Editor mSharedPreferencemobilecall = msp_mobilecall.edit();
						    mSharedPreferencemobilecall.putString("ismobilecall", "false");
						    mSharedPreferencemobilecall.commit();
							
		        			Intent intent = new Intent(Intent.ACTION_CALL);  
		                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    intent.setData(Uri.parse("tel:"+str_sysphone));  
		                    startActivity(intent);
		        			
		        		}
		        		
		        		
		        		
		        		
		        		// First row: nothing is dialed here; a CMD bundle is posted to
		        		// WTCallMain.mainHandler, and that handler starts the call.
		        		if (calltypestr.equals("金钥匙节费拨打"))
		        		{
		        			SharedPreferences msp_wf = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			    			
			    			SharedPreferences.Editor mSharedPreference_wf = msp_wf.edit();
			   	         	mSharedPreference_wf.putString("endcalltype", "android");
			   	         	mSharedPreference_wf.commit();
			    			
			    			// An unset "callcalltype" counts as "callback"; any value other than
			    			// auto, noauto or callback posts nothing.
			    			String calltype = msp_wf.getString("callcalltype", "callback");
			    			String userinfo_mcolor_onoff = msp_wf.getString("userinfo_mcolor_onoff", "0");
			    			
			    			if (calltype.equals("auto"))
			    			{
			    				// With class 1 the call goes as callback, unless
			    				// "userinfo_mcolor_onoff" is "1", in which case an alert is shown
			    				// and nothing is posted. Class 0, no network, posts nothing.
			    				if (CheckNetworkState()==1)
				    			{
			    					
			    					//免费的魔号功能禁止使用
			    					if(userinfo_mcolor_onoff.equals("1")){ 		    						
			    						Dialog_AlertMSg.alertdialog("信息提示", "您的帐号禁止使用魔号功能!", SystemWaitCall.this);
			    						return;
			    					}
			    					
			    					
			    					// Only the data Bundle is set and what stays 0, so the
			    					// receiver tells commands apart by the CMD string.
			    					Message tMsg = new Message();
				  	            	Bundle tBundle = new Bundle();
				  	               	tBundle.putString("CMD", "CALLSTART_CALLBACK");
				  	               	tMsg.setData(tBundle);
				  	               	WTCallMain.mainHandler.sendMessage(tMsg);
			    					
				    			}
			    				
			    				// Class 2, any other mobile type or Wi-Fi, uses the soft call
			    				// instead of callback.
			    				if (CheckNetworkState()==2)
				    			{
				    				Message tMsg = new Message();
			  	            		Bundle tBundle = new Bundle();
			  	               	tBundle.putString("CMD", "CALLSTART_SOFTCALL");
			  	               	tMsg.setData(tBundle);
			  	               	WTCallMain.mainHandler.sendMessage(tMsg);
				    			}
			    				
			    			}

			    			
			    			// noauto uses the soft call whatever the network state.
			    			if (calltype.equals("noauto"))
			    			{
			    				Message tMsg = new Message();
			  	            	Bundle tBundle = new Bundle();
			  	               	tBundle.putString("CMD", "CALLSTART_SOFTCALL");
			  	               	tMsg.setData(tBundle);
			  	               	WTCallMain.mainHandler.sendMessage(tMsg);
			    			}

			    			
			    			if (calltype.equals("callback"))
			    			{
			    				Message tMsg = new Message();
			    				Bundle tBundle = new Bundle();
			    				tBundle.putString("CMD", "CALLSTART_CALLBACK");
			    				tMsg.setData(tBundle);
			    				WTCallMain.mainHandler.sendMessage(tMsg);
			    			}

		        			
		        		}

		        		


		        	   }
		        	  });
		        
		        
		        
		        
		        
				// Cancel stores the same endcalltype as the call rows, then closes the screen
				// without dialing.
				Button button_cacel = (Button)findViewById(R.id.Button_cacel);
				button_cacel.setOnClickListener(new Button.OnClickListener() {
				
					public void onClick(View arg0) {
					        
						SharedPreferences mssp_end_call = SystemWaitCall.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
						SharedPreferences.Editor mSharedPreferenceMsend_call = mssp_end_call.edit();
						mSharedPreferenceMsend_call.putString("endcalltype", "android");
						mSharedPreferenceMsend_call.commit();
						
						SystemWaitCall.this.finish();
						
					}
				});
				

			}
		}

	}
	
	
    /**
     * The first Back press, repeat count 0, is consumed so a tap on Back does not close the
     * screen; only auto-repeated events from a held key reach the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {	
				return true;
				
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    

	
	
	public void onAttachedToWindow() 
	 {
		// The window type is set before super runs, while the window is being attached. Android
		// 4.0 and later refuse the keyguard type for a window that is already added.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
	    super.onAttachedToWindow();
	 }

	
	
	
	/**
	 * Finishing on each stop means leaving the screen destroys it, including when the dialer or
	 * the login screen from onStart comes to the front, so the next tel: intent builds a fresh
	 * instance.
	 */
	protected void onStop() {
		 
	      super.onStop();
	      
	      finish();

	}
	
	
	protected void onPause() 
	{
		 
	      super.onPause();
	      

	}
	
	
	/**
	 * Runs before super.onStart(); when "userinfo_savepass" is missing or "no", login starts on
	 * top of this screen, which then stops and finishes through onStop.
	 */
	protected void onStart() {
		
		SharedPreferences msp = this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
		String userpassstatus = msp.getString("userinfo_savepass", "no");

		
		if(userpassstatus.equals("no")){
			
			Intent intent = new Intent();
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	         
	    	intent.setClass(SystemWaitCall.this, WTCallLogin.class);
	        
	    	startActivity(intent);
	    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	      
		super.onStart();

	}


	
	protected void onResume() {
		
		 super.onResume();

		   
	}

	
	
	/**
	 * Returns 0 when neither network is connected or connecting, and 1 when the mobile link is
	 * GPRS, EDGE, EVDO_A, CDMA or 1xRTT. It returns 2 for any other mobile type or for Wi-Fi.
	 * Mobile is checked first, so with both up the mobile type decides: EDGE plus Wi-Fi gives 1.
	 */
	public int CheckNetworkState()
    {
    	int netstatus = 0;
    	
    	ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);    
        // A device without a mobile radio has no mobile network info.
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
        State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        
        if (mobile == State.CONNECTED||mobile == State.CONNECTING) {     
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
            int iNetWorkType = tm.getNetworkType(); 

            // Network type from TelephonyManager; any type not listed, including unknown, falls to
            // default and gives 2.
            switch (iNetWorkType)       {  
            case TelephonyManager.NETWORK_TYPE_GPRS:
            	netstatus=1;
                break;  
            case TelephonyManager.NETWORK_TYPE_EDGE: 
            	netstatus=1;
                break;  
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
            	netstatus=1;
                break;  
            case TelephonyManager.NETWORK_TYPE_CDMA:  
            	netstatus=1;
                break;  
            case TelephonyManager.NETWORK_TYPE_1xRTT:  
            	netstatus=1;
                break;  
             
            default:
            	netstatus=2;
            } 

        }        
        else if (wifi == State.CONNECTED||wifi == State.CONNECTING) {     
        	netstatus=2;

        }
        
        
	   return netstatus;
		
    }
	
}
