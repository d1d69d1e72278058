/*
 * Shows a list of six top-up methods and sends each tap either to an information dialog or to a
 * form screen shown inside the parent ActivityGroup. onCreate builds one map per row, binds the
 * rows to the row layout through a SimpleAdapter, and installs a click handler that branches on
 * the tapped row's title text. The two static helpers build the dialogs, and their buttons open
 * web pages through view intents. The form path casts getParent() to ActivityGroup, so this screen
 * relies on being hosted as a child of one whose window has main_container.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WTCallAcct extends Activity {
	/**
	 * Assigned in onCreate and stays null until then.
	 */
	public CornerListView listView_acct = null;
	public SimpleAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct);
		listView_acct = (CornerListView) findViewById(R.id.list_acct);
		//使用一个数组来当作ListView的数据源
		ArrayList<HashMap<String, Object>> acctarr = new ArrayList<HashMap<String, Object>>();
		//使用一个HashMap来添加每行的数据
		HashMap<String, Object> mapmobile = new HashMap<String, Object>();
		// Each row map uses the three keys named in the adapter's from-array, in the same order as
		// the target view ids; the image value is a drawable resource id, not a bitmap.
		mapmobile.put("acctimage", R.drawable.mobile_acct);
		mapmobile.put("accttitle", "中国移动充值卡方式");
		mapmobile.put("acctmsg", "全国通用充值卡,卡号17位密码18位");
		acctarr.add(mapmobile);
		
		HashMap<String, Object> mapunicom = new HashMap<String, Object>();
		mapunicom.put("acctimage", R.drawable.unicom_acct);
		mapunicom.put("accttitle", "中国联通充值卡方式");
		mapunicom.put("acctmsg", "全国通用充值卡,卡号15位密码19位");
		acctarr.add(mapunicom);
		
		HashMap<String, Object> maptelecom = new HashMap<String, Object>();
		maptelecom.put("acctimage", R.drawable.telecom_acct);
		maptelecom.put("accttitle", "中国电信充值卡方式");
		maptelecom.put("acctmsg", "全国通用充值卡,卡号19位密码18位");
		acctarr.add(maptelecom);
		
		HashMap<String, Object> mapvvall = new HashMap<String, Object>();
		mapvvall.put("acctimage", R.drawable.wtcall_acct);
		mapvvall.put("accttitle", "金钥匙专用充值卡方式");
		mapvvall.put("acctmsg", "内部发行的充值卡,卡号10位密码8位");
		acctarr.add(mapvvall);
		
		HashMap<String, Object> mapalipay = new HashMap<String, Object>();
		mapalipay.put("acctimage", R.drawable.alipay_acct);
		mapalipay.put("accttitle", "支付宝方式充值");
		mapalipay.put("acctmsg", "阿里巴巴旗下支付宝方式支付");
		acctarr.add(mapalipay);
		
		
		HashMap<String, Object> mapbank = new HashMap<String, Object>();
		mapbank.put("acctimage", R.drawable.bank_acct);
		mapbank.put("accttitle", "网银或柜员机付款方式");
		mapbank.put("acctmsg", "通过网银转账或银行柜台支付");
		acctarr.add(mapbank);
		
		//重新定义ListView的adapter
		adapter = new SimpleAdapter(this, acctarr, R.layout.listview_format_acct,
				new String[] { "acctimage", "accttitle", "acctmsg"},
				new int[] { R.id.acctimage, R.id.accttitle, R.id.acctmsg});
		//把adapter设置给ListView
		listView_acct.setAdapter(adapter);
		// 设置ListView点击事件
		listView_acct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// The branch is chosen from the text shown in the clicked row, not from
						// the position, so routing depends on these strings matching the titles
						// put into the maps exactly; renaming a title in one place but not the
						// other sends that row to the form path.
						final TextView textView_accttitle = (TextView) arg1.findViewById(R.id.accttitle);
						if(textView_accttitle.getText().toString().equals("支付宝方式充值")){
							alertdialogred("温馨提示","使用支付宝转账充值\r\n你需要有支付宝账号\r\n到“我要付款”页面\r\n理由写你金钥匙账号\r\n对方支付宝账号填写\n13800000000", WTCallAcct.this);
						}else if(textView_accttitle.getText().toString().equals("网银或柜员机付款方式")){
							alertdialogred2("温馨提示","可使用网银或柜员机等充值\r\n邮政600000 0000000 000001\r\n工行600000 0000000 000002\r\n收款人姓名：张三\r\n成功后请立即手工发短信给\r\n138 0000 0000短信格式如下\r\n转款方式+姓名+转款数+注册手机", WTCallAcct.this);
						}else{
							// The host's container is emptied before the new child's view is
							// added, so the form replaces whatever was shown instead of stacking
							// under it.
							LinearLayout container =(LinearLayout) ((ActivityGroup)WTCallAcct.this.getParent()).getWindow().findViewById(R.id.main_container);
							container.removeAllViews();
							Intent intentWTCallAcctPost = new Intent(WTCallAcct.this,WTCallAcctPost.class);
							// Only the four card-type rows reach this path, and the receiving
							// screen gets the tapped title under the key ACCTTYPESTR to know which
							// card type was picked.
							intentWTCallAcctPost.putExtra("ACCTTYPESTR", textView_accttitle.getText().toString());
							intentWTCallAcctPost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							((ActivityGroup)WTCallAcct.this.getParent()).getLocalActivityManager().removeAllActivities();
							// Every earlier child was removed just above, so this starts a fresh
							// instance under the id subActivity; the returned Window's decor view
							// is what gets placed in the container to fill it.
							Window subActivity = ((ActivityGroup)(WTCallAcct.this.getParent())).getLocalActivityManager().startActivity("subActivity",intentWTCallAcctPost);
							container.addView(subActivity.getDecorView(),LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
						}
					}
				});
	}
	/**
	 * Builds the bank-transfer dialog with the given title and text; each of its two buttons
	 * starts an ACTION_VIEW intent from the passed activity to open a bank's mobile site.
	 */
	static void alertdialogred2(String title,String msg,final Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_alertmsgredbank);
		// The dialog is shown before its views are looked up, and those views come from the layout
		// set on the line above.
		dialog.show();
		TextView str_title = (TextView)dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView)dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);
		
		Button button_closemsg1 = (Button) dialog.findViewById(R.id.Button_closeok1);
		button_closemsg1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();  
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://wap.icbc.com.cn");
                intent.setData(content_url);
                msgActivity.startActivity(intent);
			}
		});
		
		Button button_closemsg2 = (Button) dialog.findViewById(R.id.Button_closeok2);
		button_closemsg2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();  
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://wap.psbc.com");
                intent.setData(content_url);
                msgActivity.startActivity(intent);
			}
		});
	}
	/**
	 * Builds the payment-service dialog the same way, with a single button that opens that
	 * service's mobile site through an ACTION_VIEW intent.
	 */
	static void alertdialogred(String title,String msg,final Activity msgActivity) {
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_alertmsgredalipay);
		dialog.show();
		TextView str_title = (TextView)dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView)dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);
		Button button_closemsg = (Button) dialog.findViewById(R.id.Button_closeok);
		button_closemsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();  
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://m.alipay.com");
                intent.setData(content_url);
                msgActivity.startActivity(intent);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero means holding the back key opens the exit dialog only once;
		// returning true consumes the event, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallAcct.this);
			return true;
		}
			return super.onKeyDown(keyCode, event);
	}
}
