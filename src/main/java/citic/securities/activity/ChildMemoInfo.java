/*
 * Shows the detail of one work-memo task passed in the intent under "ITEM". If "ISAUTO" is true,
 * it is an automatic task whose customer contact rows are filled. Otherwise it is a manual task
 * whose child tasks are fetched over HTTP unless havedetails is "0". HttpRequestTask reports back
 * through onResponse, which turns the HTTP status and JSON body into a Message for the handler.
 * Tapping a child item opens the dialer. Edit reopens the same intent in WorkingMemoEdit and
 * closes this screen when that returns RESULT_OK.
 */
package citic.securities.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.MemoChildAdapter;
import citic.securities.api.WorkMemoApi;
import citic.securities.bean.ChildMemoItemBean;
import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildMemoInfo extends BaseBgActivity implements
		AdapterView.OnItemClickListener, ResponseListener {
	ListView childListView;
	LinearLayout childLayout;
	MemoChildAdapter adapter;
	private TextView titleText, topTitleText;
	protected ArrayList<ChildMemoItemBean> childItems;
	private ImageView titleImage, oldImage;
	private LinearLayout customerNameLayout, accountLayout, phoneLayout,
			emailLayout;
	private TextView customerNameText, accountText, phoneText, emailText;
	private WorkMemoItem memoItem;
	private CiticApplication app;
	
	/**
	 * onResponse posts its Messages here instead of touching views directly.
	 */
	private Handler handler = new ChildMemoHandler(ChildMemoInfo.this);
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The same list instance is handed to the adapter below.
		childItems = new ArrayList<ChildMemoItemBean>();
		customerNameLayout = (LinearLayout) findViewById(R.id.ll_kehuxingming);
		accountLayout = (LinearLayout) findViewById(R.id.ll_zijinzhanghao);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_shoujihao);
		emailLayout = (LinearLayout) findViewById(R.id.ll_youxiang);
		customerNameText = (TextView) findViewById(R.id.tv_kehuxingming);
		accountText = (TextView) findViewById(R.id.tv_zijinzhanghao);
		phoneText = (TextView) findViewById(R.id.tv_shoujihao);
		emailText = (TextView) findViewById(R.id.tv_youxiang);
		app = CiticApplication.instance;
		titleText = (TextView) findViewById(R.id.tv_title);
		topTitleText = (TextView) findViewById(R.id.tv_toptitle);
		titleImage = (ImageView) findViewById(R.id.img_title);
		oldImage = (ImageView) findViewById(R.id.img_child_old);
		childListView = (ListView) findViewById(R.id.listview_child);
		childLayout = (LinearLayout) findViewById(R.id.linear_child);
		TextView tv_taskid = (TextView) findViewById(R.id.tv_taskid);
		TextView tv_accounttype = (TextView) findViewById(R.id.tv_accounttype);
		TextView tv_taskaim = (TextView) findViewById(R.id.tv_taskaim);
		TextView tv_taskexec = (TextView) findViewById(R.id.tv_taskexec);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_taskdetail = (TextView) findViewById(R.id.tv_taskdetail);
		adapter = new MemoChildAdapter(ChildMemoInfo.this, childItems);

		childListView.setOnItemClickListener(this);
		// The extras bundle must exist. A missing ISAUTO reads as false and selects the
		// manual-task branch.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getBoolean("ISAUTO"))// 自动任务
		{
			WorkAutoItemBean auto = (WorkAutoItemBean) getIntent().getExtras()
					.get("ITEM");
			// Both bean types are held as WorkMemoItem, so the shared fields below are read the
			// same way for either mode.
			memoItem = auto;
			topTitleText.setText("自动任务");
			titleText.setText("自动任务");
			titleImage.setImageResource(R.drawable.zi);
			// The contact rows are made visible and filled for automatic tasks.
			customerNameLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.VISIBLE);
			customerNameText.setText(auto.getFundname());
			accountText.setText(auto.getFundid());
			phoneText.setText(auto.getMobileno());
			emailText.setText(auto.getEmail());
		} else {
			WorkMemoItemBean pai = (WorkMemoItemBean) getIntent().getExtras()
					.get("ITEM");
			memoItem = pai;
			// havedetails must be non-null. Any value other than "0" starts the child-task
			// request, which returns asynchronously while the rest of the setup runs.
			if (!pai.getHavedetails().equals("0")) {
				loadChildTasks(memoItem.getTaskid());
			}
			titleText.setText(pai.getTaskname());
			topTitleText.setText(pai.getTaskname());
			tv_taskaim.setText(pai.getTaskaim());
			titleImage.setImageResource(R.drawable.pai);
		}

		// A negative result from compareWithToday for the end date shows the expired marker; zero
		// or positive hides it.
		if (DateUtils.compareWithToday(memoItem.getEnddate()) < 0) {
			oldImage.setVisibility(View.VISIBLE);
		} else {
			oldImage.setVisibility(View.GONE);
		}
		tv_taskid.setText(memoItem.getTaskid());
		tv_accounttype.setText(memoItem.getAccounttype());
		tv_taskexec.setText(memoItem.getTaskexec());
		// Both dates are formatted by formatCompactDate and joined with "至" into one range text.
		tv_time.setText(DateUtils.formatCompactDate(memoItem.getBegindate())
				+ "至" + DateUtils.formatCompactDate(memoItem.getEnddate()));
		tv_taskdetail.setText(memoItem.getTaskdetail());
		titleText.requestFocus();
		titleText.setFocusableInTouchMode(true);
	}

	/**
	 * Lays a ListView out at its full content height by measuring every row with unspecified size
	 * specs and summing the heights, plus one divider per gap. For example, 3 rows of 40px with a
	 * 2px divider give 120 + 2×2 = 124. A list with no adapter is left unchanged.
	 */
	public static void setListViewHeight(ListView listView) {

		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {

			// pre-condition

			return;

		}

		int totalHeight = 0;

		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

			// listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);

			// 计算子项View 的宽高

			listItem.measure(0, 0);

			// 统计所有子项的总高度

			totalHeight += listItem.getMeasuredHeight();

		}

		// The existing layout params are changed in place and then set again so the new height is
		// applied.
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		// listView.getDividerHeight()获取子项间分隔符占用的高度

		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);

	}

	private void loadChildTasks(String taskId) {
		// Dialog 262 is shown before the request starts.
		ChildMemoInfo.this.showDialog(262);
		// The URL is infoCenterUrl followed by the manual-detail path built from the session ID
		// and task ID. Request type 290 comes back as the type argument of onResponse.
		HttpRequestTask request = new HttpRequestTask(CiticApplication.infoCenterUrl
				+ WorkMemoApi.buildManualDetailUrl(
						CiticApplication.getSessionId(), taskId), null,
				ChildMemoInfo.this, 290);
		request.start();

	}

	@Override
	public void onResponse(int httpStatusCode, int type, Object dataObject) {
		// The message stays null for an unlisted status, or for 257 with null data, and then
		// nothing is sent.
		Message message = null;
		switch (httpStatusCode) {
		case 257:
			if (dataObject != null) {
				String resultString = dataObject.toString();
				message = new Message();
				switch (type) {
				case 290:

					try {
						JSONObject jsonObject = new JSONObject(resultString);
						// A missing issuccessful key throws JSONException, which is handled below
						// as a parse failure.
						int successful = jsonObject.getInt("issuccessful");
						// An issuccessful of 0 sends the parsed list as what 290. A null list or
						// an error text is sent as what 265. A JSON failure also sends an error
						// text as what 265.
						if (successful == 0) {

							ArrayList<ChildMemoItemBean> temp = WorkMemoApi
									.parseChildMemos(resultString);
							if (temp != null) {
								message.obj = temp;
								message.what = type;
							} else {
								message.obj = "无子任务";
								message.what = 265;
							}
						} else {
							String errorinfo = jsonObject.getString("errorinfo");
							message.obj = errorinfo;
							message.what = 265;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message.obj = "数据解析失败";
						message.what = 265;
					}

					break;

				default:
					break;
				}

			}
			break;

		// Statuses 258, 259 and 260 are forwarded with the same what value and no obj.
		case 258:
			message = new Message();
			message.what = 258;
			break;

		case 259:
			message = new Message();
			message.what = 259;
			break;
		case 260:
			message = new Message();
			message.what = 260;
			break;
		default:
			break;
		}
		if (message != null) {
			handler.sendMessage(message);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 comes from onClickEdit. A RESULT_OK from the editor is passed up to this
		// screen's caller, and this screen closes.
		case 1:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickBack(View v) {
		// Closes the screen without setting a result.
		finish();
	}

	public void onClickEdit(View v) {
		// The launch intent is reused and retargeted, so its ISAUTO and ITEM extras reach
		// WorkingMemoEdit unchanged.
		Intent intent = getIntent();
		intent.setClass(ChildMemoInfo.this, WorkingMemoEdit.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_info);
		// All setup, including the possible network request, runs once the layout is set.
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// The item is read from the list's own adapter at the tapped position.
		ChildMemoItemBean item = (ChildMemoItemBean) adapter.getItem(position);
		String mobile = item.getMobileno();
		// mobile must be non-null. An empty number does nothing; otherwise ACTION_DIAL opens the
		// dialer with the number filled in and does not place the call.
		if (!mobile.equals("")) {

			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mobile));
			startActivity(intent);
		}

	}

}
