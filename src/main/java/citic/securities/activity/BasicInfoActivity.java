/*
 * Shows the basic-information form and lets the user leave it. onCreate must set the layout before
 * initViews, because findViewById can only find views after setContentView. setListeners must run
 * after initViews, because it uses the button fields that initViews fills. Both the return button
 * and the finish button only close the activity.
 */
package citic.securities.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 基本信息Activity
 */
public class BasicInfoActivity extends Activity implements View.OnClickListener {
	private ImageView returnButton; // 返回按钮
	private ImageView finishButton; // 完成按钮
	private EditText ethnicEdit; // 民族
	private EditText issuingAuthorityEdit; // 签发机关
	private EditText idBegDateEdit; // 证件有效期起
	private EditText idExpDateEdit; // 证件有效期止
	private EditText nativePlaceEdit; // 籍贯
	private EditText eduEdit; // 最高学历
	private EditText homeAddrEdit; // 家庭地址
	private EditText zipcodeEdit; // 邮编

	/**
	 * 注册View
	 */
	private void initViews() {
		// Each cast assumes the id names a view of that type in activity_basic_info.
		returnButton = (ImageView) findViewById(R.id.btn_return);
		finishButton = (ImageView) findViewById(R.id.btn_finish);
		ethnicEdit = (EditText) findViewById(R.id.et_ethnic);
		issuingAuthorityEdit = (EditText) findViewById(R.id.et_issuing_authority);
		idBegDateEdit = (EditText) findViewById(R.id.et_id_beg_date);
		idExpDateEdit = (EditText) findViewById(R.id.et_id_exp_date);
		nativePlaceEdit = (EditText) findViewById(R.id.et_native_place);
		eduEdit = (EditText) findViewById(R.id.et_edu);
		homeAddrEdit = (EditText) findViewById(R.id.et_home_addr);
		zipcodeEdit = (EditText) findViewById(R.id.et_zipcode);
	}

	private void setListeners() {
		returnButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from any other view falls through with no effect.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_finish:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);

		initViews();
		setListeners();
	}
}
