/*
 * Lets the user pick which course files to download from the list passed in the "ygktList" extra.
 * showList puts the entries that CourseManager.isDownloadable accepts into validItems.
 * checkedItems holds the current picks and is handed to each new ClassroomAdapter together with
 * validItems, so every adapter rebuild draws the latest selection. Tapping a row toggles one pick,
 * and the select-all and cancel buttons reset the whole set. The download button queues each pick
 * in app.downloadManager, returns the picks as "downloadList" with RESULT_OK, and closes the
 * screen.
 */
package citic.securities.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import citic.securities.adapter.ClassroomAdapter;
import citic.securities.api.CourseManager;
import citic.securities.bean.Yuangongketang;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  员工课堂文件下载选择界面
//  
///////////////////////////////////////////////////////////////////////////////////////////////////////
public class YuangongketangDownloadActivity extends BaseBgActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private CiticApplication app;

	/**
	 * loadData replaces this list with the extra; it becomes null when the extra is missing.
	 */
	private ArrayList<Yuangongketang> ygktList = new ArrayList<Yuangongketang>();
	
	private ClassroomAdapter adapter;	
	
	//存储所有可供下载的文件
	private ArrayList<Yuangongketang> validItems = new ArrayList<Yuangongketang>();
	
	//选择要下载的文件
	private ArrayList<Yuangongketang> checkedItems = new ArrayList<Yuangongketang>();
	
	private Button backButton;
	private Button downloadButton;
	private Button selectAllButton;
	private Button cancelSelectButton;
	private ListView listView;
	private LinearLayout resultLayout;

	/**
	 * Forms the start of dialog 1319's message. onCreateDialog builds a dialog only once per id,
	 * so the text is fixed when that dialog is first shown.
	 */
	private String downloadingFileName = "";
	
	private Handler handler = new DownloadHandler(this);	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化所有控件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initViews(){
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		downloadButton = (Button)findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		selectAllButton = (Button)findViewById(R.id.btn_select_all);
		selectAllButton.setOnClickListener(this);
		cancelSelectButton = (Button)findViewById(R.id.btn_cancel_select);
		cancelSelectButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.ygkt_lv);
		listView.setOnItemClickListener(this);
		resultLayout = (LinearLayout) findViewById(R.id.result_ll);
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  点击某一项的处理事件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void toggleCheck(int position){
		// position indexes validItems, not ygktList, because the adapter is built over validItems.
		Yuangongketang ygkt = validItems.get(position);
		// The row is looked up inside the list view by a view id equal to its position.
		View item = listView.findViewById(position);
		ImageView checkButton = (ImageView) item.findViewById(R.id.check_iv);
		// contains and remove depend on Yuangongketang equality. The row's icon is switched in
		// place instead of rebuilding the adapter.
		if(checkedItems.contains(ygkt)){
			checkedItems.remove(ygkt);
			checkButton.setImageResource(R.drawable.check_base_big);
		}else{
			checkedItems.add(ygkt);
			checkButton.setImageResource(R.drawable.check_big);			
		}
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  从上一个页面传递过来的参数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void loadData(){
		Intent intent = getIntent();
		ygktList = (ArrayList<Yuangongketang>) intent.getSerializableExtra("ygktList");	
		showList();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  将列表中所有文件信息显示到列表中
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void showList(){
		// A null or empty list returns before either view is touched, so both keep the visibility
		// they have in the layout.
		if(null == ygktList || ygktList.size() == 0)
			return;
		
		//初始化所有可供下载的文件列表
		validItems.clear();
		// Both lists are cleared, so a reload drops any earlier picks.
		checkedItems.clear();
		for(int i = 0 ; i < ygktList.size() ; i++){
			if(CourseManager.isDownloadable(ygktList.get(i)))
				validItems.add(ygktList.get(i));
		}
		
		// For example, 5 entries with 2 downloadable give a validItems of size 2 and a visible
		// list; with none downloadable, resultLayout is shown instead.
		if(validItems.size() == 0){
			listView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);			
		}else{
			listView.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);			
			adapter = new ClassroomAdapter(validItems,checkedItems, this,handler);
			listView.setAdapter(adapter);
		}
	}
		

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  点击事件处理
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else if(v == downloadButton){
			for(int i = 0 ; i < checkedItems.size() ; i++){
				Yuangongketang item = checkedItems.get(i);
				// Each pick is checked again before it is queued. The returned list still holds
				// every pick.
				if(CourseManager.isDownloadable(item))
					app.downloadManager.addTask(CourseManager.toDownloadInfo(item));
			}

			//将选中的文件列表返回给上一个页面
			Intent intent = new Intent();
			// checkedItems goes into the intent as a Serializable ArrayList.
			intent.putExtra("downloadList", checkedItems);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else if(v == selectAllButton){
			checkedItems.clear();
			for(int i = 0 ; i < validItems.size() ; i++)
				checkedItems.add(validItems.get(i));
			// A new adapter is set so that every row redraws with the new selection.
			adapter = new ClassroomAdapter(validItems,checkedItems, this,handler);
			listView.setAdapter(adapter);			
		}else if(v == cancelSelectButton){
			checkedItems.clear();
			adapter = new ClassroomAdapter(validItems,checkedItems, this,handler);
			listView.setAdapter(adapter);									
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == listView)
			toggleCheck(position);		
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  基本回调函数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.download_popupwindow);
		app = CiticApplication.instance;
		// initViews must come first, because showList writes to listView and resultLayout.
		initViews();
		loadData();
	}
	
	protected Dialog onCreateDialog(int id) {
		// Ids 262 and 268 give a loading dialog and a network-error dialog. Ids 1266 and 1319 give
		// confirm dialogs, one saying a file cannot be opened and one saying a download is in
		// progress.
		switch(id){
		case 262:
			return CommonUtils.createProgressDialog(this,getResources().getString(R.string.dialog_data_loading));
		case 268:
			return DialogUtils.createNetworkErrorDialog(this).create();
		case 1266:
			return DialogUtils.createConfirmDialog(this, "温馨提示", "无法打开该文件!", "确定").create();
		case 1319:
			return DialogUtils.createConfirmDialog(this, "温馨提示", downloadingFileName + "文件正在下载，请等待!", getResources().getString(R.string.sure)).create();
	   }
		return super.onCreateDialog(id);
	} 
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setResult, so the caller sees RESULT_CANCELED. The base call still
		// runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	
	
}
