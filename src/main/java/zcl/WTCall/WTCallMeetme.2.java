package zcl.WTCall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class WTCallMeetme extends Activity 
{
	TextView TextView_stats01;
	TextView TextView_stats02;
	TextView TextView_stats03;
	TextView TextView_stats04;
	TextView TextView_stats05;
	TextView TextView_stats06;
	TextView TextView_stats07;
	TextView TextView_stats08;
	
	private String str_meetme_phone01;
	private String str_meetme_phone02;
	private String str_meetme_phone03;
	private String str_meetme_phone04;
	private String str_meetme_phone05;
	private String str_meetme_phone06;
	private String str_meetme_phone07;
	private String str_meetme_phone08;
	
	private Timer timer01 = null;
	private Timer timer02 = null;
	private Timer timer03 = null;
	private Timer timer04 = null;
	private Timer timer05 = null;
	private Timer timer06 = null;
	private Timer timer07 = null;
	private Timer timer08 = null;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) 
		{
			Dialog_Exit.alertdialog(WTCallMeetme.this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class AsyncHttpGetMeetme01 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone01);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer01!=null) 
						{
							timer01.cancel();
							timer01= null;
						}
    	    			TextView_stats01.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats01.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats01.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats01.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme02 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone02);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer02!=null) 
						{
							timer02.cancel();
							timer02= null;
						}
    	    			TextView_stats02.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats02.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats02.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats02.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme03 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone03);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer03!=null) 
						{
							timer03.cancel();
							timer03= null;
						}
    	    			TextView_stats03.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats03.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats03.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats03.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme04 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone04);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer04!=null) 
						{
							timer04.cancel();
							timer04= null;
						}
    	    			TextView_stats04.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats04.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats04.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats04.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme05 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone05);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer05!=null) 
						{
							timer05.cancel();
							timer05= null;
						}
    	    			TextView_stats05.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats05.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats05.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats05.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme06 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone06);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer06!=null) 
						{
							timer06.cancel();
							timer06= null;
						}
    	    			TextView_stats06.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats06.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats06.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats06.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme07 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone07);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer07!=null) 
						{
							timer07.cancel();
							timer07= null;
						}
    	    			TextView_stats07.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats07.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats07.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats07.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
	class AsyncHttpGetMeetme08 extends AsyncTask<Integer, Integer, String>
	{
		String request_http_results;
		
		@Override
		protected String doInBackground(Integer... params) 
		{
			SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Context.MODE_PRIVATE);
			String struser = sharedPreferences.getString("userinfo_username", "");
			String strpass = sharedPreferences.getString("userinfo_userpass", "");
			request_http_results = HttpRequest.HttpPost("http://api.meetme.example/andorid_interface_new149.php","action=meetmeget&username="+struser+"&userpass="+SipService.getMD5Str(strpass)+"&phone="+str_meetme_phone08);
            return null;
		}
		
        protected void onPostExecute(String result) 
        {
    		if(!request_http_results.equals("404"))
    		{
    			try
    			{
    				InputStream inStream = DOMPersonService.String2InputStream(request_http_results);
    	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	    		DocumentBuilder builder = factory.newDocumentBuilder();
    	    		Document document = builder.parse(inStream);
    	    		
    	    		//从xml获取连线状态
    	    		String xml_stats = DOMPersonService.readXml(document,"stats");
    	    		
    	    		if(xml_stats.equals(""))
    	    		{
    	    			if (timer08!=null) 
						{
							timer08.cancel();
							timer08= null;
						}
    	    			TextView_stats08.setText("空闲..");
    	    		}
    	    		
    	    		if(xml_stats.equals("callanswer"))
    	    		{
    	    			TextView_stats08.setText("通话..");
    	    		}
    	    		
    	    		if(xml_stats.equals("ringing"))
    	    		{
    	    			TextView_stats08.setText("振铃..");
    	    		}
    	    		
    	    		if(xml_stats.equals("progress"))
    	    		{
    	    			TextView_stats08.setText("振铃..");
    	    		}
                } catch (Exception e) {
                	e.printStackTrace();
       		    }
    		}
    		
        }

	}
	
}
