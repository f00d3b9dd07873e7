/*
 * Shows bank branches in a pull-to-refresh list, with a panel for the logged-in user's own branch
 * and the current city. onCreate sets up a cache and the views, then loadMyBranch picks one of
 * three request ids from the login state and branch code. HttpTask reports back through
 * onResponse, which parses the reply, keeps the result in fields, and forwards a Message to
 * OutletsHandler; the handler then updates the UI. Choosing a city in OutletsSelectCityActivity
 * comes back through onActivityResult, which loads that city's branches from the cache or the
 * server. The map button passes the current list and city on to OutletsMapActivity.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.adapter.BranchAdapter;
import citic.securities.api.BranchJsonParser;
import citic.securities.bean.BranchBean;
import citic.securities.bean.CoinfoBean;
import citic.securities.cache.OutletDao;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.view.PullToRefreshListView;

import com.baidu.mapapi.LocationListener;

import java.util.ArrayList;

/**
 * 网点地址Activity
 */
public class OutletsActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener {
	/*
	 * 应用实例
	 */
	private CiticApplication app;

	// 网点数据列表
	PullToRefreshListView outletsList;
	// 网点数据适配器
	BranchAdapter outletsAdapter;

	private Button backButton; // 返回按钮
	private Button locationButton; // 定位按钮
	TextView cityText; // 当前所在城市TextView
	private LinearLayout cityLayout; // 当前所在城市布局

	/**
	 * Created in onCreate before loadMyBranch, so it exists before loadBranches can use it.
	 */
	OutletDao branchCache; // 网点缓存存储器

	// 我的网点布局
	private LinearLayout myOutletsLayout;
	private LinearLayout myLocationLayout; // 我的网点位置布局
	private LinearLayout myCallLayout; // 拨打我的网点电话布局
	private TextView myNameText; // 我的网点名字显示
	private TextView myAddressText; // 我的网点地址显示
	private TextView myPhoneText; // 我的网点电话显示

	/**
	 * Replaced wholesale by a cache lookup or by a parsed reply; it can become null after either,
	 * and it is passed as-is to the map screen.
	 */
	ArrayList<BranchBean> branches = new ArrayList<BranchBean>(); // 网点列表

	/**
	 * Set only when a 272 reply parses; while it is null, the my-branch map tap does nothing.
	 */
	BranchBean myBranch; // 我的网点

	/**
	 * Activity是否销毁
	 */
	boolean destroyed;

	/**
	 * 注册View
	 */
	private void initViews() {
		outletsList = (PullToRefreshListView) findViewById(R.id.lv_outlets);
		backButton = (Button) findViewById(R.id.btn_back);
		locationButton = (Button) findViewById(R.id.btn_location);
		cityText = (TextView) findViewById(R.id.tv_city);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		myOutletsLayout = (LinearLayout) findViewById(R.id.ll_my_outlets);
		myLocationLayout = (LinearLayout) findViewById(R.id.ll_my_outlets_loaction);
		myCallLayout = (LinearLayout) findViewById(R.id.ll_my_outlets_call);
		myNameText = (TextView) findViewById(R.id.tv_my_name);
		myAddressText = (TextView) findViewById(R.id.tv_my_address);
		myPhoneText = (TextView) findViewById(R.id.tv_my_phone);
		backButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		myLocationLayout.setOnClickListener(this);
		myCallLayout.setOnClickListener(this);

		// The refresh callback is given this activity, so it can reach the package-visible fields
		// and loadBranches.
		outletsList.setOnRefreshListener(new OutletsSearchCallback(this));
	}

