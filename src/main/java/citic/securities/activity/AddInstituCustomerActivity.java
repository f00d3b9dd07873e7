/*
 * Runs the form for adding an institutional customer: required fields are always shown, and a
 * second group of optional fields is bound separately by initMoreViews. initViews loads the
 * province list and the first province's cities from app.location, and initData then turns those
 * lists and the code tables into list adapters, so initViews must run first. Every choice field
 * shares one ListView dialog. onClick records which field is being picked in dialogMode and swaps
 * in that field's adapter, and onItemClick writes the chosen label back and stores its position.
 * submit checks the fields in a fixed order, turns the stored positions into codes, and passes the
 * resulting IntentConsumerBean to saveConsumer.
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

import citic.securities.bean.City;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.Province;
import citic.securities.utils.HttpLog;
import citic.securities.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AddInstituCustomerActivity extends AddCustomerBaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Each picker index is a list position, and submit reuses it in the matching code array, such
	 * as ownershipTypeCodes for ownershipTypes, so each label array and its code array must keep
	 * the same order and length.
	 */
	private int industryIndex = 0;//行业分类
	private int companyTypeIndex = 0;//公司类型
	private int marketIndex = 0;//上市地
	private int statusIndex = 0;//状态信息
	private int provinceIndex = 0; //省份
	/**
	 * The initial value is overwritten both when a province is picked and at submit, where it is
	 * read again from provinceList at provinceIndex.
	 */
	private String provinceId = "1"; //省份ID（代码）
	private int cityIndex = 0; //城市
	/**
	 * Both lists start with the first province and its cities, and cityList is replaced whenever a
	 * different province is picked.
	 */
	private ArrayList<Province> provinceList;//省列表
	private ArrayList<City> cityList;//城市列表
	
	/**
	 * The fields bound in initMoreViews keep their null default until that method runs, so submit
	 * and focusField check them for null before reading.
	 */
	private EditText companyName;//企业名称
	private EditText companyType;
	private EditText registerMoney;//注册资金
	private EditText companyTelNo;///企业电话
	private EditText industry;//行业分类
	private EditText businessScope;//经营范围
	private EditText registerNo;//工商注册号
	private EditText organizationNo;//机构代码
	private EditText employeesNo;//员工人数
	private EditText detailAddress;//详细地址
	private EditText zipCode;//邮政编码
	private EditText boss;//负责人
	private EditText email;//邮箱
	private EditText websites;//网址
	private EditText market;//上市地
	private EditText stockCode;//股票代码
	
	private Button comKindBtn;
	private Button industryBtn;
	private Button marketBtn;
	private ArrayAdapter<String> industryAdapter; //行业分类
	private ArrayAdapter<String> comKindAdapter; //类型
	private ArrayAdapter<String> marketAdapter; //上市地
	/**
	 * Selects which field onItemClick fills: 1 province, 2 city, 3 company type, 4 status, 5
	 * industry, 6 listing market.
	 */
	private int dialogMode = 1;//当前选择对话框对应的字段
	
	@Override
	protected void initViews() {
		// provinceIndex is still 0 here, so the first city list belongs to the first province, and
		// both lists must be non-empty for the get(0) calls below.
		provinceList = app.location.getProvinceList();
		cityList = app.location.getCityList(provinceList.get(provinceIndex).get_id());
		expandLayout = (LinearLayout) findViewById(R.id.cm_add_ll_xuantian);
		extraLayout = (LinearLayout) findViewById(R.id.cm_add_i_ll_other);
		returnButton = (Button) findViewById(R.id.btn_return); 
		saveButton = (Button) findViewById(R.id.cm_add_iv_save);//保存按钮
		companyName = (EditText) findViewById(R.id.cm_add_i_et_ompanyname);
		provinceEdit = (EditText) findViewById(R.id.cm_add_i_et_province);
		provinceEdit.setText(provinceList.get(0).get_name());
		cityEdit = (EditText) findViewById(R.id.cm_add_i_et_city);
		cityEdit.setText(cityList.get(0).get_name());
		companyType = (EditText) findViewById(R.id.cm_add_i_et_comkind);
		// The default labels shown here match index 0, which is the starting value of
		// companyTypeIndex and statusIndex, so the label and the code sent by submit agree until
		// the user picks.
		companyType.setText(app.codeTables.ownershipTypes[0]);
		registerMoney = (EditText) findViewById(R.id.cm_add_i_et_capital);
		companyTelNo = (EditText) findViewById(R.id.cm_add_i_et_comtelno);
		statusEdit = (EditText) findViewById(R.id.cm_add_i_et_status);
		statusEdit.setText(app.codeTables.customerStatuses[0]);
		
		statusButton = (Button) findViewById(R.id.cm_add_i_b_status);
		provinceButton = (Button) findViewById(R.id.cm_add_i_b_province);
		comKindBtn = (Button) findViewById(R.id.cm_add_i_b_comkind);
		cityButton = (Button) findViewById(R.id.cm_add_i_b_city);

		expandIcon = (ImageView) findViewById(R.id.cm_add_i_iv_updown);
		expandIcon.setBackgroundResource(R.drawable.icon_under);
		
		initList();
	}

	@Override
	protected void initData() {
		// Copies the names into a plain array, because ArrayAdapter displays strings and a name's
		// position must equal the position of the item in provinceList.
		String[] provinceString = new String[provinceList.size()];
		for ( int i = 0; i < provinceList.size(); i ++ ) {
			provinceString[i] = provinceList.get(i).get_name();
		}
		provinceAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1, provinceString );
		
		String[] cityString = new String[cityList.size()];
		for ( int i = 0; i < cityList.size(); i ++ ) {
			cityString[i] = cityList.get(i).get_name();
		}
		cityAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1, cityString );
		
		comKindAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.ownershipTypes);
		statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.customerStatuses);
		
		industryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.industries);
		marketAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.boardTypes);
		
		// Stores today's date in the inherited year, month and day fields.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH); // 0-11
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void initMoreViews() {
		industry = (EditText) findViewById(R.id.cm_add_i_et_comindustry);
		businessScope = (EditText) findViewById(R.id.cm_add_i_et_businessrange);
		employeesNo = (EditText) findViewById(R.id.cm_add_i_et_employeecnt);
		registerNo = (EditText) findViewById(R.id.cm_add_i_et_etregistercode);
		detailAddress = (EditText) findViewById(R.id.cm_add_i_et_detailaddr);
		zipCode = (EditText) findViewById(R.id.cm_add_i_et_zip);
		boss = (EditText) findViewById(R.id.cm_add_i_et_boss);
		email = (EditText) findViewById(R.id.cm_add_i_et_comemail);
		websites = (EditText) findViewById(R.id.cm_add_i_et_comwebsite);
		market = (EditText) findViewById(R.id.cm_add_i_et_commarket);
		remarkEdit = (EditText) findViewById(R.id.cm_add_i_et_remark);
		stockCode = (EditText) findViewById(R.id.cm_add_i_et_stkcode);
		
		industryBtn = (Button) findViewById(R.id.cm_add_i_b_comindustry);
		marketBtn = (Button) findViewById(R.id.cm_add_i_b_commarket);
	}

	@Override
	protected void setListeners() {
		saveButton.setOnClickListener(this);
		expandLayout.setOnClickListener(this);
        comKindBtn.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        // The picker ListView sends its clicks to onItemClick, which uses dialogMode to decide
        // which field the chosen row fills.
        listView.setOnItemClickListener(this);
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        provinceEdit.setOnClickListener(this);
        companyType.setOnClickListener(this);
        statusEdit.setOnClickListener(this);
	}
	
	@Override
	protected void setMoreListeners() {
		industryBtn.setOnClickListener(this);
		marketBtn.setOnClickListener(this);
		industry.setOnClickListener(this);
		market.setOnClickListener(this);
	}
	
	@Override
	protected void focusField(boolean hasFocus) { 
		if ( hasFocus ) {
			if ( detailAddress != null ) {
				detailAddress.requestFocus();
			}
		}
		else {
			if ( companyTelNo != null ) {
				companyTelNo.requestFocus();
			}
		}
	}

	@Override
	protected void submit() {
		String cName = companyName.getText().toString();
		String cProvince = provinceEdit.getText().toString();
		String cCity = cityEdit.getText().toString();
		String cType = companyType.getText().toString();
		String cRegMoney = registerMoney.getText().toString();
		String cTelNo = companyTelNo.getText().toString();
		String cStatus = statusEdit.getText().toString();
		
		// Optional values default to an empty string, so a field that was never bound is sent as
		// "" and not as null.
		String aDetail = "";//详细地址
		String bZip = "";//邮政编码
		String cIndustry = "";//行业分类
		String dBussiness = "";//经营范围
		String eRegCode = "";
		String fOrganCode = "";
		String gEmCount = "";
		String hBoss = "";
		String iEmail = "";
		String jSite = "";
		String kMarket = "";
		String lStockCode = "";
		String mRemark = "";
		
		if ( detailAddress != null ) {
			aDetail = detailAddress.getText().toString();
		}
		if ( zipCode != null ) {
			bZip = zipCode.getText().toString();
		}
		if ( industry != null ) {
			cIndustry = industry.getText().toString();
		}
		if ( businessScope != null ) {
			dBussiness = businessScope.getText().toString();
		}
		if ( registerNo != null ) {
			eRegCode = registerNo.getText().toString();
		}
		if ( organizationNo != null ) {
			fOrganCode = organizationNo.getText().toString();
		}
		if ( employeesNo != null ) {
			gEmCount = employeesNo.getText().toString();
		}
		if ( boss != null ) {
			hBoss = boss.getText().toString();
		}
		if ( email != null ) {
			iEmail = email.getText().toString();
		}
		if ( websites != null ) {
			jSite = websites.getText().toString();
		}
		if ( market != null ) {
			kMarket = market.getText().toString();
		}
		if ( stockCode != null ) {
			lStockCode = stockCode.getText().toString();
		}
		if ( remarkEdit != null ) {
			mRemark = remarkEdit.getText().toString();
		}
		
		// Only the first failing check shows its message and takes focus, so the user fixes one
		// field at a time in the order listed.
		if ( ValidationUtils.isNotBlank(cName) == false ) {
			showToast("请输入机构名称");
			companyName.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cProvince) == false ) {
			showToast("请选择省份名称");
			provinceEdit.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cCity) == false ) {
			showToast("请选择城市名称");
			cityEdit.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cType) == false ) {
			showToast("请选择企业类型");
			companyType.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cRegMoney) == false ) {
			showToast("请输入注册资本");
			registerMoney.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cTelNo) == false || cTelNo.length() < 7 || cTelNo.length() > 12 ) {
			showToast("请输入正确电话号码");
			companyTelNo.requestFocus();
		}
		else if ( ValidationUtils.isNotBlank(cStatus) == false ) {
			showToast("请选择状态信息");
			statusEdit.requestFocus();
		}
		else if ( ValidationUtils.isValidEmail(iEmail) == false ) {
			showToast("请输入正确的邮箱地址");
			if ( email != null ) {
				email.requestFocus();
			}
		}
		else {
			IntentConsumerBean consumer = new IntentConsumerBean();
			consumer.setConsumerType(293);
			consumer.setName(cName);
			// provinceId is read again here from the stored index, and the city id comes from the
			// current cityList, which always matches the chosen province because a province pick
			// reloads it.
			provinceId = provinceList.get(provinceIndex).get_id();
			consumer.setProvince(provinceId);
			consumer.setCity(cityList.get(cityIndex).get_id());
			consumer.setBusinessType(app.codeTables.ownershipTypeCodes[companyTypeIndex]);
			consumer.setRegisteredCapital(cRegMoney);
			consumer.setCompanSwitchboard(cTelNo);
			consumer.setStatus(app.codeTables.customerStatusCodes[statusIndex]);
			consumer.setDetailAddress(aDetail);
			consumer.setPostCode(bZip);
			// An industry code is set only when the industry text is not empty, so an untouched
			// industry field leaves the category unset and does not default to the code at index
			// 0. The listing market below follows the same rule.
			if ( "".equals(cIndustry) == false && cIndustry != null  ) {
				consumer.setCategory(app.codeTables.industryCodes[industryIndex]);
			}
			consumer.setBusinessScope(dBussiness);
			consumer.setRegisteredNo(eRegCode);
			consumer.setOrganizationCode(fOrganCode);
			consumer.setEmployeeNumber(gEmCount);
			consumer.setCorp(hBoss);
			consumer.setCompanyEmail(iEmail);
			consumer.setWebAaddress(jSite);
			if ( "".equals(kMarket) == false && kMarket != null ) {
				consumer.setListingLocation(app.codeTables.boardTypeCodes[marketIndex]);
			}
			consumer.setStockCode(lStockCode);
			consumer.setRemark(mRemark);	
			consumer.setCreateTime("");
			HttpLog.logInfo("Northwind", consumer.toString());
			// Validation has passed at this point, and the bean is passed on together with a fixed
			// request code.
			saveConsumer(287, consumer);
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	public void onStatusChanged(int index) {

	}

	@Override
	protected void fillBirthday(StringBuffer birth) {

	}

	@Override
	public void onClick(View v) {
		// The superclass handles the click first. Then the picker fields fill the shared list with
		// their own adapter, so the same dialog id opens with different content each time.
		super.onClick(v);
		switch ( v.getId() ) {
			case R.id.cm_add_i_et_province:
			case R.id.cm_add_i_b_province:
				dialogMode = 1;
				listView.setAdapter(provinceAdapter);
				showDialog(8);
				break;
				
			case R.id.cm_add_i_et_city:
			case R.id.cm_add_i_b_city:
				dialogMode = 2;
				listView.setAdapter(cityAdapter);
				showDialog(8);
				break;
				
			case R.id.cm_add_i_et_comkind:
			case R.id.cm_add_i_b_comkind:
				dialogMode = 3;
				listView.setAdapter(comKindAdapter);
				showDialog(8);
				break;
				
			case R.id.cm_add_i_et_status:
			case R.id.cm_add_i_b_status:
				dialogMode = 4;
				listView.setAdapter(statusAdapter);
				showDialog(8);
				break;
				// The industry and market cases serve fields bound in initMoreViews, whose click
				// listeners are added only in setMoreListeners.
				case R.id.cm_add_i_et_comindustry:
				case R.id.cm_add_i_b_comindustry:
				dialogMode = 5;
				listView.setAdapter(industryAdapter);
				showDialog(8);
				break;
				
				case R.id.cm_add_i_et_commarket:
				case R.id.cm_add_i_b_commarket:
				dialogMode = 6;
				listView.setAdapter(marketAdapter);
				showDialog(8);
				break;
				
			default:
				break;
		}
		// This runs for every click, including clicks that open no picker, and marks the first row
		// as checked.
		listView.setItemChecked(0, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for any view lookup
		// made while the superclass is being created.
		setContentView(R.layout.cm_addinstituintentcustomer);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks whose row sits directly in the picker ListView are handled, so clicks from
		// any other list do nothing here.
		if ( view.getParent() == listView) {
			switch ( dialogMode ) {
				case 1:
					// Picking a province reloads its cities, resets cityIndex to 0, builds a new
					// cityAdapter, and shows the first city. For example, picking position 3 sets
					// provinceIndex to 3 and loads the cities for that province's id. Without the
					// new adapter, the next city dialog would still list the old province's
					// cities.
					provinceEdit.setText(provinceList.get(position).get_name());
					provinceIndex = position;
					provinceId = provinceList.get(provinceIndex).get_id();
					cityList = app.location.getCityList(provinceId);
					cityIndex = 0;
					String[] cityString = new String[cityList.size()];
					for ( int i = 0; i < cityList.size(); i ++ ) {
						cityString[i] = cityList.get(i).get_name();
					}
					cityAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1, cityString );
					// Assumes the new province has at least one city, because get(0) fails on an
					// empty list.
					cityEdit.setText(cityList.get(cityIndex).get_name());
					break;
				case 2:
					cityEdit.setText(cityList.get(position).get_name());
					cityIndex = position;
					break;
				case 3:
					companyType.setText(app.codeTables.ownershipTypes[position]);
					companyTypeIndex = position;
					break;
				case 4:
					statusEdit.setText(app.codeTables.customerStatuses[position]);
					statusIndex = position;
					break;
				case 5:
					industry.setText(app.codeTables.industries[position]);
					industryIndex = position;
					break;
				case 6:
					market.setText(app.codeTables.boardTypes[position]);
					marketIndex = position;
					break;
				default:
					break;
			}
			// The same dialog id is opened for every picker in onClick and closed here after any
			// row is chosen.
			dismissDialog(8);
		}
	}

}
