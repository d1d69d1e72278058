/*
 * Lets the user pick one of three dialing modes, stored as "auto", "noauto" or "callback" under
 * the preference "callcalltype". On open, the matching radio button is checked, OK writes the
 * selection back, and the title back button swaps the host container to WTCallSet.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class WTCallCallType extends Activity 
{
	RadioButton radioButton_00;
	RadioButton radioButton_01;
	RadioButton radioButton_02;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calltype);
		
		radioButton_00 = (RadioButton)findViewById(R.id.radioButton_00);
		radioButton_01 = (RadioButton)findViewById(R.id.radioButton_01);
		radioButton_02 = (RadioButton)findViewById(R.id.radioButton_02);
		
		SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
		// Defaults to "auto", so a preference that was never set checks the first button; an
		// unrecognised stored value leaves all three unchecked.
		String callcalltype = preferences.getString("callcalltype", "auto");
		if(callcalltype.equals("auto"))
		{
			radioButton_00.setChecked(true);
		}
		if(callcalltype.equals("noauto"))
		{
			radioButton_01.setChecked(true);
		}
		if(callcalltype.equals("callback"))
		{
			radioButton_02.setChecked(true);
		}

		Button Button_ok = (Button) findViewById(R.id.Button_ok);
		Button_ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Starts at "auto", so "auto" is saved if nothing is checked; if more than one
				// were checked, the later test wins.
				String baktype="auto";
				if(radioButton_00.isChecked())
				{
					baktype="auto";
				}
				if(radioButton_01.isChecked())
				{
					baktype="noauto";
				}
				if(radioButton_02.isChecked())
				{
					baktype="callback";
				}
				
				SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();//存储
				editor.putString("callcalltype", baktype);
				// commit finishes the write before the confirmation dialog appears.
				editor.commit();
				Dialog_AlertMSg.alertdialog("信息提示", "拨打方式设置完成!", WTCallCallType.this);
			}
		});
		
		
		//标题栏返回按钮
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				LinearLayout placeholder = (LinearLayout) getParent().getWindow().findViewById(R.id.main_container);
				// 清除place holder中的组件
				placeholder.removeAllViews();
				// 获取子Activity需要显示的view
				Intent intent = new Intent(WTCallCallType.this, WTCallSet.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				Window w = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				View sub = w.getDecorView();
				// 把子Activity中需要显示的view添加到place holder中
				placeholder.addView(sub, WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
			}
		});
	}
	
	
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first press opens the exit dialog and is consumed; repeats of a held key go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Dialog_Exit.alertdialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
