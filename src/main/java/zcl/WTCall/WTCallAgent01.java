/*
 * Runs the agent screen, where a user applies to become an agent or logs in as one, using flags
 * and balances cached in the "wtcallcast" preferences. The two button handlers only read those
 * values and choose which dialog to show. Later steps arrive as Bundle messages with a "CMD" key
 * on agentHandler, which shows the next dialog, starts one of the two HTTP tasks, or swaps the
 * screen. Each task posts form data in the background, parses the XML reply on the UI thread, and
 * either updates preferences or posts "LOGINOK" back to the same handler.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallAgent01 extends Activity 

{	
	/**
	 * Static, so it can be reached without a reference to this activity; each onCreate replaces
	 * it, so it always targets the most recently created instance.
	 */
	public static AgentCallHandler agentHandler; //全局变量
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent01);
		// Built on the UI thread, so the no-argument Handler binds to the main looper and
		// handleMessage can touch views and dialogs.
		agentHandler = new AgentCallHandler();
		// 开通代理
		Button button_open = (Button) findViewById(R.id.Button_open);
		button_open.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Missing keys default to "0", so a fresh install counts as not an agent with zero
				// balance.
				SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
				String userinfo_agentonoff=preferences.getString("userinfo_agentonoff", "0");
				String userinfo_balance=preferences.getString("userinfo_balance", "0");
				String userinfo_agentmoney=preferences.getString("userinfo_agentmoney", "0");
				Float money=Float.parseFloat(userinfo_balance);
				Float ismoney=Float.parseFloat(userinfo_agentmoney);
				// The agent check comes first, so an existing agent never sees the balance
				// message; otherwise, for example, a balance "5.5" against a required "10" gives
				// 5.5 < 10 and shows the shortfall text with "10".
				if(userinfo_agentonoff.equals("1"))
				{
					Dialog_AlertMSg.alertdialog("温馨提示","您已申请成功\r\n可直接【代理登陆】！", WTCallAgent01.this);
				}
				else if(money <ismoney)
				{
					Dialog_AlertMSg.alertdialog("温馨提示", "账户不足"+userinfo_agentmoney+"元,不能申请代理\n" +
							" 请先充值 \n 您全部余额不会因申请而被扣  \n" +
							"\n 申请成功后，您即刻免费拥有自己\n" +
							" 的掌上公司、拇指商场，随时随地\n"+
							" 无忧就业、轻松兼职、无本创业。\n 步入回报丰厚的金通道！\n",WTCallAgent01.this);
				}
				else
				{
					Dialog_AgentOpen.alertdialog("免费申请", "免费申请成功后，您即刻免费拥有 \n" +
							" 拇指商场、掌上公司，随时随地 \n" +
							" 无忧就业、轻松兼职、无本创业  \n" +
							" 步入回报丰厚的金通道！\n" +
							" 请备好QQ号码和QQ群号，网名 \n" +
							" 必须含金钥匙，并规范正规",WTCallAgent01.this);	
				}				
			}
		});
		

		// 代理登陆
		Button button_my = (Button) findViewById(R.id.Button_my);
		button_my.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
				String userinfo_agentonoff=preferences.getString("userinfo_agentonoff", "0");

				// Only an exact "0" blocks login; "1" or any other stored value opens the login
				// dialog.
				if(userinfo_agentonoff.equals("0"))
				{
					Dialog_AlertMSg.alertdialog("温馨提示", "您还没申请免费代理，请先申请!", WTCallAgent01.this);
				}
				else
				{
					Dialog_AgentLogin.alertdialog("代理登录", "代理登录", WTCallAgent01.this);
				}
			}
		});
		
	}

	
	public class AgentCallHandler extends Handler 
	{

		public AgentCallHandler() {
			super();
		}
	    
	    public AgentCallHandler(Looper L) {
			super(L);
		}
	 
	    @Override  
	    public void handleMessage(Message nMsg) {  
	        // 此处可以更新UI  
	        super.handleMessage(nMsg);  
	        // Every message must carry a "CMD" string, since equals is called on it directly; the
	        // values are distinct, so only one branch below runs.
	        Bundle bd = nMsg.getData();
	        String cmdtype = bd.getString("CMD");
	        if(cmdtype.equals("OKOPEN"))
	        {
	        	Dialog_Agent.alertdialog("详细信息(如实填写.保护隐私)", "详细信息(如实填写.保护隐私)", WTCallAgent01.this);
	        }
	        
	        if(cmdtype.equals("POSTAGENT"))
	        {
	        	Dialog_WaitMsg.waitdialog("请耐心等待,正在设置并生成新软件…", WTCallAgent01.this);
	        	// The wait dialog opens before the task starts, and the task's onPostExecute
	        	// closes it.
	        	new AsyncHttpPostAgent().execute(1);
	        }
	        
	        if(cmdtype.equals("AGENTLOGIN"))
	        {
	        	Dialog_WaitMsg.waitdialog("正在提交登录…", WTCallAgent01.this);
	        	new AsyncHttpAgentLogin().execute(1);
	        }
	        
	        if(cmdtype.equals("LOGINOK"))
	        {
				// Needs this activity to be hosted in an ActivityGroup whose window has
				// main_container: the old views are cleared, all local activities are destroyed,
				// and WTCallAgent is started under the id "subActivity" with its decor view
				// filling the container.
				LinearLayout placeholder = (LinearLayout) getParent().getWindow().findViewById(R.id.main_container);
				// 清除place holder中的组件
				placeholder.removeAllViews();
				// 获取子Activity需要显示的view
				Intent intent = new Intent(WTCallAgent01.this, WTCallAgent.class);
				((ActivityGroup) getParent()).getLocalActivityManager().removeAllActivities();
				Window w = ((ActivityGroup) getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				View sub = w.getDecorView();
				// 把子Activity中需要显示的view添加到place holder中
				placeholder.addView(sub, WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);

					
	        }
	        
	    }  
	}
	
	
	// AsyncHttpAgentLogin代理登陆
	class AsyncHttpAgentLogin extends AsyncTask<Integer, Integer, String>
	{
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs the second after the
		 * first, so it is set before it is read, and the returned result itself is always null and
		 * unused.
		 */
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params)
		{
			SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
			// Credentials are read when the request is sent, so they must already be stored when
			// "AGENTLOGIN" is posted.
			String agent_username=preferences.getString("agent_username", "");
			String agent_password=preferences.getString("agent_password", "");
			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=agentlogin&agent_username="+ agent_username+ "&agent_password="+agent_password);

			return null;
		}

		// Post执行方法，执行完doInBackground方法后执行该方法
		@Override
		protected void onPostExecute(String result)
		{
			Dialog_WaitMsg.waitdialog_close();
			// The literal "404" is treated as a connection failure; any other text is parsed as
			// XML.
			if (request_http_results.equals("404") == true)
			{
				// 信息提示
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallAgent01.this);
			} 
			else
			{
				try
				{
					// 开始分析XML
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);
					String xml_stats = DOMPersonService.readXml(document, "stats");
					if (xml_stats.equals("errormsg"))
					{
						String errormsg_temp = DOMPersonService.readXml(document, "msg");
						// The message must have the form "title|body"; the pipe is escaped because
						// split takes a regex, and a message with no pipe makes index 1 throw,
						// which lands in the generic error below.
						String[] str_title_msg = errormsg_temp.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallAgent01.this);
					} 
					else if (xml_stats.equals("ok"))
					{
						//成功登陆
						Message tMsg = new Message();  // 发送数据
						Bundle tBundle = new Bundle();
						tBundle.putString("CMD","LOGINOK");
						tMsg.setData(tBundle);
						// Success is routed through the handler's "LOGINOK" branch rather than
						// swapping views here, so the screen change has one code path.
						agentHandler.sendMessage(tMsg);
					}
				} catch (Exception e)
				{
					// Any parse failure or missing node shows the generic error; a "stats" value
					// other than "errormsg" or "ok" only closes the wait dialog.
					e.printStackTrace();
					// 信息提示
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",WTCallAgent01.this);
				}
			}
		}

		
	}
	
	// AsyncHttpPostAgent设置代理信息
	class AsyncHttpPostAgent extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params)
		{
			SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
			String struser=preferences.getString("userinfo_username", "");
			String strpass=preferences.getString("userinfo_userpass", "");
			// The agent details are read from preferences, so they must be saved before
			// "POSTAGENT" is handled.
			String agent_name=preferences.getString("agent_name", "");
			String agent_phone=preferences.getString("agent_phone", "");
			String agent_qq=preferences.getString("agent_qq", "");
			String agent_qqgroup=preferences.getString("agent_qqgroup", "");
			String agent_banktype=preferences.getString("agent_banktype", "");
			String agent_bankname=preferences.getString("agent_bankname", "");
			String agent_bankacct=preferences.getString("agent_bankacct", "");
			
			// The account password is sent as an MD5 digest from SipService.getMD5Str, while the
			// agent login above sends the stored agent_password as it is.
			request_http_results = HttpRequest.HttpPost("http://api.example/andorid_interface_new149.php","action=openagent&username="+ struser+"&userpass="+SipService.getMD5Str(strpass)+
					"&agent_name="+agent_name+"&agent_phone="+agent_phone+"&agent_qq="+agent_qq+"&agent_qqgroup="+agent_qqgroup+
					"&agent_banktype="+agent_banktype+"&agent_bankname="+agent_bankname+"&agent_bankacct="+agent_bankacct);

			return null;
		}

		// Post执行方法，执行完doInBackground方法后执行该方法
		@Override
		protected void onPostExecute(String result)
		{
			Dialog_WaitMsg.waitdialog_close();
			if (request_http_results.equals("404") == true)
			{
				// 信息提示
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallAgent01.this);
			} else
			{
				try
				{
					// 开始分析XML
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);
					String xml_stats = DOMPersonService.readXml(document, "stats");
					if (xml_stats.equals("errormsg"))
					{
						String errormsg_temp = DOMPersonService.readXml(document, "msg");
						String[] str_title_msg = errormsg_temp.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallAgent01.this);
					} 
					else if (xml_stats.equals("ok"))
					{
						String errormsg_temp = DOMPersonService.readXml(document, "msg");
						String[] str_title_msg = errormsg_temp.split("\\|");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],str_title_msg[1], WTCallAgent01.this);
						SharedPreferences preferences = getSharedPreferences("wtcallcast",MODE_PRIVATE);
						// 存储用户数据
						SharedPreferences.Editor editor = preferences.edit();
						// Setting "1" is what later makes the open button report success and lets
						// the login button proceed; commit writes synchronously.
						editor.putString("userinfo_agentonoff", "1");
						editor.commit();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// 信息提示
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!",WTCallAgent01.this);
				}
			}

		}
	}
	
	
	
	
	
}
