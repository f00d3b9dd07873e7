/*
 * Lists the shared CiticApplication.stockConsumers through CustomerAnalyseAdapter and opens a web
 * detail page for the tapped customer. onCreate stores this activity's handler in the
 * application's customerAnalysisHandler field so other code can reach it, and onDestroy clears
 * that field only while it still holds this handler.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import citic.securities.adapter.CustomerAnalyseAdapter;
import citic.securities.bean.StockConsumerBean;
import citic.securities.utils.RefreshListView;

//客户分析
public class CustomerAnaActivity extends BaseBgActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView backBtn;
	private RefreshListView analysisList;
	private CustomerAnalyseAdapter analysisAdapter;
	private CiticApplication app;
	private Handler handler = new CustomerAnaHandler(this);
	
	/**
	 * 打开详情页
	 * @param item
	 */
	private void openDetail(StockConsumerBean item){
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("TITLE", "客户分析");
		// The page URL joins websiteUrl with the detail path and passes the current staff id, the
		// item's fundid and the session id as query parameters.
		intent.putExtra("URL", CiticApplication.websiteUrl+"amcharts/cscclientdetail.jsp?staffid="+CiticApplication.getCurrentUser().getStaffid()+"&fundid="+item.getFundid()+"&sessionid="+CiticApplication.getSessionId());
		startActivity(intent);
	}
	
	private void bindViews(){
		backBtn = (ImageView)findViewById(R.id.btn_return);
		analysisList = (RefreshListView)findViewById(R.id.ana_c_rv);
	}
	/**
	 * onItemClick indexes CiticApplication.stockConsumers by position, the same list this adapter
	 * is built from.
	 */
	final void setupAdapter(){
		analysisAdapter = new CustomerAnalyseAdapter(CiticApplication.stockConsumers,getActivityContext());
		analysisAdapter.notifyDataSetChanged();
		analysisList.setAdapter(analysisAdapter);
	}
	
	private void bindListeners(){
		analysisList.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);
	}

	public Context getActivityContext(){
		return this;
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btn_return://返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_customeranalyse);
		app = ((CiticApplication)getApplication());
		app.customerAnalysisHandler=handler;
		bindViews();
		bindListeners();
		setupAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openDetail(CiticApplication.stockConsumers.get(position));
	}

	@Override
	protected void onDestroy() {
		// The identity check means that if a newer instance has already stored its own handler,
		// destroying this one does not clear it.
		if (app != null && app.customerAnalysisHandler == handler) {
			app.customerAnalysisHandler = null;
		}
		super.onDestroy();
	}
	
}
