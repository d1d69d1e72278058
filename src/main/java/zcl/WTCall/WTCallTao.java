/*
 * Shows a purchase screen. Tapping the first image hides the second image and shows a progress bar
 * in its place. The title-bar back button returns to `WTCallMore` inside the parent
 * `ActivityGroup`, and the hardware back key opens the exit dialog. A "正在同步数据.." wait dialog is
 * opened as the last step of `onCreate`.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

//选号与购买
public class WTCallTao extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tao);
		
		// Declared final so the click listener below can reach these views.
		final ImageView imageView2 = (ImageView)findViewById(R.id.imageView2);
		final ProgressBar pb2 = (ProgressBar)findViewById(R.id.par1);
		
		ImageView taoimage = (ImageView)findViewById(R.id.imageView1);
		//选号与购买
		taoimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and progress bar switch places. Nothing shown here switches them back.
				imageView2.setVisibility(View.GONE);
				pb2.setVisibility(View.VISIBLE);	
			}
		});
		
		
		Button button_title_back = (Button)findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Same swap as on the other screens: clear the container, drop the local
				 // activities, then start `WTCallMore` and insert its decor view at full size.
				 LinearLayout linearLayout = (LinearLayout)
				 ((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				  linearLayout.removeAllViews();
				  
				  Intent intent = new Intent(WTCallTao.this, WTCallMore.class);
				  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  
				  ((ActivityGroup)(WTCallTao.this.getParent()))
				  .getLocalActivityManager().removeAllActivities();
				  
				  Window window = ((ActivityGroup)(WTCallTao.this.getParent())).getLocalActivityManager().startActivity("subActivity", intent);
				  View view = window.getDecorView();
				  
				  linearLayout.addView(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			
			}
		});
		
		Dialog_WaitMsg.waitdialog("正在同步数据..",this);
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes only the first back press, opening the exit dialog; all other keys get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallTao.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
