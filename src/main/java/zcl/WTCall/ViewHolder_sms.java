/*
 * Plain holder for one contact row's three text views and its selection checkbox.
 */
package zcl.WTCall;

import android.widget.CheckBox;
import android.widget.TextView;

// SmsAdapter 的行视图
public class ViewHolder_sms {
	public TextView contactname;
	public TextView contactphone;
	public TextView contactcity;
	public CheckBox cb;
}
