/*
 * Shows a city's branches as markers on a Baidu map and fits the zoom and center to them. onCreate
 * loads the saved background, then initMap starts the shared map manager, reads the branch list
 * and city from the Intent, and draws them; initViews runs afterward so the city label gets that
 * name. computeMapCenter takes the bounding box of branches with usable coordinates, picks a zoom
 * level from its larger span, and raises it on large screens. Choosing another city sends request
 * 271, whose parsed list replaces branches and goes to OutletsMapHandler. The map manager lives on
 * the application object; it is started and stopped with resume and pause, and destroyed with this
 * activity.
 */
package citic.securities.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.api.BranchJsonParser;
import citic.securities.bean.BranchBean;
import citic.securities.cache.UserPrefs;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.HttpLog;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 搜索网点之地图显示Activity
 */
public class OutletsMapActivity extends MapActivity
		implements View.OnClickListener, ResponseListener, MKGeneralListener {
	/*
	 * 应用实例
	 */
	private CiticApplication app;

	// 背景图片
	public Drawable backgroundDrawable;
	/**
	 * Read from UserPrefs key "bg_id" and turned into a drawable by loadBackground.
	 */
	private int bgId;
	// 设置存储器
	private UserPrefs settingsCache;

	/**
	 * Activity是否销毁
	 */
	boolean destroyed;

	/**
	 * Added once to the map in initMap and hidden each time showBranches redraws.
	 */
	View popView = null;
	MapView mapView = null; // 地图View
	/**
	 * Rebuilt on every showBranches call, so it always matches the current branches list.
	 */
	private BranchOverlay overlay = null; // 标注层，用于显示网点标注

	/**
	 * Overwritten from the Intent in initMap and by a successful 271 reply; it may be null if the
	 * Intent had no list.
	 */
	private ArrayList<BranchBean> branches = new ArrayList<BranchBean>(); // 网点列表
	private Drawable tagIcon; // 地图标志
	private Button backButton; // 返回按钮
	private Button listButton; // 列表按钮
	private LinearLayout cityLayout; // 当前所在城市布局
	private TextView cityText; // 当前所在城市TextView

	private String cityName; // 请求的网点所在的城市
	/**
	 * Static, so the last computed zoom carries over to later instances until computeMapCenter
	 * sets it again.
	 */
	private static int zoomLevel = 8; // 地图级别

	/**
	 * 请求指定城市的网点列表
	 * 
	 * @param city
	 *            城市代码
	 */
	private void requestBranches(String city) {
		// Same id 271 as the list screen uses, matched in onResponse below.
		String requestUrl = CiticApplication.websiteUrl + BranchJsonParser.getBranchListUrlByCity(city);

		HttpTask ht = new HttpTask(requestUrl, null, this, 271);
		ht.start();
		showDialog(262);
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The manager is stored on the application and made only when missing, so a manager from
		// an earlier screen is reused until onDestroy clears it.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(app.mapKey, new MapGeneralListener());
		}
		// start is called on every entry, whether or not the manager was just created.
		app.mapManager.start();
		// Must come before the MapView is used, since it ties this activity to the started
		// manager.
		super.initMapActivity(app.mapManager);

		mapView = (MapView) findViewById(R.id.mapview);
		// 开启地图缩放按钮
		mapView.setBuiltInZoomControls(true);
		// 设置能在缩放过程中绘制地图
		mapView.setDrawOverlayWhenZooming(true);
		// 设置支持双击缩放
		mapView.setDoubleClickZooming(true);
		// 关闭地图截屏
		mapView.setDrawingCacheEnabled(false);

		tagIcon = getResources().getDrawable(R.drawable.icon_map_tag);
		tagIcon.setBounds(0, 0, tagIcon.getIntrinsicWidth(), tagIcon.getIntrinsicHeight());

		// Inflated with no parent so it can be added to the map with map layout params.
		popView = super.getLayoutInflater().inflate(R.layout.view_map_pop, null);
		// The null position means no map coordinate is given; 81 is passed through as the
		// alignment value.
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, 81));

		popView.setVisibility(View.GONE);

		// Showing branches here means the map is drawn before initViews runs, and cityName is
		// ready when initViews sets the label.
		if (getIntent() != null) {
			// Unchecked cast of whatever Serializable came under "branchList"; a missing extra
			// gives null.
			branches = (ArrayList<BranchBean>) getIntent().getSerializableExtra("branchList");
			cityName = getIntent().getStringExtra("city");
			showBranches();
		}
	}

	/**
	 * 注册View
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_map_back);
		cityLayout = (LinearLayout) findViewById(R.id.ll_map_city);
		listButton = (Button) findViewById(R.id.btn_list);
		cityText = (TextView) findViewById(R.id.tv_map_city);
		// Relies on initMap having already read cityName from the Intent.
		cityText.setText(cityName);

		backButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}

	/**
	 * 显示网点
	 */
	final void showBranches() {

		// The null check lets this run before the pop-up view exists.
		if (popView != null)
			popView.setVisibility(View.GONE);
		// A null list leaves the old overlays, zoom and center unchanged.
		if (branches != null) {
			overlay = new BranchOverlay(this, tagIcon, this, branches);
			// Clears all overlays first, so only one BranchOverlay is ever on the map.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(overlay);
			mapView.invalidate();
			// Computed before setZoom because computeMapCenter is what sets zoomLevel.
			GeoPoint newCenter = computeMapCenter();
			// Zoom is set first, and then the map animates to the new center.
			mapView.getController().setZoom(zoomLevel);
			mapView.getController().animateTo(newCenter);
		}
	}

	/**
	 * 计算地图中心位置
	 * 
	 * @return 地图中心位置
	 */
	private GeoPoint computeMapCenter() {
		// Zero means not yet set; the first usable branch seeds all four bounds.
		double max_latitude = 0.0f, min_latitude = 0.0f; // 最大纬度和最小纬度
		double max_longitude = 0.0f, min_longitude = 0.0f; // 最大经度和最小经度

		for (BranchBean branch : branches) {
			// Branches whose coordinate strings are "null" or empty are skipped; a string that is
			// not a number makes parseDouble throw NumberFormatException.
			if (!branch.getLatitude().equals("null") && !branch.getLongitude().equals("null")
					&& !branch.getLatitude().equals("") && !branch.getLongitude().equals("")) {
				double latitude = Double.parseDouble(branch.getLatitude());
				double longitude = Double.parseDouble(branch.getLongitude());

				// Seeds min and max from the first usable point, since both maxima are still 0
				// then.
				if (max_latitude == 0.0f && max_longitude == 0.0f) {
					min_latitude = max_latitude = latitude;
					min_longitude = max_longitude = longitude;
				}

				if (max_latitude < latitude)
					max_latitude = latitude;
				if (min_latitude > latitude)
					min_latitude = latitude;
				if (max_longitude < longitude)
					max_longitude = longitude;
				if (min_longitude > longitude)
					min_longitude = longitude;
			}

		}

		double degree = 0;
		// width is the latitude span and height the longitude span; only the larger one sets the
		// zoom.
		double width = max_latitude - min_latitude;
		double height = max_longitude - min_longitude;
		if (width > height)
			degree = width;
		else
			degree = height;

		// Round the larger span to one significant digit (HALF_DOWN), then scale by 10 and
		// truncate. For example, 0.23 gives 0.2, then 2, so zoom is 12. A span of 0.07 gives 0 and
		// zoom 13, and 3.2 gives 30 and zoom 8. Spans of 5 degrees or more fall to
		// 7.
		MathContext mc = new MathContext(1, RoundingMode.HALF_DOWN);
		BigDecimal b = new BigDecimal(degree, mc);
		// Example: a span of 1.5 rounds half-down to 1, gives 10, and zoom 9; 0.85 gives 0.8, then
		// 8, and zoom 10.
		int max = (int) (b.doubleValue() * 10);

		HttpLog.logError("Citic", "经度差：" + (max_latitude - min_latitude) + " 纬度差：" + (max_longitude - min_longitude)
				+ " 最长距离：" + max);

		// With no usable branches both spans are 0, so zoom is 13 and the center below is (0, 0).
		switch (max) {
		case 0:
			zoomLevel = 13;
			break;
		case 1:
		case 2:
			zoomLevel = 12;
			break;
		case 3:
		case 4:
			zoomLevel = 11;
			break;
		case 5:
			zoomLevel = 11;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
			zoomLevel = 10;
			break;
		case 10:
			zoomLevel = 9;
			break;
		case 20:
			zoomLevel = 8;
			break;
		case 30:
			zoomLevel = 8;
			break;
		case 40:
			zoomLevel = 7;
			break;
		default:
			zoomLevel = 7;
			break;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度算法:屏幕宽度（像素）
		int screenWidth = dm.widthPixels;
		// 屏幕高度算法:屏幕高度（像素）
		int screenHeight = dm.heightPixels;
		System.out.println(screenWidth + "---" + screenHeight);
		// Both sizes must exceed the limits: 720 by 1280 raises zoom 12 to 13, while 480 by 854
		// keeps 12.
		if (screenWidth > 480 && screenHeight > 800) {
			zoomLevel = zoomLevel + 1;
		}
		HttpLog.logError("jdoe", "zoom: " + zoomLevel);
		// GeoPoint takes whole microdegrees: latitudes 39.9 and 40.1 give a midpoint of 40.0,
		// stored as 40000000.
		GeoPoint geo = new GeoPoint((int) ((max_latitude + min_latitude) / 2 * 1e6),
				(int) ((max_longitude + min_longitude) / 2 * 1e6));
		return geo;
	}

	/**
	 * 加载背景
	 * 
	 * @param bgId
	 *            背景图片ID
	 * @return 加载的背景图片
	 */
	public Drawable loadBackground(int bgId) {
		// -1 and ids 1273 to 1277 each have a named background; any other id, including an unset
		// preference, gets the default bg.
		switch (bgId) {
		case -1:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_dushi);
			break;
		case 1273:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_shamo);
			break;
		case 1274:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_wanxia);
			break;
		case 1275:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_shideng);
			break;
		case 1276:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_maitian);
			break;
		case 1277:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg_shatan);
			break;
		default:
			backgroundDrawable = getResources().getDrawable(R.drawable.bg);
			break;
		}
		return backgroundDrawable;
	}

	/**
	 * 恢复背景
	 */
	public void restoreBackground() {
		// settingsCache must be set first, which onCreate does just before calling this.
		bgId = settingsCache.getInt("bg_id");
		loadBackground(bgId);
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
		// Same status handling as the list screen, but only request 271 is parsed here.
		switch (what) {
		case 257: // 应答成功
			if (data != null) {
				String response = data.toString();
				Message msg = new Message();
				switch (requestCode) {
				// The field is replaced only when parsing succeeds, so a bad reply keeps the
				// markers already shown.
				case 271:
					ArrayList<BranchBean> bl = BranchJsonParser.parseBranchList(response);
					if (bl != null) {
						branches = bl;
						msg.what = 271;
					} else {
						// A failed parse is reported to the handler as 265.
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
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 with an Intent means a city was chosen; the label changes at once, and the
		// markers change when the reply arrives.
		if (resultCode == 0 && data != null) {
			String city = data.getExtras().getString("city");
			cityText.setText(city); // 更新当前城市显示
			requestBranches(city);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_map_back:
			finish();
			break;
		case R.id.ll_map_city:
			Intent intent = new Intent(OutletsMapActivity.this, OutletsSelectCityActivity.class);
			startActivityForResult(intent, 0);
			break;
		// The list button closes this screen just as the back button does.
		case R.id.btn_list:
			finish();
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
		setContentView(R.layout.activity_outlets_map);

		app = (CiticApplication) getApplication();
		// The window format is set before the map view is set up in initMap.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Must come before restoreBackground, which reads from it.
		settingsCache = UserPrefs.getInstance(this);
		restoreBackground();

		// initMap before initViews, because initViews shows the cityName that initMap reads.
		initMap();
		initViews();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// The shared manager is destroyed and cleared, so the next map screen builds a new one in
		// initMap.
		if (app.mapManager != null) {
			app.mapManager.destroy();
			app.mapManager = null;
		}
	}

	@Override
	public void onGetNetworkState(int error) {
		HttpLog.logError("Citic", "onGetNetworkState error is " + error);
		Toast.makeText(OutletsMapActivity.this, getResources().getString(R.string.toast_netconnect_failed),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetPermissionState(int error) {
		HttpLog.logDebug("Citic", "onGetPermissionState error is " + error);
		// Only error 300 shows a toast; other permission codes are just logged.
		if (error == 300) {
			// 授权Key错误：
			Toast.makeText(OutletsMapActivity.this, getResources().getString(R.string.toast_mapkey_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Null after onDestroy, so the check keeps pause and resume from touching a cleared
		// manager.
		if (app.mapManager != null) {
			app.mapManager.stop();
		}
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// The background found in onCreate is applied here on each resume to the view with id
		// layout, if the layout has one.
		View lv = findViewById(R.id.layout);
		if (lv != null)
			lv.setBackgroundDrawable(backgroundDrawable);

		if (app.mapManager != null) {
			app.mapManager.start();
		}
		super.onResume();
	}

	/**
	 * 后台服务接口消息处理Handler
	 */
	private Handler handler = new OutletsMapHandler(this);
}
