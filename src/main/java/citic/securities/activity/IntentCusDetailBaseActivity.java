/*
 * Base for potential-customer detail pages. onCreate runs a fixed sequence. loadIntentData reads
 * the customer and position from the Intent and requests the branch list with tag 297. initButtons
 * finds the return and delete buttons, the subclass's initData runs, and bindClicks attaches
 * listeners. Replies from HttpTask arrive in onResponse, which dismisses the loading dialog and
 * posts a Message to uiHandler. onDataLoaded reacts to tag 297 by storing the branch and calling
 * bindViews, and to tag 296 by removing the customer from the local database and memory and
 * closing the page.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import citic.securities.api.BranchJsonParser;
import citic.securities.api.CustomerApi;
import citic.securities.bean.BranchBean;
import citic.securities.bean.City;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.Province;
import citic.securities.cache.CustomerDao;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NetMessageHandler;
import citic.securities.utils.ResultCallback;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;

/**
 * 潜在客户详情页面基类
 *
 */
public abstract class IntentCusDetailBaseActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener, ResultCallback {
    /**
     * Read from the Intent extra obj in loadIntentData. Later used by removeConsumerFromList to
     * find the rows to delete.
     */
    protected IntentConsumerBean consumer;         // 客户条目

    /**
     * Filled in onDataLoaded for tag 297, just before bindViews runs.
     */
    protected BranchBean branch;

    protected CiticApplication app;
    protected NetMessageHandler uiHandler;
    protected SessionUtils helper;

    protected ArrayList<Province> provinces;
    protected ArrayList<City> cities;

    /**
     * Shared by createDialog and onResponse. Each createDialog(262) call replaces it with a new
     * progress dialog.
     */
    private Dialog pdialog;
    private Button mBack;
    private Button mDelete;
    /**
     * Read from the Intent extra position, defaulting to 0.
     */
    protected int position = 0;
    protected int sourceType = 0;

    /**创建dialog*/
    final Dialog createDialog(int id) {
        // Only 258 and 262 build dialogs. Any other id returns the last progress dialog, which is
        // null until the first 262 call.
        switch (id) {
            case 258:
                return DialogUtils.createNetworkErrorDialog(IntentCusDetailBaseActivity.this).create();
            case 262:
                pdialog = DialogUtils.createProgressDialogPlain(IntentCusDetailBaseActivity.this, getResources().getString(R.string.dialog_data_loading));
                return pdialog;
            default:
                return pdialog;
        }
    }

    private AlertDialog.Builder buildDeleteDialog(){
        // Built with the subclass's context. Confirming goes to IntentCusDetailDialogListener and
        // cancelling to IntentCusDetailNoopListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getActivityContext().getString(R.string.delete_msg));
        builder.setTitle(getActivityContext().getString(R.string.delete_title));
        builder.setPositiveButton(getActivityContext().getString(R.string.sure), new IntentCusDetailDialogListener(this));
        builder.setNegativeButton(getActivityContext().getString(R.string.cancle), new IntentCusDetailNoopListener(this));

        return builder;
    }
    /** 初始化基础按钮 */
    protected void initButtons() {
        mBack = (Button) findViewById(R.id.btn_return);
        mDelete = (Button) findViewById(R.id.cm_detail_b_delate);
    }

    /**
     * 处理请求结果
     * @param what 回调状态
     * @param requestCode 请求接口的标签
     * @param data 请求到的数据Json字符串
     */
    @Override
    public void onResponse(int what, int requestCode, Object data) {
        // Dismissing before the switch closes the loading dialog for every outcome, errors
        // included. It requires requestData to have run first.
        pdialog.dismiss();
        switch (what) {
            case 257:
                if (data != null) {
                    String response = data.toString();
                    HttpLog.logInfo("citic", "Data returned by server is : " + response);
                    Message msg = new Message();
                    int result;
                    switch (requestCode) {
                        // Tag 297 parses the branch detail. A null result is reported as 265
                        // instead.
                        case 297:
                            BranchBean brancb = BranchJsonParser.parseBranchDetail(response);
                            if (brancb != null) {
                                msg.obj = brancb;
                                msg.what = 297;
                            }else {
                                msg.what = 265;
                            }
                            break;
                        case 296:
                            // Tag 296 succeeds only when exactly one row was affected. Zero or
                            // several rows are reported as 265.
                            result = CustomerApi.parseAffectNum(response);
                            if (result == 1) {
                                msg.what = 296;
                            } else {
                                msg.what = 265;
                            }
                            break;
                    }
                    uiHandler.sendMessage(msg);
                }
                break;
            case 258:
                Message msg1 = new Message();
                msg1.what = 258;
                uiHandler.sendMessage(msg1);
                break;
            case 259:
                Message msg2 = new Message();
                msg2.what = 259;
                uiHandler.sendMessage(msg2);
                break;
            case 260:
                Message msg3 = new Message();
                msg3.what = 260;
                uiHandler.sendMessage(msg3);
                break;
        }
    }

