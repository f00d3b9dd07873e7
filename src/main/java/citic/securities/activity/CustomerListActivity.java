/*
 * Shows a staff member's customers in two tabs, existing stock customers and intent customers,
 * using lists and totals held statically on CiticApplication. Opening a tab either shows the
 * cached data or starts downloads. Network replies reach onResponse, which turns parsed results
 * and errors into Messages for mNetMessageHandler, whose callback is this activity. The
 * ResultCallback methods onDataLoaded, onDataUpdated and their WithError forms then apply lists
 * and count labels to the view. The stock list arrives page by page into a pending list, is
 * swapped in once the total is reached, and is saved through CustomerDao along with its update
 * time; online status from a request or from MsgHub is merged into it and the list is re-sorted.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.adapter.ConsumerListAdapter;
import citic.securities.api.CustomerApi;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.cache.CustomerDao;
import citic.securities.msg.ChatMsgHub;
import citic.securities.msg.ChatMsgListener;
import citic.securities.msg.MsgHub;
import citic.securities.msg.MsgListener;
import citic.securities.msg.ReceiveMsgService;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.ActionCallback;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NetMessageHandler;
import citic.securities.utils.PullToRefreshListView;
import citic.securities.utils.ResultCallback;
import citic.securities.utils.StockConsumerComparator;
import citic.securities.view.EditCancel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance serves as the click, network-response, message-hub, refresh-action and result
 * listener, so every callback reads and writes the same tab flags and shared request states.
 */
