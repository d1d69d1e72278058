/*
 * Builds the "more" tab of a phone-calling app as a rounded list of fixed entries, and acts on
 * each entry by its label text. Most entries swap the parent ActivityGroup's main_container
 * content for another activity. The others start one of several AsyncTask classes that POST a form
 * to the service, parse the XML reply by its "stats" value, and then show a dialog, store a dial
 * target and signal WTCallMain.mainHandler, or post an UPDATE message to the static mmoreHandler.
 * Call entries pick their task from the "callcalltype" preference combined with CheckNetworkState.
 * The withdrawal entry chains three steps: a balance query, a choice dialog, then a second
 * request.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Must run inside an ActivityGroup whose window holds a LinearLayout with id main_container. The
 * navigation code casts getParent() to ActivityGroup and adds views to that container, so any
 * other host fails with a cast or null error.
 */
public class WTCallMore extends Activity {
	
	/**
	 * Static so code holding no reference to this activity can post messages to it. It is replaced
	 * with a new handler each time onCreate runs, so it always points at the latest instance.
	 */
	public static WaitMoreHandler mmoreHandler;
	/**
	 * Written by the update task from the reply's msg value just before the UPDATE message is
	 * posted, so it is set by the time the handler reacts.
	 */
	public static String update_url="";
	
