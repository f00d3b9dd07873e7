/*
 * Collects search criteria for course files (a keyword, a category and a source) and opens
 * YuangongketangSearchResultActivity with them under request 1315. The category and source pickers
 * are ListViews built once in loadOptions and shown inside AlertDialogs 1264 and 1265. A tap on a
 * picker stores the row index, copies its text to the matching button and dismisses the dialog.
 * When the result screen comes back with RESULT_OK, resultChanged is set. Leaving by the back
 * button or back key then reports RESULT_OK to this screen's own caller.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import citic.securities.view.EditCancel;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  员工课堂搜索
//  
///////////////////////////////////////////////////////////////////////////////////////////////////////
public class YuangongketangSearchActivity extends BaseBgActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private Button searchButton;
	private Button categoryButton;
	private Button sourceButton;
	private EditCancel keywordInput;
	private ListView categoryListView;
	private ListView sourceListView;
	
	private ArrayAdapter<String> categoryAdapter;
	private ArrayAdapter<String> sourceAdapter;
	
	/**
	 * The first entry of both lists is "不限", so index 0 is the default selection.
	 */
	private ArrayList<String> categories = new ArrayList<String>();
	private ArrayList<String> sources = new ArrayList<String>();
	
	/**
	 * These index into categories and sources; both start at 0, the first entry.
	 */
	private int selectedCategory;
	private int selectedSource;
	/**
	 * Set only when the result screen returns RESULT_OK for request 1315.
	 */
	private boolean resultChanged;
	
	private Handler handler = new SearchHandler(this);
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  结束当前页面，若有结果，则返回结果
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void finishWithResult(){
		// Without a changed result no setResult call is made, so the caller gets the default
		// RESULT_CANCELED.
		if(resultChanged)
			setResult(RESULT_OK, null);
		finish();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化控件
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initViews(){
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		searchButton = (Button)findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		keywordInput = (EditCancel) findViewById(R.id.keyword_et);
		keywordInput.setHint(getResources().getString(R.string.qingshuruguanjianzi));
		keywordInput.setMaxLength(38);	
		categoryButton = (Button) findViewById(R.id.kechengleibie_btn);
		categoryButton.setOnClickListener(this);
		sourceButton = (Button) findViewById(R.id.tigonglaiyuan_btn);
		sourceButton.setOnClickListener(this);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  初始化内部数据
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void initData(){
		loadOptions();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  加载可选的课程类别以及提供来源的值
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void loadOptions(){
		// The order of the adds fixes which string each row position maps to in onItemClick and
		// doSearch.
		categories.add("不限");
		categories.add("通用课堂");
		categories.add("产品课堂");
		categories.add("营销课堂");
		categories.add("服务课堂");
		categories.add("讲师团队");
		categories.add("培训园地");
		
		sources.add("不限");
		sources.add("总公司");
		sources.add("分支机构");
		sources.add("外部机构");
		
		categoryAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_list_item_1, categories);
		sourceAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_list_item_1, sources);	
		
		//category dialog
		categoryListView = new ListView(this);
		categoryListView.setBackgroundColor(Color.WHITE);
		// A cache color hint of 0 keeps the white background showing while the list scrolls.
		categoryListView.setCacheColorHint(0);
		categoryListView.setItemsCanFocus(false);
		// Single choice mode lets the list show one checked row. setItemChecked marks the stored
		// index when the list is built, and later taps move the mark.
		categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    categoryListView.setClickable(true);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setItemChecked(selectedCategory, true);
		categoryListView.setOnItemClickListener(this);
		
		//source dialog
		sourceListView = new ListView(this);
		sourceListView.setBackgroundColor(Color.WHITE);
		sourceListView.setCacheColorHint(0);
		sourceListView.setItemsCanFocus(false);
		sourceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sourceListView.setClickable(true);
	    sourceListView.setAdapter(sourceAdapter);
	    sourceListView.setItemChecked(selectedSource, true);
		sourceListView.setOnItemClickListener(this);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  执行搜索
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void doSearch(){
		// The keyword is sent as typed. Category and source are sent as their display strings, not
		// as indexes; for example, selectedCategory 2 sends "产品课堂" as kclb.
		String keyword = keywordInput.getText();		
		Intent intent = new Intent(this,YuangongketangSearchResultActivity.class);
		intent.putExtra("kclb", categories.get(selectedCategory));
		intent.putExtra("tgly", sources.get(selectedSource));
		intent.putExtra("keyword", keyword);
		// 1315 is the request code that onActivityResult checks.
		startActivityForResult(intent, 1315);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//  点击事件处理
	//  
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		if(v == backButton)
			finishWithResult();
		else if(v == searchButton)
			doSearch();
		else if(v == categoryButton)
			showDialog(1264);
		else if(v==sourceButton)
			showDialog(1265);
	}
	

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One handler serves both pickers, and the parent list tells them apart.
		if(parent == categoryListView){
			selectedCategory = position;
			categoryButton.setText(categories.get(position));
			dismissDialog(1264);
		}else if(parent == sourceListView){
			selectedSource = position;
			sourceButton.setText(sources.get(position));
			dismissDialog(1265);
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
		setContentView(R.layout.yuangongketang_search);
		// initViews runs before initData. loadOptions only builds the picker lists, and
		// onItemClick later writes to the buttons that initViews found.
		initViews();
		initData();
	}
	
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 1264:
			// show() already displays the dialog it returns. onCreateDialog runs once per id, so
			// each list view is attached to a single dialog that showDialog reuses.
			return new AlertDialog.Builder(this).setView(categoryListView).show();
		case 1265:
			return new AlertDialog.Builder(this).setView(sourceListView).show();
	   }
		return super.onCreateDialog(id);
	} 
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult. The base call still runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finishWithResult();
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Returns false so that touches keep their normal handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}  

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and results that are not OK, leave resultChanged as it is.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1315:
				resultChanged = true;
				break;
			}
		}
	}
	
}