    @Override
    public void onDataLoaded(Object data, int tag) {
        // After a successful delete, the list's load state is reset and the local copy removed
        // before this page finishes. An open ChatMessageActivity is closed too.
        if(tag == 296){
            // 重置客户列表加载状态
            CustomerListActivity.loadState = 1;
            // 删除本地缓存数据
            removeConsumerFromList();
            // 结束当前页面
            finish();
            // 如果是从聊天相关进入的详情页面
            if(ChatMessageActivity.instance != null){
                ChatMessageActivity.instance.finish();
            }
        } else if (tag == 297) {
            // Data for tag 297 is expected to be the BranchBean produced in onResponse.
            branch = (BranchBean) data;
            bindViews();
        }
    }

    @Override
    public void onDataLoadedWithError(Object data, Object data2, int tag) {

    }

    @Override
    public void onDataUpdated(Object data, int tag) {

    }

    @Override
    public void onDataUpdatedWithError(Object data, Object data2, int tag) {

    }

    /**
     * 初始化本基类用到的变量和数据
     */
    protected void loadIntentData() {
        // Must run before initData so subclasses see app, consumer and position. It also sends the
        // first network request, which shows the loading dialog.
        app = (CiticApplication) getApplication();
        helper = new SessionUtils();
        Intent intent = getIntent();
        position = intent.getIntExtra("position",0);
        if (intent != null) {
            consumer = (IntentConsumerBean)intent.getSerializableExtra("obj");
        }

        uiHandler = new NetMessageHandler(getActivityContext());
        // The branch list URL is fetched right away with tag 297, so bindViews waits for that
        // reply.
        String url = CiticApplication.websiteUrl + CustomerApi.getBranchListUrl();
        requestData(url, 297);
    }

    /**
     * 请求详细信息数据
     * @param url 地址
     * @param tag 请求标识
     */
    protected void requestData(String url, int tag) {
        // the dialog comes first: onResponse, on the task's thread, dismisses it
        createDialog(262).show();
        HttpTask task = new HttpTask(url, null, this, tag);
        task.start();
    }

    /**
     * 绑定基础按钮的点击事件
     */
    protected void bindClicks(){
        // Depends on initButtons having found both buttons; onCreate calls the two in that order.
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.cm_detail_b_delate:
                buildDeleteDialog().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. Intent data must be loaded before initData, and buttons must be found
        // before bindClicks attaches listeners.
        loadIntentData();
        initButtons();
        initData();
        bindClicks();
    }

    protected void removeConsumerFromList() {
        CustomerDao customerDao = new CustomerDao(getActivityContext());
        int type = consumer.getConsumerType();
        // Type 273 rows are keyed by custId and all other types by companyId. getCurrentUser() must be
        // non-null.
        if(type == 273){
            customerDao.deleteIntentCustomer(consumer.getCustId(), CiticApplication.getCurrentUser().getStaffid(), type);
        } else {
            customerDao.deleteIntentCustomer(consumer.getCompanyId(), CiticApplication.getCurrentUser().getStaffid(), type);
        }
        customerDao.close();
        // 更新内存
        if(CiticApplication.intentConsumers == null || CiticApplication.intentConsumers.isEmpty()){
            return;
        } else {
            String custId = consumer.getCustId();
            String companyId = consumer.getCompanyId();

            // Only entries of type 273 (matched by custId) or 293 (matched by companyId) can
            // match. The first match is removed, its total is decremented and its count string
            // refreshed. The method then returns, so the index shift after removal never affects
            // the loop.
            for(int i = 0; i < CiticApplication.intentConsumers.size(); i++){
                IntentConsumerBean intent = CiticApplication.intentConsumers.get(i);
                if(intent.getConsumerType() == 273){
                    if(intent.getCustId().equals(custId)){
                        CiticApplication.intentConsumers.remove(i);
                        CiticApplication.intentClientTotal--;
                        CustomerListActivity.mIntentCommonCountString = CiticApplication.intentClientTotal.toString();
                        return;
                    }
                } else if (intent.getConsumerType() == 293) {
                    if(intent.getCompanyId().equals(companyId)){
                        CiticApplication.intentConsumers.remove(i);
                        CiticApplication.intentCompanyTotal--;
                        CustomerListActivity.mIntentCompanyCountString = CiticApplication.intentCompanyTotal.toString();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 初始化数据 */
    protected abstract void initData();

    /**
     * Called once the branch detail has been stored in branch.
     */
    protected abstract void bindViews();

    /**
     * Supplies the context used for the delete dialog, the network handler and the customer
     * database.
     */
    protected abstract Context getActivityContext();

    protected abstract void setupViews();

}