	/**
	 * Stays null until onCreate; setListData must fill listData before the adapter is built from
	 * it.
	 */
	private CornerListView cornerListView = null;
	private ArrayList<HashMap<String, Object>> listData = null;
	private SimpleAdapter adapter = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.more);  //大容器
        
        mmoreHandler=new WaitMoreHandler();
        
        cornerListView = (CornerListView) findViewById(R.id.list_more);
		setListData();
		// Maps each row map's "text", "msg" and "image" keys, in order, to item_text, item_msg and
		// item_image. The keys used in setListData must match these strings or the row fields stay
		// empty.
		adapter = new SimpleAdapter(
				getApplicationContext(),
				listData,
				R.layout.listview_format_more,
				new String[] { "text", "msg", "image" },
				new int[] { R.id.item_text, R.id.item_msg, R.id.item_image });
		cornerListView.setAdapter(adapter);
		

		// Dispatches on the label shown in the clicked row rather than on its position. Reordering
		// rows in setListData changes nothing here, but editing a label string means editing the
		// matching equals check too.
		cornerListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				// arg1 is the row view produced by the adapter, so item_text always exists in it;
				// reading the displayed text ties dispatch to the same string stored under "text".
				TextView textView_item_text = (TextView) arg1
						.findViewById(R.id.item_text);
				String sel_text = textView_item_text.getText().toString();
				
				if (sel_text.equals("帐号信息")) {

					// Navigation pattern shared by the page entries. Find the parent's container,
					// clear its views, drop every activity the LocalActivityManager holds, start
					// the target under the fixed id "subActivity", then add that window's decor
					// view at full size.
					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					// Clearing the container first keeps the old page's decor view from staying on
					// screen beside the new one.
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallUserInfo.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					// removeAllActivities runs before this, so the id "subActivity" is no longer
					// tied to the previous page. The manager therefore starts the target from this
					// intent instead of reusing the activity already under that id.
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					// The started activity is only drawn once its decor view is added.
					// MATCH_PARENT for both sizes makes it fill the container.
					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				if (sel_text.equals("掌上公司")) {

					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallAgent01.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				
				
				if (sel_text.equals("关于我们")) {

					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallAbout.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				if (sel_text.equals("给他人充值")) {

					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallSetCallerType.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				
				if (sel_text.equals("使用指南")) {

					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallHelp.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);				

				}
				
				// The wait dialog opens here and is closed in the task's onPostExecute, so the
				// dialog stays up for the whole request.
				if (sel_text.equals("检测更新")) {
					// 检测更新
					Dialog_WaitMsg.waitdialog("正在检测更新信息,请等待..", WTCallMore.this);
					new AsyncHttpPostIsUpdate().execute(1);

				}

				
				if (sel_text.equals("每日淘话费")) {
					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WTCallTao.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				if (sel_text.equals("告诉亲友")) {
					LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
							.getParent()).getWindow()
							.findViewById(R.id.main_container);
					container.removeAllViews();

					Intent intent = new Intent(WTCallMore.this,
							WMtel_Activity_Sms.class);
					((ActivityGroup) WTCallMore.this.getParent())
							.getLocalActivityManager().removeAllActivities();
					Window subActivity = ((ActivityGroup) WTCallMore.this
							.getParent()).getLocalActivityManager()
							.startActivity("subActivity", intent);

					container.addView(subActivity.getDecorView(),
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);

				}
				
				// First step of withdrawal. AsyncHttpPostAgentMoney fetches the balance and, for
				// an agent, opens alertdialogok, whose buttons start AsyncHttpPostMoneyGet or
				// AsyncHttpPostMoneyCdr.
				if (sel_text.equals("申请提现")) {
					Dialog_WaitMsg.waitdialog("正在获取同步数据,请稍等..", WTCallMore.this);
					new AsyncHttpPostAgentMoney().execute(1);
					
				}
				
				if (sel_text.equals("免费呼叫客服")) {// 免费呼叫
					// With no saved mode the default "callback" applies, which only shows an alert
					// for this entry.
					String calltype = getSharedPreferences("wtcallcast", MODE_PRIVATE).getString("callcalltype", "callback");
					
					// In "auto" mode the network type decides. A mobile result of 1 only warns, 2
					// starts AsyncHttpPostIsService, and 0 (no connection) matches neither branch,
					// so nothing is sent.
					if (calltype.equals("auto")){
						// 智能模式
						if (CheckNetworkState()==1){// 如果是2G-3G，节费模式
							Dialog_AlertMSg.alertdialog("信息提示","当前智能，非WIFI网络\r\n只能节费呼叫\r\n请重视设置菜单",WTCallMore.this);
						}
						if (CheckNetworkState()==2){// 如果是wifi模式
							Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
							new AsyncHttpPostIsService().execute(1);
						}
					}
					
					// "noauto" skips the network check and always requests the call.
					if (calltype.equals("noauto")){// 强制免费模式
						Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
						new AsyncHttpPostIsService().execute(1);
					}
					
					if (calltype.equals("callback")){// 强制节费模式
						Dialog_AlertMSg.alertdialog("连接错误","当前强制回拨\r\n只能节费呼叫\r\n请重视设置菜单",WTCallMore.this);
					}
					
				}
				
				if (sel_text.equals("节费呼叫客服")) {// 节费呼叫
					// Task choice: auto with 1 or callback gives AsyncHttpPostIsServiceBack; auto
					// with 2 or noauto gives AsyncHttpPostIsServiceISDN. For example, "auto" on an
					// EDGE link yields 1 and so the callback task.
					String calltype = getSharedPreferences("wtcallcast", MODE_PRIVATE).getString("callcalltype", "callback");
					if (calltype.equals("auto")){
						// 智能模式
						if (CheckNetworkState()==1){// 如果是2G-3G，节费模式
							Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
							new AsyncHttpPostIsServiceBack().execute(1);
						}
						if (CheckNetworkState()==2){// 如果是wifi模式
							Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
							new AsyncHttpPostIsServiceISDN().execute(1);
								
						}
					}
					
					if (calltype.equals("noauto")){// 强制免费模式
						Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
						new AsyncHttpPostIsServiceISDN().execute(1);
					}
					
					if (calltype.equals("callback")){// 强制节费模式
						Dialog_WaitMsg.waitdialog("正在请求呼叫,请等待..", WTCallMore.this);
						new AsyncHttpPostIsServiceBack().execute(1);
					}
					
					
				}
				
				
				
				
			}
		});

    }
	
	/**
	 * Shown when the balance query finds the user is an agent. Each button dismisses the dialog
	 * before opening a wait dialog, so the two never overlap, and then starts its own request:
	 * Button_money the withdrawal, Button_callmoney the call-fee transfer.
	 */
	void alertdialogok(String title, String msg,
			Activity msgActivity) {

		// msgActivity is only the dialog's owner; the wait dialogs and tasks started from the
		// buttons are always tied to WTCallMore.this.
		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_alertmsgmoney);

		dialog.show();
		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);

		Button Button_money = (Button) dialog.findViewById(R.id.Button_money);
		Button_money.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				
				// 申请提现
				Dialog_WaitMsg.waitdialog("正在提交请求,请等待..", WTCallMore.this);
				new AsyncHttpPostMoneyGet().execute(1);
				
				
			}
		});

		Button Button_callmoney = (Button) dialog.findViewById(R.id.Button_callmoney);// 缴费通话
		Button_callmoney.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();	
				// 缴费通话
				Dialog_WaitMsg.waitdialog("正在提交请求,请等待..", WTCallMore.this);
				new AsyncHttpPostMoneyCdr().execute(1);

			}
		});
		

	}
	
	

	/**
	 * Shown when the balance query finds no agent flag. Closing it dismisses the dialog and
	 * switches the container to WTCallAgent01, using the same steps as the item-click navigation.
	 */
	void alertdialog(String title, String msg,
			Activity msgActivity) {

		final Dialog dialog = new Dialog(msgActivity, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_alertmsgopenagent);

		dialog.show();
		TextView str_title = (TextView) dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView) dialog.findViewById(R.id.msg_msg);
		str_title.setText(title);
		str_msg.setText(msg);

		Button button_closemsg = (Button) dialog
				.findViewById(R.id.Button_closeok);// 关闭按钮
		button_closemsg.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();

				// The dismiss above runs first so the dialog is gone before the page under it is
				// replaced.
				LinearLayout container = (LinearLayout) ((ActivityGroup) WTCallMore.this
						.getParent()).getWindow()
						.findViewById(R.id.main_container);
				container.removeAllViews();

				Intent intent = new Intent(WTCallMore.this,
						WTCallAgent01.class);
				((ActivityGroup) WTCallMore.this.getParent())
						.getLocalActivityManager().removeAllActivities();
				Window subActivity = ((ActivityGroup) WTCallMore.this
						.getParent()).getLocalActivityManager()
						.startActivity("subActivity", intent);

				container.addView(subActivity.getDecorView(),
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				

			}
		});

	}
	
	
	// 定义列表
	private void setListData() {

		// Builds a new list on each call; onCreate calls it once, before the adapter wraps
		// listData. Each map needs the keys "image", "text" and "msg". The "text" value is both
		// what the row shows and what the click listener compares against.
		listData = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("image", R.drawable.ico_listview_user);
		map.put("text", "帐号信息");
		map.put("msg", "账户基本信息..");
		listData.add(map);

		
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("image", R.drawable.ico_listview_service);
		map1.put("text", "免费呼叫客服");
		map1.put("msg", "免费呼叫方式..");
		listData.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("image", R.drawable.ico_listview_service);
		map2.put("text", "节费呼叫客服");
		map2.put("msg", "节费呼叫方式..");
		listData.add(map2);
		
		
		
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("image", R.drawable.ico_listview_help);
		map3.put("text", "使用指南");
		map3.put("msg", "软件使用帮助..");
		listData.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("image", R.drawable.ico_listview_agent);
		map4.put("text", "告诉亲友");
		map4.put("msg", "建议先申请代理..");
		listData.add(map4);

		
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("image", R.drawable.ico_listview_acct);
		map5.put("text", "申请提现");
		map5.put("msg", "代理提取利润..");
		listData.add(map5);

		
		
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("image", R.drawable.ico_listview_about);
		map6.put("text", "关于我们");
		map6.put("msg", "金钥匙介绍..");
		listData.add(map6);

		

	}
	
	
	
	
	// 获取当前网络状态 1为GPRS,2为Wi-Fi,0为没有连接网络
	public int CheckNetworkState() {
		// Stays 0 unless a mobile or Wi-Fi link is connected or connecting.
		int type = 0;

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio has no mobile network info.
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		// Mobile is checked before Wi-Fi, so when both are up the mobile type decides the result.
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			TelephonyManager tm = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);
			// Example: NETWORK_TYPE_EDGE is in the list below and gives 1, while NETWORK_TYPE_LTE
			// is not and gives 2, the same value as Wi-Fi.
			int networkType = tm.getNetworkType();

			// 这些移动网络类型按慢速网络处理
			if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
				type = 1;
			} else {
				type = 2;
			}

		} else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			// Reached only when mobile is neither connected nor connecting, which includes the
			// UNKNOWN state used when no mobile info exists.
			type = 2;
		}
		return type;
	}

	
	// 查询代理奖金
	class AsyncHttpPostAgentMoney extends AsyncTask<Integer, Integer, String> {
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order,
		 * so the UI thread sees the reply.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... arg0) {
			// An empty username is sent when the user has never logged in, since "" is the
			// default.
			String struser = getSharedPreferences("wtcallcast", MODE_PRIVATE)
					.getString("userinfo_username", "");
			// 发送POST请求

			request_http_results = HttpRequest
					.HttpPost(
							"http://android.callservice.example/andorid_interface_new149.php",
							"action=agentmoney&username=" + struser);
			return null;
		}

		protected void onPostExecute(String result) {

			Dialog_WaitMsg.waitdialog_close();
			Dialog_WaitMsg.waitdialog_close();

			// The literal "404" marks a failed request, and any other text is treated as an XML
			// reply.
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("温馨提示",
						"网络连接失败", WTCallMore.this);

			} else {// 解析返回数据

				try {

					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);

					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document,
							"stats");

					// The reply's "stats" value picks the branch: "errormsg" shows the server
					// text, "ok" goes on to the agent check, and any other value shows nothing.
					if (xml_stats.equals("errormsg")) {

						// msg is "title|body" split on the pipe. "A|B" gives title A and body B. A
						// msg with no pipe makes index 1 throw, and the catch below then shows the
						// connection-failure alert.
						String[] str_title_msg = DOMPersonService.readXml(
								document, "msg").split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMore.this);

					} else {

						if (xml_stats.equals("ok")) {
							
							// A missing "userinfo_agentonoff" defaults to "0", so users without
							// the flag are treated as non-agents.
							boolean checkagent=getSharedPreferences("wtcallcast", MODE_PRIVATE)
									.getString("userinfo_agentonoff", "0").equals("0");
							
							if (checkagent) {
								alertdialog("温馨提示","你还没申请代理\r\n不能提取奖金",WTCallMore.this);
							}
							else {
								String chengjiujiang =DOMPersonService.readXml(
										document, "chengjiujiang") ;
								String dangqian =DOMPersonService.readXml(
										document, "dangqian");
								// The two server values are inserted as they stand. For example,
								// chengjiujiang "120" and dangqian "30" give "获奖金总额120元" and
								// "可支配余额30元".
								alertdialogok("温馨提示","你申请代理至当前\r\n获奖金总额"+chengjiujiang+"元\r\n除本月未结算和已处理\r\n可支配余额"+dangqian+"元",WTCallMore.this);
							}
						
						}

					}

				} catch (Exception e) {
					// Parse errors and missing elements end here with the same text as a failed
					// request.
					Dialog_AlertMSg.alertdialog("温馨提示",
							"网络连接失败", WTCallMore.this);
					e.printStackTrace();
				}
			}
		
			
		
		}
	}
	
	// 免费呼叫客服
	class AsyncHttpPostIsService extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... arg0) {
			// 发送POST请求

			request_http_results = HttpRequest
					.HttpPost(
							"http://android.callservice.example/andorid_interface_new149.php",
							"action=isservice");
			return null;
		}

		protected void onPostExecute(String result) {

			Dialog_WaitMsg.waitdialog_close();

			if (request_http_results.equals("404")) {
				// The registration code shown is the agentname string resource with its first
				// three characters removed.
				String autcode=  getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示",
						"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode ,WTCallMore.this);

			} else {// 解析返回数据

				try {

					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);

					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document,
							"stats");

					// Only "yes" starts a call and "no" shows the server's title|body text; any
					// other value closes the wait dialog and does nothing else.
					if (xml_stats.equals("yes")) {

						// 免费呼出客服
						
							WTCallMain.freeprefix = "";
							// The dial target is written with commit, which is synchronous, before
							// the message is sent, so it is already stored when mainHandler
							// handles the message. freeprefix is also cleared beforehand.
							SharedPreferences phonedata = getSharedPreferences(
									"wtcallcast", MODE_PRIVATE);
							SharedPreferences.Editor editor = phonedata.edit();
							editor.putString("sytem_callphone",
									"100100");
							editor.commit();
							// 启动软拨
									
										Message tMsg = new Message();
										// mainHandler picks its action from the "CMD" string in
										// the message bundle; here it is CALLSTART_SOFTCALL.
										Bundle tBundle = new Bundle();
										tBundle.putString("CMD",
												"CALLSTART_SOFTCALL");
										tMsg.setData(tBundle);
										WTCallMain.mainHandler
												.sendMessage(tMsg); // 软电话呼出

					} else if (xml_stats.equals("no")) {
						String[] str_title_msg = DOMPersonService.readXml(
								document, "msg").split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMore.this);
					}

				} catch (Exception e) {
					String autcode=  getResources().getString(R.string.agentname).substring(3);
					Dialog_AlertMSg.alertdialog("温馨提示",
							"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode , WTCallMore.this);
					e.printStackTrace();
				}
			}

		}
	}

	// 节费回拨呼叫客服
	class AsyncHttpPostIsServiceBack extends
			AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... arg0) {
			// 发送POST请求

			request_http_results = HttpRequest
					.HttpPost(
							"http://android.callservice.example/andorid_interface_new149.php",
							"action=isservice");
			return null;
		}

		/**
		 * Same request and reply handling as AsyncHttpPostIsService, but a "yes" stores a
		 * different number and sends CALLSTART_CALLBACK.
		 */
		protected void onPostExecute(String result) {

			Dialog_WaitMsg.waitdialog_close();
			Dialog_WaitMsg.waitdialog_close();

			if (request_http_results.equals("404")) {
				String autcode=  getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示",
						"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode , WTCallMore.this);

			} else {// 解析返回数据

				try {

					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);

					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document,
							"stats");

					if (xml_stats.equals("yes")) {

						WTCallMain.freeprefix = "";
						SharedPreferences phonedata = getSharedPreferences(
								"wtcallcast", MODE_PRIVATE);
						SharedPreferences.Editor editor = phonedata.edit();
						// This value is stored under the same "sytem_callphone" key, so it
						// replaces whatever an earlier call task saved.
						editor.putString("sytem_callphone",
								"01000000000");
						editor.commit();
								
									Message tMsg = new Message();
									Bundle tBundle = new Bundle();
									tBundle.putString("CMD",
											"CALLSTART_CALLBACK");
									tMsg.setData(tBundle);
									WTCallMain.mainHandler
											.sendMessage(tMsg); // 回拨呼出

					} else if (xml_stats.equals("no")) {
						String[] str_title_msg = DOMPersonService.readXml(
								document, "msg").split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMore.this);
					}

				} catch (Exception e) {
					String autcode=  getResources().getString(R.string.agentname).substring(3);
					Dialog_AlertMSg.alertdialog("温馨提示",
							"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallMore.this);
					e.printStackTrace();
				}
			}

		}
	}

	
	
	// 节费软拨呼叫客服
			class AsyncHttpPostIsServiceISDN extends
					AsyncTask<Integer, Integer, String> {
				String request_http_results;

				@Override
				protected String doInBackground(Integer... arg0) {
					// 发送POST请求

					request_http_results = HttpRequest
							.HttpPost(
									"http://android.callservice.example/andorid_interface_new149.php",
									"action=isservice");
					return null;
				}

				/**
				 * Stores the same number as the callback task but sends CALLSTART_SOFTCALL, so
				 * only the command sent to mainHandler differs between the two.
				 */
				protected void onPostExecute(String result) {

					Dialog_WaitMsg.waitdialog_close();

					if (request_http_results.equals("404")) {
						String autcode=  getResources().getString(R.string.agentname).substring(3);
						Dialog_AlertMSg.alertdialog("温馨提示",
								"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallMore.this);

					} else {// 解析返回数据

						try {

							InputStream inStream = DOMPersonService
									.String2InputStream(request_http_results);

							DocumentBuilderFactory factory = DocumentBuilderFactory
									.newInstance();
							DocumentBuilder builder = factory.newDocumentBuilder();
							Document document = builder.parse(inStream);

							String xml_stats = DOMPersonService.readXml(document,
									"stats");

							if (xml_stats.equals("yes")) {
								
									WTCallMain.freeprefix = "";
									SharedPreferences phonedata = getSharedPreferences(
											"wtcallcast", MODE_PRIVATE);
									SharedPreferences.Editor editor = phonedata.edit();
									editor.putString("sytem_callphone",
											"01000000000");
									editor.commit();
									// 启动软拨
											
												Message tMsg = new Message();
												Bundle tBundle = new Bundle();
												tBundle.putString("CMD",
														"CALLSTART_SOFTCALL");
												tMsg.setData(tBundle);
												WTCallMain.mainHandler
														.sendMessage(tMsg); // 软电话呼出

							} else if (xml_stats.equals("no")) {
								String[] str_title_msg = DOMPersonService.readXml(
										document, "msg").split("\\|");
								Dialog_AlertMSg.alertdialog(str_title_msg[0],
										str_title_msg[1], WTCallMore.this);
							}

						} catch (Exception e) {
							String autcode=  getResources().getString(R.string.agentname).substring(3);
							Dialog_AlertMSg.alertdialog("温馨提示",
									"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallMore.this);
							e.printStackTrace();
						}
					}

				}
			}
			
	// 检查更新
			
	class AsyncHttpPostIsUpdate extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... arg0) {
			SharedPreferences phonedata = getSharedPreferences("wtcallcast", MODE_PRIVATE);
			String struser = phonedata.getString("userinfo_username", "");
			// The password goes through SipService.getMD5Str before it joins the form body; the
			// stored value itself is not changed.
			String strpass = phonedata.getString("userinfo_userpass", "");

			// 发送POST请求

			request_http_results = HttpRequest
					.HttpPost(
							"http://android.callservice.example/andorid_interface_new149.php",
							"action=isupdate&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&version=1.41");
			return null;
		}

		protected void onPostExecute(String result) {

			Dialog_WaitMsg.waitdialog_close();

			if (request_http_results.equals("404")) {
				String autcode=  getResources().getString(R.string.agentname).substring(3);
				Dialog_AlertMSg.alertdialog("温馨提示",
						"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallMore.this);

			} else {// 解析返回数据

				try {

					InputStream inStream = DOMPersonService
							.String2InputStream(request_http_results);

					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);

					String xml_stats = DOMPersonService.readXml(document,
							"stats");

					// "noupdate" shows the server's title|body text. "update" takes msg whole,
					// without splitting, as update_url and posts UPDATE to mmoreHandler.
					if (xml_stats.equals("noupdate")) {

						String[] str_title_msg = DOMPersonService.readXml(
								document, "msg").split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMore.this);

					} else if (xml_stats.equals("update")) {
						  // 更新程序
						update_url=DOMPersonService.readXml(document,"msg");
						// The update check runs from handleMessage, a later UI-thread turn, rather
						// than inline in onPostExecute.
						Message tMsg = new Message();
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD",
								"UPDATE");
						tMsg.setData(tBundle);
						// mmoreHandler was built on the UI thread in onCreate, so handleMessage
						// runs on that thread too.
						mmoreHandler
								.sendMessage(tMsg);
					}

				} catch (Exception e) {
					String autcode=  getResources().getString(R.string.agentname).substring(3);
					Dialog_AlertMSg.alertdialog("温馨提示",
							"请检查网络或重启手机\r\n如无网络，本机卡拨打\r\n139 0000 0000(免费)\r\n也可通话或注册\r\n注册邀请码"+autcode, WTCallMore.this);
					e.printStackTrace();
				}
			}

		}
	}
	
	
	// 缴费通话
		class AsyncHttpPostMoneyCdr extends AsyncTask<Integer, Integer, String> {
			String request_http_results;

			@Override
			protected String doInBackground(Integer... arg0) {
				// 发送POST请求
				

				SharedPreferences phonedata = getSharedPreferences("wtcallcast", MODE_PRIVATE);
				// Sends the same username and hashed-password pair as the withdrawal request; only
				// the action value differs.
				String struser = phonedata.getString("userinfo_username", "");
				String strpass = phonedata.getString("userinfo_userpass", "");
				
				request_http_results = HttpRequest
						.HttpPost(
								"http://android.callservice.example/andorid_interface_new149.php",
								"action=moneycdr&username="+struser+"&userpass="+SipService.getMD5Str(strpass));
				return null;
			}

			protected void onPostExecute(String result) {

				Dialog_WaitMsg.waitdialog_close();
				

				if (request_http_results.equals("404")) {
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",
							WTCallMore.this);

				} else {// 解析返回数据

					try {

						InputStream inStream = DOMPersonService
								.String2InputStream(request_http_results);

						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document document = builder.parse(inStream);

						String xml_stats = DOMPersonService.readXml(document,
								"stats");

						// "errormsg" and "ok" both show the server's title|body text, so only the
						// wording tells success from failure; other stats values show nothing.
						if (xml_stats.equals("errormsg")) {
							
							String[] str_title_msg = DOMPersonService.readXml(
									document, "msg").split("\\|");
							Dialog_AlertMSg.alertdialog(str_title_msg[0],
									str_title_msg[1], WTCallMore.this);

						} else {

							if (xml_stats.equals("ok")) {

								String[] str_title_msg = DOMPersonService.readXml(
										document, "msg").split("\\|");
								Dialog_AlertMSg.alertdialog(str_title_msg[0],
										str_title_msg[1], WTCallMore.this);
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",
								WTCallMore.this);
					}
				}

			}
		}
		// 申请提现
				class AsyncHttpPostMoneyGet extends AsyncTask<Integer, Integer, String> {
					String request_http_results;

					@Override
					protected String doInBackground(Integer... arg0) {
						// 发送POST请求
						
						SharedPreferences phonedata = getSharedPreferences("wtcallcast", MODE_PRIVATE);
						// Reached from Button_money in alertdialogok, after the balance query has
						// already checked the agent flag.
						String struser = phonedata.getString("userinfo_username", "");
						String strpass = phonedata.getString("userinfo_userpass", "");
						
						
						request_http_results = HttpRequest
								.HttpPost(
										"http://android.callservice.example/andorid_interface_new149.php",
										"action=moneyget&username="+struser+"&userpass="+SipService.getMD5Str(strpass));
						return null;
					}

					protected void onPostExecute(String result) {

						Dialog_WaitMsg.waitdialog_close();

						if (request_http_results.equals("404")) {
							Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",
									WTCallMore.this);

						} else {// 解析返回数据

							try {

								InputStream inStream = DOMPersonService
										.String2InputStream(request_http_results);

								DocumentBuilderFactory factory = DocumentBuilderFactory
										.newInstance();
								DocumentBuilder builder = factory.newDocumentBuilder();
								Document document = builder.parse(inStream);

								String xml_stats = DOMPersonService.readXml(document,
										"stats");

								// The reply is handled exactly as in AsyncHttpPostMoneyCdr: a
								// title|body dialog for "errormsg" or "ok", and the
								// connection-error alert for "404" or parse failures.
								if (xml_stats.equals("errormsg")) {
									
									String[] str_title_msg = DOMPersonService.readXml(
											document, "msg").split("\\|");
									Dialog_AlertMSg.alertdialog(str_title_msg[0],
											str_title_msg[1], WTCallMore.this);

								} else {

									if (xml_stats.equals("ok")) {
										
										String[] str_title_msg = DOMPersonService.readXml(
												document, "msg").split("\\|");
										Dialog_AlertMSg.alertdialog(str_title_msg[0],
												str_title_msg[1], WTCallMore.this);
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
								Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",
										WTCallMore.this);
							}
						}

					}
				}
	
	
	/**
	 * Receives commands in the bundle's "CMD" string. UPDATE comes from the update task;
	 * CALLBACKKEFU and SOFTCALLKEFU start the callback or soft-call service task without a wait
	 * dialog. Several checks can match only one command, since each compares against a different
	 * literal.
	 */
	public class WaitMoreHandler extends Handler {

		public WaitMoreHandler() {
			super();
		}

		/**
		 * Lets a caller bind the handler to a given Looper; onCreate uses the no-argument form,
		 * which binds to the creating thread's looper.
		 */
		public WaitMoreHandler(Looper L) {
			super(L);
		}

		// Handler处理程序
		@Override
		public void handleMessage(Message nMsg)// 处理消息
		{
			super.handleMessage(nMsg);
			String cmdtype = nMsg.getData().getString("CMD");
			
			if (cmdtype.equals("UPDATE")) {// 更新程序
				// UpdateManagerIsCheck is given this activity as its context; the URL it needs was
				// saved earlier in update_url.
				UpdateManagerIsCheck manager = new UpdateManagerIsCheck(WTCallMore.this);
				// 检查软件更新
				manager.checkUpdate();
			}
			
			if (cmdtype.equals("CALLBACKKEFU")) {// 节费模式呼叫
				new AsyncHttpPostIsServiceBack().execute(1);
			}
			
			if (cmdtype.equals("SOFTCALLKEFU")) {// 免费模式呼叫
				new AsyncHttpPostIsService().execute(1);
			}
			
			
			
			

		}

	}
	
 // 监控返回事件
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event)
 	// 按返回键
 	{

 		// Only the first back-key event, with a repeat count of 0, opens the exit dialog and is
 		// consumed, so holding the key does not stack dialogs. Other keys go to the default
 		// handling.
 		boolean handled = false;
 		if ((keyCode == KeyEvent.KEYCODE_BACK)
 				&& event.getRepeatCount() == 0)// 已处理
 		{
 			
 			// Returning true after this keeps the default back action from finishing the activity;
 			// leaving or staying is decided in Dialog_Exit.
 			Dialog_Exit.alertdialog(this);
 			handled = true;
 		} else {
 			handled = super.onKeyDown(keyCode, event);
 		}
 		return handled;
 	}
 	

}
