/*
 * Tells `SipService`'s handler to close its message, then loads a web page for the stored username
 * in a JavaScript-enabled WebView, hiding the progress bar once the page finishes. The hardware
 * back key opens the exit dialog instead of navigating back.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WTCallWebCdr extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcdr);
		
		
		//通知服务关闭消息
		Message tMsg = new Message();
		Bundle tBundle = new Bundle();
		tBundle.putString("CMD", "CLOSEMSG");
		tMsg.setData(tBundle);
		// Posts CLOSEMSG to the static `SipService.serviceHandler`, so that handler must already
		// exist when this screen is created.
		SipService.serviceHandler.sendMessage(tMsg);	
		
		WebView webView_help = (WebView)findViewById(R.id.webView_help);
		final ProgressBar progressbar_helpload = (ProgressBar)findViewById(R.id.progressBar_helpload);
		webView_help.getSettings().setJavaScriptEnabled(true);
		// The progress bar is hidden on the first page-finished callback and never shown again.
		webView_help.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				progressbar_helpload.setVisibility(View.GONE);
			};
		});
		
		SharedPreferences sharedPreferences = getSharedPreferences("wtcallcast", Activity.MODE_PRIVATE);
		//需要把账号传送过去
		String struser = sharedPreferences.getString("userinfo_username", "");
		// The stored username is appended as the query value, or nothing after the equals sign if
		// none is saved.
		webView_help.loadUrl("http://api.voip-provider.example/getnot.php?username=" + struser);

		
		
		
	}
	
	//返回事件响应
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Consumes the first back press to open the exit dialog, so the WebView's history
				// is not walked.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					Dialog_Exit.alertdialog(WTCallWebCdr.this);
					return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}
		}
}
