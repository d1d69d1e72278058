/*
 * Shows the device call log as one row per distinct number, building the rows in the background
 * and showing them on the UI thread. AsyncLoadcallrecord reads the call log newest first, so the
 * first occurrence of each number is its latest call. Each row shows that call's type icon and
 * duration, a relative day label, and the total number of calls to or from that number. The list
 * stops at 30 rows. The adapter is built in doInBackground and is set on the ListView only in
 * onPostExecute, together with a click handler. Tapping a row puts the number in
 * WTCallCall.addr_phone and swaps the parent container to WTCallCall, and the title back button
 * does the same swap without setting a number.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WTCallCdr extends Activity {

	public ListView listView_callrecords=null;
	/**
	 * Assigned on the background thread and read by onPostExecute, which relies on the task having
	 * finished first.
	 */
	public SimpleAdapter adapter=null;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callcdr);
        listView_callrecords=(ListView) findViewById(R.id.listView_callrecord);
        new AsyncLoadcallrecord().execute(1);
        
        Button button_title_back=(Button)findViewById(R.id.Button_title_back);
        button_title_back.setOnClickListener(new Button.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		
        		// Needs a parent ActivityGroup whose window holds main_container, as the other
        		// screens do.
        		LinearLayout MainLayout = (LinearLayout) ((ActivityGroup)WTCallCdr.this.getParent()).getWindow().findViewById(R.id.main_container);
        		MainLayout.removeAllViews();
        		//设置容纳的内嵌Activity        	    
        		Intent intent = new Intent(WTCallCdr.this,WTCallCall.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		
        		((ActivityGroup) WTCallCdr.this.getParent()).getLocalActivityManager().removeAllActivities();
        		Window subActivity = ((ActivityGroup)WTCallCdr.this.getParent()).getLocalActivityManager().startActivity("subActivity", intent);
        	    MainLayout.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}
		});
    }
    /**
     * The argument is in seconds, because the divisors are 3600 and 60; for example 3725 gives
     * 1小时2分钟5秒. Zero parts are left out, so 60 gives only 1分钟.
     */
    private String formatDuring(long mss) {
        long hours = mss /(60 * 60); 
        long minutes = (mss % (60* 60))/(60); 
        long seconds = mss % 60; 
        String str="";
        if(hours>0){
        	str=str+hours+"小时";
        }
        if(minutes>0){
        	str=str+minutes+"分钟";
        }
        if(seconds>0){
        	str=str+seconds+"秒";
        }
        // Without this, an input of 0 would leave every part out and return an empty string.
        if(mss==0){
        	str="0秒";
        }
        return str; 
    }
    private String getdays(long calltime){
    	
        SimpleDateFormat mdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is formatted to text and parsed again by parseDate, which drops the
        // milliseconds; the day label and the HH:mm time are then joined with a space.
        String value=mdate.format(new Date(calltime));
        
		SimpleDateFormat mtime = new SimpleDateFormat("HH:mm");
		
		return parseDate(value)+" "+mtime.format(new Date(calltime));
		
    }
    private String parseDate(String createTime) { 
    	try {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        long create = sdf.parse(createTime).getTime();
        
        Calendar now = Calendar.getInstance();
        // Milliseconds elapsed since local midnight, taken from the current hour, minute and
        // second.
        long ms = 1000 * ( now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get( Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        
        long ms_now=now.getTimeInMillis();
        
        
        String str="";
        // A call younger than today's elapsed time is today, a call within one further day is
        // yesterday, and within two further days is the day before; for example at 10:00, a call
        // 15 hours old has an age of 54,000,000, which is below 36,000,000 + 86,400,000, so it is
        // yesterday. A timestamp in the future has a negative age and counts as today.
        if(ms_now - create < ms){
        	str="今天";
        }else if(ms_now - create < (ms+86400000)){
        	str="昨天";
        }else if(ms_now - create < (ms+86400000*2)){
        	str="前天";
        }else{
        	SimpleDateFormat mdate = new SimpleDateFormat("MM-dd");
        	str=mdate.format(new Date(create));
        }
        return str;
		} catch (Exception e) {
			e.printStackTrace();
			// Returned only when the text cannot be parsed back into a date.
			return "00-00";
		} 
    }

    /**
     * Returns 3 when the SDK string is "3"; otherwise it reads Build.VERSION.SDK_INT by
     * reflection, and if that field cannot be read it returns 0.
     */
    public static int getApiLevel() {
    	int ApiLevel=0;
    	// 先判断SDK字符串是否为3，否则通过反射读取SDK_INT
    	if (ApiLevel <= 0) {
    	    if (Build.VERSION.SDK.equalsIgnoreCase("3")) {
    	        //如果是3
    	        ApiLevel = 3;
    	    } else {                  
    	    	try {
    	        // 不可以获得key SDK_INT 的话 会报出异常
    	        	Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
    	            ApiLevel = (Integer) field.get(null);	        	 
    	        } catch (Exception e) {
    	        	
    	        }
    	    }
    	}
    	return ApiLevel;

    }
    /**
     * The first back press opens the exit dialog, the same as on the caller screen.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallCdr.this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }

    class AsyncLoadcallrecord extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			//呼叫记录
	        ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();
	        
	        Cursor cursor=null;
			if(getApiLevel()<9){
				// Asks only for number, cached name, type, date and duration, with the newest
				// calls first.
				cursor = getContentResolver().query( 
					   CallLog.Calls.CONTENT_URI, 
					   new String[]{ 
					    CallLog.Calls.NUMBER,
					    CallLog.Calls.CACHED_NAME, 
					    CallLog.Calls.TYPE, 
					    CallLog.Calls.DATE, 
					    CallLog.Calls.DURATION,
					   }, 
					   null, 
					   null, 
					   CallLog.Calls.DEFAULT_SORT_ORDER// 按照时间逆序排列，最近打的电话在前面 
					  ); 
			}else{
			    cursor = getContentResolver().query( 
						CallLog.Calls.CONTENT_URI, 
						new String[]{ 
							CallLog.Calls.NUMBER,
						    CallLog.Calls.CACHED_NAME, 
						    CallLog.Calls.TYPE, 
						    CallLog.Calls.DATE, 
						    CallLog.Calls.DURATION,
						}, 
						null, 
						null, 
						CallLog.Calls.DEFAULT_SORT_ORDER// 按照时间逆序排列，最近打的电话在前面 
					); 	
			}
			
		    // Holds every number, including short ones, so the count shown later covers all calls
		    // with that number.
		    ArrayList<String> countList = new ArrayList<String>();
		    Set<String> shownNumbers = new HashSet<String>();
		    for(int i=0;i<cursor.getCount();i++){
		    	cursor.moveToPosition(i);
		    	countList.add(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
		    }
		    
		    int maxcount=0;
		    cursor.moveToPosition(0);
		    for(int i=0;i<cursor.getCount();i++){
		    	cursor.moveToPosition(i);
		    	// Numbers shorter than 3 bytes never get a row and do not count toward the 30-row
		    	// cap.
		    	if(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)).getBytes().length<3){
		    		continue;
		    	}
		    	// The set keeps one row per number; because the order is newest first, the row
		    	// takes the type, duration and date of that number's latest call.
		    	if(!shownNumbers.contains(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)))){
		    		shownNumbers.add(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
		    		int phonecount=0;
		    		Iterator<String> iterator = countList.iterator();
		    		// Scans all numbers for every new row; for example a number that appears 4
		    		// times in the log shows "(4)".
		    		while (iterator.hasNext()) {
		    			if(iterator.next().equals(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)))){ 
		    				phonecount=phonecount+1;
		    			}
		    		}
			    	// DATE is read as text and parsed to epoch milliseconds, so a non-numeric
			    	// value would throw here.
			    	Date date = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))));
			    	String time=getdays(date.getTime());

				    HashMap<String, Object> map = new HashMap<String, Object>();
				    if(cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE))==CallLog.Calls.OUTGOING_TYPE){
				    	map.put("calltype", R.drawable.imgcallout);
						map.put("calltime", "呼出:"+formatDuring((cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)))));
					}
					if(cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE))==CallLog.Calls.INCOMING_TYPE){
						map.put("calltype", R.drawable.imgcallin);
						map.put("calltime", "接听:"+formatDuring((cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)))));
					}
					if(cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE))==CallLog.Calls.MISSED_TYPE){
						map.put("calltype", R.drawable.imgcallmiss);
						// Missed calls show a fixed label instead of a duration; call types other
						// than these three add no calltype or calltime entry.
						map.put("calltime", "未接来电");
					}
					
					// Builds text such as "(3)[name]"; the bracketed name is added only when the
					// log has a cached name.
					String callnamecount="("+Integer.toString(phonecount)+")";
					if(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME))!=null){
						callnamecount=callnamecount+"["+cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME))+"]";
					}
					map.put("callname", callnamecount);
					map.put("callphone", cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
					map.put("calldate", time);
					arr.add(map);
				    maxcount=maxcount+1;
		    	}
		    	// Checked after every cursor position, so the list never holds more than 30 rows.
		    	if(maxcount>=30){
		    		break;
		    	}
		    }
		    adapter = new CallRecordAdapter(WTCallCdr.this, arr,R.layout.listview_format_record,
					new String[] { "calltype", "callphone", "callname", "calldate","calltime" }, 
					new int[] { R.id.calltype, R.id.callphone, R.id.callname, R.id.calldate,R.id.calltime }); 
		    // The cursor is not closed here; it is handed to the activity's managed-cursor
		    // handling instead.
		    startManagingCursor(cursor);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			listView_callrecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView textView_callphone = (TextView) view.findViewById(R.id.callphone);
					// The number is written to the static field before the new WTCallCall is
					// started.
					WTCallCall.addr_phone=textView_callphone.getText().toString();
					
					LinearLayout MainLayout = (LinearLayout) ((ActivityGroup)WTCallCdr.this.getParent()).getWindow().findViewById(R.id.main_container);
					MainLayout.removeAllViews();
					//设置容纳的内嵌Activity
					Intent intent = new Intent(WTCallCdr.this,WTCallCall.class);
					
					((ActivityGroup) WTCallCdr.this.getParent()).getLocalActivityManager().removeAllActivities();
			   		Window subActivity = ((ActivityGroup)WTCallCdr.this.getParent()).getLocalActivityManager().startActivity("subActivity", intent);
			   	    MainLayout.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				}
			});

			listView_callrecords.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();

					switch (action) {
					case MotionEvent.ACTION_DOWN:
						break;
					default:
						break;
					}
					return false;
				}
			});
		    // The adapter is set only now, on the UI thread, after the click listener is in place.
		    listView_callrecords.setAdapter(adapter); 
		}
	}
}
