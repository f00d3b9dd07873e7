/*
 * Shows classroom course types as a row of buttons and the files of the chosen type in a grid.
 * Types and file lists come from cacheStore when present. Otherwise request fetches them from
 * websiteUrl, tagged with a request code: 1257 or 1271 for types, 1259 for one node's list, 1282
 * for updates. onResponse passes each reply to YuangongketangHandler. nodeId holds the current
 * type and is shared by the open, show and reload paths. onCreate sets app, cacheStore and userId
 * before anything reads them. onDestroy clears app.classroomHandler.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import citic.securities.adapter.BookcaseAdapter;
import citic.securities.api.CourseManager;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;
import citic.securities.cache.CacheManager;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.SingleFileDownloader;

import java.util.ArrayList;
import java.util.HashMap;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  员工课堂：课程类型、文件书架和菜单（搜索、刷新、关闭）
//  
///////////////////////////////////////////////////////////////////////////////////////////////////////
public class YuangongketangActivity extends BaseBgActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResponseListener {
	// 课堂目录请求地址，接在websiteUrl之后（文件下载地址见CourseManager.classListUrl）
	private static final String TYPE_URL = "getStuffClassType.jspx";
	/**
	 * The node id is appended; id 5 gives websiteUrl + "getStuffClassList.jspx?nodeId=5".
	 */
	private static final String LIST_URL = "getStuffClassList.jspx?nodeId=";
	/**
	 * The saved timestamp is appended, so the server returns only later changes.
	 */
	private static final String UPDATE_URL = "getStuffClassUpdate.jspx?timeStamp=";

	private Button backButton;
	private Button downloadButton;
	private Button menuButton;
	private LinearLayout typeLayout;
	private GridView fileGrid;

	private CiticApplication app;
	CourseManager courseManager;
	CacheManager cacheStore;
	/**
	 * Holds the current user bean and is used as the per-user key for the cache and prefs.
	 */
	UserBean userId;
	BookcaseAdapter adapter;
	ProgressDialog progressDialog;
	Dialog menuDialog;
	String[] menuItems = { "搜索", "刷新", "关闭" };

	/** 当前显示的类型节点，-1 为全部 */
	int nodeId = -1;
	/** 最近一次交给openOrDownload的文件位置 */
	int selectedIndex;
	/**
	 * Set in onDestroy before super, and read by other code.
	 */
	boolean finishing;

	ArrayList<Yuangongketang> items = new ArrayList<Yuangongketang>();
	/**
	 * Replaced on each file click, so only the latest open is tracked.
	 */
	SingleFileDownloader downloader = new SingleFileDownloader();
	Handler handler = new YuangongketangHandler(this);

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  向服务器请求，应答按请求码交给handler
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void request(String url, int requestCode) {
		// The request code travels with the reply back to onResponse, which is how each answer
		// reaches the matching handler branch.
		new HttpTask(CiticApplication.websiteUrl + url, null, this, requestCode).start();
	}

	/**
	 * For 257 the handler message takes requestCode as its what and the data as obj; any other
	 * value is sent on as an empty message.
	 */
	public void onResponse(int what, int requestCode, Object data) {
		// 257 的应答由handler按请求码解析，258-260 原样转给handler
		if (what == 257)
			handler.obtainMessage(requestCode, data).sendToTarget();
		else
			handler.sendEmptyMessage(what);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  显示课程类型，并打开当前（或第一个）类型
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	void showTypes(ArrayList<YuangongketangType> types) {
		drawTypes(types);
		// Opens the node that cacheStore.lookupNodeId returns for the current nodeId, which is -1
		// on first entry.
		openNode(cacheStore.lookupNodeId(nodeId));
	}

	private void drawTypes(ArrayList<YuangongketangType> types) {
		// Old buttons are removed first, so a redraw does not add duplicates.
		typeLayout.removeAllViews();
		for (int i = 0; i < types.size(); i++) {
			Button typeButton = new Button(this);
			typeButton.setText(types.get(i).getType());
			// The tag is an Integer node id; onClick casts it back and showItems compares it.
			typeButton.setTag(types.get(i).getNodeId());
			typeButton.setOnClickListener(this);
			typeLayout.addView(typeButton);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  打开类型节点：本地没有该节点的文件，或还未取到过该节点的完整列表时向服务器请求
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void openNode(int id) {
		nodeId = id;
		// -1 is never requested. With id 7, 3 cached docs and the loaded flag set, the files come
		// from the cache. With 0 docs or the flag unset, a loading dialog shows and request 1259
		// goes out.
		if (id != -1 && (cacheStore.getDocs(userId, id).size() == 0 || !CiticApplication.userPrefs.isNodeLoaded(userId, id))) {
			showDialog(262);
			request(LIST_URL + id, 1259);
		} else {
			loadChildren(id);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  显示本地缓存中该节点（含子目录）的文件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	void loadChildren(int id) {
		// nodeId is set here as well because this method is also called directly, by
		// onActivityResult for one.
		nodeId = id;
		// -1 不是类型，不显示缓存中的文件
		showItems(id == -1 ? new ArrayList<Yuangongketang>() : cacheStore.getDocs(userId, id));
	}

	void showItems(ArrayList<Yuangongketang> list) {
		// items keeps the padded list, and every grid position in the click handlers indexes into
		// it.
		items = YuangongketangSearchResultActivity.padToGrid(list);
		adapter = new BookcaseAdapter(items, this, handler);
		fileGrid.setAdapter(adapter);
		// 当前类型的按钮不可再点
		for (int i = 0; i < typeLayout.getChildCount(); i++)
			typeLayout.getChildAt(i).setEnabled(!Integer.valueOf(nodeId).equals(typeLayout.getChildAt(i).getTag()));
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  类型刷新后，重画类型并请求上次时间戳之后更新的文件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	void refreshList() {
		// Types are redrawn from the cache before the update request goes out.
		drawTypes(cacheStore.getTypes());
		// UserPrefs.saveTimeStamp(user, ...) 保存的时间戳
		request(UPDATE_URL + CiticApplication.userPrefs.getTimeStamp(userId), 1282);
	}

	/** 按缓存刷新一个文件的收藏状态 */
	void updateItem(int position) {
		Yuangongketang item = items.get(position);
		// Recomputes the stored flag as 1 or 0 from the cache, then refreshes the grid.
		item.setIsStore(cacheStore.isStored(userId, item.getDocId(), item.getParentId()) ? 1 : 0);
		adapter.notifyDataSetChanged();
	}

	void onClickSearch() {
		// Code 1314 returns through onActivityResult, which reloads the current node.
		startActivityForResult(new Intent(this, YuangongketangSearchActivity.class), 1314);
	}

	void onClickRefresh() {
		showDialog(262);
		// The URL is the same as the first load, but code 1271 instead of 1257 lets the handler
		// tell a refresh from a first load.
		request(TYPE_URL, 1271);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化控件和菜单
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		menuButton = (Button) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		typeLayout = (LinearLayout) findViewById(R.id.type_ll);
		fileGrid = (GridView) findViewById(R.id.file_gv);
		fileGrid.setOnItemClickListener(this);
		fileGrid.setOnItemLongClickListener(this);

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < menuItems.length; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", menuItems[i]);
			rows.add(row);
		}
		GridView menuGrid = new GridView(this);
		// One column per menu item, so all three sit in a single row.
		menuGrid.setNumColumns(menuItems.length);
		menuGrid.setBackgroundColor(Color.WHITE);
		menuGrid.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 }));
		menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
		// 菜单四周留白，点击空白处关闭菜单
		LinearLayout menuView = new LinearLayout(this);
		// 30 px of padding on every side gives the blank area that the touch listener uses to
		// close the menu.
		menuView.setPadding(30, 30, 30, 30);
		menuView.addView(menuGrid);
		menuView.setOnTouchListener(new DismissTouchListener(this));
		menuDialog = new Dialog(this);
		menuDialog.setContentView(menuView);

		progressDialog = new ProgressDialog(this);
		// Outside touches do not close it. A back-key cancel runs DownloadCancelListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
	}

	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == downloadButton) {
			Intent intent = new Intent(this, YuangongketangDownloadActivity.class);
			// Passes the whole current list, padding entries included.
			intent.putExtra("ygktList", items);
			startActivityForResult(intent, 1318);
		} else if (v == menuButton) {
			menuDialog.show();
		} else {
			// 类型按钮
			openNode((Integer) v.getTag());
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 1296 为空白占位项
		if (items.get(position).getDocId() != 1296) {
			// A new downloader and the chosen position are recorded before opening, so later
			// messages can refer to this file.
			downloader = new SingleFileDownloader();
			selectedIndex = position;
			CourseManager.openOrDownload(this, items.get(position), handler, downloader);
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves a long press on a placeholder unconsumed.
		if (items.get(position).getDocId() == 1296)
			return false;
		Intent intent = new Intent(this, YuangongketangDetailActivity.class);
		intent.putExtra("ygkt", items.get(position));
		startActivityForResult(intent, 1320);
		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  基本回调函数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.yuangongketang);
		app = CiticApplication.instance;
		// 批量下载的结果（1329/1330）发到本页面
		app.classroomHandler = handler;
		courseManager = CourseManager.getInstance();
		cacheStore = app.cacheManager;
		userId = CiticApplication.getCurrentUser();
		initViews();
		// 类型已在内存中则直接显示，否则向服务器请求
		if (cacheStore.getTypes().size() > 0) {
			showTypes(cacheStore.getTypes());
		} else {
			showDialog(262);
			request(TYPE_URL, 1257);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索、详情中可能改了收藏，批量下载加入了下载队列：按缓存重新显示
		loadChildren(nodeId);
	}

	protected Dialog onCreateDialog(int id) {
		// Managed dialogs: showDialog builds each id here once and reuses it afterwards.
		switch (id) {
		case 262:
			return CommonUtils.createProgressDialog(this, getResources().getString(R.string.dialog_data_loading));
		case 268:
			return DialogUtils.createNetworkErrorDialog(this).create();
		case 1266:
			return DialogUtils.createConfirmDialog(this, "提示", "无法打开该文件!", "确定").create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		// Set before the handler link is cleared and super runs.
		finishing = true;
		app.classroomHandler = null;
		super.onDestroy();
	}
}