@SuppressWarnings("rawtypes")
public class CustomerListActivity<T> extends BaseBgActivity implements
		View.OnClickListener, ResponseListener, MsgListener, ActionCallback,
		ResultCallback {
	public static boolean autoLoad = true;
	/**
	 * Static, so it outlives the activity. It is set on every reply to request type 273 and
	 * cleared by the first onDataUpdated call after that, so only that first call empties the
	 * intent list before appending.
	 */
	private static boolean clearIntentPending = true;
	
	//=====get data process ,define all status 
	public static int loadState = 0;
	/**
	 * Slots read here: 0 and 1 for the stock list, 2 for the request sent as 273, 3 for the
	 * follow-up sent as 293, and 4 for the online-status request sent as 312. Each slot is reset
	 * to STATE_IDLE just before its request is sent.
	 */
	public static int[] requestStates = new int[6];
	/**
	 * The failure codes are negative and distinct, so a slot holding any of them is neither
	 * STATE_IDLE nor STATE_READY.
	 */
	public static int STATE_NO_NETWORK = -5000;
	public static int STATE_CONNECT_FAILED = -4000;
	public static int STATE_FETCH_FAILED = -3000;
	public static int STATE_EMPTY = -2000;
	public static int STATE_TIMEOUT = -1000;
	public static int STATE_IDLE = 0;//when start request set idle 
	public static int STATE_READY = 1;
	
	/**
	 * Holds the online-count half of the stock label, because onDataLoadedWithError writes
	 * newOnlineUserCount here. It is reused whenever a call passes a null number.
	 */
	public static String mStockAllCountString = "获取中...";
	/**
	 * Holds the total half of the stock label (newTotalUserNum). It is reused whenever a call
	 * passes a null total.
	 */
	public static String mOnlineCountString = "获取中...";
	/**
	 * The common and company halves of the intent label. onDataUpdatedWithError falls back to them
	 * when it is given null counts.
	 */
	public static String mIntentCommonCountString = "获取中...";
	public static String mIntentCompanyCountString = "获取中...";
	private Button mCustomerAdd;
	EditCancel mAccountInput;
	private TextView mCustomerCount;
	PullToRefreshListView mCustomerLv;
	Dialog mLoadingDialog;
	private CiticApplication app;
	NetMessageHandler mNetMessageHandler;
	private MsgHub msgHub;
	private CustomerDao mCustomerDao;
	private TextView mBtnCustomer;
	private TextView mBtnIntent;
	private LinearLayout mParentLayout;
	private ImageView mBtnReturn;
	//mIsStockTab==true,表示现在显示的是存量用户Tab。
	boolean mIsStockTab = true;
	boolean mIsIntentTab = false;
	/**
	 * True only during a pull-to-refresh on the stock tab. It lets the online-status merge run
	 * without the stock list being ready, and it decides whether failures end the pull.
	 */
	private boolean mIsLoadOnline = false;
	/**
	 * True only during a pull-to-refresh on the intent tab. It is cleared once both intent counts
	 * have settled or a fetch has failed.
	 */
	private boolean mIsLoadIntent = false;
	//showingSearchResults==true，表示现在显示的是搜索结果（搜索列表适配器）。
	boolean showingSearchResults = false;
	//=============================已加载的存量用户
	ConsumerListAdapter mCustomerLvAdpExistStock = new ConsumerListAdapter(
			CiticApplication.stockConsumers, this,
			275,
			CiticApplication.instance);

	// =================================已加载的意向用户
	ConsumerListAdapter mCustomerLvAdpExistIntent = new ConsumerListAdapter(
			CiticApplication.intentConsumers, this,
			273,
			CiticApplication.instance);

	ArrayList<StockConsumerBean> mNewConsumersTotal = new ArrayList<>();
	ConsumerListAdapter mConsumerListAdapterNewLoaded = new ConsumerListAdapter(
			mNewConsumersTotal, this,
			2,
			CiticApplication.instance);

	ArrayList<IntentConsumerBean> mNewIntentConsumers =
			new ArrayList<>();
	ConsumerListAdapter mConsumerListAdapterNewIntent =
			new ConsumerListAdapter(mNewIntentConsumers, this,
			                        3,
			                        CiticApplication.instance);

	boolean isLoadingAll = false;
	//用于容纳下载中的股票列表
	ArrayList<StockConsumerBean> mPendingStockLists = new ArrayList<>();

	/**
	 * Published to the application in onCreate and withdrawn in onDestroy.
	 */
	private Handler handler = new CustomerListHandler(this);
	/**
	 * Registered with ChatMsgHub in onCreate and removed in onDestroy, so it receives chat
	 * messages only while this activity exists.
	 */
	public ChatMsgListener listener = new CustomerListMessageListener(this);

	// 请求数据
	void sendRequest(int responseType, String requestType) {
		// Without a current user nothing is sent, and no reply reaches onResponse. The URL is
		// infoCenterUrl, then "/", then requestType, and responseType is the value onResponse
		// later switches on.
		if (CiticApplication.getCurrentUser() != null) {
			HttpRequestTask task = new HttpRequestTask(
					CiticApplication.infoCenterUrl + "/" + requestType, null,
					this, responseType);
			task.start();
		}
	}

	/**
	 * Marks each stock customer online or offline in place. A null argument logs a warning and
	 * changes nothing, so an earlier status stays as it was.
	 */
	private void updateOnlineStatus(ArrayList<StockConsumerBean> stockList,
			ArrayList<String> sOnlineStockFundidList) {
		if (stockList == null) {
			HttpLog.logWarn("Citic",
					"The stockList is null (if you wanna update online user, loading stockList first)");
			return;
		}
		if (sOnlineStockFundidList == null) {
			HttpLog.logWarn("Citic",
					"The sOnlineStockFundidList is null (if you wanna update online user, please load sOnlineStockFundidList)");
			return;
		}
		HttpLog.logDebug("debug", "updateOnlineStatus-1-set-new-online-status");
		// Each fundid is compared with every online entry, so the cost is list size times online
		// size. For example, fundids A, B and C against online [B] leave B online and A and C
		// offline. A null fundid never matches and is marked offline.
		for (int i = 0; i < stockList.size(); i++) {
			StockConsumerBean consumer = stockList.get(i);
			boolean isPresent = false;
			String fundid = consumer.getFundid();
			for (int j = 0; j < sOnlineStockFundidList.size(); j++) {
				
				String onlineStockFundid = sOnlineStockFundidList.get(j);
				if (onlineStockFundid.equals(fundid)) {
					isPresent = true;
					consumer.setStatus(StockConsumerBean.STOCK_CONSUMER_ONLINE);
					HttpLog.logDebug("debug-lisi", "ONLINE_STOCK_USER_NAME: "
							+ consumer.getName());
					break;
				}
			}
			if (!isPresent) {
				consumer.setStatus(StockConsumerBean.STOCK_CONSUMER_OFFLINE);
			}
		}
	}

	/**
	 * Must run after findViews and after mNetMessageHandler has been created, because it
	 * dereferences those fields. onCreate keeps that order.
	 */
	private void setClickListeners() {
		mNetMessageHandler.setCallback(this);
		mBtnCustomer.setOnClickListener(this);
		mBtnIntent.setOnClickListener(this);
		mBtnReturn.setOnClickListener(this);
		mCustomerAdd.setOnClickListener(this);
		mCustomerLv.setOnRefreshListener(this);

		// 注册输入的时候的动作
		mAccountInput.addTextWatcher(new CustomerListSearchWatcher(this));
		mAccountInput.setHint(getResources().getString(R.string.cm_search_hint));
		mCustomerLv.setOnItemClickListener(new CustomerListItemClickListener(this));
	}

	/**
	 * 注册接收到消息处理服务
	 */
	private void enableMsgService() {
		// ReceiveMsgService gets instanceType 2 as an extra. msgHub is set here and used
		// later in onDataLoaded and onDestroy.
		Intent recvService = new Intent(this, ReceiveMsgService.class);
		recvService.putExtra("instanceType", 2);
		startService(recvService);
		msgHub = MsgHub.getInstance();
	}

	/**
	 * Also builds mLoadingDialog, which showStockTab may show right after. So this must run before
	 * the first tab is shown.
	 */
	private void findViews() {
		mAccountInput = (EditCancel) findViewById(R.id.keyword_et);
		mCustomerCount = (TextView) findViewById(R.id.user_count_tv);
		mLoadingDialog = DialogUtils.createProgressDialogPlain(this,
				getResources().getString(R.string.dialog_data_loading));
		mCustomerLv = (PullToRefreshListView) findViewById(R.id.customer_lv);
		mBtnCustomer = (TextView) findViewById(R.id.tv_c_bar);
		mBtnIntent = (TextView) findViewById(R.id.tv_y_bar);

		mParentLayout = (LinearLayout) findViewById(R.id.ll_c_bar);
		mBtnReturn = (ImageView) findViewById(R.id.btn_return);
		mCustomerAdd = (Button) findViewById(R.id.cm_add);
	}

	final Context getContext() {
		return this;
	}

	/**
	 * Sets up the stock tab. It expires a stale cached list, then either shows the cache or starts
	 * a background download. It also requests the intent list if that is empty and always asks for
	 * online status.
	 */
	private void showStockTab() {
		mCustomerAdd.setVisibility(View.GONE);
		mIsStockTab = true;
		// mIsStockTab is set first, so this null/null call rewrites the label in the stock format
		// from the previously stored halves.
		onDataLoadedWithError(null, null, 256);
		mCustomerLv.setAdapter(mCustomerLvAdpExistStock);

		mParentLayout.setBackgroundResource(R.drawable.c_titlebar);
		mAccountInput.setText("");
		mCustomerLv.setPullEnabled(true);
		// 上次更新已超过一天，清空缓存的存量用户
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), 
				new Locale("zh", "CN"));
		// Read before now is reused as the threshold calendar below, so the comparison is against
		// the real current time.
		long currentTime = now.getTimeInMillis();
		String staffid = CiticApplication.getCurrentUser().getStaffid();
		Date dateForUpdate = mCustomerDao.getLastUpdateTime(staffid);

		if (dateForUpdate != null) {
			
			// Sets the threshold to midnight, Asia/Shanghai time, after the last update. For
			// example, a list saved at 15:30 one day is cleared the first time this tab opens
			// after 00:00 the next day. Clearing stockCustomerTotal as well forces the full paged download
			// again.
			now.setTime(dateForUpdate);
			now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now
					.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			now.add(Calendar.DAY_OF_MONTH, 1);
			if (currentTime - now.getTimeInMillis() > 0) {
				CiticApplication.stockConsumers.clear();
				mCustomerLvAdpExistStock.notifyDataSetChanged();
				CiticApplication.stockCustomerTotal = null;

				mCustomerDao.deleteStockCustomers(
						CiticApplication.getCurrentUser().getStaffid());

			}
		}

		//不为空就显示，为空就请求
		HttpLog.logDebug("debug", "actionStockButton-1");

		// A non-empty cache is shown as is, with its stored total. An empty cache shows the dialog
		// and downloads on a new thread so the UI thread is not blocked.
		if (null != CiticApplication.stockConsumers
				&& !CiticApplication.stockConsumers.isEmpty()) {
			mCustomerLv.setAdapter(mCustomerLvAdpExistStock);
			HttpLog.logDebug("debug", "actionStockButton-3-update-total-count-UI");
			onDataLoadedWithError(null, CiticApplication.stockCustomerTotal, 275);
			
		} else {
			
			mLoadingDialog.show();
			
			new Thread(new StockListDownloadTask(this)).start();
		}

		// 意向用户列表为空时请求
		if (null == CiticApplication.intentConsumers
				|| CiticApplication.intentConsumers.size()==0) {
			if (CiticApplication.getCurrentUser() != null) {

				HttpLog.logDebug("debug",
						"actionStockButton-5-send-request-to-load-intentLists-for-first-time");
				// The intent list is requested here even though the stock tab is showing, so
				// switching tabs later can show it at once. The 293 follow-up is sent from
				// onResponse.
				requestStates[2] = STATE_IDLE;
				HttpRequestTask task = new HttpRequestTask(
						CiticApplication.infoCenterUrl + "/"
								+ CustomerApi.getIntentionQueryUrl(), null,
						this, 273);
				task.start();
			}
		}

		// 请求在线用户
		requestOnlineUserCount();
	}

	/**
	 * mIsStockTab is cleared before any label call, so onDataUpdatedWithError writes the intent
	 * format and the stock label calls stop touching mCustomerCount.
	 */
	private void showIntentTab() {

		mCustomerAdd.setVisibility(View.VISIBLE);
		mIsStockTab = false;
		onDataUpdatedWithError(null, null, 256);

		mCustomerLv.setAdapter(mCustomerLvAdpExistIntent);

		if (mCustomerLv != null) {
			mCustomerLv.setPullEnabled(true);
		}
		mParentLayout.setBackgroundResource(R.drawable.y_titlebar);
		mAccountInput.setText("");
		// A cached total is shown again only when its slot is not in a failure state. Passing it
		// as an Integer also writes the same value back to CiticApplication.
		HttpLog.logDebug("debug", "actionIntentButton-1");
		//有可能上一次请求失败，要做处理。
		if (CiticApplication.intentClientTotal != null
				&& requestStates[2] != STATE_NO_NETWORK
				&& requestStates[2] != STATE_CONNECT_FAILED 
				&& requestStates[2] != STATE_FETCH_FAILED 
				&& requestStates[2] != STATE_TIMEOUT) {

			HttpLog.logDebug("debug",
					"actionIntentButton-2-load-old-total-common-intent-count");
			this.onDataUpdatedWithError(CiticApplication.intentClientTotal,
					null, 273);
		}

		if (CiticApplication.intentCompanyTotal != null
				&& requestStates[3] != STATE_NO_NETWORK
					&& requestStates[3] != STATE_CONNECT_FAILED 
					&& requestStates[3] != STATE_FETCH_FAILED 
					&& requestStates[3] != STATE_TIMEOUT) {

			HttpLog.logDebug("debug",
					"actionIntentButton-4-load-old-total-company-intent-count");
			this.onDataUpdatedWithError(null,
					CiticApplication.intentCompanyTotal,
					293);
		}

		// When no intent list is cached, both slots are reset and only request 273 is sent; its
		// reply triggers the 293 request.
		if (null != CiticApplication.intentConsumers && !CiticApplication.intentConsumers.isEmpty()) {

			HttpLog.logDebug("debug", "actionIntentButton-6-load-old-intentLists");
		} else {

			HttpLog.logDebug("debug",
					"actionIntentButton-7-load-intentLists-for-first-time");
			mLoadingDialog.show();
			requestStates[2] = STATE_IDLE;
			requestStates[3] = STATE_IDLE;
			this.sendRequest(273, CustomerApi.getIntentionQueryUrl());

		}

	}

	/**
	 * Returns 0 when the global list is null.
	 */
	final int getStockCount() {
		
		if (CiticApplication.stockConsumers != null) {
			return CiticApplication.stockConsumers.size();
		} else {
			return 0;
		}
	}

	/**
	 * 请求在线用户数量
	 */
	private void requestOnlineUserCount() {
		HttpLog.logDebug("debug",
				"sendGetOnlineStockCustomersRequest-1-send-request-to-get-online-stock-count-and-users");
		// The query carries the session id and staff id, so only the base URL is logged below.
		String reqNumOfOnlineUsersStr = CiticApplication.infoCenterUrl
				+ "/infoserver/cscgetuserstate" + "?sessionid="
				+ CiticApplication.getSessionId() + "&staffid="
				+ CiticApplication.getCurrentUser().getStaffid();
		// 不记录会话号
		HttpLog.logInfo("debug-lisi", "reqNumOfOnlineUsersStr="
				+ CiticApplication.infoCenterUrl + "/infoserver/cscgetuserstate");
		// Shows the placeholder as the online count while keeping the previous total, since a null
		// total falls back to the stored text.
		onDataLoadedWithError("获取中...", null, 312);
		requestStates[4] = STATE_IDLE;
		HttpRequestTask task = new HttpRequestTask(reqNumOfOnlineUsersStr,
				null, this,
				312);
		task.start();
	}

	/**
	 * Ends the pull-to-refresh as successful whenever a status change is reported.
	 */
	@Override
	public void onStatusChanged(int statusCode) {

		mCustomerLv.onLoadComplete(true);

	}

	/**
	 * For err 257, the parsed result decides the Message code. A non-empty list sends what =
	 * responseType with the list in obj. An empty list and a failed parse (null) each get their
	 * own code per request type. For errs 259 and 260, each request type maps to a distinct code,
	 * and an unlisted type falls back to the err value. Other errs send nothing.
	 */
	@Override
	public void onResponse(int err, int responseType, Object result) {

		switch (err) {
			case 257: {

				// A null result sends no Message, so none of the result callbacks run for that
				// request.
				if (result != null) {

					String resultStr = result.toString();

					Message msg = new Message();

					switch (responseType) {
						case 273: {

							// Arms the clear for the next onDataUpdated. The stored intent rows
							// for this staff id are deleted before the new list is parsed.
							clearIntentPending = true;
							mCustomerDao.deleteIntentCustomers(CiticApplication
									.getCurrentUser().getStaffid());

							// A non-empty list and an empty list both reset slot 3 and send the
							// 293 request, so the company list is fetched even when there are no
							// common rows. A failed parse sends no follow-up.
							ArrayList<IntentConsumerBean> list = CustomerApi
									.parseIntentionList(resultStr, responseType);
							HttpLog.logInfo("debug-lisi", resultStr);
	
							//此时再去请求机构意向用户。
							if (list != null && list.size() != 0) {
	
								requestStates[3] = STATE_IDLE;
								this.sendRequest(293,
										CustomerApi.getCompanyIntentionQueryUrl());
								msg.obj = list;
	
								msg.what = responseType;
	
							} else if (list!=null && list.size() == 0) {
	
								requestStates[3] = STATE_IDLE;
								this.sendRequest(293,
										CustomerApi.getCompanyIntentionQueryUrl());
	
								msg.what = 320;
	
							} else {
	
								msg.what = 324;
							}
							break;
						}
						case 274: {
							// Types 274 and 275 share the same parser but use separate empty and
							// failure codes, so the handler can tell the two sources apart.
							ArrayList<StockConsumerBean> stockConsumers = CustomerApi
									.parseUserInfoList(resultStr);
							HttpLog.logInfo("debug-lisi", resultStr);
	
							if (stockConsumers != null
									&& stockConsumers.size() != 0) {
								
								msg.obj = stockConsumers;
								msg.what = responseType;
	
							} else if(stockConsumers != null &&
									stockConsumers.size()==0){
								 
								msg.what = 319;
							}else{
								
								msg.what = 323;
							}
							break;
						}
						case 275: {
							ArrayList<StockConsumerBean> stockConsumers = CustomerApi
									.parseUserInfoList(resultStr);
							HttpLog.logInfo("debug-lisi", resultStr);
	
							if (stockConsumers != null
									&& stockConsumers.size() != 0) {
								
								msg.obj = stockConsumers;
								msg.what = responseType;
	
							} else if(stockConsumers != null &&
									stockConsumers.size()==0){
								 
								msg.what = 318;
							}else{
								
								msg.what = 322;
							}
							break;
						}
						case 293: {
							ArrayList<IntentConsumerBean> list = CustomerApi
									.parseIntentionList(resultStr, responseType);
							HttpLog.logInfo("debug-lisi", resultStr);
	
							if (list != null && list.size() != 0) {
	
								msg.obj = list;
								msg.what = responseType;
	
							} else if (list!=null && list.size() == 0) {
								msg.what = 321;
	
							} else {
	
								msg.what = 325;
							}
							break;
						}
						case 312: {
							//==========在线用户的状态
							ArrayList<String> sOnlineStockFundidList = CustomerApi
									.parseUserStatusList(resultStr);
	
							HttpLog.logInfo("debug-lisi", resultStr);
	
							HttpLog.logInfo("debug-lisi", "onlineStockUsers=" + sOnlineStockFundidList);
	
							// Only a failed parse is treated as an error here. An empty online
							// list is still delivered as data and yields a count of 0.
							if (sOnlineStockFundidList != null) {
	
								msg.obj = sOnlineStockFundidList;
								msg.what = responseType;
	
							} else {
	
								msg.what = 326;
							}
	
							break;
						}

						default:
							break;
					}
	
					// 根据结果，进入处理消息队列
					mNetMessageHandler.sendMessage(msg);
				}
				break;
			}

			// The request type goes in arg1, since what is fixed to 258.
			case 258: {

				Message msg = new Message();
				msg.what = 258;
				msg.arg1 = responseType;
				mNetMessageHandler.sendMessage(msg);
				break;
			}

			// For example, a reply of type 275 becomes what = 327 and one of type 312 becomes 331.
			case 259: {

				Message msg = new Message();

				switch (responseType) {
					case 273:
						msg.what = 329;
						break;
					case 274:
						msg.what = 328;
						break;
					case 275:
						msg.what = 327;
						break;
					case 293:
						msg.what = 330;
						break;
					case 312:
						msg.what = 331;
						break;
					default:
						msg.what = 259;
						break;
				}

				mNetMessageHandler.sendMessage(msg);
				break;
			}

			case 260: {

				Message msg = new Message();

				switch (responseType) {
					case 273:
						msg.what = 341;
						break;
					case 274:
						msg.what = 340;
						break;
					case 275:
						msg.what = 339;
						break;
					case 293:
						msg.what = 342;
						break;
					case 312:
						msg.what = 343;
						break;
					default:
						msg.what = 260;
						break;
				}

				mNetMessageHandler.sendMessage(msg);
				break;
			}

			default:

				break;
		}

	}

	//========更新已经获取到的在线用户的状态
	@Override
	public void onMessage(Object object) {
		// Expects a map holding the online fundid list under "userstatus" and an Integer under
		// "onlinecount". The count is unboxed but not used, because the label is built from the
		// list size instead.
		HashMap listener = (HashMap) object;// 参数接收

		ArrayList<String> sOnlineStockFundidList = (ArrayList<String>) listener
				.get("userstatus");
		((Integer) listener.get("onlinecount")).intValue();

		HttpLog.logInfo("zhangsan","CustomerListActivity------onBaseListener--------end");
		// Stores the placeholder as the online-count text first. On the intent tab it stays that
		// way, because the list is not passed back through onDataLoadedWithError there.
		onDataLoadedWithError("获取中...",null,312);
		//更新存量用户的在线状态
		HttpLog.logInfo("debug","轮询更新在线状态中。。。");
		// Marks the online slot ready, so a later onDataLoaded can merge statuses automatically.
		requestStates[4] = STATE_READY;

		// On the stock tab the list goes through onDataLoadedWithError, which stores it, updates
		// the label and merges statuses. On the intent tab the statuses are merged directly
		// without touching the visible label.
		if(mIsStockTab){

			onDataLoadedWithError( sOnlineStockFundidList ,null,312);
		//在意向用户Tab时，存入全局并更新存量用户的在线状态
		}else{

			CiticApplication.onlineUsers =sOnlineStockFundidList;
			if(CiticApplication.stockConsumers!=null && CiticApplication.onlineUsers!=null){
				updateOnlineStatus(CiticApplication.stockConsumers, CiticApplication.onlineUsers);
				Collections.sort(CiticApplication.stockConsumers,new StockConsumerComparator());

				mCustomerLvAdpExistStock.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Receives stock customers. Type 275 is one page of the paged download and is held until the
	 * total is reached. Types 274 and 338 replace the global list at once. Any other type is only
	 * logged, and the rest of the method still runs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataLoaded(Object values, int responseType) {
		HttpLog.logDebug("debug",
				"updateUI-1: receive-response-of-load-stockLists-(not null && not empty)");
		
		ArrayList<StockConsumerBean> newCustomers = (ArrayList<StockConsumerBean>) values;

		if (CiticApplication.stockConsumers == null) {

			HttpLog.logDebug("debug", "updateUI-2-stockLists-is-null");
			CiticApplication.stockConsumers  = new ArrayList<>();
		}

		HttpLog.logDebug("debug",
				"updateUI-3-add-just-gotten-stock-users");

		if (responseType == 275) {

			mPendingStockLists.addAll(newCustomers);

		} else if (responseType != 274 && responseType != 338) {
			HttpLog.logError("debug-exception",
					"Unknown type (it must be registed in EventListener)");
		} else {

			// The old list is cleared before the reference is swapped, so any other holder of that
			// list also sees it empty.
			CiticApplication.stockConsumers.clear();

			CiticApplication.stockConsumers = newCustomers;
			mCustomerLvAdpExistStock.notifyDataSetChanged();

			if(responseType == 338){
				
				// Only type 338 marks the stock slot ready here. Type 274 leaves the slot as it
				// was.
				requestStates[0] = STATE_READY;
			}
			
		}

		// 分页下载全部存量用户，直到达到总数
		if (responseType == 275
				&& CiticApplication.stockCustomerTotal != null) {

			// Another page of 200 is requested from the current offset until the pending list
			// reaches stockCustomerTotal. For example, with a total of 450, requests start at offsets 200
			// and 400, and the third page brings the count to 450. The early return keeps the UI
			// on the old list until every page has arrived.
			if (mPendingStockLists.size() < CiticApplication.stockCustomerTotal
					.intValue()) {
				
				HttpLog.logDebug("debug-download",
						"Continue downloading stock list from "
								+ mPendingStockLists.size() + " to "
								+ (mPendingStockLists.size() + 200)
								+ ". Total count: "
								+ CiticApplication.stockCustomerTotal);
				
				this.sendRequest(275,
						CustomerApi.getUserInfoPageUrl(mPendingStockLists
								.size(),
								200));

				return;
			} else {

				// The last page has arrived. The global list is refilled in place rather than
				// replaced, so the adapter built over that list sees the new rows.
				isLoadingAll = false;

				CiticApplication.stockConsumers.clear();
				CiticApplication.stockConsumers.addAll(mPendingStockLists);
				mCustomerLvAdpExistStock.notifyDataSetChanged();

				int staffStockNumberLocal = mCustomerDao
						.countStockCustomers(CiticApplication
								.getCurrentUser().getStaffid());

				// Rows are saved only after the old rows for this staff id are all deleted; an
				// empty store (0 rows) is saved into as well. A failed count (-1) saves nothing.
				if (staffStockNumberLocal >= 0) {

					int deletedNum = mCustomerDao
							.deleteStockCustomers(CiticApplication
									.getCurrentUser().getStaffid());

					if (deletedNum == staffStockNumberLocal) {

						// 保存获取的全部的存量用户
						mNetMessageHandler.saveStockConsumers(
								mPendingStockLists,
								275);
					} else {

						HttpLog.logError(
								"debug-exception",
								"Failed to clear data in database (The delete rows are not equal to the count of stock list for this user stored in database)");
					}

				}

				// The pending list is emptied after the save call, so the next full download
				// starts again from offset 0.
				this.mPendingStockLists.clear();
				
				requestStates[0] = STATE_READY;

				// The stored time is what showStockTab uses to expire the cache after the next
				// midnight.
				long insertRow = mCustomerDao
						.insertLastUpdateTime(CiticApplication
								.getCurrentUser().getStaffid());
				if (insertRow != -1) {

					HttpLog.logDebug("debug",
							"Save update time of stock list successfully");
				} else {

					HttpLog.logDebug("debug",
							"Failed to save update time of stock list");
				}
			}
		}

		HttpLog.logDebug("debug", "updateUI-4-show-all-new-loaded-stock-users");
		// Reattached only while the stock tab is visible, so an intent-tab user is not switched
		// away.
		if (mIsStockTab) {
			mCustomerLv.setAdapter(mCustomerLvAdpExistStock);
		}

		HttpLog.logDebug("debug", "updateUI-5-update-total-num-of-stock-users");

		this.onDataLoadedWithError(null, CiticApplication.stockCustomerTotal,
				275);

		// This is the automatic merge when no pull-to-refresh is running. It needs the online
		// request to be ready and a known online list, and it reorders only when the list view
		// reports no more data.
		if (!mIsLoadOnline
				&& requestStates[4] == STATE_READY
				&& CiticApplication.onlineUsers != null) {
			if (!mCustomerLv.hasMoreData()) {

				updateOnlineStatus(CiticApplication.stockConsumers,
						CiticApplication.onlineUsers);
				HttpLog.logDebug("debug",
						"updateUI-6-sort-stocklist-and-refresh-view");
				Collections.sort(CiticApplication.stockConsumers,
						new StockConsumerComparator());
			}
			if (mIsStockTab) {
				HttpLog.logDebug("debug",
						"updateUI-7-show-sorted-stocklist(not null/not empty)");

				mCustomerLvAdpExistStock.notifyDataSetChanged();
			}
		}

		// A pull-to-refresh always merges and sorts when an online list exists, then clears the
		// flag so later loads use the automatic path.
		if (mIsLoadOnline && CiticApplication.onlineUsers != null) {

			updateOnlineStatus(CiticApplication.stockConsumers,
					CiticApplication.onlineUsers);
			HttpLog.logDebug("debug",
					"updateUI-8-sort-stocklist-and-refresh-view");
			Collections.sort(CiticApplication.stockConsumers,
					new StockConsumerComparator());
			if (mIsStockTab) {
				HttpLog.logDebug("debug",
						"updateUI-7-show-sorted-stocklist(not null/not empty)");

				mCustomerLvAdpExistStock.notifyDataSetChanged();
			}
			mIsLoadOnline=false;
		}

		HttpLog.logDebug("debug",
				"updateUI-6-cancel-mLoadingDialog");
		mLoadingDialog.hide();
		// Added each time data is loaded, so MsgHub pushes reach onMessage only after the first
		// stock data has arrived.
		msgHub.addListener(this);
		
		//当所有的数据全部更新完毕，这个标志必须要处理
		if(responseType==275){
			// For type 275 this line is reached only on the last page, or when no total is known,
			// because earlier pages return from the paging branch.
			mCustomerLv.setHasMoreData(false);
		}
	}

	/**
	 * number is the online fund id list, a ready-made label, or null to keep the previous text.
	 * totalUserNum is an Integer (stored as stockCustomerTotal), a String, or null. Any other total type
	 * throws, while any other number type only shows an error label.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void onDataLoadedWithError(Object number,Object totalUserNum, int requestSource) {

		// There are five blocks, one per failure code, with the same shape. On the stock tab, a
		// stock slot (0 or 1) in that state hides the dialog. If a pull-to-refresh is running and
		// the online slot is in that state, the pull also ends as failed.
		if(mIsStockTab){
			
			if(requestStates[0] == STATE_TIMEOUT ||
					requestStates[1] == STATE_TIMEOUT){
				//关闭加载控件
				mLoadingDialog.hide();
			}

			//关闭下拉刷新状态
			if (mIsLoadOnline && requestStates[4] == STATE_TIMEOUT) {
				
				mLoadingDialog.hide();
				
				mCustomerLv.onLoadComplete(false);
			}
		}
		if(mIsStockTab){
			
			if(requestStates[0] == STATE_CONNECT_FAILED ||
					requestStates[1] == STATE_CONNECT_FAILED){
				//关闭加载控件
				mLoadingDialog.hide();
			}

			//关闭下拉刷新状态
			if (mIsLoadOnline && requestStates[4] == STATE_CONNECT_FAILED ) {
				
				mLoadingDialog.hide();
				
				mCustomerLv.onLoadComplete(false);
			}
		}
		
		if(mIsStockTab){
			
			// Unlike the intent version, an empty result here still ends the pull as failed.
			if(requestStates[0] == STATE_EMPTY ||
					requestStates[1] == STATE_EMPTY){
				//关闭加载控件
				mLoadingDialog.hide();
			}

			//关闭下拉刷新状态
			if (mIsLoadOnline&&requestStates[4]==STATE_EMPTY) {
				
				mLoadingDialog.hide();
				
				mCustomerLv.onLoadComplete(false);
			}
		}
		
		if(mIsStockTab){
			
			if(requestStates[0] == STATE_NO_NETWORK ||
					requestStates[1] == STATE_NO_NETWORK){
				//关闭加载控件
				mLoadingDialog.hide();
			}

			//关闭下拉刷新状态
			if (mIsLoadOnline&&requestStates[4]==STATE_NO_NETWORK) {
				
				mLoadingDialog.hide();
				
				mCustomerLv.onLoadComplete(false);
			}
		}
		
		if(mIsStockTab){
			
			if(requestStates[0] == STATE_FETCH_FAILED ||
					requestStates[1] == STATE_FETCH_FAILED){
				//关闭加载控件
				mLoadingDialog.hide();
			}

			//关闭下拉刷新状态
			if (mIsLoadOnline && requestStates[4]==STATE_FETCH_FAILED) {
				
				mLoadingDialog.hide();
				
				mCustomerLv.onLoadComplete(false);
			}
		}
		
		HttpLog.logDebug(
				"debug",
				"updateCountUI-1: total-stock-count-exist/receive-response-of-getting-online-stock-count-and-users/receive-response-of-load-stocklist");
		// Builds the online half of the label. A list is stored globally and its size is shown; a
		// String is shown as given; a null reuses mStockAllCountString.
		String newOnlineUserCount = null;
		if (number != null) {

			HttpLog.logDebug("debug",
					"updateCountUI-2-change-online-stockuser-count");
			if (number instanceof ArrayList<?>) {
				CiticApplication.onlineUsers = (ArrayList<String>) number;
				newOnlineUserCount = String
						.valueOf(CiticApplication.onlineUsers.size());

				// The automatic merge waits until slot 0 is ready, so statuses are not applied to
				// a partly loaded list.
				if (!mIsLoadOnline && requestStates[0] == STATE_READY) {

					updateOnlineStatus(CiticApplication.stockConsumers,
							CiticApplication.onlineUsers);
					HttpLog.logDebug("debug",
							"updateCountUI-3-sort-stocklist-and-refresh-view");
					Collections.sort(CiticApplication.stockConsumers,
							new StockConsumerComparator());
					mCustomerLvAdpExistStock.notifyDataSetChanged();
				}

				// ====点击刷新的时候请求在线用户、手动刷新方式
				if (mIsLoadOnline) {

					// During a pull-to-refresh the merge runs regardless of slot 0, and the
					// refresh is finished here by hiding the dialog and clearing the flag.
					updateOnlineStatus(CiticApplication.stockConsumers,
							CiticApplication.onlineUsers);
					Collections.sort(CiticApplication.stockConsumers,
							new StockConsumerComparator());
					mCustomerLvAdpExistStock.notifyDataSetChanged();
					mLoadingDialog.hide();
					mIsLoadOnline=false;
				}

			} else if (number instanceof String) {
				newOnlineUserCount = (String) number;
			} else {
				HttpLog.logError("debug-exception",
						"The stockList is neither the instance of ArrayList nor String");
				newOnlineUserCount = "类型出错";
			}

		} else {
			newOnlineUserCount = mStockAllCountString;
		}
		String newTotalUserNum = null;
		if (totalUserNum != null) {

			HttpLog.logDebug("debug", "updateCountUI-4-change-total-stockuser-count");
			if (totalUserNum instanceof Integer) {
				CiticApplication.stockCustomerTotal = (Integer) totalUserNum;
				newTotalUserNum = CiticApplication.stockCustomerTotal.toString();
			} else if (totalUserNum instanceof String) {
				newTotalUserNum = (String) totalUserNum;
			} else {
				throw new IllegalStateException(
						"The totalUserNum is neither the instance of Integer nor String");
			}
		} else {

			// A null total keeps the previously shown total.
			newTotalUserNum = mOnlineCountString;
		}

		if (mIsStockTab) {

			HttpLog.logDebug("debug", "updateCountUI-5-update-stockuser-count-UI");
			// For example, an online list of 3 fundids and a total of 450 show 存量用户（3/450）.
			String fullInfoNew = "存量用户（" + newOnlineUserCount + "/"
					+ newTotalUserNum + "）";
			mCustomerCount.setText(fullInfoNew);
		}
		// Both halves are saved even when the intent tab is showing, so reopening the stock tab
		// can rebuild the label from them.
		mStockAllCountString = newOnlineUserCount;
		mOnlineCountString = newTotalUserNum;

	}

	/**
	 * Reports whether a stock-tab pull-to-refresh is still in progress.
	 */
	public boolean isOnlineRefresh() {
		return mIsLoadOnline;
	}

	/**
	 * Pull-to-refresh action. On the stock tab it refreshes only online status. On the intent tab
	 * it reloads both intent lists, starting with request 273.
	 */
	@Override
	public void onAction() {
		if (mIsStockTab) {// 存量
			HttpLog.logDebug("debug", "onRefresh-1-online-status");
			mIsLoadOnline = true;
			mLoadingDialog.show();
			requestOnlineUserCount();// 请求在线用户数量
		} else {// 意向
			HttpLog.logDebug("debug", "onRefresh-2-intent-list");
			mIsLoadIntent = true;
			mLoadingDialog.show();
			requestStates[2] = STATE_IDLE;
			requestStates[3] = STATE_IDLE;
			this.sendRequest(273, CustomerApi
					.getIntentionQueryUrl());
		}
	}

	/**
	 * Appends intent customers to the global list. The first call after a 273 reply clears the
	 * list, so a common list followed by a company list merges the two. For example, 5 rows then 2
	 * rows leave 7.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDataUpdated(Object values, int responseType) {
		HttpLog.logDebug("debug",
				"updateIntentUI-1: receive-response-of-load-intent-user(common/company)-list-(not null && not empty");
		ArrayList<IntentConsumerBean> newIntentCustomers = (ArrayList<IntentConsumerBean>) values;

		if (CiticApplication.intentConsumers == null) {
			HttpLog.logDebug("debug", "updateIntentUI-2-intentLists-is-null");
			CiticApplication.intentConsumers = new ArrayList<>();
		}

		// Because the intent list is created just above, the null check always passes, and only
		// the flag decides whether the list is cleared.
		if (CiticApplication.intentConsumers != null && clearIntentPending) {

			HttpLog.logDebug("debug", "updateIntentUI-3-clear-old-intentLists");
			CiticApplication.intentConsumers.clear();
			clearIntentPending = false;
		}
		HttpLog.logDebug("debug", "updateIntentUI-4-load-new-intentLists");
		CiticApplication.intentConsumers.addAll(newIntentCustomers);
		// The dialog stays up while slot 3 is still idle, so it closes only once the company
		// request has left STATE_IDLE.
		if (requestStates[3] != STATE_IDLE) {

			HttpLog.logDebug("debug", "updateIntentUI-5-cancel-mLoadingDialog");
			mLoadingDialog.hide();
		}

		if (!mIsStockTab) {
			HttpLog.logDebug("debug", "updateIntentUI-6-show-new-intentLists");
			mCustomerLv.setAdapter(mCustomerLvAdpExistIntent);

		}
	}

	/**
	 * Intent-tab counterpart of onDataLoadedWithError. Slot 2 failures act at once, but slot 3
	 * failures act only once slot 2 has left STATE_IDLE. An empty result ends the pull as
	 * successful, while other failures end it as failed.
	 */
	@Override
	public synchronized void onDataUpdatedWithError(Object totalCommonIntentUserNum,Object totalCompanyIntentUserNum, int requestSource) {

		HttpLog.logDebug(
				"debug",
				"updateIntentCountUI-1: intent-count-already-exist//receive-response-of-getting-intent-common/company-count");

		if(!mIsStockTab){
			
			if(requestStates[2] == STATE_TIMEOUT){

				mLoadingDialog.hide();
				if (mIsLoadIntent) {

					mCustomerLv.onLoadComplete(false);
					
				}
			}
			// Requiring slot 2 to be non-idle means a company failure is ignored while the common
			// request is still outstanding.
			if(requestStates[3] == STATE_TIMEOUT&&requestStates[2]!=STATE_IDLE){

				mLoadingDialog.hide();
				if (mIsLoadIntent) {

					mCustomerLv.onLoadComplete(false);
					
				}
			}
		}
		if(!mIsStockTab){
			
			if(requestStates[2] == STATE_CONNECT_FAILED){

				mLoadingDialog.hide();
				if (mIsLoadIntent) {

					mCustomerLv.onLoadComplete(false);
					
				}
			}
			if(requestStates[3] == STATE_CONNECT_FAILED&&requestStates[2]!=STATE_IDLE){

				mLoadingDialog.hide();
				if (mIsLoadIntent) {

					mCustomerLv.onLoadComplete(false);
					
				}
			}
		}
		
		if(!mIsStockTab){
			
			// An empty common list closes the dialog only after the company request has also moved
			// off STATE_IDLE.
			if(requestStates[2] == STATE_EMPTY&&requestStates[3]!=STATE_IDLE){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					
					mCustomerLv.onLoadComplete(true);
					
				}
			}
			if(requestStates[3] == STATE_EMPTY
					&& requestStates[2] != STATE_IDLE){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					
					mCustomerLv.onLoadComplete(true);
					
				}
			}

		}
		
		if(!mIsStockTab){
			if(requestStates[2] == STATE_NO_NETWORK){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					mCustomerLv.onLoadComplete(false);
				}
			}
			
			if(requestStates[3] == STATE_NO_NETWORK
					&&requestStates[2]!=STATE_IDLE){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					
					mCustomerLv.onLoadComplete(false);
				}
			}
		}
		
		if(!mIsStockTab){
			if(requestStates[2] == STATE_FETCH_FAILED){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					
					// On a fetch failure, only this code clears mIsLoadIntent after ending the
					// pull.
					mCustomerLv.onLoadComplete(false);
					//控制完结之后，将flag位，清零
					mIsLoadIntent=false;
				}
			}
			if(requestStates[3] == STATE_FETCH_FAILED&&
					requestStates[2]!=STATE_IDLE){
				
				mLoadingDialog.hide();
				if (mIsLoadIntent) {
					
					mCustomerLv.onLoadComplete(false);
					//控制完结之后，将flag位，清零
					mIsLoadIntent=false;
				}
			}
		}

		String newTotalCommonIntentUserNum = null;
		if (totalCommonIntentUserNum != null) {
			HttpLog.logDebug("debug",
					"updateIntentCountUI-3: change-common-intent-count");
			if (totalCommonIntentUserNum instanceof Integer) {
				CiticApplication.intentClientTotal = (Integer) totalCommonIntentUserNum;
				newTotalCommonIntentUserNum = CiticApplication.intentClientTotal.toString();
				
				// An Integer count ends the refresh only if the other request is no longer idle,
				// so the flag drops once both counts have settled.
				if(mIsLoadIntent&&requestStates[3]!=STATE_IDLE){
					//控制完结之后，将flag位，清零
					mIsLoadIntent=false;
				}
			} else if(totalCommonIntentUserNum instanceof String){
				newTotalCommonIntentUserNum = (String) totalCommonIntentUserNum;
			}else{
				throw new IllegalStateException(
						"The commonIntentUserNum is neither the instance of Integer nor String");
			}
		} else {

			newTotalCommonIntentUserNum = mIntentCommonCountString;
		}

		String newTotalCompanyIntentUserNum = null;
		if (totalCompanyIntentUserNum != null) {
			HttpLog.logDebug("debug",
					"updateIntentCountUI-4: change-company-intent-count");
			if (totalCompanyIntentUserNum instanceof Integer) {
				CiticApplication.intentCompanyTotal = (Integer) totalCompanyIntentUserNum;
				newTotalCompanyIntentUserNum = CiticApplication.intentCompanyTotal.toString();
				
				// This mirrors the common-count case: the company count ends the refresh once slot
				// 2 is no longer idle.
				if(mIsLoadIntent&&requestStates[2]!=STATE_IDLE){
					//控制完结之后，将flag位，清零
					mIsLoadIntent=false;
				}
			} else if(totalCompanyIntentUserNum instanceof String){
				newTotalCompanyIntentUserNum = (String) totalCompanyIntentUserNum;
			}else{
				throw new IllegalStateException(
						"The companyIntentUserNum is neither the instance of Integer nor String");
			}
		} else {

			newTotalCompanyIntentUserNum = mIntentCompanyCountString;
		}

		HttpLog.logInfo("debug-lisi", "newCommonIntentUserCount=" + newTotalCommonIntentUserNum);

		HttpLog.logInfo("debug-lisi",
				"newCompanyIntentUserCount=" + newTotalCompanyIntentUserNum);
		if (!mIsStockTab) {
			HttpLog.logDebug("debug",
					"updateIntentCountUI-5: update-intent-count-UI");
			// For example, 2 company and 5 common intent customers show 意向用户【2（机构）+5（普通）】.
			String fullInfoNew = "意向用户【" + newTotalCompanyIntentUserNum
					+ "（机构）+" + newTotalCommonIntentUserNum + "（普通）】";
			mCustomerCount.setText(fullInfoNew);
		}
		// Saved regardless of tab, so showIntentTab and later null calls can show these halves
		// again.
		mIntentCommonCountString = newTotalCommonIntentUserNum;
		mIntentCompanyCountString = newTotalCompanyIntentUserNum;
	}

	/**
	 * Reports which tab is showing, for code outside this class.
	 */
	public boolean isStockTab() {
		return mIsStockTab;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_return:
				this.finish();
				break;
			case R.id.tv_c_bar:// 点击存量用户按钮
				// Each tap on a tab button reruns the full tab setup, including its requests, even
				// if that tab is already showing.
				showStockTab();
				break;
			case R.id.tv_y_bar:// 点击意向用户按钮
				showIntentTab();
				break;
			case R.id.cm_add://添加意向用户
				startActivity(new Intent(getContext(), AddCustomerActivity.class));
				
				break;
			default:
				
				break;
		}
	}

	/**
	 * The order matters. The message service and hub come first, then the handler and DAO, then
	 * views and listeners, and only then showStockTab, which uses all of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_customerlist);
		enableMsgService();
		mNetMessageHandler = new NetMessageHandler(getContext());
		mCustomerDao = new CustomerDao(getContext());
		app = (CiticApplication) this.getApplication();
		// The application keeps this activity's handler in customerListHandler.
		app.customerListHandler = handler;
		findViews();
		setClickListeners();
		// Every launch opens on the stock tab, with its cache check and online request.
		showStockTab();
		// 聊天消息监听器
		ChatMsgHub.getInstance().addListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity's window.
		mLoadingDialog.dismiss();
		msgHub.removeListener(this);
		ChatMsgHub.getInstance().removeListener(listener);
		mCustomerDao.close();
		// The handler is cleared only if it is still this instance's, so a handler published by a
		// newer instance is left in place.
		if (app.customerListHandler == handler) {
			app.customerListHandler = null;
		}
		super.onDestroy();
	}
}
