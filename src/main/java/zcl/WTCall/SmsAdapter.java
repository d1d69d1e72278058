/*
 * Renders a contact list with one checkbox per row and keeps two selections in step: the static
 * isSelected map from row position to checked state, and WMtel_Activity_Sms.sendlistphone. Each
 * checkbox change updates both, adding or removing the row's number taken from
 * WMtel_Activity_Sms.listphone. It then posts RESENDPHONE to WMtel_Activity_Sms.sms_Handler. A row
 * position is taken to index the same entry in list and in listphone.
 */
package zcl.WTCall;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SmsAdapter extends SimpleAdapter{
	private LayoutInflater inflater = null;
	private List<HashMap<String, Object>> list= null;
	
	/**
	 * Static, so it is shared by every adapter and replaced whenever a new adapter is built; keys
	 * are row positions.
	 */
	public static HashMap<Integer,Boolean> isSelected;
	public SmsAdapter(Context context, List<HashMap<String, Object>> list,
			  int resource, String[] from, int[] to) {
		super(context, list, resource, from, to);
		this.list=list;
		inflater = LayoutInflater.from(context);
		init();
		}
	/**
	 * Starts every row unchecked; only positions present when init runs get an entry.
	 */
	public void init(){
		isSelected = new HashMap<Integer,Boolean>();
		for(int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
			}}


	public int getCount() {
		return list.size();
		}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

@Override
public View getView(int position, View view, ViewGroup parent) {

	
	// Final so that the listener below remembers which row it was attached for.
	final int positioncheck=position;		
	ViewHolder_sms holder = null;
    // the holder is always rebuilt, also for recycled views
    if(true){
    	holder=new ViewHolder_sms();
          if(view == null) {
            view=inflater.inflate(R.layout.listview_format_smscontact, null);
           }
          holder.contactname = (TextView) view.findViewById(R.id.contactname);
          holder.contactphone = (TextView) view.findViewById(R.id.contactphone);
          holder.contactcity = (TextView) view.findViewById(R.id.contactcity);

          holder.cb = (CheckBox) view.findViewById(R.id.checkbox_sel);
          view.setTag(holder);
    }else{
          holder = (ViewHolder_sms) view.getTag();
    }
    HashMap<String,Object> map=list.get(position);
    if(map!=null)
    {
    	String contactname =(String) map.get("contactname");
    	holder.contactname.setText(contactname);

    	String contactphone =(String) map.get("contactphone");
    	holder.contactphone.setText(contactphone);

    	String contactcity =(String) map.get("contactcity");
    	holder.contactcity.setText(contactcity);
     
    }
    // The listener is replaced on every bind, so a recycled view reports changes only for its
    // current position.
    CheckBox Checkbtn=(CheckBox)view.findViewById(R.id.checkbox_sel);
	
	
    Checkbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
        	isSelected.put(positioncheck, isChecked);

                // The number is added only if sendlistphone does not already hold it, so checking
                // a row twice never duplicates it.
                if(isChecked)
                {
                	int ischeckphone=0;
                	for(String sendliststr :WMtel_Activity_Sms.sendlistphone)
                	{
                		if(sendliststr.equals(WMtel_Activity_Sms.listphone.get(positioncheck)))
                		{
                			ischeckphone=1;break;
                		}
                	}
                	if(ischeckphone==0)
                	WMtel_Activity_Sms.sendlistphone.add(WMtel_Activity_Sms.listphone.get(positioncheck));
                }
                else
                {
                	// Removes the first matching entry and leaves the loop at once, because the
                	// list has just been changed during iteration.
                	for(String sendliststr :WMtel_Activity_Sms.sendlistphone)
                	{
                		if(sendliststr.equals(WMtel_Activity_Sms.listphone.get(positioncheck)))
                		{
                			WMtel_Activity_Sms.sendlistphone.remove(sendliststr);break;
                		}
                	}
                }
            	Message tMsg = new Message();
            	Bundle tBundle = new Bundle();
            	tBundle.putString("CMD", "RESENDPHONE");
            	tMsg.setData(tBundle);
            	WMtel_Activity_Sms.sms_Handler.sendMessage(tMsg);        	
                
        }   
    	
    	
    });
    // The listener is attached before this call, so a state change here fires onCheckedChanged for
    // this position, which re-syncs sendlistphone and posts RESENDPHONE.
    holder.cb.setChecked(isSelected.get(position));
return view;
} 

}