	/**
	 * 加载指定城市的网点列表
	 * 
	 * @param city
	 *            指定城市
	 */
	final void loadBranches(String city) {
		// A null from the cache means no entry for this area, and only that triggers a network
		// request; an empty list is shown as an empty list.
		branches = branchCache.getOutletsByArea(city);
		if (branches == null) {
			// Request id 271 tells onResponse to parse the reply as a branch list.
			requestData(BranchJsonParser.getBranchListUrlByCity(city), 271);
		} else {
			outletsAdapter = new BranchAdapter(OutletsActivity.this, branches);
			outletsList.applyAdapter(outletsAdapter);
			outletsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从服务器请求网点数据
	 * 
	 * @param url
	 *            后台接口URL
	 * @param rid
	 *            请求ID，标识不同的请求
	 */
	final void requestData(String url, int rid) {
		// url is a relative path from BranchJsonParser; joining it with websiteUrl gives the full
		// address.
		String serviceUrl = CiticApplication.websiteUrl + url;
		HttpTask ht = new HttpTask(serviceUrl, null, this, rid);
		ht.start();
		// Opens the dialog with id 262 right after the request starts, so it shows until the
		// handler reacts to the reply.
		showDialog(262);
	}

	/**
	 * 显示我的网点
	 * 
	 * @param name
	 *            网点名称
	 * @param address
	 *            网点地址
	 * @param phone
	 *            网点电话
	 * @param area
	 *            所在城市
	 */
	final void showMyOutlet(String name, String address, String phone, String area) {
		myNameText.setText(name); // 显示网点名称
		myAddressText.setText(address); // 显示网点地址
		myPhoneText.setText(phone); // 显示网点电话
		cityText.setText(area); // 显示网点所在城市
		myOutletsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载我的网点
	 */
	private void loadMyBranch() {
		// Both checks are needed: a cached login alone does not guarantee a current user object.
		if (CiticApplication.hasCachedLogin() && CiticApplication.getCurrentUser() != null) { // 已登录状态
			// An empty branch code falls to the else branch below, which asks for the same coinfo
			// data as code "0".
			if (!CiticApplication.getCurrentUser().getYybdm().equals("")) {
				String url;
				int requestId;
				// Code "0" gets coinfo (id 270); any other code, for example "1234", gets that
				// branch's detail (id 272).
				if (CiticApplication.getCurrentUser().getYybdm().equals("0")) {
					url = BranchJsonParser.getCoinfoUrl();
					requestId = 270;
				} else {
					url = BranchJsonParser.getBranchListUrlByYybdm(CiticApplication.getCurrentUser().getYybdm());
					requestId = 272;
				}
				requestData(url, requestId);
			} else { // 无营业部代码
				// Same request as requestData(getCoinfoUrl(), 270), written out inline.
				String serviceUrl = CiticApplication.websiteUrl + BranchJsonParser.getCoinfoUrl();
				HttpTask ht = new HttpTask(serviceUrl, null, this, 270);
				ht.start();
				showDialog(262);
			}
		} else { // 未登录用户
			// Users who are not logged in get the coinfo request with id 270.
			String serviceUrl = CiticApplication.websiteUrl + BranchJsonParser.getCoinfoUrl();
			HttpTask ht = new HttpTask(serviceUrl, null, this, 270);
			ht.start();
			showDialog(262);
		}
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
		// what is the response status and requestCode is the request id given to HttpTask. Only 257 with
		// non-null data is parsed. A parse failure becomes what 265, and 258 to 260 are passed on
		// unchanged. Null data on 257 sends no message.
		switch (what) {
		case 257: // 应答成功
			if (data != null) {
				String response = data.toString();
				Message msg = new Message();
				switch (requestCode) {
				case 270:
					CoinfoBean coinfo = BranchJsonParser.parseCoinfo(response);
					if (coinfo != null) {
						msg.obj = coinfo;
						msg.what = 270;
					} else {
						msg.what = 265;
					}
					break;
				case 272:
					BranchBean branch = BranchJsonParser.parseBranchDetail(response);
					if (branch != null) {
						// The new BranchBean is replaced at once by the parsed branch, so myBranch
						// ends up pointing to the parser's object.
						myBranch = new BranchBean();
						myBranch = branch;
						msg.what = 272;
					} else {
						msg.what = 265;
					}
					break;
				case 271:
					// Assigned before the null check, so a failed parse leaves branches null as
					// well as sending 265.
					branches = BranchJsonParser.parseBranchList(response);
					if (branches != null) {
						msg.what = 271;
					} else {
						msg.what = 265;
					}
					break;
				// An unknown request id still sends the Message, with what left at 0.
				default:
					break;
				}
				// Every parsed result goes to the handler as a Message rather than changing views
				// here.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 with an Intent is handled; any other return leaves the screen as it
		// was.
		if (resultCode == 0 && data != null) {
			String city = data.getExtras().getString("city");
			cityText.setText(city); // 更新当前城市显示
			// The my-branch panel is hidden because the list now shows the chosen city instead of
			// the user's branch.
			myOutletsLayout.setVisibility(View.GONE);
			loadBranches(city);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_city:
			Intent intent1 = new Intent(OutletsActivity.this, OutletsSelectCityActivity.class);
			startActivityForResult(intent1, 0);
			break;
		case R.id.btn_location:
			Intent intent2 = new Intent(OutletsActivity.this, OutletsMapActivity.class);
			// branches may be null here; OutletsMapActivity then skips drawing markers.
			intent2.putExtra("branchList", branches);
			intent2.putExtra("city", cityText.getText().toString());
			startActivity(intent2);
			break;
		case R.id.ll_my_outlets_loaction:
			// Without a parsed branch there is nothing to show on the map, so the tap is ignored.
			if (myBranch != null) {
				Intent intent3 = new Intent(OutletsActivity.this, OutletsMapActivity.class);
				// Sends an OutletsBranchList built from this activity instead of the city list,
				// under the same key the map screen reads.
				intent3.putExtra("branchList", new OutletsBranchList(OutletsActivity.this));
				intent3.putExtra("city", cityText.getText().toString());
				startActivity(intent3);
			}
			break;
		case R.id.ll_my_outlets_call:
			// The dialog takes whatever text the phone view shows, which is the value last set by
			// showMyOutlet.
			Dialog dialog = DialogUtils.createCallDialog(this, myPhoneText.getText().toString()).create();
			dialog.show();
			break;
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
		setContentView(R.layout.activity_outlets);

		app = (CiticApplication) getApplication();

		branchCache = new OutletDao(OutletsActivity.this);
		initViews();
		// Runs after initViews because its replies are shown in the views found there.
		loadMyBranch();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; the flag is package-visible, so helper classes given this
		// activity can read it.
		destroyed = true;
	}

	/**
	 * 后台服务接口消息处理Handler
	 */
	private Handler handler = new OutletsHandler(this);
	private LocationListener locationListener = null;
}
