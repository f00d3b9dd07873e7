/*
 * Builds the form for adding an ordinary intent customer on top of AddCustomerBaseActivity. That
 * base class calls initViews, initData and setListeners from its onCreate, and calls initMoreViews
 * and setMoreListeners on the first expansion of the extra section. Choice fields are filled
 * through one shared list dialog: onClick records which choice is open in pickerType and installs
 * the matching adapter, and onItemClick reads pickerType to update the field text and a stored
 * position. submit validates the required fields, turns the stored positions into ids and codes
 * from the location data and code tables, and passes the bean to saveConsumer with request code
 * 286.
 */
package citic.securities.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import citic.securities.bean.City;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.Province;
import citic.securities.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AddCommonCustomerActivity extends AddCustomerBaseActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	// 普通意向用户编辑控件
	private EditText nameEdit;
	private EditText incomeEdit;
	private EditText phoneNumEdit;
	private EditText phoneEdit;
	private EditText contactFrequencyEdit;
	private EditText credentialsTypeEdit;
	private EditText credentialsNumEdit;
	private EditText birthdayEdit;
	private EditText detailAddressEdit;
	private EditText zipEdit;
	private EditText faxEdit;
	private EditText mailEdit;
	private EditText companyEdit;
	private EditText hobbyEdit;
	private EditText qqEdit;

	private Button phoneButton;
	private Button contactFrequencyButton;
	private Button credentialsTypeButton;
	private Button birthdayButton;

	private RadioGroup sexGroup;

	// 省市区
	private ArrayList<Province> provinceList;
	/**
	 * Always holds the cities of the province at provinceIndex; onItemClick reloads it whenever a
	 * province is picked.
	 */
	private ArrayList<City> cityList;

	private ArrayAdapter<String> credentialsTypeAdapter;
	private ArrayAdapter<String> contactWayAdapter;
	private ArrayAdapter<String> contactGhzAdapter;

	private int sex = 1;// 性别，默认为男，1-男，2-女
	private int provinceIndex = 0;// 省份列表位置
	private String provinceId = "1";// 省份ID
	private int cityIndex = 0;// 城市列表位置
	/**
	 * Each of these positions indexes both a display array and its parallel code array in
	 * app.codeTables; for example, contactWayIndex 2 shows contactWays[2] and submits
	 * contactWayCodes[2].
	 */
	private int contactWayIndex = 0;// 联络方式位置
	private int contactGhzIndex = 0;// 联络频率
	private int statusIndex = 0;// 状态信息
	private int cardTypeIndex = 0;// 证件类型

	/**
	 * Values used are 1 contact way, 2 contact frequency, 3 status, 4 ID type, 6 province and 7
	 * city; onClick sets it before showing dialog 8, and onItemClick switches on it.
	 */
	private int pickerType = 1;// 当前弹层类型
	
	
	@Override
	protected void initViews() {
		// Starts with the first province and its cities, so the texts set below match a
		// provinceIndex and cityIndex of 0; the get(0) calls here and below assume that both lists
		// and the code tables are non-empty.
		provinceList = app.location.getProvinceList();
		cityList = app.location.getCityList(provinceList.get(provinceIndex).get_id());

		expandLayout = (LinearLayout) findViewById(R.id.cm_add_ll_xuantian);
		extraLayout = (LinearLayout) findViewById(R.id.cm_add_c_ll_other);
		returnButton = (Button) findViewById(R.id.btn_return);
		saveButton = (Button) findViewById(R.id.cm_add_iv_save);
		nameEdit = (EditText) findViewById(R.id.cm_add_c_et_name);
		incomeEdit = (EditText) findViewById(R.id.cm_add_c_et_income);
		provinceEdit = (EditText) findViewById(R.id.cm_add_c_et_province);
		provinceEdit.setText(provinceList.get(0).get_name());
		cityEdit = (EditText) findViewById(R.id.cm_add_c_et_city);
		cityEdit.setText(cityList.get(0).get_name());
		phoneNumEdit = (EditText) findViewById(R.id.cm_add_c_et_phonenum);
		phoneEdit = (EditText) findViewById(R.id.cm_add_c_et_phone);
		phoneEdit.setText(app.codeTables.contactWays[0]);
		contactFrequencyEdit = (EditText) findViewById(R.id.cm_add_c_et_contact_frequency);
		contactFrequencyEdit.setText(app.codeTables.contactLimits[0]);
		statusEdit = (EditText) findViewById(R.id.cm_add_c_et_status);
		statusEdit.setText(app.codeTables.customerStatuses[0]);

		phoneButton = (Button) findViewById(R.id.cm_add_c_b_phone);
		contactFrequencyButton = (Button) findViewById(R.id.cm_add_c_b_contact_frequency);
		statusButton = (Button) findViewById(R.id.cm_add_c_b_status);
		provinceButton = (Button) findViewById(R.id.cm_add_c_b_province);
		cityButton = (Button) findViewById(R.id.cm_add_c_b_city);
		expandIcon = (ImageView) findViewById(R.id.cm_add_c_iv_updown);
		expandIcon.setBackgroundResource(R.drawable.icon_under);

		sexGroup = (RadioGroup) findViewById(R.id.cm_add_c_rg_sex);

		// Creates the shared picker list, which must exist before setListeners registers
		// onItemClick on it; the base onCreate runs setListeners after this method.
		initList();
	}

	/**
	 * Runs only once, on the first expansion of the extra section, so until then all of these
	 * fields stay null; submit and focusField check them for null before use.
	 */
	@Override
	protected void initMoreViews() {
		// 更多
		birthdayEdit = (EditText) findViewById(R.id.cm_add_c_et_birthday);
		credentialsTypeEdit = (EditText) findViewById(R.id.cm_add_c_et_credentials_type);
		credentialsTypeEdit.setText(app.codeTables.idTypes[0]);
		credentialsNumEdit = (EditText) findViewById(R.id.cm_add_c_et_credentials_num);
		detailAddressEdit = (EditText) findViewById(R.id.cm_add_c_et_detailaddr);
		zipEdit = (EditText) findViewById(R.id.cm_add_c_et_zip);
		faxEdit = (EditText) findViewById(R.id.cm_add_c_et_fax);
		mailEdit = (EditText) findViewById(R.id.cm_add_c_et_mail);
		companyEdit = (EditText) findViewById(R.id.cm_add_c_et_company);
		hobbyEdit = (EditText) findViewById(R.id.cm_add_c_et_hobby);
		remarkEdit = (EditText) findViewById(R.id.cm_add_c_et_remark);
		qqEdit = (EditText) findViewById(R.id.cm_add_c_et_qq);
		
		
		credentialsTypeButton = (Button) findViewById(R.id.cm_add_c_b_credentials_type);
		birthdayButton = (Button) findViewById(R.id.cm_add_c_b_birthday);

	}

	@Override
	protected void initData() {
		
		credentialsTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				app.codeTables.idTypes);
		// Names are copied in list order, so an adapter position equals the index into
		// provinceList or cityList that onItemClick and submit use.
		String[] tmp = new String[provinceList.size()];
		for ( int i = 0; i < provinceList.size(); i++)
			tmp[i] = provinceList.get(i).get_name();
		provinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tmp);
		tmp = new String[cityList.size()];
		for ( int i = 0; i < cityList.size(); i++)
			tmp[i] = cityList.get(i).get_name();
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tmp);
		
		contactWayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				app.codeTables.contactWays);
		contactGhzAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				app.codeTables.contactLimits);
		statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,app.codeTables.customerStatuses);
		
		// Today's date seeds the birthday DatePickerDialog (dialog 10); Calendar.MONTH is
		// zero-based, which is what DatePickerDialog expects.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Each choice has both an edit field and a button wired here, and both go to the same case in
	 * onClick. The extra-section controls are wired later in setMoreListeners because they are not
	 * looked up yet.
	 */
	@Override
	protected void setListeners() {
		saveButton.setOnClickListener(this);
		expandLayout.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		contactFrequencyButton.setOnClickListener(this);
		statusButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		sexGroup.setOnCheckedChangeListener(this);
		provinceButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		cityEdit.setOnClickListener(this);
		provinceEdit.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		contactFrequencyEdit.setOnClickListener(this);
		statusEdit.setOnClickListener(this);

	}

	@Override
	protected void setMoreListeners() {
		credentialsTypeButton.setOnClickListener(this);
		birthdayButton.setOnClickListener(this);
		credentialsTypeEdit.setOnClickListener(this);
		birthdayEdit.setOnClickListener(this);
	}

	@Override
	protected void fillBirthday(StringBuffer dateStringBuffer) {
		birthdayEdit.setText(dateStringBuffer.toString());

	}

	@Override
	protected void focusField(boolean expand) {
		// Moves focus into the newly shown extra section when expanding; the null checks cover
		// calls made before those views are looked up.
		if ( expand )
		{
			if ( credentialsNumEdit != null )
				credentialsNumEdit.requestFocus();
		} else {
			if ( phoneNumEdit != null )
				phoneNumEdit.requestFocus();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base onCreate calls initViews,
		// whose findViewById calls would otherwise return null.
		setContentView(R.layout.cm_addcommonintentcustomer);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the man button gives 2, including the -1 that RadioGroup reports when
		// its check is cleared.
		if (checkedId == R.id.cm_add_c_rb_man)
			sex = 1;
		else
			sex = 2;
	}

	@Override
	protected void submit() {
		String name = nameEdit.getText().toString();
		String provinceName = provinceEdit.getText().toString();
		String cityName = cityEdit.getText().toString();
		String income = incomeEdit.getText().toString();
		String phoneNum = phoneNumEdit.getText().toString();
		String contactWay = phoneEdit.getText().toString();
		String contactGhz = contactFrequencyEdit.getText().toString();
		String status = statusEdit.getText().toString();

		// Extra-section values default to empty strings when the section was never expanded and
		// its fields are still null.
		String birthday = "";
		String address = "";
		String zipCode = "";
		String fax = "";
		String mail = "";
		String company = "";
		String hobby = "";
		String remark = "";
		String qq = "";

		if (credentialsTypeEdit != null)
			credentialsTypeEdit.getText().toString();
		String credentialsNum = credentialsNumEdit != null ? credentialsNumEdit.getText().toString() : "";
		if (birthdayEdit != null)
			birthday = birthdayEdit.getText().toString();
		if (detailAddressEdit != null)
			address = detailAddressEdit.getText().toString();
		if (zipEdit != null)
			zipCode = zipEdit.getText().toString();
		if (faxEdit != null)
			fax = faxEdit.getText().toString();
		if (mailEdit != null)
			mail = mailEdit.getText().toString();
		if (companyEdit != null)
			company = companyEdit.getText().toString();
		if (hobbyEdit != null)
			hobby = hobbyEdit.getText().toString();
		if (remarkEdit != null)
			remark = remarkEdit.getText().toString();
		if (qqEdit != null)
			qq = qqEdit.getText().toString();

		// Checks run in order and stop at the first failure, which shows a toast and focuses that
		// field; for example, a blank name together with a ten-digit phone reports only the name.
		if (!ValidationUtils.isNotBlank(name)) {
			showToast("请输入客户姓名");
			nameEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(provinceName)) {
			showToast("请选择省份名称");
			provinceEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(cityName)) {
			showToast("请选择城市名称");
			cityEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(income)) {
			showToast("请输入您的收入");
			incomeEdit.requestFocus();
		} else if (!ValidationUtils.isElevenDigits(phoneNum)) {
			showToast("请输入正确手机号码");
			phoneNumEdit.requestFocus();
			
		} else if (!ValidationUtils.isNotBlank(contactWay)) {
			showToast("请选择联络方式");
			phoneEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(contactGhz)) {
			showToast("请选择联络频率");
			contactFrequencyEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(status)) {
			showToast("请选择状态信息");
			statusEdit.requestFocus();
		} else if (!ValidationUtils.isValidEmail(mail)) {
			showToast("请输入正确的邮箱地址");
			if (mailEdit != null)
				mailEdit.requestFocus();
		} else {
			IntentConsumerBean consumer = new IntentConsumerBean();
			consumer.setConsumerType(273);
			consumer.setName(name);
			consumer.setSex(sex);
			// Province and city ids come from the lists at the stored positions, not from the edit
			// texts, so they stay matched to what the picker last chose.
			provinceId = provinceList.get(provinceIndex).get_id();
			consumer.setProvince(provinceId);
			consumer.setCity(cityList.get(cityIndex).get_id());
			consumer.setIncome(income);
			int contactWayCode = app.codeTables.contactWayCodes[contactWayIndex];
			int contactGhzCode = app.codeTables.contactLimitCodes[contactGhzIndex];
			int statusCode = app.codeTables.customerStatusCodes[statusIndex];
			consumer.setContactWay(contactWayCode);
			consumer.setPhoneNum(phoneNum);
			consumer.setContactGhz(contactGhzCode);
			consumer.setStatus(statusCode);
			// cardTypeIndex stays 0 unless an ID type was picked, so the first ID type code is
			// sent by default.
			String cardTypeCode = app.codeTables.idTypeCodes[cardTypeIndex];
			consumer.setCardType(cardTypeCode);
			consumer.setCradNumber(credentialsNum);
			consumer.setBirthday(birthday);
			consumer.setDetailAddress(address);
			consumer.setPostCode(zipCode);
			consumer.setFax(fax);
			consumer.setCompanyEmail(mail);
			consumer.setCompanyName(company);
			consumer.setHobby(hobby);
			consumer.setRemark(remark);
			consumer.setQq(qq);

			// Request code 286 selects the ordinary-customer URL and the ordinary pending slot in
			// the base class.
			super.saveConsumer(286, consumer);

		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles return, expand and save first; the switch below only handles the
		// picker fields.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cm_add_c_et_phone:
		case R.id.cm_add_c_b_phone:
			// pickerType is set before the dialog opens so that the later onItemClick knows which
			// field the chosen row belongs to. Dialog 8 is created once and then reused by the
			// Activity, so swapping the list's adapter is what changes its rows.
			pickerType = 1;
			listView.setAdapter(contactWayAdapter);
			showDialog(8);
			break;

		case R.id.cm_add_c_et_contact_frequency:
		case R.id.cm_add_c_b_contact_frequency:
			pickerType = 2;
			listView.setAdapter(contactGhzAdapter);
			showDialog(8);
			break;

		case R.id.cm_add_c_et_status:
		case R.id.cm_add_c_b_status:
			pickerType = 3;
			listView.setAdapter(statusAdapter);
			showDialog(8);
			break;

		case R.id.cm_add_c_et_credentials_type:
		case R.id.cm_add_c_b_credentials_type:
			pickerType = 4;
			listView.setAdapter(credentialsTypeAdapter);
			showDialog(8);
			break;
		case R.id.cm_add_c_b_province:
		case R.id.cm_add_c_et_province:
			pickerType = 6;
			listView.setSelection(provinceIndex);
			listView.setAdapter(provinceAdapter);
			showDialog(8);
			break;
		case R.id.cm_add_c_et_city:
		case R.id.cm_add_c_b_city:
			pickerType = 7;
			listView.setSelection(cityIndex);
			listView.setAdapter(cityAdapter);
			showDialog(8);
			break;

		case R.id.cm_add_c_et_birthday:
		case R.id.cm_add_c_b_birthday:
			// Opens the date picker, seeded with the date set in initData.
			showDialog(10);
			break;
		}
		listView.setItemChecked(0, true);
	}

	/**
	 * 处理弹层的选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Only rows of the shared picker list are handled; clicks from any other adapter view are
		// ignored.
		if (view.getParent() == listView) {
			String[] tmp;
			switch (pickerType) {
			case 1:
				phoneEdit.setText(app.codeTables.contactWays[pos]);
				contactWayIndex = pos;
				break;
			case 2:
				contactFrequencyEdit.setText(app.codeTables.contactLimits[pos]);
				contactGhzIndex = pos;
				break;
			case 3:
				statusEdit.setText(app.codeTables.customerStatuses[pos]);
				statusIndex = pos;
				break;
			case 4:
				credentialsTypeEdit.setText(app.codeTables.idTypes[pos]);
				cardTypeIndex = pos;
				break;
			// A new province reloads its cities, resets cityIndex to 0 and shows the first city,
			// so cityIndex never points into another province's list. The rebuilt cityAdapter is
			// installed when the city picker next opens. This case assumes every province has at
			// least one city.
			case 6:
				provinceEdit.setText(provinceList.get(pos).get_name());
				provinceIndex = pos;
				provinceId = provinceList.get(provinceIndex).get_id();
				cityList = app.location.getCityList(provinceId);
				cityIndex = 0;
				tmp = new String[cityList.size()];
				for ( int i = 0; i < cityList.size(); i++)
					tmp[i] = cityList.get(i).get_name();
				cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tmp);
				cityEdit.setText(cityList.get(cityIndex).get_name());
				break;
			case 7:
				cityEdit.setText(cityList.get(pos).get_name());
				cityIndex = pos;
				break;
			}
			// Closes the picker after any row is chosen; the dialog itself is kept for reuse.
			dismissDialog(8);
		}
	}

	@Override
	public void onStatusChanged(int status) {
		
	}

}
