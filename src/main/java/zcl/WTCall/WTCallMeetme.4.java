package zcl.WTCall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallMeetme extends Activity {
	
	private String str_meetme_phone;
	private String str_meetme_phone01,str_meetme_phone02,str_meetme_phone03,str_meetme_phone04;
	private String str_meetme_phone05,str_meetme_phone06,str_meetme_phone07,str_meetme_phone08;
	private String str_meetme_phone09,str_meetme_phone10,str_meetme_phone11,str_meetme_phone12;
	private String str_meetme_phone13,str_meetme_phone14,str_meetme_phone15,str_meetme_phone16;
	private Timer timer01 = null;
	private Timer timer02 = null;
	private Timer timer03 = null;
	private Timer timer04 = null;
	private Timer timer05 = null;
	private Timer timer06 = null;
	private Timer timer07 = null;
	private Timer timer08 = null;
	private Timer timer09 = null;
	private Timer timer10 = null;
	private Timer timer11 = null;
	private Timer timer12 = null;
	private Timer timer13 = null;
	private Timer timer14 = null;
	private Timer timer15 = null;
	private Timer timer16 = null;
	TextView TextView_stats01,TextView_stats02,TextView_stats03,TextView_stats04;
	TextView TextView_stats05,TextView_stats06,TextView_stats07,TextView_stats08;
	TextView TextView_stats09,TextView_stats10,TextView_stats11,TextView_stats12;
	TextView TextView_stats13,TextView_stats14,TextView_stats15,TextView_stats16;

	class AsyncHttpPostCall extends AsyncTask<Integer, Integer, String> {
		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			SharedPreferences sharedata = getSharedPreferences("wtcallcast",0);
			String struser = sharedata.getString("userinfo_username", "");
			String strpass = sharedata.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.service.example/andorid_interface_new149.php","action=meetmecall&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			Dialog_WaitMsg.waitdialog_close();
			if (request_http_results.equals("404")) {
				Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallMeetme.this);
			} else {
				try {
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(inStream);
					String xml_stats = DOMPersonService.readXml(document,"stats");
					if (xml_stats.equals("errormsg")){
						String xml_msg = DOMPersonService.readXml(document,"msg");
						String[] str_title_msg = xml_msg.split("\\|");
						if (str_meetme_phone.equals(str_meetme_phone01))
							TextView_stats01.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone02))
							TextView_stats02.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone03))
							TextView_stats03.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone04))
							TextView_stats04.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone05))
							TextView_stats05.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone06))
							TextView_stats06.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone07))
							TextView_stats07.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone08))
							TextView_stats08.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone09))
							TextView_stats09.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone10))
							TextView_stats10.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone11))
							TextView_stats11.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone12))
							TextView_stats12.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone13))
							TextView_stats13.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone14))
							TextView_stats14.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone15))
							TextView_stats15.setText("空闲..");
						if (str_meetme_phone.equals(str_meetme_phone16))
							TextView_stats16.setText("空闲..");
						Dialog_AlertMSg.alertdialog(str_title_msg[0],
								str_title_msg[1], WTCallMeetme.this);
					}
					// On success, poll the matching line's status every 3 seconds
					if (xml_stats.equals("ok")) {
						if (str_meetme_phone.equals(str_meetme_phone01)) {
							if (timer01 != null) {
								timer01.cancel();
								timer01 = null;
							}
							timer01 = new Timer(true);
					        timer01.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme01().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone02)) {
							if (timer02 != null) {
								timer02.cancel();
								timer02 = null;
							}
							timer02 = new Timer(true);
					        timer02.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme02().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone03)) {
							if (timer03 != null) {
								timer03.cancel();
								timer03 = null;
							}
							timer03 = new Timer(true);
					        timer03.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme03().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone04)) {
							if (timer04 != null) {
								timer04.cancel();
								timer04 = null;
							}
							timer04 = new Timer(true);
					        timer04.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme04().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone05)) {
							if (timer05 != null) {
								timer05.cancel();
								timer05 = null;
							}
							timer05 = new Timer(true);
					        timer05.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme05().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone06)) {
							if (timer06 != null) {
								timer06.cancel();
								timer06 = null;
							}
							timer06 = new Timer(true);
					        timer06.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme06().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone07)) {
							if (timer07 != null) {
								timer07.cancel();
								timer07 = null;
							}
							timer07 = new Timer(true);
					        timer07.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme07().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone08)) {
							if (timer08 != null) {
								timer08.cancel();
								timer08 = null;
							}
							timer08 = new Timer(true);
					        timer08.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme08().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone09)) {
							if (timer09 != null) {
								timer09.cancel();
								timer09 = null;
							}
							timer09 = new Timer(true);
					        timer09.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme09().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone10)) {
							if (timer10 != null) {
								timer10.cancel();
								timer10 = null;
							}
							timer10 = new Timer(true);
					        timer10.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme10().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone11)) {
							if (timer11 != null) {
								timer11.cancel();
								timer11 = null;
							}
							timer11 = new Timer(true);
					        timer11.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme11().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone12)) {
							if (timer12 != null) {
								timer12.cancel();
								timer12 = null;
							}
							timer12 = new Timer(true);
					        timer12.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme12().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone13)) {
							if (timer13 != null) {
								timer13.cancel();
								timer13 = null;
							}
							timer13 = new Timer(true);
					        timer13.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme13().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone14)) {
							if (timer14 != null) {
								timer14.cancel();
								timer14 = null;
							}
							timer14 = new Timer(true);
					        timer14.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme14().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone15)) {
							if (timer15 != null) {
								timer15.cancel();
								timer15 = null;
							}
							timer15 = new Timer(true);
					        timer15.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme15().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
						if (str_meetme_phone.equals(str_meetme_phone16)) {
							if (timer16 != null) {
								timer16.cancel();
								timer16 = null;
							}
							timer16 = new Timer(true);
					        timer16.schedule(new TimerTask(){
					        	public void run(){
					        		new AsyncHttpGetMeetme16().execute(new Integer[] { 1 });
					    		}
					         },3000,3000);
						}
					}
			    } catch (Exception e) {
					e.printStackTrace();
					Dialog_AlertMSg.alertdialog("连接错误", "访问服务器异常,请重试!", WTCallMeetme.this);
				}
			}
	    }
	}
}
