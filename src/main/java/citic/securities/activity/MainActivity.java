/*
 * Screen that on creation requests the session-and-key endpoint with request code 1 and logs the
 * raw reply when the outcome is 257 (success); other outcomes are ignored.
 */
package citic.securities.activity;

import android.os.Bundle;

import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.HttpLog;

public class MainActivity extends BaseBgActivity implements ResponseListener {

	private CiticApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (CiticApplication) getApplication();

		// The base URL is the static one held in CiticApplication when this line runs.
		HttpRequestTask request = new HttpRequestTask(CiticApplication.infoCenterUrl + "/infoserver/cscgetsessionandkey", null, this,
				1);
		request.start();
	}

	@Override
	public void onResponse(int what, int requestCode, Object data) {
		switch (what) {
		case 257: // 请求成功
			HttpLog.logDebug("app", data.toString());
			break;
		}
	}
}
