/*
 * Asks how to leave the app through a two-row list: stay in the background, which posts TOBACK to
 * WTCallMain.mainHandler, or quit, which posts EXIT to WTCallLogin.loginHandler. A checkbox
 * decides whether the choice is remembered: when checked, the tapped row writes "toback" or "exit"
 * to "exit_savetype" in the "wtcallcast" preferences, otherwise it writes "no". Any row tap then
 * dismisses the dialog, while the two buttons only dismiss it. Each call builds a new dialog and
 * overwrites the three static fields.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Dialog_Exit {
		
		/**
		 * Static references to the current dialog's views; each alertdialog call replaces them, so
		 * they point only at the most recent dialog.
		 */
		public static  ListView  listView_exit=null;
		
		public static  SimpleAdapter adapter=null;
		
		/**
		 * Read by the row listener at tap time, so it reflects the box's state when a row is
		 * chosen, not when the dialog was built.
		 */
		public static CheckBox radioButton_savecalltype=null; 
		
		static void alertdialog(Activity msgActivity) {
	          final Dialog dialog = new Dialog(msgActivity,R.style.msg_dialog);
	          
	          dialog.setContentView(R.layout.dialog_exit);
	         
	          listView_exit = (ListView) dialog.findViewById(R.id.list_exit);
	          radioButton_savecalltype = (CheckBox)  dialog.findViewById(R.id.radioButton_savecalltype);
	          
	          // Each map is one row; the from/to arrays given to the SimpleAdapter put "calltype"
	          // into callseltitle and "callmsg" into callselmsg.
	          ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();
		        
	          HashMap<String, Object> map = new HashMap<String, Object>();
	          map.put("calltype", "【后台待机】");
	          map.put("callmsg", "可接听免费呼叫，但耗费流量");
	          arr.add(map); 
	      	
	          HashMap<String, Object> map1 = new HashMap<String, Object>();
	          map1.put("calltype", "【立即退出】");
	          map1.put("callmsg", "不能接听免费呼叫，不耗流量 ");
	          arr.add(map1); 

	      	adapter = new SimpleAdapter(msgActivity, arr,
	                  R.layout.listview_format_callsel,
	              	  new String[] {"calltype","callmsg"}, 
	                  new int[] {R.id.callseltitle,R.id.callselmsg});
	      	listView_exit.setAdapter(adapter); 
	      	
	      	listView_exit.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
  				@Override 
  				public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
  				 // The row is identified by its displayed title, not its position, so the strings
  				 // compared below must match the "calltype" values in the maps exactly, or a tap
  				 // only closes the dialog.
  				 TextView textView_calltitle = (TextView)view.findViewById(R.id.callseltitle);
				 String calltypestr=textView_calltitle.getText().toString();  
  				     
  			    if (calltypestr.equals("【后台待机】"))
  			    {

  			    	// Checked stores "toback"; unchecked overwrites any earlier remembered choice
  			    	// with "no", so an unchecked tap always clears it.
  			    	if (radioButton_savecalltype.isChecked())
				        {
  			    		
  			    			        		
				    	SharedPreferences sharedPreferences=msgActivity.getSharedPreferences("wtcallcast",msgActivity.MODE_PRIVATE);
		        	   	
		        	SharedPreferences.Editor editor = sharedPreferences.edit();
		        	
		        	//保存窗口为 exit back 选择，以后不再提示
		        	editor.putString("exit_savetype", "toback");
		        	
		        	editor.commit();
				        }
				    	else
				    	{
				    		SharedPreferences sharedPreferences=msgActivity.getSharedPreferences("wtcallcast",msgActivity.MODE_PRIVATE);
				        	
				        	SharedPreferences.Editor editor = sharedPreferences.edit();
				        	
				        	//保存窗口为 退出窗口
				        	editor.putString("exit_savetype", "no");
				        	
				        	editor.commit();
				    	}
  			    	
  			    	
  			    	// The preference is committed synchronously before TOBACK is posted, so it is
  			    	// stored whatever the handler does next.
  			    	Message tMsg = new Message();
  			    	Bundle tBundle = new Bundle();
  			    	tBundle.putString("CMD", "TOBACK");
  			    	tMsg.setData(tBundle);
  			    	WTCallMain.mainHandler.sendMessage(tMsg);
  			    	
	  				 
	  			}
  			    if (calltypestr.equals("【立即退出】"))
  			    {
  			    	if (radioButton_savecalltype.isChecked())
			        {
			    	
			    	SharedPreferences sharedPreferences=msgActivity.getSharedPreferences("wtcallcast",msgActivity.MODE_PRIVATE);
	        	   	
	        	   	
	        	SharedPreferences.Editor editor = sharedPreferences.edit();
	        	
	        	//保存窗口为 exit back 选择
	        	editor.putString("exit_savetype", "exit");
	        	
	        	editor.commit();
			        }
			    	else
			    	{
			    		SharedPreferences sharedPreferences=msgActivity.getSharedPreferences("wtcallcast",msgActivity.MODE_PRIVATE);
			        	
			        	SharedPreferences.Editor editor = sharedPreferences.edit();
			        	
			        	//保存窗口为 退出窗口
			        	editor.putString("exit_savetype", "no");
			        	
			        	editor.commit();
			    	}
  			    	
  			    	// EXIT goes to the login screen's handler rather than mainHandler, so
  			    	// WTCallLogin.loginHandler must be non-null at this point.
  			    	Message tMsg = new Message();
  			    	Bundle tBundle = new Bundle();
  			    	tBundle.putString("CMD", "EXIT");
  			    	tMsg.setData(tBundle);
  			    	WTCallLogin.loginHandler.sendMessage(tMsg);
  			    	
  			    }
  			    
  			  // Runs for every row tap, including one whose title matched neither branch.
  			  dialog.dismiss();
          	}
      	});
	      	
	          
	          //------------------- 显示框代码 ----------------------
	          dialog.show();
          
	          // Both buttons only close the dialog; neither saves a preference nor sends a
	          // message.
	          Button button_msg_close = (Button) dialog.findViewById(R.id.Button_msg_close);
	          button_msg_close.setOnClickListener(new View.OnClickListener() {
	              @Override
	              public void onClick(View v) {
	            	  dialog.dismiss();
	              }
	          });
	          
	          //退出按钮

	          Button button_closemsg = (Button) dialog.findViewById(R.id.Button_close);
	          button_closemsg.setOnClickListener(new View.OnClickListener() {
	              @Override
	              public void onClick(View v) {
	            	  dialog.dismiss();

	              }
	          });

		      } 

	}
