/*
 * Extends SimpleAdapter's row binding to recolor each row after the default text has been set. A
 * row whose calltime text reads "未接来电" turns all four fields red, and any other row gets grey text
 * with a black number.
 */
package zcl.WTCall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class CallRecordAdapter extends SimpleAdapter {

	public CallRecordAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView callphone = (TextView) view.findViewById(R.id.callphone);
		TextView callname = (TextView) view.findViewById(R.id.callname);
		TextView calldate = (TextView) view.findViewById(R.id.calldate);
		TextView calltime = (TextView) view.findViewById(R.id.calltime);

		// Colors are set on both branches because a recycled convertView would otherwise keep the
		// red of a previous missed-call row.
		if (calltime.getText().toString().equals("未接来电")) {
			calltime.setTextColor(Color.parseColor("#dd0000"));
			calldate.setTextColor(Color.parseColor("#dd0000"));
			callname.setTextColor(Color.parseColor("#dd0000"));
			callphone.setTextColor(Color.parseColor("#dd0000"));
			
		} else {
			calltime.setTextColor(Color.parseColor("#666666"));
			calldate.setTextColor(Color.parseColor("#666666"));
			callname.setTextColor(Color.parseColor("#666666"));
			callphone.setTextColor(Color.parseColor("#000000"));
		}

		return view;
	}
}
