/*
 * Shows the course files that match the category, source and keyword passed by the search screen.
 * loadResults asks cacheManager.searchDocs for matches for the current user and shows the count
 * and the quoted keyword. showResults then pads the list to a multiple of three and binds it to
 * the grid through a BookcaseAdapter. Tapping a real cell hands that item to
 * CourseManager.openOrDownload with a fresh SingleFileDownloader and the SearchResultHandler, and
 * records the cell in pendingPosition. Leaving by the back button or back key returns RESULT_OK
 * only when resultChanged is set.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.adapter.BookcaseAdapter;
import citic.securities.api.CourseManager;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.cache.CacheManager;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.SingleFileDownloader;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  员工课堂搜索结果界面
//  
///////////////////////////////////////////////////////////////////////////////////////////////////////
public class YuangongketangSearchResultActivity extends BaseBgActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener{
	private Button backButton;
	private TextView resultLabel;
	private TextView resultCountView;
	private TextView keywordView;
	private GridView fileGrid;
	private LinearLayout resultCountLayout;
	
	private String category;
	private String source;
	private String keyword;
	
	private CiticApplication app;
	CacheManager cacheManager;
	BookcaseAdapter adapter;
	UserBean user;
	ProgressDialog progressDialog;
	
	/**
	 * Index, in the padded results list, of the last cell passed to openOrDownload.
	 */
	int pendingPosition;
	/**
	 * finishWithResult reads this flag to decide whether to report RESULT_OK.
	 */
	boolean resultChanged;
	
	ArrayList<Yuangongketang> results = new ArrayList<Yuangongketang>();
	
	/**
	 * onItemClick replaces this downloader with a new one on each tap of a real cell.
	 */
	SingleFileDownloader downloader = new SingleFileDownloader();	
	Handler handler = new SearchResultHandler(this);

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  结束当前页面，并返回结果
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void finishWithResult(){
		if(resultChanged)
			setResult(RESULT_OK,null);
		finish();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  读取上一个页面传递过来的参数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void readExtras(){
		Intent intent = getIntent();
		category = intent.getStringExtra("kclb");
		source = intent.getStringExtra("tgly");
		// A missing keyword becomes "", which loadResults treats as no keyword. A missing category
		// or source stays null.
		keyword = intent.getStringExtra("keyword") == null ? "" : intent.getStringExtra("keyword");
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  显示所有结果
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void showResults(ArrayList<Yuangongketang> rs){
		// padToGrid can return the very list it was given, so rs and results may be one object
		// after this line.
		results = padToGrid(rs);
		adapter = new BookcaseAdapter(results,this,handler);
		fileGrid.setAdapter(adapter);		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  每行显示3个文件，其他的用空白占位
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	public static ArrayList<Yuangongketang> padToGrid(ArrayList<Yuangongketang> orignal){
		ArrayList<Yuangongketang> rs = new ArrayList<Yuangongketang>();
		if(null == orignal || orignal.size() == 0)
			rs = new ArrayList<Yuangongketang>();
		else{
			// A non-empty input is padded in place and returned, so the caller's list grows too. A
			// null or empty input gives a new empty list.
			rs = orignal;
			int m = rs.size();
			int n = 3;
			int modular = m % n;
			// For example, 7 items give 7 % 3 = 1, so 3 - 1 = 2 placeholders are added for 9
			// cells; 6 items get none.
			if(modular != 0){
				// Each placeholder is built with 1296, the doc id that onItemClick skips.
				for(int i = 0 ; i < n - modular ; i++)
					rs.add(new Yuangongketang(1296));
			}
		}
		return rs;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化所有控件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void initViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		resultLabel = (TextView) findViewById(R.id.result_tv);
		resultCountView = (TextView) findViewById(R.id.result_num_tv);
		fileGrid = (GridView) findViewById(R.id.file_gv);
		fileGrid.setOnItemClickListener(this);
		resultCountLayout = (LinearLayout) findViewById(R.id.result_num_ll);
		keywordView = (TextView) findViewById(R.id.keyword);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  加载文件列表
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void loadResults(){
		results = cacheManager.searchDocs(user, category, source, keyword);
		// An empty result shows only resultLabel and hides the count and the grid.
		if(results.size() == 0){
			resultLabel.setVisibility(View.VISIBLE);
			resultCountLayout.setVisibility(View.GONE);
			fileGrid.setVisibility(View.GONE);
		}else{
			// An empty keyword hides keywordView; any other keyword is shown in double quotes.
			if("".equals(keyword)){
				keywordView.setVisibility(View.GONE);
			}else{
				keywordView.setVisibility(View.VISIBLE);
				keywordView.setText("\"" + keyword + "\"");
			}
			// The count is written before showResults pads the list, so it shows only real
			// matches: 7 results display 7 while the grid holds 9 cells.
			resultCountView.setText(results.size()+"");
			showResults(results);
		}
	}
	

	public ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		// Starts at "    0%    ", ignores touches outside the dialog, and sends cancellation to
		// SearchResultCancelListener.
		dialog.setMessage("    0%    ");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new SearchResultCancelListener(this));
		return dialog;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  点击事件处理
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		if(v == backButton)
			finishWithResult();
	}
		
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent==fileGrid){
			// 1296 为空白占位项
			if(results.get(position).getDocId()!=1296){
				downloader = new SingleFileDownloader();
				Yuangongketang book = results.get(position);
				CourseManager.openOrDownload(this, book, handler, downloader);
				pendingPosition = position;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  基本回调函数
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.yuangongketang_search_result);
		app = CiticApplication.instance;
		cacheManager = app.cacheManager;
		user = CiticApplication.getCurrentUser();
		// cacheManager and user must be set, and readExtras must run, before loadResults queries
		// with them. initViews supplies the views that loadResults fills.
		readExtras();
		initViews();
		loadResults();
	}
	
	
	protected Dialog onCreateDialog(int id) {
		// Ids 262, 268 and 1266 give a loading dialog, a network-error dialog and a confirm dialog
		// saying the file cannot be opened.
		switch(id){
		case 262:
			return CommonUtils.createProgressDialog(this, getResources().getString(R.string.dialog_data_loading));
		case 268:
			return DialogUtils.createNetworkErrorDialog(this).create();
		case 1266:
			return DialogUtils.createConfirmDialog(this, "提示", "无法打开该文件!", "确定").create();
	   }
		return super.onCreateDialog(id);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult. The base call still runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finishWithResult();
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so that touches keep their normal handling.
		return false;
	}
	

	
	
}
