/*
 * Lets the user file a completion report for one task passed in from the list screen. The ISAUTO
 * extra picks automatic or manual mode, which decides the visible rows and how the ITEM extra is
 * cast. onClickFinish checks the cost, and for manual tasks also the email and phone, then builds
 * a URL through WorkMemoApi and starts an HttpRequestTask with code 292 for automatic or 291 for
 * manual. onResponse turns the reply into a Message for WorkingMemoEditHandler, with what 265
 * carrying the server's error text.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.api.WorkMemoApi;
import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.ValidationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务编辑界面
 */
public class WorkingMemoEdit extends BaseBgActivity implements ResponseListener {
    private Spinner effectSpinner; // 任务完成质量
    private EditText costEdit; // 任务完成费用
    private EditText taskIdEdit; // 任务ID
    private EditText fundIdEdit; // 产品ID
    private EditText telEdit;
    private EditText emailEdit;
    private EditText noteEdit; // 任备注
    private TextView titleText; // 当前任务名称
    /**
     * Set once in initViews from ISAUTO; it picks the URL builder and request code in
     * onClickFinish.
     */
    private boolean isAuto; // 是否为自动任务
    private WorkMemoItem memoItem; // Intent中获取的数据

    private Handler handler = new WorkingMemoEditHandler(this);

    /**
     * 初始化布局
     */
    private void initViews() {
        taskIdEdit = (EditText) this.findViewById(R.id.et_taskid);
        costEdit = (EditText) this.findViewById(R.id.et_cost);
        effectSpinner = (Spinner) this.findViewById(R.id.et_effect);
        fundIdEdit = (EditText) this.findViewById(R.id.et_fundid);
        telEdit = (EditText) this.findViewById(R.id.et_tel);
        emailEdit = (EditText) this.findViewById(R.id.et_email);
        noteEdit = (EditText) this.findViewById(R.id.et_note);
        titleText = (TextView) this.findViewById(R.id.top_title);

        // getExtras must be non-null, and ITEM must be of the class that matches the flag, or the
        // cast below throws ClassCastException.
        isAuto = this.getIntent().getExtras().getBoolean("ISAUTO");
        if (isAuto) {
            ((TableRow) this.findViewById(R.id.row5)).setVisibility(View.GONE);
            ((TableRow) this.findViewById(R.id.row6)).setVisibility(View.GONE);
            WorkAutoItemBean item = (WorkAutoItemBean) this.getIntent().getExtras().get("ITEM");
            memoItem = item;
            // 自动任务是有产品ID的，手工没有
            fundIdEdit.setText(item.getFundid());
            titleText.setText(item.getFundname());
        } else {
            ((TableRow) this.findViewById(R.id.row4)).setVisibility(View.GONE);
            WorkMemoItemBean item = (WorkMemoItemBean) this.getIntent().getExtras().get("ITEM");
            memoItem = item;
            titleText.setText(item.getTaskname());
        }
        // Both bean types are WorkMemoItems, so the task ID is read the same way for either.
        taskIdEdit.setText(memoItem.getTaskid());
    }

