/*
 * Shows a dialog that collects a four-character verification code, posts it with the stored
 * username and hashed password as a registration request, and acts on the XML reply. The static
 * fields carry state from the dialog's listeners to the background task, so alertdialog must run
 * before AsyncHttpPostReg executes. A regok reply saves login preferences and opens a confirmation
 * dialog whose button tells the login screen's handler to log in. An errormsg reply shows the
 * server's message instead.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class Dialog_RegWin {
	
	/**
	 * Captured in alertdialog so the confirm listener can read the typed code and the task can
	 * clear it after a regok reply; each later call replaces it with the new dialog's field.
	 */
	private static EditText EditText_password=null;
	/**
	 * Set from the field only when the confirm button passes the length check; doInBackground
	 * reads it when building the post body, so it must be set before execute.
	 */
	private static String str_auth="";
	
	   /**
	    * Activity shared by the listeners and the task for alerts, preferences and resources; only
	    * alertdialog assigns it.
	    */
	   static Activity  act = null;
	   /**
	    * Builds the code-entry dialog; the confirm button either rejects the input or starts the
	    * post, and the dialog stays open until the cancel button dismisses it.
	    */
	   static void alertdialog(String title,String msg,Activity msgActivity) {
		   
		   act=msgActivity;
		   
           final Dialog dialog = new Dialog(msgActivity,R.style.msg_dialog);
           
           dialog.setContentView(R.layout.dialog_regwin);
           dialog.show();
           
           EditText_password=(EditText) dialog.findViewById(R.id.agent_password);
           
           TextView  str_title=(TextView) dialog.findViewById(R.id.msg_title);
          
           str_title.setText(title);
           
           Button button_yes = (Button) dialog.findViewById(R.id.Button_yes);
           button_yes.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) { 
             
                str_auth=EditText_password.getText().toString();
            
               // Any input whose trimmed length is not exactly 4, including empty, shows an alert
               // and returns focus to the field without starting the task.
               if (str_auth.trim().length()!=4)
   			{
   				//显示内容
   				Dialog_AlertMSg.alertdialog("温馨提示","请输入收取到的验证号码!",act);
   				EditText_password.requestFocus();
   			}
   			else
   			{
   				// The wait dialog opened here is closed first thing in onPostExecute, so each
   				// submit pairs one waitdialog with one waitdialog_close.
   				Dialog_WaitMsg.waitdialog("正在提交操作..",act);
   				// A new task is built on every tap because an AsyncTask instance can be executed
   				// only once; the argument 1 is not read.
   				AsyncHttpPostReg mAsyncHttpPostReg=new AsyncHttpPostReg();
                mAsyncHttpPostReg.execute(1);
   			}
               
               
               }
           });
           
           Button button_no = (Button) dialog.findViewById(R.id.Button_no);
           button_no.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   dialog.dismiss();
              
               }
           });
           
           
       } 
	   
	   /**
	    * Confirmation dialog shown after a successful registration; its close button both
	    * dismisses it and asks WTCallLogin.loginHandler to log in.
	    */
	   static void alertdialogok(String title,String msg,Activity msgActivity) {
           final Dialog dialog = new Dialog(msgActivity,R.style.msg_dialog);
           
           dialog.setContentView(R.layout.dialog_alertmsg);
           dialog.show();
           
           TextView  str_title=(TextView) dialog.findViewById(R.id.msg_title);
           TextView  str_msg=(TextView) dialog.findViewById(R.id.msg_msg);
           str_title.setText(title);
           str_msg.setText(msg);
           
           Button button_closemsg = (Button) dialog.findViewById(R.id.Button_closeok);
           button_closemsg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	 
            	   dialog.dismiss();
            	   // The command travels in the Bundle under the CMD key, here with the value
            	   // LOGIN.
            	   Message tMsg = new Message();
         	      Bundle tBundle = new Bundle();
         	      tBundle.putString("CMD", "LOGIN");
         	      tMsg.setData(tBundle);
         	      WTCallLogin.loginHandler.sendMessage(tMsg); 
               }
           });

       } 
	   
	    /**
	     * Runs the post off the UI thread; the reply travels through request_http_results rather
	     * than the return value, so onPostExecute ignores its result argument.
	     */
	    static class AsyncHttpPostReg extends AsyncTask<Integer, Integer, String> {
        
       	String request_http_results="";
       	
       	@Override
           protected String doInBackground(Integer... params) {
       		
       		//取得存储的提示信息，识别并填入字符串
               SharedPreferences sharedPreferences=act.getSharedPreferences("wtcallcast",act.MODE_PRIVATE); 
                                                                                     
                 // Credentials come from the wtcallcast preferences; missing entries become empty
                 // strings and are still posted.
                 String struser=sharedPreferences.getString("userinfo_username", "");
                 String strpass=sharedPreferences.getString("userinfo_userpass", "");
               
             	                                                        
       		 	// The password goes through SipService.getMD5Str, the agent name comes from the
       		 	// string resources, and all values are joined into the form body as they stand.
       		 	request_http_results=HttpRequest.HttpPost("http://reg.example/andorid_interface_new149.php",
                           "action=reg"+
                           "&username="+struser+
                           "&userpass="+SipService.getMD5Str(strpass)+
                           "&userunion="+act.getResources().getString(R.string.agentname)+
                           "&authcode="+str_auth
                           );
                  
                   return null;
           }

           @SuppressWarnings("static-access")
           @Override
           protected void onPostExecute(String result) {
           
           	// Closes the wait dialog before any branch, so it disappears on failure and success
           	// alike.
           	Dialog_WaitMsg.waitdialog_close();
   		
           	// The string 404 from HttpRequest.HttpPost is treated as a failed request, and XML
           	// parsing is skipped.
           	if (request_http_results.equals("404")) {
           		Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",act);
           		return;
           	}
           		 
           		  try {
           			   	
           		//转换字符串
                   InputStream inStream;  //转换字符串
                   inStream = DOMPersonService.String2InputStream(request_http_results);
                   //DocumentBuilderFactory工厂
                   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                   // no entity expansion for server responses
                   factory.setExpandEntityReferences(false);
                    //创建DocumentBuilder对象
                   DocumentBuilder builder = factory.newDocumentBuilder();
                   //创建Document对象
                   Document document  = builder.parse(inStream);
                   //获取节点的值
                   
                   
                   String xml_stats= DOMPersonService.readXml(document,"stats");
                   // Only errormsg and regok get a response; any other stats value just leaves the
                   // wait dialog closed and shows nothing.
                   if (xml_stats.equals("errormsg"))
                   {
                   	String xml_msg=DOMPersonService.readXml(document,"msg");
                   	// msg is split on '|' and the second piece is shown, e.g. 'x|Code expired'
                   	// shows 'Code expired'; a msg without '|' throws inside the try and ends in
                   	// the connection-error alert.
                   	String[] proArray = xml_msg.split("\\|");
                   	Dialog_AlertMSg.alertdialog("温馨提示",proArray[1],act);
                   }
                   else if(xml_stats.equals("regok"))
                   {
                   	 EditText_password.setText("");
                   	//注册登录成功
                   	                      
           		 	    SharedPreferences sharedPreferences=act.getSharedPreferences("wtcallcast",act.MODE_PRIVATE);
           	        	
           	        	// boottype noauto and userinfo_savepass yes are stored with commit, which
           	        	// writes synchronously before the confirmation dialog appears.
           	        	SharedPreferences.Editor editor = sharedPreferences.edit(); 
           	           
           	        	editor.putString("boottype", "noauto");
           	        	//保存口令状态
           	        	editor.putString("userinfo_savepass", "yes");
           	              
           	        	editor.commit(); 
                   	
                   	
                   	String xml_msg=DOMPersonService.readXml(document,"msg");
                   	String[] proArray = xml_msg.split("\\|");
                   	Dialog_RegWin.alertdialogok("温馨提示",proArray[1],act);
                   }
                   
                                      
               } catch (Exception e) {
               	
               	 // Any exception from parsing or handling the reply lands here and shows the same
               	 // message as the 404 case.
               	 e.printStackTrace();
               	 Dialog_AlertMSg.alertdialog("连接错误","访问服务器异常,请重试!",act);
               }
           	
           }
       }
   

}
