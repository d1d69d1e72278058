/*
 * Shows a help page in a WebView inside an ActivityGroup host, loading a remote page whose query
 * carries the agent name string resource. The progress bar is hidden once a page finishes loading,
 * and any download the page starts is handed to whatever app handles ACTION_VIEW for that URL. The
 * title back button replaces this screen in the host's main_container with WTCallMore, and the
 * back key opens the shared exit dialog instead of closing the screen.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WTCallHelp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help); 
		
		WebView webView_help = (WebView) findViewById(R.id.webView_help);
		// Declared final because the anonymous WebViewClient below captures it.
		final ProgressBar progressbar_helpload = (ProgressBar) findViewById(R.id.progressBar_helpload); 
		webView_help.getSettings().setJavaScriptEnabled(true);
		webView_help.setWebViewClient(new WebViewClient() { 
            // Runs after every finished load, including later navigations, and nothing here makes
            // the bar visible again.
            public void onPageFinished(WebView view, String url) { 
            	progressbar_helpload.setVisibility(View.GONE);
            }           
        }); 
		webView_help.loadUrl("http://android.callhelp.example/minweb.php?username="+getResources().getString(R.string.agentname));  

		webView_help.setDownloadListener(new DownloadListener() {  
			  
            @Override  
            public void onDownloadStart(String url, String userAgent,  
                    String contentDisposition, String mimetype,  
                    long contentLength) {  
            	// The WebView does not save the file itself; the URL is passed on through an
            	// implicit intent, so the result depends on the apps installed.
            	Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);  
                            }  
  
        }); 

		// title返回
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new Button.OnClickListener() {
			@Override
			 public void onClick(View v) {
				// This needs the activity to run inside an ActivityGroup whose window contains
				// main_container, because getParent() is cast without a check.
				LinearLayout ll = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				ll.removeAllViews();
				Intent intent = new Intent(WTCallHelp.this, WTCallMore.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
				Window window = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				View view = window.getDecorView();
				ll.addView(view,android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
				 }
		});
		
				
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   

		boolean eventResult=false;
		    switch (keyCode) {   
		    case KeyEvent.KEYCODE_BACK:   
		        // Only the first press opens the exit dialog; auto-repeat events from a held key
		        // fall through to the default handling.
		        if (event.getRepeatCount() == 0) {   
		        	Dialog_Exit.alertdialog(WTCallHelp.this);
		        	eventResult=true;
		        } else {
		        	eventResult=super.onKeyDown(keyCode, event);
		        }   
		        break;    
		    default:   
		    	eventResult=super.onKeyDown(keyCode, event);   
		    }   
		   return eventResult;   
		}  

}