    @Override
    public void onResponse(int what, int requestCode, Object data) {
        // For 291 and 292, an issuccessful of 0 yields a success text with what set to the request
        // code; any other value yields what 265 with errorinfo. On a JSON error or an unlisted
        // request code, the message is still sent with what 0 and no obj. Unlike the list screen,
        // 258 to 260 are forwarded without the request code.
        Message msg = null;
        switch (what) {
            case 257:
                if (data != null) {
                    String result = data.toString();
                    msg = new Message();

                    switch (requestCode) {
                        case 291:
                        case 292:
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                int isSuccess = jsonObj.getInt("issuccessful");
                                if (isSuccess == 0) {
                                    msg.obj = "提交成功";
                                    msg.what = requestCode;
                                } else {
                                    msg.obj = jsonObj.getString("errorinfo");
                                    msg.what = 265;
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
                msg = new Message();
                msg.what = 258;
                handler.sendMessage(msg);
                break;
            case 259:
                msg = new Message();
                msg.what = 259;
                handler.sendMessage(msg);
                break;
            case 260:
                msg = new Message();
                msg.what = 260;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 返回点击效果，弹出框，提醒用户是否放弃填写
     */
    public void onClickBack(View v) {
        // Asks before leaving, since the typed fields are lost; both listener classes receive this
        // activity.
        AlertDialog.Builder builder = DialogUtils.createIconDialog(WorkingMemoEdit.this);
        builder.setTitle("提示").setMessage("返回后将自动清除所填内容！确定返回吗？")
                .setNegativeButton("取消", new DismissClickListener(this))
                .setPositiveButton("确定", new DismissFinishClickListener(this));
        builder.create().show();

    }

    /**
     * 点击获取输入与选择的信息，提交服务器
     */
    public void onClickFinish(View v) {

        // The cost checks run in order: blank, then a leading dot such as ".5", then an amount
        // over 210000, so 210000 passes and 210000.01 fails. Text that Double.valueOf cannot parse
        // throws NumberFormatException there. Effect is sent as the spinner index, so the third
        // choice becomes "2".
        String costInfo = costEdit.getText().toString();
        // 任务质量取所选项的位置
        String effectinfo = effectSpinner.getSelectedItemPosition() + "";
        // 无论手工还是自动任务都可以填写备注，可以为空
        String noteinfo = noteEdit.getText().toString();

        // 条件筛选
        if (!ValidationUtils.isNotBlank(costInfo)) {
            Toast.makeText(this, "请填写费用", Toast.LENGTH_SHORT).show();
            return;
        } else if (costInfo.startsWith(".")) {
            Toast.makeText(this, "费用必须是数字", Toast.LENGTH_SHORT).show();
            return;
        } else if (Double.valueOf(costInfo) > 210000) {
            Toast.makeText(this, "费用超210000元，请填重新填写！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Automatic tasks send the fund ID field. Manual ones must pass the email check and then
        // ValidationUtils.isChinaMobile before sending.
        if (isAuto) {
            String fundIdInfo = fundIdEdit.getText().toString();
            HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl
                    + WorkMemoApi.buildAutoAddUrl(CiticApplication.getSessionId(),
                            memoItem.getTaskid(), noteinfo, costInfo, effectinfo, fundIdInfo),
                    null, this, 292);
            // The request runs on its own, and its reply comes back through onResponse with code
            // 292.
            task.start();
        } else { // 根据条目参数 ISAUTO经过调用传递
            String telInfo = telEdit.getText().toString();
            String emailInfo = emailEdit.getText().toString();

            // Email is checked before the phone, so only the first bad field is reported.
            if (!ValidationUtils.isNotBlank(emailInfo) || !ValidationUtils.isValidEmail(emailInfo)) {
                Toast.makeText(this, "请检查邮箱格式是否正确！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!ValidationUtils.isNotBlank(telInfo) || !ValidationUtils.isChinaMobile(telInfo)) {
                Toast.makeText(this, "请检查手机号码是否正确！", Toast.LENGTH_SHORT).show();
                return;
            }

            HttpRequestTask task = new HttpRequestTask(
                    CiticApplication.infoCenterUrl
                            + WorkMemoApi.buildManualAddUrl(CiticApplication.getSessionId(),
                                    memoItem.getTaskid(), noteinfo, costInfo, effectinfo, telInfo,
                                    emailInfo), null, this, 291);
            task.start();
        }

        // Reached only after every check passes, since each early return skips both the request
        // and this dialog.
        showDialog(262);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_edit);
        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 数据加载框
        if (id == 262) {
            // Id 262 is the loading dialog opened in onClickFinish; other ids go to the base
            // class.
            return DialogUtils.createProgressDialogPlain(this,
                    getResources().getString(R.string.dialog_data_loading));
        }
        return super.onCreateDialog(id);
    }

}
