/*
 * Lists the cities that have branches and lets the user pick one for the branch screens. The city
 * data is kept in CiticApplication.branchCities; when it is null, onCreate sends coinfo request
 * 270 and shows dialog 262, and otherwise the list is filled straight from it. onResponse parses
 * the reply into a CoinfoBean and passes it to CitySelectHandler, and CityItemClickListener
 * handles taps on rows; both are given this activity.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import citic.securities.adapter.BranchCityAdapter;
import citic.securities.api.BranchJsonParser;
import citic.securities.bean.CoinfoBean;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;

/**
 * 网点选择城市Activity
 */
public class OutletsSelectCityActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener {
	/*
	 * 应用实例
	 */
	private CiticApplication app;

	/**
	 * Package-visible so the handler and item listener given this activity can fill it and read
	 * it.
	 */
	ListView cityList; // 城市列表
	BranchCityAdapter cityAdapter; // 城市列表适配器
	private Button backButton; // 返回按钮

	/**
	 * 请求数据，获取网点所在的城市
	 */
	private void requestCities() {
		// Same coinfo address and id 270 that OutletsActivity uses for users without a branch
		// code.
		String requestUrl = CiticApplication.websiteUrl + BranchJsonParser.getCoinfoUrl();

		HttpTask ht = new HttpTask(requestUrl, null, this, 270);
		ht.start();
		showDialog(262);
	}

	/**
	 * 数据回调接口
	 *
	 * @param what
	 *            应答状态
	 * @param requestCode
	 *            请求ID，标识不同的请求
	 * @param data
	 *            数据回调数据
	 */
	@Override
	public void onResponse(int what, int requestCode, Object data) {
		// Statuses 258 to 260 go to the handler unchanged; 257 with null data sends nothing.
		switch (what) {
		case 257: // 应答成功
			if (data != null) {
				String response = data.toString();
				Message msg = new Message();
				switch (requestCode) {
				// A CoinfoBean that parses is carried in msg.obj; a failed parse is sent as 265
				// with no object.
				case 270:
					CoinfoBean coinfo = BranchJsonParser.parseCoinfo(response);
					if (coinfo != null) {
						msg.obj = coinfo;
						msg.what = 270;
					} else {
						msg.what = 265;
					}
					break;
				// Any other request id still sends a Message with what left at 0.
				default:
					break;
				}
				handler.sendMessage(msg);
			}
			break;
		case 258:
		{
			Message msg = new Message();
			msg.what = 258;
			handler.sendMessage(msg);
		}
			break;
		case 259:
		{
			Message msg = new Message();
			msg.what = 259;
			handler.sendMessage(msg);
		}
			break;
		case 260:
		{
			Message msg = new Message();
			msg.what = 260;
			handler.sendMessage(msg);
		}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Compares the view object itself rather than its id; the back button is the only view
		// that uses this listener.
		if (v == backButton) {
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outlets_select_city);

		app = (CiticApplication) getApplication();

		cityList = (ListView) findViewById(R.id.lv_city);
		cityList.setOnItemClickListener(new CityItemClickListener(this));

		backButton = (Button) findViewById(R.id.btn_city_back);
		backButton.setOnClickListener(this);
		// A null list means the cities have not been loaded yet; a non-null one, even an empty
		// one, is shown without a request.
		if (CiticApplication.branchCities == null)
			requestCities();
		else {
			// The adapter wraps the shared application list directly.
			cityAdapter = new BranchCityAdapter(OutletsSelectCityActivity.this, CiticApplication.branchCities);
			cityList.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 后台服务接口消息处理Handler
	 */
	private Handler handler = new CitySelectHandler(this);
}
