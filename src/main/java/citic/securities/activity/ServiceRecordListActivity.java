/*
 * Lists service records, taken either from an intent extra "list" or, when that is missing or
 * empty, fetched over HTTP with the clienttype, begindate and enddate extras that
 * ServiceRecordSearchActivity sends. Tapping a row remembers its index and opens
 * ServiceRecordDetailActivity for a result under request code code. When the detail screen reports
 * is_delete, that row is removed here, and once the list is empty the activity finishes with
 * RESULT_OK. Network replies come through onResponse and are passed on to mHandler as messages.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.ServiceRecordAdapter;
import citic.securities.api.ServiceRecordApi;
import citic.securities.bean.ServiceRecordBean;
import citic.securities.net.ApiException;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;

import java.util.ArrayList;

/**
 * 服务记录列表页
 *
 */

public class ServiceRecordListActivity extends BaseBgActivity implements OnClickListener,
		OnItemClickListener, ResponseListener {

	private Button btnBack;

	private TextView txtTitle;

	private Button btnAdd;

	TextView txtKeyword;
	LinearLayout layoutResultNum;
	ListView listView;
	ServiceRecordAdapter serviceRecordAdapter;

	ArrayList<ServiceRecordBean> recordlist;

	/**
	 * The request code for the detail screen; onActivityResult acts only on results that carry it.
	 */
	private final int defaultCode = 1;

	private int code = defaultCode;

	/**
	 * Index of the last tapped row; onActivityResult removes this index, so the list must not
	 * change order while the detail screen is open.
	 */
	private int selectedPosition = 0;

	private CiticApplication mapp;

	private Handler mHandler = new ServiceRecordListHandler(this);

	private void initViews() {

		layoutResultNum = (LinearLayout) findViewById(R.id.result_num_ll);
		txtKeyword = (TextView) findViewById(R.id.keyword);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);

		txtTitle = (TextView) findViewById(R.id.title_tv);
		String time = getIntent().getStringExtra("time");

		String tempString = "服务记录";
		// A non-empty time extra is put in front of the title, so a time of "本月" gives "本月服务记录"; a
		// null or empty value leaves "服务记录".
		if (time != null && !"".equals(time)) {
			tempString = time + tempString;
		}
		txtTitle.setText(tempString);

		listView = (ListView) findViewById(R.id.service_record_list_view);
		listView.setOnItemClickListener(this);

		String clienttype = getIntent().getStringExtra("clienttype");
		String begindate = getIntent().getStringExtra("begindate");
		String enddate = getIntent().getStringExtra("enddate");

		// An absent or empty list triggers the fetch below, and in that branch no adapter is set
		// here.
		recordlist = (ArrayList<ServiceRecordBean>) getIntent().getSerializableExtra("list");

		if (recordlist == null || recordlist.size() == 0) {
			// Shows the progress dialog with id 1 and builds the request URL from infoCenterUrl
			// plus the query made from the three search extras.
			showDialog(1);

			new HttpRequestTask(
					CiticApplication.infoCenterUrl
							+ ServiceRecordApi.buildCompanyQueryUrl(clienttype, begindate, enddate),
					null, this, 1).start();
		} else {
			serviceRecordAdapter = new ServiceRecordAdapter(this, recordlist);
			listView.setAdapter(serviceRecordAdapter);
		}

	}

	@Override
	public void onResponse(int tag, int arg, Object result) {
		Message msg;
		switch (tag) {
		case 257:
			try {
				if (result != null) {
					Object[] data = ServiceRecordApi.parseServiceRecords(result.toString());
					recordlist = (ArrayList<ServiceRecordBean>) data[0];
					msg = new Message();
					msg.what = 284;
					mHandler.sendMessage(msg);
				}
			} catch (ApiException e) {
				msg = new Message();
				msg.what = 261;
				msg.obj = e.getErrorMessage();
				mHandler.sendMessage(msg);
			}
			break;
		case 258:
			msg = new Message();
			msg.what = 258;
			mHandler.sendMessage(msg);
			break;
		case 259:
			msg = new Message();
			msg.what = 259;
			mHandler.sendMessage(msg);
			break;
		case 260:
			msg = new Message();
			msg.what = 260;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK reply to code counts, and is_delete defaults to false when absent.
		// Deleting the last row sets RESULT_OK and closes this screen; otherwise the adapter is
		// told to redraw.
		if (resultCode == RESULT_OK && requestCode == code) {
			if (data.getBooleanExtra("is_delete", false)) {
				recordlist.remove(selectedPosition);
				if (recordlist.size() == 0) {
					setResult(RESULT_OK);
					finish();
				} else {
					serviceRecordAdapter.notifyDataSetChanged();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == btnAdd) {
			// Started without a request code, so adding a record sends nothing back to
			// onActivityResult.
			Intent intent = new Intent(ServiceRecordListActivity.this,
					ServiceRecordAddActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_record_list);
		mapp = (CiticApplication) getApplication();
		initViews();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// Id 1 is the loading dialog shown before the fetch, labelled with the refreshing
			// text.
			return DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.refresh_refreshing_label));
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the detail screen opens, so a later delete result removes the right row.
		selectedPosition = position;

		ServiceRecordBean bean = recordlist.get(position);

		Intent intent = new Intent(ServiceRecordListActivity.this,
				ServiceRecordDetailActivity.class);
		intent.putExtra("bean", bean);
		startActivityForResult(intent, code);
	}

}
