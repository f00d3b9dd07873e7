/*
 * Holds the shared behaviour of the add-intent-customer forms. onCreate gets the application and
 * creates the network message handler with this activity as its callback. It then runs the
 * subclass hooks initViews, initData and setListeners in that order; the extra section is built
 * later by initMoreViews and setMoreListeners on its first expansion. The choice list, the date
 * picker and the progress indicator are managed dialogs 8, 10 and 20. saveConsumer sends one add
 * request at a time per kind, onResponse turns the result into a message posted to the handler,
 * and onDataUpdated closes the form and the entry menu.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import citic.securities.api.CustomerApi;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NetMessageHandler;
import citic.securities.utils.ResultCallback;
import citic.securities.utils.SessionUtils;

public abstract class AddCustomerBaseActivity extends BaseBgActivity
		implements View.OnClickListener, ResponseListener, ResultCallback{
	protected CiticApplication app;
	protected SessionUtils helper;
	protected ImageView expandIcon;// 展开图标
	protected EditText provinceEdit;
	protected EditText cityEdit;
	protected EditText statusEdit;//客户状态
	protected EditText remarkEdit;
	protected Button statusButton;
	protected Button provinceButton;
	protected Button cityButton;
	protected Button returnButton;// 返回按钮
	protected Button saveButton;// 保存按钮
	protected LinearLayout expandLayout;// 展开
	protected LinearLayout extraLayout;// 扩展项目
	protected ListView listView;

	protected ArrayAdapter<String> provinceAdapter;// 省份适配器
	protected ArrayAdapter<String> cityAdapter;// 城市适配器
	protected ArrayAdapter<String> statusAdapter;//状态信息
	
	/**
	 * Filled by the subclass initData and used to seed the DatePickerDialog; month is zero-based,
	 * as with Calendar.
	 */
	public int year;// 当前年份
	public int month;// 当前月份
	public int day;// 当前日期

	public boolean expanded = false;// 扩展项是否展开
	/**
	 * Cleared after the first expansion so that the extra views are looked up and wired only once.
	 */
	public boolean firstExpand = true;// 是否第一次展开

	private NetMessageHandler consumerHandler;

	/**
	 * 通知用户操作结果
	 * 
	 * @param text
	 *            要向用户显示的通知
	 */
	public void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initMoreViews();

	protected abstract void setListeners();

	protected abstract void setMoreListeners();

	/**
	 * 处理保存按下事件<br/>
	 */
	protected abstract void submit();

	protected abstract Context getContext();
	
	protected abstract void fillBirthday(StringBuffer dateStringBuffer);

	protected abstract void focusField(boolean expanded);

	/**
	 * 处理数据提交后的返回消息
	 */
	@Override
	public void onResponse(int responseCode, int requestCode, Object result) {
		// The progress dialog is removed for every response, whether it succeeded or failed.
		removeDialog(20);
		// Codes 258 to 260 free the pending slot for the request's kind, so the user can submit
		// again.
		if (responseCode >= 258 && responseCode <= 260) {
			if (requestCode == 286)
				CiticApplication.currentIntentConsumer = null;
			else if (requestCode == 287)
				CiticApplication.selectedIntentConsumer = null;
		}
		Message msg;
		switch (responseCode) {
		case 257:
			if (result != null) {
				String response = result.toString();
				HttpLog.logInfo("citic", "Data returned by server is : "
						+ response);
				msg = new Message();
				// A successful add sends a message whose what equals the request code; a failed
				// one frees the pending slot and sends 265.
				switch (requestCode) {
				case 286:
					if (CustomerApi.isSuccessful(response))
						msg.what = 286;
					else {
						CiticApplication.currentIntentConsumer = null;
						msg.what = 265;
					}
					break;
				case 287:
					if (CustomerApi.isSuccessful(response))
						msg.what = 287;
					else {
						CiticApplication.selectedIntentConsumer = null;
						msg.what = 265;
					}
					break;
				}
				consumerHandler.sendMessage(msg);
			}
			break;
		case 258:
			msg = new Message();
			msg.what = 268;
			consumerHandler.sendMessage(msg);
			break;
		case 259:
			msg = new Message();
			msg.what = 259;
			consumerHandler.sendMessage(msg);
			break;
		case 260:
			msg = new Message();
			msg.what = 260;
			consumerHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onDataLoaded(Object entity, int requestCode) {

	}

	@Override
	public void onDataUpdated(Object entity, int requestCode) {
		// Closes this form and, when it is still open, the entry menu, then sets
		// CustomerListActivity.loadState to 2.
		finish();
		if (AddCustomerActivity.current != null)
			AddCustomerActivity.current.finish();
		CustomerListActivity.loadState = 2;
	}

	@Override
	public void onDataLoadedWithError(Object entity, Object error, int requestCode) {

	}

	@Override
	public void onDataUpdatedWithError(Object entity, Object error,
			int requestCode) {

	}
	/**
	 * 初始化listView
	 */
	protected void initList() {
		// The list is created in code and placed into dialog 8 by onCreateDialog; subclasses
		// switch its adapter for each choice.
		listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setItemsCanFocus(false);
		listView.setClickable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (CiticApplication) getApplication();
		// The handler is created before the subclass hooks run, so it exists before any save can
		// be made.
		consumerHandler = new NetMessageHandler(getContext());
		helper = new SessionUtils();
		consumerHandler.setCallback(this);
		initViews();
		initData();
		setListeners();
	}

	protected DatePickerDialog.OnDateSetListener dateListener = new AddCustomerDateSetListener(this);
	
	protected void toggleExpand() {
		expanded = !expanded;
		if (expanded) {
			extraLayout.setVisibility(View.VISIBLE);
			expandIcon.setBackgroundResource(R.drawable.icon_up);
		} else {
			// GONE also takes the section out of the layout, not just out of view.
			extraLayout.setVisibility(View.GONE);
			expandIcon.setBackgroundResource(R.drawable.icon_under);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.cm_add_ll_xuantian:
			toggleExpand();
			// Collapsing only hides the section; expanding builds the extra views the first time
			// only, then moves focus into them.
			if (expanded) {
				if (firstExpand) {
					initMoreViews();
					setMoreListeners();
				}
				firstExpand = false;
				focusField(true);
			}
			break;
		case R.id.cm_add_iv_save:
			submit();
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 20:
			dialog = DialogUtils.createProgressDialogPlain(this, this.getResources()
					.getString(R.string.commiting));
			break;
		case 8:
			// Dialog 8 wraps the shared listView. The Activity keeps the dialog returned here for
			// later showDialog(8) calls until removeDialog, so subclasses change its rows by
			// swapping the adapter.
			dialog = new AlertDialog.Builder(this).setView(listView).show();
			break;
		case 10:
			// Opens on the year, month and day set by the subclass initData.
			dialog = new DatePickerDialog(this, dateListener, year, month, day);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
	
	/**
	 * At most one pending add per kind, ordinary (286) or institution (287). The static field is
	 * checked before the request and set before it starts, so an answer from the request thread
	 * always finds it. No request is sent when there is no current user.
	 */
	protected <T> void saveConsumer(int reqCode, IntentConsumerBean consumer) {
		String url;
		switch (reqCode) {
		case 286:
			if (consumer != null) {
				url = CustomerApi.getIntentionInfoUrl(consumer);
				if (CiticApplication.currentIntentConsumer != null)
				{
					Toast.makeText(getApplication(), "现正有1个普通意向用户添加中，请稍后再试", Toast.LENGTH_LONG).show();
					break;
				}
				if (CiticApplication.getCurrentUser() != null)
				{
					showDialog(20);
					// The task is given this activity and reqCode; onResponse tells the two kinds
					// apart by requestCode 286 or 287.
					CiticApplication.currentIntentConsumer = consumer;
					new HttpRequestTask(CiticApplication.infoCenterUrl + "/"
							+ url, null, this, reqCode).start();
				}
			}
			break;
		case 287:
			if (consumer != null) {
				// Follows the same flow as 286, using the institution URL and
				// selectedIntentConsumer as the pending slot.
				url = CustomerApi.getCompanyIntentionInfoUrl(consumer);
				if (CiticApplication.selectedIntentConsumer != null)
				{
					Toast.makeText(getApplication(), "现正有1个机构意向用户添加中，请稍后再试", Toast.LENGTH_LONG).show();
					break;
				}
				if (CiticApplication.getCurrentUser() != null)
				{
					showDialog(20);
					CiticApplication.selectedIntentConsumer = consumer;
					new HttpRequestTask(CiticApplication.infoCenterUrl + "/"
							+ url, null, this, reqCode).start();
				}
			}
			break;
		}

	}

	
}
