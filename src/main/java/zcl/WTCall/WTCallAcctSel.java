/*
 * Lists recharge amounts for the recharge type passed in the "ACCTTYPESTR" extra, and swaps
 * screens inside the parent ActivityGroup's main_container. Each of the three recognized type
 * strings gets the same six rows, from 30元 to 500元. Any other string gives an empty list. Tapping
 * a row replaces the container's content with WTCallAcctPost, passing the tapped amount text and
 * the type. The back button replaces it with WTCallAcct. The activity must run as a child of an
 * ActivityGroup, because both handlers cast getParent() to one.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// 选择充值金额界面

public class WTCallAcctSel extends Activity{
	public SimpleAdapter adapter = null;
	public CornerListView listView_acctsel = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acctsel);
		listView_acctsel = (CornerListView)findViewById(R.id.list_acctsel);
		TextView textview_accttype = (TextView)findViewById(R.id.Textview_accttype);
		// The extras bundle and its "ACCTTYPESTR" value must be present, since the value is used
		// with equals below. It is kept final so the row click listener can forward it.
		Bundle bundle = this.getIntent().getExtras();
		final String accttypestr = bundle.getString("ACCTTYPESTR");
		textview_accttype.setText(bundle.getString("ACCTTYPESTR"));
		// Each row is a map whose two keys match the "from" array given to the SimpleAdapter;
		// acctselmsg is always empty here.
		ArrayList<HashMap<String,Object>> arr = new ArrayList<HashMap<String,Object>>();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map = new HashMap<String, Object>();	
		// The match is exact, so a type string with any other wording adds no rows and the list
		// stays empty.
		if (accttypestr.equals("中国移动充值卡方式")) {			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "30元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "50元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "100元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "200元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "300元");
			map.put("acctselmsg", "");
			arr.add(map);
						
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "500元");
			map.put("acctselmsg", "");
			arr.add(map);					
		}					
		
		if (accttypestr.equals("中国联通充值卡方式")) {			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "30元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "50元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "100元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "200元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "300元");
			map.put("acctselmsg", "");
			arr.add(map);
						
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "500元");
			map.put("acctselmsg", "");
			arr.add(map);					
		}	
		
		if (accttypestr.equals("金钥匙专用充值卡方式")) {			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "30元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "50元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "100元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "200元");
			map.put("acctselmsg", "");
			arr.add(map);	
			
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "300元");
			map.put("acctselmsg", "");
			arr.add(map);
						
			map = new HashMap<String, Object>();	
			map.put("acctseltitle", "500元");
			map.put("acctselmsg", "");
			arr.add(map);					
		}											
		
			// SimpleAdapter binds keys to views by array position: acctseltitle goes to
			// R.id.acctseltitle and acctselmsg goes to R.id.acctselmsg.
			adapter = new SimpleAdapter(WTCallAcctSel.this, arr,
				R.layout.listview_format_acctsel, new String[] { "acctseltitle", "acctselmsg" },
				new int[] { R.id.acctseltitle, R.id.acctselmsg });
		
		listView_acctsel.setAdapter(adapter);
			
    	listView_acctsel.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The amount is read from the tapped row's own TextView rather than from arr, so
				// WTCallAcctPost receives exactly the displayed text, for example "50元".
				TextView textView_accttitle = (TextView)arg1.findViewById(R.id.acctseltitle);
				LinearLayout container = (LinearLayout) ((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				// The old decor view is removed before the new one is added, so the container
				// holds only one child screen at a time.
				container.removeAllViews();
				Intent intent = new Intent(WTCallAcctSel.this, WTCallAcctPost.class);
				intent.putExtra("ACCTPOSTSTR", textView_accttitle.getText().toString());
				intent.putExtra("ACCTTYPESTR", accttypestr);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup)WTCallAcctSel.this.getParent()).getLocalActivityManager().removeAllActivities();
				Window subActivity = ((ActivityGroup)WTCallAcctSel.this.getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				container.addView(subActivity.getDecorView(),LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);				
			}
		});  
    	
    	// Back goes to WTCallAcct through the same clear, start and add sequence, without passing
    	// the type string.
    	Button button_title_back = (Button) findViewById(R.id.Button_title_back);
    	button_title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LinearLayout container = (LinearLayout) ((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				container.removeAllViews();
				Intent intent = new Intent(WTCallAcctSel.this, WTCallAcct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup)WTCallAcctSel.this.getParent()).getLocalActivityManager().removeAllActivities();
				Window subActivity = ((ActivityGroup)WTCallAcctSel.this.getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				container.addView(subActivity.getDecorView(),LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			}
		});  
    }  
}
