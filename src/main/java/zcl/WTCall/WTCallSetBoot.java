/*
 * Shows and saves two choices kept in the "wtcallcast" preferences: the start-up mode under
 * "boottype" ("auto" or "noauto") and the exit behaviour under "exit_savetype" ("toback" or
 * "exit"). onCreate checks the radio buttons that match the stored values, and each OK button
 * writes only its own key and confirms with a dialog. The back button swaps the parent container
 * back to the settings menu.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class WTCallSetBoot extends Activity {

	RadioButton radioButton_00;
	RadioButton radioButton_01;
	RadioButton radioButton_exit00;
	RadioButton radioButton_exit01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot);
		radioButton_00=(RadioButton)findViewById(R.id.radioButton_00);
		radioButton_01=(RadioButton)findViewById(R.id.radioButton_01);
		
		radioButton_exit00=(RadioButton)findViewById(R.id.radioButton_exit00);
		radioButton_exit01=(RadioButton)findViewById(R.id.radioButton_exit01);
		
		SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		// Missing keys fall back to "noauto" and "exit"; a stored value other than the two known
		// strings leaves both buttons of that group unchecked.
		String	calltype=sharedPreferences.getString("boottype", "noauto");
		String	exit_savetype=sharedPreferences.getString("exit_savetype", "exit");
		
		if (calltype.equals("auto")){
			radioButton_00.setChecked(true);
		}
		
		if (calltype.equals("noauto")){
			radioButton_01.setChecked(true);
		}
		
		if (exit_savetype.equals("toback")){
			radioButton_exit00.setChecked(true);
		}
		
		if (exit_savetype.equals("exit")){
			radioButton_exit01.setChecked(true);
		}
		
		
		
		
		Button Button_ok=(Button)findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		      
		    	   // Starts as "auto", so if neither radio button is checked the saved value is
		    	   // "auto"; if both were checked, the later check wins.
		    	   String baktype="auto";

		    	   if (radioButton_00.isChecked()){
		    		   baktype="auto";	 
		    	   }
		    	   
		    	   if (radioButton_01.isChecked()){
		    		   baktype="noauto";
		    	   }
		    	   
		    	   SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		    	   SharedPreferences.Editor	editor	=sharedPreferences.edit();
		    	   editor.putString("boottype", baktype);
		    	   // commit writes synchronously, so the value is stored before the confirmation
		    	   // dialog appears.
		    	   editor.commit();
		 
		    	   Dialog_AlertMSg.alertdialog("信息提示","启动方式设置完成!",WTCallSetBoot.this);	   
		       }  
		 });		
		
		Button Button_okexit=(Button)findViewById(R.id.Button_okexit);
		Button_okexit.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		      
		    	   // Defaults to "exit", the same default onCreate reads, when neither exit button
		    	   // is checked.
		    	   String baktype="exit";

		    	   if (radioButton_exit00.isChecked()){
		    		   baktype="toback";	 
		    	   }
		    	   
		    	   if (radioButton_exit01.isChecked()){
		    		   baktype="exit";
		    	   }
		    	   
		    	   SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		    	   SharedPreferences.Editor	editor	=sharedPreferences.edit();
		    	   editor.putString("exit_savetype", baktype);
		    	   editor.commit();
		 
		    	   Dialog_AlertMSg.alertdialog("信息提示","退出方式设置完成!",WTCallSetBoot.this);	   
		       }  
		 });		
		 
        Button button_title_back=(Button)findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new Button.OnClickListener(){  
    	       public void onClick(View arg0) {
    	       	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
  	    		main_container.removeAllViews();
  	    		Intent intent = new Intent(WTCallSetBoot.this, WTCallSet.class);
  	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
  	    		// Started under the same "subActivity" id only after all embedded activities are
  	    		// removed, so the group then holds just the menu.
  	    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
  	    		View childView = childActivity.getDecorView();
  	    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	       }
         });
		
	}
	
	

	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the exit dialog and is consumed; repeats and other keys use
		// the default handling.
		boolean status = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(this);
			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
	
}
