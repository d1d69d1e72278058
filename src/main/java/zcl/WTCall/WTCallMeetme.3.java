package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/*
 * Meet-me slots 09 to 16: background tasks that query the server for each slot's call
 * status and update the slot's status text, stopping the slot's timer once it is idle.
 */
public class WTCallMeetme extends Activity {

	TextView
	TextView_stats09,
	TextView_stats10,
	TextView_stats11,
	TextView_stats12,
    TextView_stats13,
    TextView_stats14,
    TextView_stats15,
    TextView_stats16;

	private String str_meetme_phone09;
	private String str_meetme_phone10;
	private String str_meetme_phone11;
	private String str_meetme_phone12;
	private String str_meetme_phone13;
	private String str_meetme_phone14;
	private String str_meetme_phone15;
	private String str_meetme_phone16;

	private Timer timer09 = null;
	private Timer timer10 = null;
	private Timer timer11 = null;
	private Timer timer12 = null;
	private Timer timer13 = null;
	private Timer timer14 = null;
	private Timer timer15 = null;
	private Timer timer16 = null;

	// 异步HTTP09GET请求会议状态
	class AsyncHttpGetMeetme09 extends AsyncTask<Integer, Integer, String> {

		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone09);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");

			        if(xml_stats.equals("")) {
			        	if(WTCallMeetme.this.timer09!=null) {
			        		WTCallMeetme.this.timer09.cancel();
			        		WTCallMeetme.this.timer09=null;
			        	}
			        	WTCallMeetme.this.TextView_stats09.setText("空闲..");
			        }

			        if(xml_stats.equals("callanswer")) {
			        	WTCallMeetme.this.TextView_stats09.setText("通话..");
			        }

