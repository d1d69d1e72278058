/*
 * Shows an about page in a WebView and hides the progress bar once the page finishes loading; the
 * page request carries the agentname resource as its username parameter. Back in the title bar
 * replaces this screen with WTCallMore in the host container, and the hardware back key opens the
 * exit dialog instead of closing the screen.
 */
package zcl.WTCall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

// 关于我们
public class WTCallAbout extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		WebView webView_about = (WebView) findViewById(R.id.webView_about);
		final ProgressBar progressbar_helpload = (ProgressBar) findViewById(R.id.progressBar_helpload);
		webView_about.getSettings().setJavaScriptEnabled(true);
		// Nothing shows the bar again, so it is hidden after the first finished load and stays
		// hidden for later navigations.
		webView_about.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				progressbar_helpload.setVisibility(View.GONE);
			}
		});
		webView_about.loadUrl("http://android.callhelp.example/about.php?username="+getResources().getString(R.string.agentname));

		// title返回
		Button button_title_back = (Button) findViewById(R.id.Button_title_back);
		button_title_back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The usual swap: clear the parent's main_container and its local activities,
				// start WTCallMore as "subActivity" and add its decor view at full size; this
				// activity must be hosted in an ActivityGroup.
				LinearLayout ll = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.main_container);
				ll.removeAllViews();
				Intent intent = new Intent(WTCallAbout.this, WTCallMore.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((ActivityGroup)getParent()).getLocalActivityManager().removeAllActivities();
				Window window = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("subActivity", intent);
				ll.addView(window.getDecorView(), android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Dialog_Exit.alertdialog(WTCallAbout.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
