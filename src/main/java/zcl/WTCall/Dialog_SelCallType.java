/*
 * Offers two call modes in a list dialog and turns the chosen row into a command for
 * WTCallMain.mainHandler. Rows are recognised by the title text read back from the clicked view,
 * so the labels put into the maps must match the strings compared in the click listener. The
 * callback mode first reads account flags from the wtcallcast preferences, which can block it or
 * add a follow-up SMS.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Dialog_SelCallType {
	/**
	 * Replaced on every alertdialog call, so it always refers to the most recently built dialog's
	 * list.
	 */
	public static  ListView  listView_callsel=null;
	
	public static  SimpleAdapter adapter=null;
	
	static void alertdialog(Activity msgActivity,int wifitype) {
          final Dialog dialog = new Dialog(msgActivity,R.style.msg_dialog);
          
          dialog.setContentView(R.layout.dialog_selcalltype);
         
          listView_callsel = (ListView) dialog.findViewById(R.id.list_callsel);
          // Each map is one row; its calltype and callmsg keys feed the two TextViews named in the
          // adapter's id array, in the same order.
          ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();
	        
          HashMap<String, Object> map = new HashMap<String, Object>();
          map.put("calltype", "直接呼叫");
          map.put("callmsg", "有WIFI免费网络且信号较强时");
          arr.add(map); 
      	
          HashMap<String, Object> map1 = new HashMap<String, Object>();
          map1.put("calltype", "提交回拨");
          map1.put("callmsg", "非WIFI免费网络或信号较弱时");
          arr.add(map1); 

      	adapter = new SimpleAdapter(msgActivity, arr,
                  R.layout.listview_format_callsel,
              	  new String[] {"calltype","callmsg"}, 
                  new int[] {R.id.callseltitle,R.id.callselmsg});
      	listView_callsel.setAdapter(adapter); 
      	
      	listView_callsel.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
  				@Override 
  				public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
  				 // Uses the row's title rather than position, so reordering rows keeps working as
  				 // long as the labels stay equal to the compared strings.
  				 TextView textView_calltitle = (TextView)view.findViewById(R.id.callseltitle);
				 String calltypestr=textView_calltitle.getText().toString();  
  				     
  			    // Direct mode only posts CALLSTART_SOFTCALL; no preference is read.
  			    if (calltypestr.equals("直接呼叫"))
  			    {
  			    	Message tMsg = new Message();
    				  Bundle tBundle = new Bundle();
    				  tBundle.putString("CMD", "CALLSTART_SOFTCALL");
    				  tMsg.setData(tBundle);
    				  WTCallMain.mainHandler.sendMessage(tMsg); 	
  			    	
  			    	
  			    }
  			    if (calltypestr.equals("提交回拨"))
	  			{	              
					SharedPreferences sharedPreferences=msgActivity.getSharedPreferences("wtcallcast",msgActivity.MODE_PRIVATE); 
	  				String struser=sharedPreferences.getString("userinfo_username", "");
	  				String sytem_callphone=sharedPreferences.getString("sytem_callphone", "");
  			    	
	  		    	// Defaults are calltype 0 and both mcolor flags 0, so an account with nothing
	  		    	// stored gets the callback without the SMS.
	  		    	String userinfo_calltype=sharedPreferences.getString("userinfo_calltype", "0");	
	  		    	
	  		    	//mcolor 功能符
	                String userinfo_mcolor_onoff=sharedPreferences.getString("userinfo_mcolor_onoff", "0");
	                String userinfo_mcolorsms=sharedPreferences.getString("userinfo_mcolorsms", "0");
	                // A value of 1 blocks the callback: the dialog is closed here because the
	                // return skips the dismiss at the end of the listener, and no command is sent.
	                if (userinfo_mcolor_onoff.equals("1"))
	                {
	                	dialog.dismiss();//取消提示框
	                	//如果是1 ,说明禁止
	                	//显示这个号禁止使用魔彩功能的提示
	                	Dialog_AlertMSg.alertdialog("信息提示","您的帐号禁止使用魔号功能!",msgActivity);
	                	return;
	                }
  			    	
	  			    Message tMsg = new Message();
				      Bundle tBundle = new Bundle();
				      tBundle.putString("CMD", "CALLSTART_CALLBACK");
				      tMsg.setData(tBundle);
				      // The callback command is posted before the SMS check, so it goes out
				      // whether or not a message is sent.
				      WTCallMain.mainHandler.sendMessage(tMsg); 	
	  			    	
		       	   	   // The SMS is sent only when calltype is 2 and mcolorsms is 0, e.g. calltype
		       	   	   // 2 with mcolorsms 1 sends nothing; it goes to the stored sytem_callphone
		       	   	   // and names the stored username.
		       	   	   if ((userinfo_calltype.equals("2")) && (userinfo_mcolorsms.equals("0")))
		       	   	   {
		       	   	   	  SmsManager sms = SmsManager.getDefault();
		               	  sms.sendTextMessage(sytem_callphone,null,"刚才魔彩号码与你通话，纯属娱乐，别在意哦！你如需要这样的功能，可联系我"+struser, null, null);     //发短信             	  
		       	   	   }  
	  			    	
	  			}
  			    // Closes the dialog after either mode, and also after a tap on a row matching
  			    // neither label.
  			    dialog.dismiss();
          	}
      	});
      	
          
          //------------------- 显示框代码 ----------------------
          dialog.show();
          
          // Both close buttons only dismiss, so closing without picking a row sends no command.
          Button button_msg_close = (Button) dialog.findViewById(R.id.Button_msg_close);
          button_msg_close.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  dialog.dismiss();
              }
          });
          
          Button button_closemsg = (Button) dialog.findViewById(R.id.Button_close);
          button_closemsg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  dialog.dismiss();

              }
          });

      } 

}
