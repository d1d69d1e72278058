/*
 * Acts as the settings menu shown inside a parent ActivityGroup; each of six buttons replaces the
 * group's main_container content with a different settings screen. Every handler follows the same
 * sequence: empty the container, destroy all embedded activities, start the target under the id
 * "subActivity", then add its decor view so it fills the container. WTCallSetBoot and
 * WTCallSetCallType come back here through the same sequence in their back buttons. The hardware
 * back key opens the exit dialog instead of navigating.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class WTCallSet extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		
		
		Button button_set_bind=(Button)findViewById(R.id.Button_set_bind);
		button_set_bind.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		        	// The container must be emptied first because addView below appends; without
		        	// this the old screen's view would stay and the new one would be placed after
		        	// it.
		        	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
		    		main_container.removeAllViews();
		    		Intent intent = new Intent(WTCallSet.this, WTCallBind.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
		    		// startActivity returns the child's Window; its decor view is the root that
		    		// gets embedded.
		    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
		    		View childView = childActivity.getDecorView();
		    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		       }  
		 });		
		
		// Same swap as the bind button, targeting the caller screen; any change to the swap steps
		// has to be repeated in every handler here and in the back buttons of the child screens.
		Button button_set_caller=(Button)findViewById(R.id.Button_set_caller);
		button_set_caller.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		        	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
		    		main_container.removeAllViews();
		    		Intent intent = new Intent(WTCallSet.this, WTCallCaller.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
		    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
		    		View childView = childActivity.getDecorView();
		    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		       }  
		 });		
		
		// Same swap, opening WTCallPass.
		Button button_set_pass=(Button)findViewById(R.id.Button_set_pass);
		button_set_pass.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		        	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
		    		main_container.removeAllViews();
		    		Intent intent = new Intent(WTCallSet.this, WTCallPass.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
		    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
		    		View childView = childActivity.getDecorView();
		    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		       }  
		 });		
		
		// Same swap; this button opens WTCallCallType, while the bakmuser button below opens
		// WTCallSetCallType.
		Button button_set_bakexittype=(Button)findViewById(R.id.Button_set_bakexittype);
		button_set_bakexittype.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View arg0) {
		        	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
		    		main_container.removeAllViews();
		    		Intent intent = new Intent(WTCallSet.this, WTCallCallType.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
		    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
		    		View childView = childActivity.getDecorView();
		    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		       }  
		 });	
		
		

        // Same swap to WTCallSetBoot, whose back button returns here by the mirror sequence.
        Button button_set_boot=(Button)findViewById(R.id.Button_set_boot);
        button_set_boot.setOnClickListener(new Button.OnClickListener(){  
    	       public void onClick(View arg0) {
    	       	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
  	    		main_container.removeAllViews();
  	    		Intent intent = new Intent(WTCallSet.this, WTCallSetBoot.class);
  	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
  	    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
  	    		View childView = childActivity.getDecorView();
  	    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	       }
         });
		 
        // Same swap to WTCallSetCallType, the area-code screen.
        Button button_set_bakmuser=(Button)findViewById(R.id.Button_set_bakmuser);
        button_set_bakmuser.setOnClickListener(new Button.OnClickListener(){  
    	       public void onClick(View arg0) {
    	       	LinearLayout main_container=(LinearLayout) ((ActivityGroup)getParent()) .getWindow().findViewById(R.id.main_container);
  	    		main_container.removeAllViews();
  	    		Intent intent = new Intent(WTCallSet.this, WTCallSetCallType.class);
  	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    		((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
  	    		Window childActivity =((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity",intent);
  	    		View childView = childActivity.getDecorView();
  	    		main_container.addView(childView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	       }
         });
		
        
        
		
	}
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 shows the exit dialog and returns true, so the default handler
		// does not act on it; any other key or a repeat goes to super.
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
