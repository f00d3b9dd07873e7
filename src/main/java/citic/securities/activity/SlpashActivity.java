/*
 * A splash screen that shows the splash layout without a title bar and leaves the next step to
 * SplashHandler; requestWindowFeature comes before setContentView, the order Android requires for
 * window features.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class SlpashActivity extends BaseBgActivity {
	private Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Message msg = new Message();
		// The empty message reaches SplashHandler after 2000 ms, unless the splash is destroyed first.
		handler.sendMessageDelayed(msg, 2000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
