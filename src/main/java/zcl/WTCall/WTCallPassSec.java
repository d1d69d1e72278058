/*
 * Lets the user enter a password-protection question and answer, either fresh with the post button
 * or as a replacement with the edit button, which also asks for the old answer. The old question
 * is read from the "wtcallcast" preferences. Each button reads the fields, stops at the first
 * blank one with an alert and moves focus there, and otherwise hides the soft keyboard. The title
 * back button swaps the parent ActivityGroup's container back to the settings menu, and the
 * hardware back key opens the exit dialog.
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
import android.widget.TextView;

public class WTCallPassSec extends Activity {

	/**
	 * Filled from preferences in onCreate; neither button handler reads this field, only the
	 * answer fields and the new question.
	 */
	EditText editText_oldpasssecq;
	EditText editText_oldpasssecd;
	EditText editText_passsecq;
	EditText editText_passsecd;
	/**
	 * Snapshots of the field text, overwritten on every button press; they hold the last values
	 * read, not the live text.
	 */
	String passsecd;
	String passsecq;
	String oldpasssecd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passsec);
		editText_passsecq=(EditText)findViewById(R.id.edit_passsecq);
		editText_passsecd=(EditText)findViewById(R.id.edit_passsecd);
		
		editText_oldpasssecd=(EditText)findViewById(R.id.edit_oldpasssecd);
		editText_oldpasssecq=(EditText)findViewById(R.id.edit_oldpasssecq);
		
		// The old question is filled from "userinfo_passsec" in this file and is empty if that key
		// was never stored.
		SharedPreferences sharedPreferences	= getSharedPreferences("wtcallcast",MODE_PRIVATE);
		editText_oldpasssecq.setText(sharedPreferences.getString("userinfo_passsec", ""));
		
		editText_passsecd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Returning false leaves the action unconsumed, so the field's default editor action
			// still runs after the keyboard is hidden.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText_passsecd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
				
				return false;
			}
        });
		
		
		Button Button_post=(Button)findViewById(R.id.Button_post);
		Button_post.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		    	   
		    	   passsecq=editText_passsecq.getText().toString();
		    	   passsecd=editText_passsecd.getText().toString();
		           // Trimming makes whitespace-only input count as blank: "  " trims to "" with
		           // length 0, so the question alert is shown and focus moves there; the answer is
		           // checked only after the question passes.
		           if (passsecq.trim().length()<1){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入密码保护问题!",WTCallPassSec.this);
						editText_passsecq.requestFocus();               		
		           } else if (passsecd.trim().length()<1){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入密码保护答案!",WTCallPassSec.this);
						editText_passsecd.requestFocus();               		
		           } else {
		   
		        	   // Reached only when both fields are non-blank; the question field's window
		        	   // token is used because both fields sit in the same window.
		        	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	   imm.hideSoftInputFromWindow(editText_passsecq.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
		        
		           }
		       }  
		 });		
		
		
		Button Button_edit=(Button)findViewById(R.id.Button_edit);
		Button_edit.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		    	   
		    	   oldpasssecd=editText_oldpasssecd.getText().toString();
		    	   
		    	   passsecq=editText_passsecq.getText().toString();
		    	   passsecd=editText_passsecd.getText().toString();

		    	   
		           // Checks run old answer, then new question, then new answer, so only the first
		           // blank field in that order gets the alert and the focus.
		           if (oldpasssecd.trim().length()<1){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入旧密码答案!",WTCallPassSec.this);
						editText_oldpasssecd.requestFocus();               		
		           } else if (passsecq.trim().length()<1){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入密码保护问题!",WTCallPassSec.this);
						editText_passsecq.requestFocus();               		
		           } else if (passsecd.trim().length()<1){
		        	   	Dialog_AlertMSg.alertdialog("信息提示","请输入密码保护答案!",WTCallPassSec.this);
						editText_passsecd.requestFocus();               		
		           } else {
		   
		        	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	   imm.hideSoftInputFromWindow(editText_passsecq.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        
		        
		           }
		       }  
		 });					
		 
        Button button_title_back=(Button)findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new Button.OnClickListener(){  
    	       public void onClick(View arg0) {
    	       	// getParent() must be an ActivityGroup whose window holds main_container; if this
    	       	// activity is not embedded, getParent() is null and this line throws.
    	       	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
  	    		main_container.removeAllViews();
  	    		Intent intent = new Intent(WTCallPassSec.this, WTCallSet.class);
  	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
  	    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
  	    		View childView = childActivity.getDecorView();
  	    		// The child's decor view is what becomes visible, filling the container that was
  	    		// emptied above.
  	    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	       }
         });
		
	}
	

	
	
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back (repeat count 0) opens the exit dialog and is consumed;
		// held-key repeats and all other keys fall through to the default handling.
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
