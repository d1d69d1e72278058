/*
 * Edits the local area code stored under "codephone" in the "wtcallcast" preferences, prefilling
 * the field from it, or leaving it empty when the key is unset. The OK button rejects blank input
 * with an alert and focus; otherwise it hides the keyboard, saves the value and confirms. The back
 * button swaps the parent container back to the settings menu.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class WTCallSetCallType extends Activity {

	EditText EditText_codephone;
	/**
	 * Last text read from the field, updated on each OK press.
	 */
	String codestr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setcalltype);
		EditText_codephone=(EditText)findViewById(R.id.edit_codephone);
		SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		EditText_codephone.setText(sharedPreferences.getString("codephone", ""));
		
		Button Button_ok=(Button)findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		      
		    	   codestr=EditText_codephone.getText().toString();

		           // Blank means empty after trimming, but the untrimmed text is what gets saved:
		           // " 21 " passes and is stored with its spaces.
		           if (codestr.trim().length()==0){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入本地区号!",WTCallSetCallType.this);
						EditText_codephone.requestFocus();               		
		           } else {
		   
		        	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	   imm.hideSoftInputFromWindow(EditText_codephone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
		        	   
		        	   	SharedPreferences sharedPreferences= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		        	   	SharedPreferences.Editor	editor	=sharedPreferences.edit();
		        	   	editor.putString("codephone", codestr);
		        	   	// commit writes synchronously, so the next time this screen is created the
		        	   	// field is prefilled with the new value.
		        	   	editor.commit();
		        	   	Dialog_AlertMSg.alertdialog("信息提示","设置本地区号完成",WTCallSetCallType.this);	
		        
		           }		    	  
		    	  	       	   
		       }  
		 });
		
        Button button_title_back=(Button)findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new Button.OnClickListener(){  
    	       public void onClick(View arg0) {
    	       	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
  	    		main_container.removeAllViews();
  	    		Intent intent = new Intent(WTCallSetCallType.this, WTCallSet.class);
  	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
  	    		// Every embedded activity is removed first, so this one is destroyed and only the
  	    		// menu runs as "subActivity".
  	    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
  	    		View childView = childActivity.getDecorView();
  	    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	       }
         });
		
	}
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed, opening the exit dialog;
		// everything else goes to super.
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
