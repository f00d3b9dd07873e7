/*
 * Lets the user tick customers, from either the customer list or the intent-customer list, and
 * recommend one product to them. onCreate reads the product from the intent, builds the views and
 * the letter overlay, then calls loadCustomers(0). loadCustomers uses CustomerDao rows when any
 * exist; otherwise requestRemote starts an HttpRequestTask, and onResponse turns its result into a
 * Message for messageHandler. showCustomers feeds a list into the single shared adapter and
 * refreshes the letter index used for jumping. isCustomerTab chooses whether sendRecommendation
 * posts a share request (id 299) or sends an SMS to each ticked customer.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.adapter.CustomerSelectAdapter;
import citic.securities.api.CustomerApi;
import citic.securities.api.ProductHelper;
import citic.securities.bean.CustomerBean;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.ProductBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.cache.CustomerDao;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.NetMessageHandler;
import citic.securities.view.LetterListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐产品客户选择
 */
public class ProductSelectCustomerActivity extends BaseBgActivity implements View.OnClickListener,
        ResponseListener {

    /**
     * Changed only by the two tab clicks in onClick. It decides between the share request and SMS
     * in sendRecommendation.
     */
    private boolean isCustomerTab = true; // 默认显示客户选项卡

    private TextView customerTab;
    private TextView intentTab;
    private LinearLayout titleBar;
    private Button backButton;
    private Button okButton; // 推荐按钮
    /**
     * These fields are package-private, so classes in the same package can read them.
     */
    ListView customerListView;
    LetterListView letterListView;
    TextView overlayText;
    CustomerSelectAdapter adapter;
    HideLetterHintRunnable selectListener;

    Handler uiHandler;
    private CustomerDao customerCache;

    private CiticApplication application;

    /**
     * Set from the intent extra "productBean". sendRecommendation reads its id, name and
     * descriptive fields.
     */
    private ProductBean product = null; // 产品数据

    /**
     * letterIndexMap and letters are replaced on every showCustomers call, so they always describe
     * the list currently shown.
     */
    HashMap<String, Integer> letterIndexMap;
    String[] letters;
    NetMessageHandler helper;
    /**
     * Each tab's list as read from CustomerDao. While a list is null, a tab click calls
     * loadCustomers instead of showCustomers.
     */
    ArrayList<CustomerBean> customers;
    ArrayList<CustomerBean> intentCustomers;
    ArrayList<IntentConsumerBean> intentConsumers;
    boolean destroyed;

    /**
     * Receives every Message built in onResponse.
     */
    private Handler messageHandler = new ProductSelectHandler(this);

    /**
     * 取消推荐确认框
     */
    private AlertDialog createCancelDialog(final BaseBgActivity caller) {
        // The negative button has no listener and only dismisses the dialog. The positive button
        // hands this activity and caller to ProductSelectExitListener.
        return new AlertDialog.Builder(ProductSelectCustomerActivity.this).setTitle("提示")
                .setMessage("您确定要取消推荐吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new ProductSelectExitListener(this, caller))
                .create();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        okButton = (Button) findViewById(R.id.btn_ok);

        titleBar = (LinearLayout) findViewById(R.id.ll_bar);
        customerTab = (TextView) findViewById(R.id.tv_c_bar);
        intentTab = (TextView) findViewById(R.id.tv_y_bar);

        customerListView = (ListView) findViewById(R.id.lv_customer);
        letterListView = (LetterListView) findViewById(R.id.lv_letter);
        // Letter touches go to ProductSelectLetterListener, which is built with this activity.
        letterListView.setOnLetterChangedListener(new ProductSelectLetterListener(this));

        customerTab.setOnClickListener(this);
        intentTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        customerListView.setOnItemClickListener(new ProductSelectItemClickListener(this));

    }

    /**
     * 加载客户
     * 
     * @param type 0 为客户，其他为意向客户
     */
    private void loadCustomers(int type) {
        if (null != CiticApplication.getCurrentUser()) {
            if (!new CustomerDao(this).hasCustomers(type, CiticApplication.getCurrentUser()
                    .getStaffid())) {
                if (type == 0) {
                    requestRemote(274, CustomerApi
                            .getUserInfoUrl());
                } else {
                    requestRemote(273, CustomerApi
                            .getIntentionQueryUrl());
                }

            } else {
                // Dialog 262 is shown before reading. It is removed either by showCustomers or by
                // the empty branch below.
                showDialog(262);

                if (type == 0) {
                    customers = customerCache.getCustomers(CiticApplication.getCurrentUser()
                            .getStaffid(), type);
                    if (customers != null && customers.size() > 0) {
                        showCustomers(customers);
                    } else {
                        removeDialog(262);
                        Toast.makeText(this, "未查询到相关数据", Toast.LENGTH_LONG).show();
                    }
                } else {
                    intentCustomers = customerCache.getCustomers(CiticApplication.getCurrentUser()
                            .getStaffid(), type);
                    if (intentCustomers != null && intentCustomers.size() > 0) {
                        showCustomers(intentCustomers);
                    } else {
                        removeDialog(262);
                        Toast.makeText(this, "未查询到相关数据", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

    }

    /**
     * The URL is the info center base, a slash, then url. The task is started only when a user is
     * logged in, and dialog 262 is shown after it starts.
     */
    final void requestRemote(int requestId, String url) {
        if (CiticApplication.getCurrentUser() != null) {
            HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl + "/" + url, null, this,
                    requestId);
            task.start();
            showDialog(262);
        }

    }

    /**
     * 更新客户列表
     * 
     * @param customers 要显示的客户
     */
    void showCustomers(ArrayList<CustomerBean> customers) {
        // Dismisses dialog 262 opened by loadCustomers or requestRemote.
        removeDialog(262);
        // One adapter is created on first use and then reused for both tabs; setCustomers swaps
        // the data.
        if (adapter == null) {
            adapter = new CustomerSelectAdapter(this);
            customerListView.setAdapter(adapter);
        }
        adapter.setCustomers(customers);
        letterIndexMap = adapter.getLetterIndex();
        letters = adapter.getSectionLetters();
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空客户选择
     */
    private void clearSelection() {
        if (adapter != null)
            adapter.clear();
    }

    /**
     * 执行推荐
     */
    private void sendRecommendation() {
        if (adapter != null) {
            ArrayList<CustomerBean> list = adapter.getCheckedCustomers();
            if (list != null) {
                if (isCustomerTab) { // 使用客户通推荐
                    // Each fund id gets an "f" prefix and a leading comma. For fund ids 101 and
                    // 202 this builds ",f101,f202", and substring(1) below leaves "f101,f202".
                    String customers = "";
                    for (CustomerBean bean : list) {
                        customers += ",f" + bean.getFundid();
                    }
                    // 第一个字符为逗号去除
                    customers = customers.substring(1, customers.length());
                    String memo = "您的客户经理向你推荐产品'";
                    // The link sent to customers is the website base plus the product-list path
                    // for this product's id.
                    String productDetailUrl = CiticApplication.websiteUrl
                            + ProductHelper.getProductListUrlById(product.getProductId());
                    String productName = product.getAllName();

                    // The staff name, product name and memo are URL-encoded with the one-argument
                    // URLEncoder.encode, and the staff id is prefixed with "c". Request id 299 is
                    // matched in onResponse.
                    HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl
                            + ProductHelper.buildShareMsgUrl(CiticApplication.getSessionId(),
                                    customers,
                                    URLEncoder.encode(CiticApplication.getCurrentUser()
                                            .getStaffname()), "c"
                                            + CiticApplication.getCurrentUser().getStaffid(),
                                    productDetailUrl, URLEncoder.encode(productName),
                                    URLEncoder.encode(memo + productName + "'")), null, this,
                            299);
                    task.start();
                    showDialog(262);
                } else { // 使用短信推荐
                    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // An absent SIM stops the SMS path with a toast before any text is built.
                    if (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                        Toast.makeText(this, "无SIM卡", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The text joins the product's name, type, yield range, risk rank,
                        // lifetime and unit, property and status, followed by a fixed sender and
                        // risk notice.
                        String message = product.getAllName() + "-" + "产品类型："
                                + product.getProductType() + "；" + "产品预期收益："
                                + ProductHelper.buildPriceRangeText(product.getMinYield(),
                                        product.getMaxYield()) + "；" + "产品风险等级："
                                + product.getRiskRank() + "；" + "产品期限："
                                + product.getLifeTime() + "(" + product.getLifeTimeFlg() + ")" + "；"
                                + "产品属性：" + product.getProductProperty() + "；" + "产品状态:"
                                + product.getProductStatus()
                                + "发送人【示例证券-示例营业部】 产品有风险，投资须谨慎";
                        SmsManager smsManager = SmsManager.getDefault();
                        // divideMessage splits the text into SMS-sized parts once. The same parts
                        // are then sent to every number as one multipart message.
                        ArrayList<String> divideMessages = smsManager.divideMessage(message);
                        showDialog(262);

                        // 只向有效号码发送短信
                        String phone = null;
                        int sentCount = 0;
                        for (CustomerBean bean : list) {
                            phone = bean.getPhone();
                            // A number is used only if isGlobalPhoneNumber accepts it and it is
                            // not empty. For three ticked customers where one has an empty phone,
                            // sentCount ends at 2 and the success path runs.
                            if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                                if (phone.length() > 0) {
                                    smsManager.sendMultipartTextMessage(phone, null, divideMessages,
                                            null, null);
                                    sentCount++;
                                }
                            }
                        }

                        removeDialog(262);
                        // When no number qualified, the screen stays open with its selection
                        // intact.
                        if (sentCount == 0) {
                            Toast.makeText(ProductSelectCustomerActivity.this, "所选客户无有效手机号码",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(ProductSelectCustomerActivity.this, "推荐成功！",
                                Toast.LENGTH_LONG).show();
                        // After at least one SMS, the app goes to ProductCenterActivity and closes
                        // this screen.
                        startActivity(new Intent(this, ProductCenterActivity.class));
                        finish();
                    }

                }
            } else {
                Toast.makeText(ProductSelectCustomerActivity.this, "未选中相关客户，请重试!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ProductSelectCustomerActivity.this, "未选中相关客户，请重试!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化触碰字母提示浮层
     */
    private void initOverlay() {
        // The TextView is added straight to the WindowManager as its own window. Flags keep it
        // from taking focus or touches, so list scrolling still works, and it starts invisible. It
        // stays on screen until removeView in onDestroy.
        overlayText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.view_letterlist_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
    }

    @Override
    public void onResponse(int event, int requestId, Object response) {
        // Event 257 means success, per the comment below. Events 258, 259 and 260 are forwarded
        // with what equal to the event number.
        switch (event) {
            case 257:
                String res;
                Message msg;
                // 成功回调
                res = response.toString();
                msg = new Message();
                // Requests 273 and 293 both parse intention lists, 274 parses the user info list,
                // and 299 checks a success flag. Any other requestId sends a Message with what
                // left at 0.
                switch (requestId) {
                    // 意向客户清单
                    case 273:

                        ArrayList<IntentConsumerBean> consumers = CustomerApi.parseIntentionList(
                                res, requestId);
                        // A null or empty parse result maps to what 265, so an empty server list
                        // is reported the same way as a parse failure.
                        if (consumers != null && consumers.size() > 0) {
                            msg.obj = consumers;
                            msg.what = 273;
                        } else {
                            msg.what = 265;
                        }
                        break;
                    // 获取客户清单
                    case 274:

                        ArrayList<StockConsumerBean> temp = CustomerApi.parseUserInfoList(res);
                        if (temp != null && temp.size() > 0) {
                            msg.obj = temp;
                            msg.what = 274;
                        } else {
                            msg.what = 265;
                        }
                        break;
                    case 293:

                        ArrayList<IntentConsumerBean> synchConsumers = CustomerApi.parseIntentionList(
                                res, requestId);
                        if (synchConsumers != null && synchConsumers.size() > 0) {
                            msg.obj = synchConsumers;
                            msg.what = 293;
                        } else {
                            msg.what = 265;
                        }
                        break;
                    // 推荐产品
                    case 299:
                        if (ProductHelper.parseSuccess(res)) {
                            msg.what = 299;
                        } else {
                            msg.what = 265;
                        }
                        break;
                }
                messageHandler.sendMessage(msg);
                break;

            case 258:
                msg = new Message();
                msg.what = 258;
                messageHandler.sendMessage(msg);
                break;
            case 259:
                msg = new Message();
                msg.what = 259;
                messageHandler.sendMessage(msg);
                break;
            case 260:
                msg = new Message();
                msg.what = 260;
                messageHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving goes through a confirmation dialog instead of finishing directly.
                createCancelDialog(this).show();
                break;
            case R.id.btn_ok:
                // With no adapter yet, the recommend button does nothing.
                if (adapter != null) {
                    if (adapter.countChecked() == 0) {
                        Toast.makeText(this, "选择要推荐的客户", Toast.LENGTH_LONG).show();
                    } else
                        sendRecommendation();
                }
                break;
            case R.id.tv_c_bar:
                // The tab switch is allowed only when the adapter exists and nothing is checked.
                // The user must untick every customer first, because the selection is cleared on
                // switching.
                if (adapter != null) {
                    // 未选中记录，允许切换
                    if (adapter.countChecked() == 0) {
                        isCustomerTab = true;
                        titleBar.setBackgroundResource(R.drawable.c_titlebar);
                        clearSelection();
                        if (customers == null) {
                            loadCustomers(0);
                        } else {
                            showCustomers(customers);
                        }

                    }
                }
                break;
            case R.id.tv_y_bar:
                if (adapter != null) {
                    // 未选中记录，允许切换
                    if (adapter.countChecked() == 0) {
                        isCustomerTab = false;
                        titleBar.setBackgroundResource(R.drawable.y_titlebar);
                        clearSelection();
                        if (intentCustomers == null) {
                            loadCustomers(1);
                        } else {
                            showCustomers(intentCustomers);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select_customer);
        application = (CiticApplication) getApplication();
        customerCache = new CustomerDao(this);
        // uiHandler and selectListener are created here, before any letter touch can use them.
        uiHandler = new Handler();
        selectListener = new HideLetterHintRunnable(this);
        helper = new NetMessageHandler(this);

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is read directly, so the launching intent is expected to carry the
            // "productBean" extra.
            product = (ProductBean) intent.getExtras().getSerializable("productBean");
        }
        // The order matters: loadCustomers may call showCustomers, which needs customerListView
        // from initViews, and the overlay window must exist before letters are touched.
        initViews();
        initOverlay();
        loadCustomers(0);
    }

    @Override
    protected void onDestroy() {
        // The overlay window is removed before the superclass teardown.
        if (overlayText != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayText);
        }
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
