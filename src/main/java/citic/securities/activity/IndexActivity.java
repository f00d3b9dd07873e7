/*
 * Runs the home screen. It shows today's date, a function grid chosen by login and CRM status, and
 * a system-message badge, plus a strip that either rotates work memos or shows market indices.
 * onCreate sets up the caches and views, shows the loading dialog and calls startQuotePolling,
 * which requests quotes and, for a cached login, manual memos. onResponse parses each reply and
 * forwards it as a Message to the handler. addNewMemos and addNewAutoTasks filter new memos into
 * pendingMemos, which showNextMemo drains two at a time on a five-second delayed message.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import citic.securities.adapter.FunctionBlockAdapter;
import citic.securities.api.CourseManager;
import citic.securities.api.QuoteApi;
import citic.securities.api.SystemHelper;
import citic.securities.api.WorkMemoApi;
import citic.securities.bean.CscgetquoteBean;
import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.cache.CacheManager;
import citic.securities.cache.UserPrefs;
import citic.securities.cache.WorkMemoDao;
import citic.securities.msg.ChatMsgHub;
import citic.securities.msg.ChatMsgListener;
import citic.securities.msg.CiticMsgService;
import citic.securities.msg.MessageCenter;
import citic.securities.msg.ReceiveMsgService;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener {

    // views
    private GridView menuGrid;                  // 功能模块网格
    FunctionBlockAdapter menuAdapter;           // 功能模块数据源

    // 日期控件
    private TextView yearView;
    private TextView monthView;
    private TextView weekView;
    private TextView dayView;

    // 指数控件
    TextView shangzhengView;
    TextView shangzheng1View;
    TextView shangzheng2View;
    TextView shenzhengView;
    TextView shenzheng1View;
    TextView shenzheng2View;

    private ImageView settingIcon;              // 设置图标
    private ImageView headIcon;                 // 头像
    private ImageView crmIcon;                  // crm图标

    // 系统消息
    private RelativeLayout sysMsgLayout;        // 系统消息模块控件
    private ImageView sysMsgIcon;               // 系统消息图标
    private TextView sysMsgNumView;             // 系统消息数

    // 工作备忘
    private LinearLayout workMemoLayout;        // 工作备忘模块控件
    private LinearLayout workMemo1Layout;       // 工作备忘1
    private LinearLayout workMemo2Layout;       // 工作备忘2
    private ImageView isAuto1Icon;
    private ImageView isAuto2Icon;
    private TextView memoContent1View;
    private TextView memoContent2View;

    // 行情模块
    private LinearLayout quoteLayout;

    // 数据工具
    private UserPrefs userPrefs;
    private RequestManager requestManager;
    private WorkMemoDao memoCache;
    /**
     * Set only at the end of onDestroy, after super.onDestroy. It is package-visible, so other
     * classes in this package can check it before touching views.
     */
    boolean destroyed;
    private CacheManager dataCache;

    /**
     * Singleton used in onCreate to cancel and then re-register the alarm for a cached login.
     */
    private SystemHelper dataManager = SystemHelper.getInstance();

    // 其他
    private CiticApplication app;
    /**
     * Start-of-month key from DateUtils.firstDayOfMonth. Together with staffNo, it scopes every
     * memo cache query and insert.
     */
    private String yearMonth;
    private String staffNo;
    /**
     * Year and month (1 to 12) are read once in onCreate. addNewMemos and addNewAutoTasks build
     * the current yyyyMM number from them, so the values do not follow a month change while the
     * screen stays open.
     */
    private int year;
    private int month;

    // 工作备忘（包括手工备忘和自动备忘）
    ArrayList<WorkMemoItemBean> memoBeans;
    ArrayList<WorkAutoItemBean> autoTaskBeans;
    /**
     * Queue shared by manual and auto memos: both WorkMemoItemBean and WorkAutoItemBean objects
     * are added to it, so both must be WorkMemoItem subtypes. showNextMemo removes items from the
     * front as it displays them.
     */
    private ArrayList<WorkMemoItem> pendingMemos = new ArrayList<WorkMemoItem>();

    /**
     * Registered with ChatMsgHub in initViews and removed in onDestroy, so the hub never keeps the
     * listener after the activity is destroyed.
     */
    private ChatMsgListener msgListener = new IndexMessageListener(this);

    /**
     * Receives the parsed responses from onResponse and the delayed 1332 and 1333 messages.
     * onCreate also exposes it through CiticApplication.mainHandler.
     */
    private Handler handler = new IndexActivityHandler(this);

    /**
     * The URL joins infoCenterUrl with the session id and callId. The task is tagged 269, so
     * onResponse parses the reply with QuoteApi.parseQuote. No handler is passed to execute; the
     * result comes back only through onResponse.
     */
    void requestQuote(int callId) {
        String url = CiticApplication.infoCenterUrl + QuoteApi.getQuoteUrl(CiticApplication.getSessionId(), callId);
        HttpRequestTask task = new HttpRequestTask(url, null, this, 269);
        requestManager = RequestManager.getInstance();
        requestManager.execute(task, null);
    }

    /** 初始化界面 */
    private void initViews() {
        // Controls 控件
        menuGrid = (GridView) findViewById(R.id.gv_main);
        yearView = (TextView) findViewById(R.id.tv_year);
        monthView = (TextView) findViewById(R.id.tv_month);
        weekView = (TextView) findViewById(R.id.tv_week);
        dayView = (TextView) findViewById(R.id.tv_day);
        shangzhengView = (TextView) findViewById(R.id.tv_shangzheng);
        shangzheng1View = (TextView) findViewById(R.id.tv_shangzheng_1);
        shangzheng2View = (TextView) findViewById(R.id.tv_shangzheng_2);
        shenzhengView = (TextView) findViewById(R.id.tv_shenzheng);
        shenzheng1View = (TextView) findViewById(R.id.tv_shenzheng_1);
        shenzheng2View = (TextView) findViewById(R.id.tv_shenzheng_2);
        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        sysMsgLayout = (RelativeLayout) findViewById(R.id.rl_sys_msg);
        sysMsgLayout.setOnClickListener(this);
        sysMsgIcon = (ImageView) findViewById(R.id.iv_sys_msg);
        sysMsgNumView = (TextView) findViewById(R.id.tv_sys_msg_num);
        workMemoLayout = (LinearLayout) findViewById(R.id.work_memo_ll);
        workMemo1Layout = (LinearLayout) findViewById(R.id.work_memo1);
        workMemo2Layout = (LinearLayout) findViewById(R.id.work_memo2);
        isAuto1Icon = (ImageView) findViewById(R.id.img_isauto1);
        isAuto2Icon = (ImageView) findViewById(R.id.img_isauto2);
        memoContent1View = (TextView) findViewById(R.id.tv_memocontent1);
        memoContent2View = (TextView) findViewById(R.id.tv_memocontent2);
        quoteLayout = (LinearLayout) findViewById(R.id.hangqing_ll);
        headIcon = (ImageView) findViewById(R.id.head_iv);
        headIcon.setOnClickListener(this);
        crmIcon = (ImageView) findViewById(R.id.crm_iv);
        // 设置是不是CRM客户可见
        if (CiticApplication.getCurrentUser() != null && CiticApplication.getCurrentUser().getIscrmuser() == 1) {
            crmIcon.setVisibility(View.VISIBLE);
        } else {
            crmIcon.setVisibility(View.INVISIBLE);
        }

        // Data 数据
        showDate();                                     // 显示当前日期
        // 显示功能模块
        if (CiticApplication.hasCachedLogin() && CiticApplication.getCurrentUser() != null) {
            if (CiticApplication.getCurrentUser().getIscrmuser() == 0){
                menuAdapter = new FunctionBlockAdapter(this, 0);
            }else {
                menuAdapter = new FunctionBlockAdapter(this, 1);
            }
        } else {
            menuAdapter = new FunctionBlockAdapter(this, 3);
        }
        menuGrid.setAdapter(menuAdapter);

        // Events 事件
        menuGrid.setOnItemClickListener(new IndexItemClickListener(this));
        ChatMsgHub.getInstance().addListener(msgListener);
    }

    /**绑定设置的点击事件*/
    private void bindSettingClick() {
        // Wired separately from initViews, but onClick still routes this icon through the same
        // login check as the other header views.
        settingIcon.setOnClickListener(this);
    }

    /** 显示当前日期 */
    private void showDate() {
        // 年份
        yearView.setText(new StringBuilder().append(DateUtils.currentYear()).toString());

        // 月份
        monthView.setText(DateUtils.currentMonthAbbrev());

        // 星期
        weekView.setText(DateUtils.currentWeekdayName());

        // 日期
        dayView.setText(new StringBuilder().append(DateUtils.currentDay()).toString());
    }

    /** 刷新系统消息角标 */
    public void refreshSysMsgBadge() {
        // The count is read per current user from UserPrefs. Zero hides the badge, and any other
        // value, including a negative one, is shown as text.
        int num = userPrefs.getSysMsgNum(CiticApplication.getCurrentUser());
        if (num == 0) {
            sysMsgNumView.setVisibility(View.GONE);
        } else {
            sysMsgNumView.setVisibility(View.VISIBLE);
            sysMsgNumView.setText(new StringBuilder().append(num).toString());
        }
    }

    @Override
    public void onResponse(int what, int requestCode, Object data) {
        // Only what 257 carries a payload to parse. Codes 258, 259 and 260 are forwarded to the
        // handler as bare messages with the same what.
        switch (what) {
            case 257:
                if (data != null) {
                    String response = data.toString();
                    // One Message is sent for every 257 reply with data. If parsing fails or
                    // requestCode matches no case, it goes out with what 0 and no obj.
                    Message msg = new Message();
                    String result;
                    switch (requestCode) {
                        case 269:
                            CscgetquoteBean quotes = QuoteApi.parseQuote(response);
                            if (quotes != null) {
                                msg.obj = quotes;
                                msg.what = 269;
                            }
                            break;
                        case 288:
                            try {
                                JSONObject json = new JSONObject(response);
                                // The integer flag is compared as text, so only the value 0
                                // passes. A missing key or malformed JSON throws JSONException,
                                // which is printed, and the empty message is still sent.
                                result = json.getInt("issuccessful") + "";
                                if (result.equals("0")) {
                                    msg.obj = WorkMemoApi.parseManualMemos(response);
                                    msg.what = requestCode;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 289:
                            try {
                                JSONObject json2 = new JSONObject(response);
                                result = json2.getInt("issuccessful") + "";
                                if (result.equals("0")) {
                                    msg.obj = WorkMemoApi.parseAutoMemos(response);
                                    msg.what = requestCode;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    handler.sendMessage(msg);
                }
                break;
            case 258:
                Message msg1 = new Message();
                msg1.what = 258;
                handler.sendMessage(msg1);
                break;
            case 259:
                Message msg2 = new Message();
                msg2.what = 259;
                handler.sendMessage(msg2);
                break;
            case 260:
                Message msg3 = new Message();
                msg3.what = 260;
                handler.sendMessage(msg3);
                break;
        }
    }

    /**
     * 填充备忘数据
     */
    public void bindMemoItem(WorkMemoItem memo, ImageView icon, TextView content) {
        // Auto tasks get the zi background and manual memos the pai background. Manual memos show
        // their task name, and auto tasks show their detail text.
        if (memo.isAutotask()) {
            icon.setBackgroundResource(R.drawable.zi);
            // Birthday reminders are prefixed with the fund name and a space; other auto tasks
            // show the detail alone.
            if ("生日提醒".equals(memo.getTaskexec())) {
                content.setText(new StringBuilder().append(memo.getFundname()).append(" ").append(
                        memo.getTaskdetail()).toString());
            } else {
                content.setText(memo.getTaskdetail());
            }
        } else {
            icon.setBackgroundResource(R.drawable.pai);
            content.setText(memo.getTaskname());

        }

    }

    /**
     * 添加手工备忘
     *
     * @param memobean 手工备忘数据
     */
    public void addNewMemos(ArrayList<WorkMemoItemBean> memobean) {
        // Loads cached manual memos (flag false) for this staff member and month. contains relies
        // on WorkMemoItemBean equality, so each memo already cached is neither re-inserted nor
        // queued again.
        ArrayList<WorkMemoItemBean> memos = memoCache.queryWorkMemos(false, staffNo, yearMonth);
        for (int i = 0; i < memobean.size(); i++) {
            if (!memos.contains(memobean.get(i))) {
                // 更新到缓存
                memoCache.insertWorkMemo(memobean.get(i), staffNo, yearMonth);
                // 和本月对比
                int beginmonth = Integer.valueOf(memobean.get(i).getBegindate().substring(0, 6));
                int endmonth = Integer.valueOf(memobean.get(i).getEnddate().substring(0, 6));
                int cmonth = Integer.valueOf(year + "" + (month < 10 ? "0" + month : month));
                if (beginmonth <= cmonth && cmonth <= endmonth) {
                    // 此条备忘需要显示，加入到待显示的备忘中
                    pendingMemos.add(memobean.get(i));
                }

            }
        }
        // Manual memos take priority. The auto-memo query is sent only when nothing is queued, and
        // addNewAutoTasks later appends to the same queue.
        if (pendingMemos.size() > 0) {
            // 前面已经添加了手工备忘，因此这里显示手工备忘
            showNextMemo();
        } else {
            // 没有手工备忘则请求自动备忘
            WorkMemoApi.sendAutoQuery(this);
        }
    }

    /**
     * 开始轮询行情数据
     */
    public void startQuotePolling() {
        // 首次请求数据
        requestQuote(0);
        // The first quote request uses callId 0. Manual memos are requested only for a cached
        // login, and message 1333 is scheduled 15 seconds later.
        if (CiticApplication.hasCachedLogin())
            WorkMemoApi.sendManualQuery(this);
        handler.sendEmptyMessageDelayed(1333, 15000L);
    }

    /**
     * 添加自动备忘
     */
    public void addNewAutoTasks(ArrayList<WorkAutoItemBean> autobean) {
        // Same filtering as addNewMemos, but on the auto-task cache (flag true).
        ArrayList<WorkAutoItemBean> autotasks = memoCache.queryWorkAutos(true, staffNo, yearMonth);
        for (int i = 0; i < autobean.size(); i++) {
            if (!autotasks.contains(autobean.get(i))) {
                // 更新到缓存
                memoCache.insertWorkAuto(autobean.get(i), staffNo, yearMonth);
                // 和本月对比
                int beginmonth = Integer.valueOf(autobean.get(i).getBegindate().substring(0, 6));
                int endmonth = Integer.valueOf(autobean.get(i).getEnddate().substring(0, 6));
                int cmonth = Integer.valueOf(year + "" + (month < 10 ? "0" + month : month));
                if (beginmonth <= cmonth && cmonth <= endmonth) {
                    // 此条备忘需要显示，加入到待显示的备忘中
                    pendingMemos.add(autobean.get(i));
                }
            }
        }
        // 显示待显示的备忘
        showNextMemo();
    }

    /**
     * 登出
     */
    public void logout() {
        // 执行登出
        String url = CiticApplication.infoCenterUrl + SystemHelper.buildLogoutUrl(CiticApplication.getSessionId(), CiticApplication.loginToken);
        // The logout request is tagged 1301 and, unlike requestQuote, is handed the activity's
        // handler.
        HttpRequestTask request = new HttpRequestTask(url, null, this, 1301);
        requestManager.execute(request, handler);

        // 退出登录
        userPrefs.setLogin(false);

        // 停止消息推送服务
        if (!userPrefs.isMessageEnabled(CiticApplication.getCurrentUser())) {
            Intent intent = new Intent();
            intent.setClass(this, CiticMsgService.class);
            stopService(intent);
        }

        SessionUtils.clearAppCache();

        SessionUtils.resetCustomerState();

        // 重置用户信息缓存
        CiticApplication.loginToken = "";
        CiticApplication.clearLoginInfo();
        CiticApplication.clearSession();
        CiticApplication.instance.userInfo = null;// 销毁用户信息

        CiticApplication.userPrefs.remove("sessionId");
        CiticApplication.userPrefs.remove("staffid");
        CiticApplication.userPrefs.remove("staffname");
        CiticApplication.userPrefs.remove("staff_no");
        CiticApplication.userPrefs.remove("mobile_phone");
        CiticApplication.userPrefs.remove("depart_code");
        CiticApplication.userPrefs.remove("yybdm");
        CiticApplication.userPrefs.remove("iscrmuser");
        CiticApplication.userPrefs.remove("isLogin");

        finish();
    }

    /**
     * 显示下一个备忘
     */
    public void showNextMemo() {
        // Example with three queued memos: the first call shows two and leaves one. The next shows
        // that one with the second row hidden. The next finds the queue empty and switches to
        // quotes.
        if (pendingMemos.size() == 0) {
            // 没有待显示的备忘，显示指数
            workMemoLayout.setVisibility(View.GONE);
            quoteLayout.setVisibility(View.VISIBLE);
        } else {
            // 如果还有备忘则滚动显示
            handler.removeMessages(1332);
            workMemoLayout.setVisibility(View.VISIBLE);
            // The second row is shown before the size check so that a previous single-memo round
            // does not leave it hidden. It is hidden again when only one memo remains.
            workMemo2Layout.setVisibility(View.VISIBLE);
            quoteLayout.setVisibility(View.GONE);
            // 如果只剩下一个了
            if (pendingMemos.size() == 1) {
                bindMemoItem(pendingMemos.get(0), isAuto1Icon, memoContent1View);
                workMemo2Layout.setVisibility(View.GONE);
                pendingMemos.remove(0);
            } else {
                bindMemoItem(pendingMemos.get(0), isAuto1Icon, memoContent1View);
                bindMemoItem(pendingMemos.get(1), isAuto2Icon, memoContent2View);
                pendingMemos.remove(0);
                pendingMemos.remove(0);
            }
            handler.sendEmptyMessageDelayed(1332, 5000L);
        }
    }


    // UI事件响应
    @Override
    public void onClick(View v) {
        // Each of the three header targets opens its screen only when UserPrefs reports a login;
        // otherwise the 1327 login prompt appears.
        switch (v.getId()) {
            //系统信息
            case R.id.rl_sys_msg:
                //判断用户是否登录
                if (userPrefs.isLogin())
                    startActivity(new Intent(this, SysMsgActivity.class));
                else
                    showDialog(1327);
                break;
            case R.id.head_iv:
                //判断用户是否登录
                if (userPrefs.isLogin())
                    startActivity(new Intent(this, SetSelfInfo.class));
                else
                    showDialog(1327);
                break;
            case R.id.iv_setting:
                // 判断用户是否登录
                if (userPrefs.isLogin())
                    startActivity(new Intent(this, SetActivity.class));
                else
                    showDialog(1327);
                break;
            default:
                break;
        }
    }

    /**
     * 点击使用视频的点击方法
     */
    public void onClickShipin(View v) {
        // Unlike the memo and header targets, the video screen opens without a login check.
        startActivity(new Intent(this, VideoCallActivity.class));
    }

    /**
     * 点击备忘，进入到工作备忘Activity
     */
    public void onClickWorkMemo(View v) {
        //判断用户是否登录
        if (userPrefs.isLogin())
            startActivity(new Intent(this, WorkingMemoActivity.class));
        else
            showDialog(1327);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HttpLog.logDebug("debug-login2", "IndexActivity-onCreate()");
        // Runs before super.onCreate. The message center is created at most once, only for a
        // logged-in CRM user. getCurrentUser() is assumed non-null whenever hasCachedLogin() is true.
        if (CiticApplication.hasCachedLogin() && CiticApplication.getCurrentUser().getIscrmuser() == 1 && CiticApplication.instance.msgManager == null) {
            CiticApplication.instance.msgManager = new MessageCenter(getApplicationContext());
        }
        // The receive service is started on every onCreate with instanceType 1, whatever the login
        // state.
        Intent intent = new Intent(this, ReceiveMsgService.class);
        intent.putExtra("instanceType", 1);
        startService(intent);

        super.onCreate(savedInstanceState);

        // 初始化界面设置
        setContentView(R.layout.activity_index);

        app = (CiticApplication) this.getApplication();
        dataCache = app.cacheManager;
        userPrefs = UserPrefs.getInstance(this);
        requestManager = RequestManager.getInstance();
        memoCache = new WorkMemoDao(this);

        if (CiticApplication.getCurrentUser() != null)
            staffNo = CiticApplication.getCurrentUser().getStaff_no();
        yearMonth = DateUtils.firstDayOfMonth();
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // 初始化控件
        initViews();

        // 设置点击事件
        bindSettingClick();

        // 弹出进度框
        showDialog(262);

        // 发送异步请求数据
        startQuotePolling();

        // Cancelling before setting keeps a single alarm registration when the activity is created
        // again.
        if (CiticApplication.hasCachedLogin()) {
            dataManager.cancelAlarm();
            dataManager.setAlarm(this);
        }
        // Published last, after initViews and startQuotePolling, so code that reads
        // CiticApplication.mainHandler gets this activity's handler.
        CiticApplication.mainHandler = handler;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids: 262 is the loading progress, 268 a network error, 1300 the exit confirmation
        // and 1327 the login prompt. Any other id falls through to the superclass.
        if (id == 262) {
            return DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.dialog_data_loading));
        }  else if (id == 268) {
            return DialogUtils.createNetworkErrorDialog(IndexActivity.this).create();
        }
        else if (id == 1300) {
            return DialogUtils.createMessageDialog(IndexActivity.this, "提示", "确定要退出108宏图?")
                    .setPositiveButton("确定", new IndexDialogOkListener(this))
                    .setNegativeButton("取消", null).create();
        }
        // 未登录先登录框
        else if (id == 1327) {
            return DialogUtils.createMessageDialog(IndexActivity.this, "",
                            "登录后才能进行操作！\n现在需要登录吗？")
                    .setPositiveButton("登录", new IndexLoginDialogListener(this))
                    .setNegativeButton("取消", null).create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        HttpLog.logDebug("debug-login2", "IndexActivity-onDestroy()");
        ChatMsgHub.getInstance().removeListener(msgListener);
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the screen directly. It opens the exit confirmation, and
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(1300);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        HttpLog.logDebug("debug-login2", "IndexActivity-onResume()");
        super.onResume();
        // The badge and avatar are refreshed on every resume, so changes made on other screens
        // show up when the user returns.
        refreshSysMsgBadge();
        // 刷新头像
        CourseManager.showAvatar(CiticApplication.getCurrentUser(), headIcon);
    }

}