			        if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats09.setText("振铃..");
			        }

			        if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats09.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 异步HTTP10GET请求会议状态
	class AsyncHttpGetMeetme10 extends AsyncTask<Integer, Integer, String> {

		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone10);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats10 = DOMPersonService.readXml(doc, "stats");

			        if(xml_stats10.equals("")) {
			        	if(WTCallMeetme.this.timer10!=null) {
			        		WTCallMeetme.this.timer10.cancel();
			        		WTCallMeetme.this.timer10=null;
			        	}
			        	WTCallMeetme.this.TextView_stats10.setText("空闲..");
			        }

			        if(xml_stats10.equals("callanswer")) {
			        	WTCallMeetme.this.TextView_stats10.setText("通话..");
			        }

			        if(xml_stats10.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats10.setText("振铃..");
			        }

			        if(xml_stats10.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats10.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 异步HTTP11GET请求会议状态
	class AsyncHttpGetMeetme11 extends AsyncTask<Integer, Integer, String> {

		String request_http_results;

		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone11);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");
					if(xml_stats.equals("")) {
						if(WTCallMeetme.this.timer11!=null) {
			        		WTCallMeetme.this.timer11.cancel();
			        		WTCallMeetme.this.timer11=null;
			        	}
			        	WTCallMeetme.this.TextView_stats11.setText("空闲..");
			        }

					if(xml_stats.equals("callanswer")) {
						WTCallMeetme.this.TextView_stats11.setText("通话..");
			        }

					if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats11.setText("振铃..");
			        }

					if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats11.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 异步HTTP12GET请求会议状态
	class AsyncHttpGetMeetme12 extends AsyncTask<Integer, Integer, String> {
		String request_http_results;
		@Override
		protected String doInBackground(Integer... params) {
			// 用户信息
			SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
	    	String struser = sharedPreferences.getString("userinfo_username", "");
	    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
			// http信息组装
			request_http_results = HttpRequest.HttpPost("http://api.callhost.example/andorid_interface_new149.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone12);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 网络不给力
			if(!request_http_results.equals("404")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
			        Document doc = builder.parse(inStream);
			        // 提取会议状态
			        String xml_stats = DOMPersonService.readXml(doc, "stats");
					if(xml_stats.equals("")) {
						if(WTCallMeetme.this.timer12!=null) {
			        		WTCallMeetme.this.timer12.cancel();
			        		WTCallMeetme.this.timer12=null;
			        	}
			        	WTCallMeetme.this.TextView_stats12.setText("空闲..");
			        }

					if(xml_stats.equals("callanswer")) {
						WTCallMeetme.this.TextView_stats12.setText("通话..");
			        }

					if(xml_stats.equals("ringing")) {
			        	WTCallMeetme.this.TextView_stats12.setText("振铃..");
			        }

					if(xml_stats.equals("progress")) {
			        	WTCallMeetme.this.TextView_stats12.setText("振铃..");
			        }

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	    // 异步HTTP13GET请求会议状态
		class AsyncHttpGetMeetme13 extends AsyncTask<Integer, Integer, String> {
	
			String request_http_results;
	
			@Override
			protected String doInBackground(Integer... params) {
				// 用户信息
				SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
		    	String struser = sharedPreferences.getString("userinfo_username", "");
		    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
				// http信息组装
				request_http_results =HttpRequest.HttpPost("http://203.0.113.13/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone13);

				return null;
			}
	
			@Override
			protected void onPostExecute(String result) {
				// 网络不给力
				if(!request_http_results.equals("404")) {
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
				        Document doc = builder.parse(inStream);
				        // 提取会议状态
				        String xml_stats13 = DOMPersonService.readXml(doc, "stats");
				        
				        if(xml_stats13.equals("")) {
				        	if(WTCallMeetme.this.timer13!=null) {
				        		WTCallMeetme.this.timer13.cancel();
				        		WTCallMeetme.this.timer13=null;
				        	}
				        	WTCallMeetme.this.TextView_stats13.setText("空闲..");
				        }
	
				        if(xml_stats13.equals("callanswer")) {
				        	WTCallMeetme.this.TextView_stats13.setText("通话..");
				        }
	
				        if(xml_stats13.equals("ringing")) {
				        	WTCallMeetme.this.TextView_stats13.setText("振铃..");
				        }
				        
				        if(xml_stats13.equals("progress")) {
				        	WTCallMeetme.this.TextView_stats13.setText("振铃..");
				        }

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
			// 异步HTTP14GET请求会议状态
			class AsyncHttpGetMeetme14 extends AsyncTask<Integer, Integer, String> {
		
				String request_http_results;
		
				@Override
				protected String doInBackground(Integer... params) {
					// 用户信息
					SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			    	String struser = sharedPreferences.getString("userinfo_username", "");
			    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
					// http信息组装
					request_http_results =HttpRequest.HttpPost("http://203.0.113.14/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone14);

					return null;
				}
		
				@Override
				protected void onPostExecute(String result) {
					// 网络不给力
					if(!request_http_results.equals("404")) {
						try {
							DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
							DocumentBuilder builder = factory.newDocumentBuilder();
							InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
					        Document doc = builder.parse(inStream);
					        // 提取会议状态
					        String xml_stats = DOMPersonService.readXml(doc, "stats");
					        
					        if(xml_stats.equals("")) {
					        	if(WTCallMeetme.this.timer14!=null) {
					        		WTCallMeetme.this.timer14.cancel();
					        		WTCallMeetme.this.timer14=null;
					        	}
					        	WTCallMeetme.this.TextView_stats14.setText("空闲..");
					        }
		
					        if(xml_stats.equals("callanswer")) {
					        	WTCallMeetme.this.TextView_stats14.setText("通话..");
					        }
		
					        if(xml_stats.equals("ringing")) {
					        	WTCallMeetme.this.TextView_stats14.setText("振铃..");
					        }
					        
					        if(xml_stats.equals("progress")) {
					        	WTCallMeetme.this.TextView_stats14.setText("振铃..");
					        }

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
				// 异步HTTP15GET请求会议状态
				class AsyncHttpGetMeetme15 extends AsyncTask<Integer, Integer, String> {
			
					String request_http_results;
			
					@Override
					protected String doInBackground(Integer... params) {
						// 用户信息
						SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
				    	String struser = sharedPreferences.getString("userinfo_username", "");
				    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
						// http信息组装
						request_http_results =HttpRequest.HttpPost("http://203.0.113.15/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone15);

						return null;
					}
			
					@Override
					protected void onPostExecute(String result) {
						// 网络不给力
						if(!request_http_results.equals("404")) {
							try {
								DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
								DocumentBuilder builder = factory.newDocumentBuilder();
								InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
						        Document doc = builder.parse(inStream);
						        // 提取会议状态
						        String xml_stats = DOMPersonService.readXml(doc, "stats");
						        
						        if(xml_stats.equals("")) {
						        	if(WTCallMeetme.this.timer15!=null) {
						        		WTCallMeetme.this.timer15.cancel();
						        		WTCallMeetme.this.timer15=null;
						        	}
						        	WTCallMeetme.this.TextView_stats15.setText("空闲..");
						        }
			
						        if(xml_stats.equals("callanswer")) {
						        	WTCallMeetme.this.TextView_stats15.setText("通话..");
						        }
			
						        if(xml_stats.equals("ringing")) {
						        	WTCallMeetme.this.TextView_stats15.setText("振铃..");
						        }
						        
						        if(xml_stats.equals("progress")) {
						        	WTCallMeetme.this.TextView_stats15.setText("振铃..");
						        }

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
					// 异步HTTP16GET请求会议状态
					class AsyncHttpGetMeetme16 extends AsyncTask<Integer, Integer, String> {
				
						String request_http_results;
				
						@Override
						protected String doInBackground(Integer... params) {
							// 用户信息
							SharedPreferences sharedPreferences = WTCallMeetme.this.getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
					    	String struser = sharedPreferences.getString("userinfo_username", "");
					    	String strpass = sharedPreferences.getString("userinfo_userpass", "");
							// http信息组装
							request_http_results =HttpRequest.HttpPost("http://203.0.113.16/interface/andorid_interface.php", "action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+WTCallMeetme.this.str_meetme_phone16);

							return null;
						}
				
						@Override
						protected void onPostExecute(String result) {
							// 网络不给力
							if(!request_http_results.equals("404")) {
								try {
									DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
									DocumentBuilder builder = factory.newDocumentBuilder();
									InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
							        Document doc = builder.parse(inStream);
							        // 提取会议状态
							        String xml_stats = DOMPersonService.readXml(doc, "stats");
							        
							        if(xml_stats.equals("")) {
							        	if(WTCallMeetme.this.timer16!=null) {
							        		WTCallMeetme.this.timer16.cancel();
							        		WTCallMeetme.this.timer16=null;
							        	}
							        	WTCallMeetme.this.TextView_stats16.setText("空闲..");
							        }
				
							        if(xml_stats.equals("callanswer")) {
							        	WTCallMeetme.this.TextView_stats16.setText("通话..");
							        }
				
							        if(xml_stats.equals("ringing")) {
							        	WTCallMeetme.this.TextView_stats16.setText("振铃..");
							        }
							        
							        if(xml_stats.equals("progress")) {
							        	WTCallMeetme.this.TextView_stats16.setText("振铃..");
							        }

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
}
