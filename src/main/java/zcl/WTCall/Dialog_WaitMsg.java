/*
 * Keeps the current wait dialog in a static field so waitdialog_close can dismiss it from another
 * class.
 */
package zcl.WTCall;

import android.content.Context;
import android.app.Dialog;
import android.widget.TextView;

public class Dialog_WaitMsg {

    /**
     * Holds only the latest dialog; waitdialog_close before any waitdialog call finds it null.
     */
    static Dialog dialog=null;
    
    static void waitdialog(String msg,Context msgContext) {
        dialog = new Dialog(msgContext,R.style.msg_dialog);
        
        dialog.setContentView(R.layout.dialog_waitmsg);

        TextView  str_msg=(TextView) dialog.findViewById(R.id.msg_msg);
        str_msg.setText(msg);
        
        
        dialog.show();

    } 
    
    static void waitdialog_close() {
    	
    	dialog.dismiss(); 

    } 
}
