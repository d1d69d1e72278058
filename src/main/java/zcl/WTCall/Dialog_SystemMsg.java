/*
 * Shows a title and message in the shared alert layout, and either of its two buttons closes it
 * and posts an EXIT command, stored under CMD in a Bundle, to WTCallMain.mainHandler.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialog_SystemMsg {
	   
	   static void alertdialog(String icotype,String title,String msg,Activity msgActivity) {
           final Dialog dialog = new Dialog(msgActivity,R.style.msg_dialog);
           
           dialog.setContentView(R.layout.dialog_alertmsg);
           dialog.show();
           
           TextView  str_title=(TextView) dialog.findViewById(R.id.msg_title);
           TextView  str_msg=(TextView) dialog.findViewById(R.id.msg_msg);
           str_title.setText(title);
           str_msg.setText(msg);
           
           // There is no way to close this dialog without exiting: Button_msg_close and
           // Button_close run the same steps.
           Button button_msg_close = (Button) dialog.findViewById(R.id.Button_msg_close);
           button_msg_close.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   dialog.dismiss(); 
            	   // A fresh Message and Bundle are built on each tap, since a sent Message
            	   // belongs to the handler's queue until it is handled.
            	   Message tMsg = new Message();
        	      Bundle tBundle = new Bundle();
        	      tBundle.putString("CMD", "EXIT");
        	      tMsg.setData(tBundle);
        	      WTCallMain.mainHandler.sendMessage(tMsg);          	   
             }
           });
           
           Button button_closemsg = (Button) dialog.findViewById(R.id.Button_close);
           button_closemsg.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   dialog.dismiss();  
            	   Message tMsg = new Message();
            	      Bundle tBundle = new Bundle();
            	      tBundle.putString("CMD", "EXIT");
            	      tMsg.setData(tBundle);
            	      WTCallMain.mainHandler.sendMessage(tMsg);
              }
           });

       } 

}
