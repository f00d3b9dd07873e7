/*
 * Shows a web page in a WebView under a title, both taken from the launching intent along with an
 * ISRECORD flag. onCreate shows dialog 262, enables zoom, wide-viewport fitting and JavaScript,
 * attaches the page and progress listeners, then loads the URL. On destroy the flag decides
 * whether the WebView is fully torn down or only has its cache cleared.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class WebViewActivity extends BaseBgActivity {
	
	WebView webView;
	
	String url;
	
	/**
	 * From the ISRECORD extra; picks the teardown path in onDestroy.
	 */
	private boolean record;
	
	private String title;
	
	/**
	 * Public with a single View parameter, the signature a layout's android:onClick attribute
	 * needs.
	 */
	public void onClickBack(View v) {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");
		// Needs the intent to carry extras; a missing ISRECORD key reads as false.
		record = getIntent().getExtras().getBoolean("ISRECORD");
		this.webView = (WebView) findViewById(R.id.webview);
		final TextView textView = (TextView)this.findViewById(R.id.tv_title);
		textView.setText(title);
		showDialog(262);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setBuiltInZoomControls(true); // 添加缩放支持
		webSettings.setSupportZoom(true);
		// Wide viewport together with overview mode lays the page out at its own width and then
		// zooms out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true); // 允许网页执行JAVASCRIPT
		
		this.webView.setWebViewClient(new WebPageListener(this));
		
		this.webView.setWebChromeClient(new WebProgressListener(this));

		this.webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			try {
				// Recording pages are hidden, stopped and destroyed; other pages keep their
				// WebView and only clear its cache, disk files included.
				if(record){
					webView.setVisibility(View.GONE);
			        webView.stopLoading();  
			        webView.destroy();  
				}else{
					webView.clearCache(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	
}
