/*
 * Hub screen for supplementing user information, with rows that open the basic-info and other-info
 * screens and a row that asks, in a confirm dialog, about taking a risk assessment.
 * requestQuestions starts an HTTP task with task id 2257; onResponse parses the returned XML into
 * a question list and posts it to the handler, since the UI work must happen in handleMessage.
 * handleMessage then opens RiskAssessmentActivity with the questions, or, on a null list or a
 * 258/259/260 response, only removes dialog 262. Every handler message goes through the one
 * Handler created in onCreate.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import citic.securities.api.RiskQuestionApi;
import citic.securities.bean.RiskAssessmentQuestionBean;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.riskparse.RiskAssessmentParser;
import citic.securities.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class UserInfoSupplementActivity extends BaseBgActivity implements Handler.Callback, View.OnClickListener, ResponseListener {

    private ImageView returnButton;
    private ImageView finishButton;
    private TextView nameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView idnumberText;
    private TextView accountNumberText;
    private TextView managerText;
    private TextView licenseNumberText;
    private TableRow basicInfoRow;
    private TableRow otherInfoRow;
    private TableRow riskAssessmentRow;
    private TableRow outletsRow;
    /**
     * Built once in initViews and shown each time the risk-assessment row is tapped.
     */
    private Dialog riskDialog;
    /**
     * Created in onCreate with this activity as its Callback, so handleMessage runs on the main
     * thread's looper.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_supplement);
        handler = new Handler(this);
        initViews();
        loadData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        returnButton = (ImageView) findViewById(R.id.btn_return);
        finishButton = (ImageView) findViewById(R.id.btn_finish);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        idnumberText = (TextView) findViewById(R.id.tv_idnumber);
        accountNumberText = (TextView) findViewById(R.id.tv_account_number);
        managerText = (TextView) findViewById(R.id.tv_manager);
        licenseNumberText = (TextView) findViewById(R.id.tv_license_number);
        basicInfoRow = (TableRow) findViewById(R.id.tr_basic_info);
        otherInfoRow = (TableRow) findViewById(R.id.tr_other_info);
        riskAssessmentRow = (TableRow) findViewById(R.id.tr_risk_assessment);
        outletsRow = (TableRow) findViewById(R.id.tr_outlets);
        // The skip button has no listener, so it only dismisses the dialog; the OK button uses
        // UserInfoSupplementDialogListener.
        riskDialog = new AlertDialog.Builder(this).setTitle("").setMessage(R.string.do_risk_assessment)
                .setPositiveButton(R.string.ok, new UserInfoSupplementDialogListener(this)).setNegativeButton(R.string.skip, null).create();
    }

    private void loadData() {

    }

    private void setListeners() {
        returnButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        basicInfoRow.setOnClickListener(this);
        otherInfoRow.setOnClickListener(this);
        riskAssessmentRow.setOnClickListener(this);
        outletsRow.setOnClickListener(this);
    }

    /**
     * Builds the question-list URL for the account id given here, joins it onto the witness base
     * URL and starts the request with task id 2257, which onResponse matches to parse the reply.
     */
    final void requestQuestions() {
        String command;
        String accountId = "38530728";
        command = RiskQuestionApi.buildQuestionListUrl(accountId);
        HttpTask httpTask = new HttpTask(CiticApplication.witnessUrl + command, null, UserInfoSupplementActivity.this,
                2257);
        httpTask.start();
    }

    @Override
    public void onResponse(int reqId, int taskId, Object result) {
        // Only request id 257 carries a body; 258, 259 and 260 carry nothing and are forwarded so
        // the handler can remove the loading dialog.
        switch (reqId) {
            case 257:
                // A null result returns without posting anything, so no handler message follows
                // it.
                if (result == null)
                    return;
                String resultString = result.toString();
                HttpLog.logInfo("debug-dev", resultString);
                switch (taskId) {
                    case 2257:
                        // The body is turned back into bytes with the platform default charset
                        // before it is parsed as XML.
                        ByteArrayInputStream is = new ByteArrayInputStream(resultString.getBytes());
                        // Stays null when parsing throws; the handler treats a null list as a
                        // failure.
                        ArrayList<RiskAssessmentQuestionBean> questionList = null;
                        try {
                            questionList = (ArrayList<RiskAssessmentQuestionBean>) (new RiskAssessmentParser()).parse(is);
                        } catch (XmlPullParserException e) {
                            HttpLog.logError("debug-exception", "RiskAssessmentActivity-action()-XmlPullParserException");
                        } catch (IOException e) {
                            HttpLog.logError("debug-exception", "RiskAssessmentActivity-action()-IOException");
                        }
                        // Posting moves the result onto the handler's thread, whatever thread
                        // onResponse was called on.
                        Message msg1 = Message.obtain(handler, 2257, questionList);
                        handler.sendMessage(msg1);
                        break;
                }
                break;
            case 258:
                Message msg2 = Message.obtain(handler, 258, null);
                handler.sendMessage(msg2);
                break;
            case 259:
                Message msg3 = Message.obtain(handler, 259, null);
                handler.sendMessage(msg3);
                break;
            case 260:
                Message msg4 = Message.obtain(handler, 260, null);
                handler.sendMessage(msg4);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 258:
                removeDialog(262);
                break;
            case 259:
                removeDialog(262);
                break;
            case 260:
                removeDialog(262);
                break;
            case 2257:
                ArrayList<RiskAssessmentQuestionBean> qustList = (ArrayList<RiskAssessmentQuestionBean>) msg.obj;
                // A null list means parsing failed: only the loading dialog is removed and no
                // screen is opened.
                if (qustList == null) {
                    removeDialog(262);
                    break;
                }
                HttpLog.logHttp(qustList.toString());
                Intent intent = new Intent(this, RiskAssessmentActivity.class);
                // ArrayList is passed through the Serializable overload of putExtra, so the
                // question beans must be serializable for the extra to arrive.
                intent.putExtra("questions", qustList);
                startActivity(intent);
                removeDialog(262);
                break;

        }
        // Returning false lets Handler call its own handleMessage too, which does nothing for a
        // plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            // The finish button only closes the screen, like return.
            case R.id.btn_finish:
                finish();
                break;
            case R.id.tr_basic_info:
                startActivity(new Intent(this, BasicInfoActivity.class));
                break;
            case R.id.tr_other_info:
                startActivity(new Intent(this, OtherInfoActivity.class));
                break;
            case R.id.tr_risk_assessment:
                riskDialog.show();
                break;
            case R.id.tr_outlets:
                break;
        }
    }

}
