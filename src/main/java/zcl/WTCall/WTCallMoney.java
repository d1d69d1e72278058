/*
 * Screen embedded in WTCallMain's tab container: its title back button swaps the container back to
 * WTCallMore, and the back key opens the exit dialog.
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

public abstract class WTCallMoney  extends Activity {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money);
		
		//返回按钮
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) { 
        		// Requires the parent to be an ActivityGroup whose window holds main_container.
        		// The container and all local activities are cleared before WTCallMore is started
        		// under the shared "subActivity" id.
        		LinearLayout containerML = (LinearLayout) ((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				
				containerML.removeAllViews();
				Intent intent = new Intent(WTCallMoney.this, WTCallMore.class); 
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
				Window  subActivity = ((ActivityGroup)getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);
				containerML.addView(subActivity.getDecorView(), LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	}
		});
	}	
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		// Only the first back press shows the exit dialog and consumes the key.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallMoney.this);
		} 
		else
			ret =  super.onKeyDown(keyCode, event);
				
		return ret;
	}
}
