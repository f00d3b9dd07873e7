/*
 * Shows one course file passed in the "ygkt" extra, starts downloading its attachment, and lets
 * the user mark or unmark it as stored. onCreate fills app, cacheManager, baseUrl and user before
 * it calls loadItem, initViews and initContent. initContent needs them to build the download URL
 * from baseUrl and to check the stored state through cacheManager and user on collectButton.
 * Download progress goes from the SingleFileDownloader to a DownloadProgressListener, and handler
 * is a DownloadDetailHandler; both are built with this activity. The destroyed flag is raised in
 * onDestroy before the base call.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.cache.CacheManager;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.SingleFileDownloader;
import citic.securities.utils.SingleFileDownloadListener;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  员工课堂文件详细界面
//  
///////////////////////////////////////////////////////////////////////////////////////////////////////
public class YuangongketangDetailActivity extends BaseBgActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	/**
	 * Set by loadItem; it is null when the intent has no "ygkt" extra.
	 */
	Yuangongketang item;
	private Button backButton;
	private Button collectButton;
	
	private CiticApplication app;
	private CacheManager cacheManager;
	private String baseUrl; // 文件下载基础地址
	private UserBean user;
	boolean destroyed;
	
	/**
	 * Created only when the item has a title; otherwise it stays null.
	 */
	SingleFileDownloader downloader;
	ProgressDialog progressDialog;
	
	Handler handler = new DownloadDetailHandler(this);	
	SingleFileDownloadListener listener = new DownloadProgressListener(this);
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  读取传递过来的参数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void loadItem(){
		Intent intent = getIntent();
		item = (Yuangongketang) intent.getSerializableExtra("ygkt");
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化所有控件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initViews(){
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		collectButton = (Button)findViewById(R.id.btn_collect);
		collectButton.setOnClickListener(this);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化内部内容
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initContent(){
		
		//download file
		if(item != null){
			// An item with a null title gets no download, but the URL line below still runs for
			// it.
			int fileId = item.getAttachFileId();
			String fileTitle = item.getAttachFileTitle();
			// The base address ends in "getStuffClass.jspx?", so the query starts right after it.
			// For example, id 42 and title "a.pdf" give "...getStuffClass.jspx?id=42&title=a.pdf".
			// The title is URL-encoded before it is appended.
			String fileUrl = baseUrl + "id=" + fileId + "&title=" + android.net.Uri.encode(fileTitle);
			// A download starts only when the item has a title. The title also picks the target
			// directory, through FileUtils2.getFileTypeDir.
			// 按保存名存放，下载完成后openOrDownload即直接打开该文件
			if(fileTitle != null){
				downloader = new SingleFileDownloader(fileUrl,FileUtils2.getFileTypeDir(fileTitle),item.getSaveName());		
				// The listener is set before startDownload so that progress reports from the start
				// reach it.
				downloader.setListener(listener);
				downloader.startDownload();
			}
		}
		
		// Either the item's own isStore flag or a stored entry in the cache shows the collected
		// background. Otherwise the layout's default background stays.
		if(item.getIsStore() == 1 || cacheManager.isStored(user,item.getDocId(),item.getParentId()))
			collectButton.setBackgroundResource(R.drawable.product_icon_collect);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  创建文件下载进度条
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public ProgressDialog createProgressDialog(){
		// Starts at "0%", ignores touches outside the dialog, and sends cancellation to
		// DetailCancelListener.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("0%");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DetailCancelListener(this));
		return dialog;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  点击事件处理
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		if(v == backButton){
			this.finish();
		}else if(v == collectButton){
			// The toggle follows the item's flag and the cache lookup, as initContent does.
			// Storing writes 1 with the current time. Unstoring writes 0 with time 0.
			if(item.getIsStore() == 0 && !cacheManager.isStored(user,item.getDocId(),item.getParentId())){
				cacheManager.updateStore(user, item.getDocId()+"", item.getParentId(), 1, System.currentTimeMillis()); 
				// The in-memory item is updated too, so the next tap sees isStore 1 and takes the
				// unstore branch.
				item.setIsStore(1);
				item.setStoreTime(System.currentTimeMillis()+"");
				collectButton.setBackgroundResource(R.drawable.product_icon_collect);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}else{
				// Unstore runs whenever either check reports the file as stored. It resets the
				// item flag to 0 and leaves storeTime as it was.
				cacheManager.updateStore(user, item.getDocId()+"", item.getParentId(), 0, 0L);
				item.setIsStore(0);
				collectButton.setBackgroundResource(R.drawable.product_icon_collect_down);
				Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  基本回调函数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent window format is set before the content view is inflated.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.yuangongketang_detail);
		
		app = CiticApplication.instance;
		cacheManager  = app.cacheManager;
		// The trailing "?" lets initContent append the query parameters directly.
		baseUrl = CiticApplication.websiteUrl + "getStuffClass.jspx?";

        user = CiticApplication.getCurrentUser();


		// loadItem must run before initContent, which reads item; initViews must run first too,
		// because initContent sets collectButton's background.
		loadItem();
		initViews();
		initContent();
	}
	
	protected Dialog onCreateDialog(int id) {
		switch(id){
		// Dialog 262 is a progress dialog with loading text and 1266 is a confirm dialog saying
		// the file cannot be opened; any other id goes to the base class.
		case 262:
			return CommonUtils.createProgressDialog(this, "数据加载中...");
		case 1266:
			return DialogUtils.createConfirmDialog(this, "提示", "无法打开该文件!", "确定").create();
	   }
		return super.onCreateDialog(id);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to the view's normal handling.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
