/*
 * Collects a user's extra profile details (industry, profession, work address, backup phone,
 * second contact) on one form screen. onCreate finds the views, builds a dialog that lists
 * industries from a string array, and then wires the listeners. Tapping the industry field or its
 * button opens that dialog, and picking a row copies the chosen string into the industry field.
 * Both the return and finish buttons only close the screen; nothing here saves what was entered.
 */
package citic.securities.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import citic.securities.utils.DialogUtils;

/**
 * 其他基本信息Activity
 */
public class OtherInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView returnButton; // 返回按钮
	private ImageView finishButton; // 完成按钮
	private EditText industryEdit; // 行业部门
	private Button industryButton; // 选择行业
	private EditText professionEdit; // 职业
	private EditText workAddrEdit; // 工作地址
	private EditText backupPhoneEdit; // 备用电话
	private EditText backupContactEdit; // 第二联系人
	private EditText backupContactPhoneEdit; // 第二联系人电话

	/**
	 * The dialog, its list and the array are built once in initViews and reused every time the
	 * picker opens; they stay package-visible rather than private.
	 */
	Dialog industryDialog; // 选择行业Dialog
	ListView industryList; // 选择行业的列表
	String[] industries; // 行业列表数组

	/**
	 * 注册View
	 */
	private void initViews() {
		returnButton = (ImageView) findViewById(R.id.btn_return);
		finishButton = (ImageView) findViewById(R.id.btn_finish);
		industryEdit = (EditText) findViewById(R.id.et_industry);
		industryButton = (Button) findViewById(R.id.btn_industry);
		professionEdit = (EditText) findViewById(R.id.et_profession);
		workAddrEdit = (EditText) findViewById(R.id.et_work_addr);
		backupPhoneEdit = (EditText) findViewById(R.id.et_backup_phone);
		backupContactEdit = (EditText) findViewById(R.id.et_backup_contact);
		backupContactPhoneEdit = (EditText) findViewById(R.id.et_backup_contact_phone);

		// The list is made in code rather than taken from the layout, so it has no view id and is
		// given its own white background to show inside the dialog.
		industryList = new ListView(this);
		industryList.setBackgroundColor(Color.WHITE);
		industries = getResources().getStringArray(R.array.industries);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, industries);
		industryList.setAdapter(aa);
		// The list becomes the dialog's whole content, so picking a row reaches onItemClick
		// through the listener set in setListeners.
		industryDialog = DialogUtils.createIconDialog(this).setView(industryList).create();
	}

	private void setupData() {
	}

	/**
	 * Must run after initViews, because every field it touches, including industryList, is null
	 * until then.
	 */
	private void setListeners() {
		returnButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		industryEdit.setOnClickListener(this);
		industryButton.setOnClickListener(this);

		industryList.setOnItemClickListener(this);
	}

	/**
	 * Dispatches by view id; the industry text field and the industry button share one case, so
	 * tapping either opens the same picker.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_finish:
			finish();
			break;
		case R.id.et_industry:
		case R.id.btn_industry:
			industryDialog.show();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_info);

		initViews();
		setupData();
		setListeners();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Dismisses the picker so it does not outlive the activity that owns it.
		industryDialog.dismiss();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
	 * AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check keeps a position past the array's end from throwing; in that case the
		// field is left unchanged but the dialog still closes.
		if (industries != null && position < industries.length)
			industryEdit.setText(industries[position]);
		// hide keeps the dialog object so it can be shown again; it is only dismissed in
		// onDestroy.
		industryDialog.hide();
	}
}
