/*
 * Shows the agent portal in a WebView with JavaScript enabled, signing in through URL query
 * parameters. The username comes from the "wtcallcast" preferences, and the password is sent as
 * the result of SipService.getMD5Str. The progress bar is hidden once a page finishes loading. Any
 * download link is handed to another app through ACTION_VIEW. Back opens the exit dialog instead
 * of closing the screen.
 */
package zcl.WTCall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

// 代理商界面

public class WTCallAgent extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.agent);
		WebView webView_agent = (WebView) findViewById(R.id.webView_agent);
		
		final ProgressBar progressbar_helpload = (ProgressBar)findViewById(R.id.progressBar_helpload);
		WebSettings setting = webView_agent.getSettings();
		setting.setJavaScriptEnabled(true);
		webView_agent.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// This runs after every page load, not just the first.
				progressbar_helpload.setVisibility(View.GONE);
			}
		});

		webView_agent.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				// The download URL goes to whatever app handles ACTION_VIEW for it; the WebView
				// saves nothing itself.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		SharedPreferences sharedPreferences = WTCallAgent.this.getSharedPreferences("wtcallcast",MODE_PRIVATE);
		// Missing credentials default to empty strings, so the page is still requested.
		String struser = sharedPreferences.getString("agent_username", "");	
		String strpass = sharedPreferences.getString("agent_password", "");			
		webView_agent.loadUrl("http://portal.example/agent.php?username="+ struser + "&userpass=" + SipService.getMD5Str(strpass));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held Back key opens the dialog only once, and returning true
		// keeps the activity from finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
}
