/*
 * Shows one service record passed in the launching intent under "bean", turning its numeric codes
 * into display text, and lets the user leave or confirm a delete. onCreate fetches the application
 * object, binds the views in initViews, then fills them in bindData, which reads both bean and the
 * application's code tables. Network callbacks reach onResponse, which turns each tag into a
 * Message and passes it to mHandler. onCreateDialog supplies the progress dialog for id 262.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.api.ServiceRecordApi;
import citic.securities.bean.ServiceRecordBean;
import citic.securities.net.ApiException;
import citic.securities.net.ResponseListener;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;

/**
 * 服务记录详情页
 *
 */
public class ServiceRecordDetailActivity extends BaseBgActivity implements OnClickListener, ResponseListener {

	private Button btnBack;
	private Button btnDelete;
	
	private LinearLayout layoutFundtype;
	private LinearLayout layoutAddress;
	
	private TextView txtServiceType;
	private TextView txtCustnameLabel;
	private TextView txtCustname;
	private TextView txtFundtype;
	private TextView txtServiceTime;
	private TextView txtServicePurpose;
	private TextView txtServiceMode;
	private TextView txtServiceEffect;
	private TextView txtCost;
	private TextView txtServiceAddress;
	private TextView txtServiceDetail;

	/**
	 * The record on screen; set once in initViews from the intent and afterwards only read by
	 * bindData.
	 */
	ServiceRecordBean bean;
	CiticApplication mapp;

	/**
	 * Built with this activity; every branch of onResponse reports through it.
	 */
	private Handler mHandler = new ServiceRecordDetailHandler(this);

	private void initViews() {

		// bindData dereferences bean straight away, so the launching intent must carry this extra;
		// ServiceRecordListActivity.onItemClick puts it there.
		bean = (ServiceRecordBean) getIntent().getSerializableExtra("bean");

		layoutFundtype = (LinearLayout) findViewById(R.id.fundtype_layout);
		txtServiceType = (TextView) findViewById(R.id.service_type_text);
		txtCustnameLabel = (TextView) findViewById(R.id.customer_name);
		txtCustname = (TextView) findViewById(R.id.customer_name_text);
		txtFundtype = (TextView) findViewById(R.id.fundtype_text);
		txtServiceTime = (TextView) findViewById(R.id.service_time_text);
		txtServicePurpose = (TextView) findViewById(R.id.service_purpose_text);
		txtServiceMode = (TextView) findViewById(R.id.service_mode_text);
		txtServiceEffect = (TextView) findViewById(R.id.service_effect_text);
		txtCost = (TextView) findViewById(R.id.cost_text);
		txtServiceAddress = (TextView) findViewById(R.id.service_address_text);
		txtServiceDetail = (TextView) findViewById(R.id.service_detail_text);

		layoutAddress = (LinearLayout) findViewById(R.id.address_layout);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);

	}

	private void bindData() {
		// Customer types 1, 2 and 3 each pick one label; any other value leaves the text from the
		// layout unchanged.
		if (bean.getCustType() == 1) {
			txtServiceType.setText(getString(R.string.general_intent_user));
		} else if (bean.getCustType() == 2) {
			txtServiceType.setText(getString(R.string.agency_intent_user));
		} else if (bean.getCustType() == 3) {
			txtServiceType.setText(getString(R.string.stock_user));
		}
		// Type 2 records show the company code in place of the customer name and relabel the field
		// to match; appending "" turns the code into text, so code 1001 shows "1001".
		if (bean.getCustType() != 2) {
			txtCustname.setText(bean.getCustname());
		} else {
			txtCustnameLabel.setText(getString(R.string.companycode));
			txtCustname.setText(bean.getCompanycode() + "");
		}

		// Only type 3 shows the fund type row and hides the address row; all other types hide the
		// fund type row and keep the address. Fund types 2 and 3 get their own labels, and any
		// other fund type, 1 included, keeps the default "股票基金".
		if (bean.getCustType() == 3) {
			String tempString = "股票基金";
			if (bean.getFundtype() == 2) {
				tempString = "融资融券";
			} else if (bean.getFundtype() == 3) {
				tempString = "IB";

			}
			txtFundtype.setText(tempString);
			layoutAddress.setVisibility(View.GONE);
		} else {
			layoutFundtype.setVisibility(View.GONE);
		}

		// The visit period is shown as the two formatted dates joined by "至".
		txtServiceTime.setText(DateUtils.formatCompactDate(bean.getVisitbegindate()) + "至"
				+ DateUtils.formatCompactDate(bean.getVisitenddate()));

		// map the record's codes to their display names
		for (int i = 0; i < mapp.codeTables.marketingCategoryCodes.length; i++) {
			// Each loop walks a pair of parallel arrays, so the name for the code at index i sits
			// at index i of its partner array. The loops never break, so with a repeated code the
			// last match wins, and with no match the text is left as it was. For example, visitaim
			// 3 with codes {1, 3} shows the second name.
			if (mapp.codeTables.marketingCategoryCodes[i] == bean.getVisitaim()) {
				txtServicePurpose.setText(mapp.codeTables.marketingCategories[i]);
			}
		}
		for (int i = 0; i < mapp.codeTables.visitTypeCodes.length; i++) {
			if (mapp.codeTables.visitTypeCodes[i] == bean.getVisitway()) {
				txtServiceMode.setText(mapp.codeTables.visitTypes[i]);
			}
		}
		for (int i = 0; i < mapp.codeTables.effectStatusCodes.length; i++) {
			if (mapp.codeTables.effectStatusCodes[i] == bean.getVisiteffect()) {
				txtServiceEffect.setText(mapp.codeTables.effectStatuses[i]);
			}
		}

		// The cost number is shown with "元" appended, so 200 shows "200元".
		txtCost.setText(bean.getVisitcost() + "元");

		txtServiceAddress.setText(bean.getVisitplace());
		txtServiceDetail.setText(bean.getRemark());

	}

	@Override
	public void onResponse(int tag, int arg, Object result) {
		Message msg;
		switch (tag) {
		case 257:
			try {
				if (ServiceRecordApi.isSuccessful(result.toString())) {
					msg = new Message();
					msg.what = 283;
					mHandler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = 261;
					msg.obj = "请求失败!";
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
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == btnDelete) {

			// "确定" is set as the neutral button and hands the choice to
			// ServiceRecordDeleteListener built with this activity; "取消" has a null listener, so
			// it only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("是否删除该记录？")
					.setNeutralButton("确定", new ServiceRecordDeleteListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_record_detail);
		// mapp must be set and initViews must run before bindData, which reads both bean and
		// mapp.codeTables.
		mapp = (CiticApplication) getApplication();
		initViews();
		bindData();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 262:
			return CommonUtils.createProgressDialog(this, "正在删除...");
		default:
			return super.onCreateDialog(id);
		}
	}

}
