/*
 * Runs a form for adding a service record in one of three modes taken from the "flag" intent
 * extra: personal intent customers, agency intent customers or stock customers. onCreate sets the
 * app reference and then calls initViews, which filters the shared consumer lists into a name
 * array and adapter for the mode. Tapping a field in onClick loads the shared optionList with an
 * adapter, sets pickerMode and shows dialog 3. onItemClick then uses pickerMode to write the
 * chosen text and index back. On save, submitRecord validates the fields in a fixed order, shows
 * progress dialog 4, builds a URL for the mode from the stored indices and the code tables, and
 * starts an HttpRequestTask. The task's callbacks arrive in onResponse and are passed on to the
 * handler as Messages.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.api.ServiceRecordApi;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.net.ApiException;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新增服务记录
 */
public class AddRecordActivity extends BaseBgActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener  {

	private Button backButton;
	private Button saveButton;
	
	private TextView titleText;
	private TextView custIdLabel;
	private LinearLayout customerNumberLayout;
	private LinearLayout addressLayout;
	private LinearLayout fundTypeLayout;
	
	private TextView customerNameLabel;
	private TextView customerNameEdit;

	private TextView fundTypeEdit;
	TextView startDateEdit;
	TextView endDateEdit;
	private TextView visitAimEdit;
	private TextView visitWayEdit;
	private TextView visitEffectEdit;
	private EditText custIdEdit;
	private EditText visitCostEdit;
	private EditText addressEdit;
	private EditText detailEdit;
	
	private Button fundTypeButton;
	private Button startDateButton;
	private Button endDateButton;
	private Button visitAimButton;
	private Button visitWayButton;
	private Button visitEffectButton;

	CiticApplication app;

    /** Menu options item ListView */
    private ListView optionList;
    
    private ArrayList<IntentConsumerBean> customers = new ArrayList<IntentConsumerBean>();
    private ArrayList<IntentConsumerBean> agencies = new ArrayList<IntentConsumerBean>();
    
    /**
     * Defaults to 1 when the intent carries no flag extra; it is read once in initViews and then
     * steers onClick and submitRecord.
     */
    private int recordMode;	//1 : 个人服务; 2 : 机构服务; 3 : 存量客户

    /**
     * Today's date from onCreate; both date pickers open on it, with month zero-based as Calendar
     * returns it.
     */
    int year;
	int month;
	int day;
	
	/**
	 * Tells onItemClick which field the shared optionList is choosing for: 1 to 4 are fund type,
	 * visit aim, visit way and visit effect; 5 to 7 (flagOther plus 1, 2 or 3) are the customer,
	 * agency and stock name lists.
	 */
	private int pickerMode = 1;
	
	/**
	 * Compared with recordMode; flagOther is only used as the base for the name-picker pickerMode
	 * values.
	 */
	private final int flagCustomer = 1;
	private final int flagAgency = 2;
	private final int flagStock = 3;
	private final int flagOther = 4;

	private ArrayAdapter<String> fundTypeAdapter;
	private ArrayAdapter<String> visitAimAdapter;
	private ArrayAdapter<String> visitWayAdapter;
	private ArrayAdapter<String> visitEffectAdapter;
	private ArrayAdapter<String> customerAdapter;
	private ArrayAdapter<String> agencyAdapter;
	private ArrayAdapter<String> stockAdapter;
	
	private String[] fundTypes = new String[] { "股票基金", "融资融券", "IB"};
	private String[] customerNames = null;
	private String[] agencyNames = null;
	private String[] stockNames = null;
	
	/**
	 * Holds the chosen fund type position plus one, so the default 1 matches fundTypes[0], which
	 * initViews shows; it is sent as is in the stock URL.
	 */
	private int fundTypeIndex = 1;
	/**
	 * Positions into the code tables; 0 matches the first entry that initViews shows, and
	 * submitRecord uses the same index to read the parallel code array.
	 */
	private int visitAimIndex = 0;
	private int visitWayIndex = 0;
	private int visitEffectIndex = 0;
	/**
	 * -1 means no name has been picked yet; onItemClick sets the index for the current mode.
	 */
	private int customerIndex = -1;
	private int agencyIndex = -1;
	private int stockIndex = -1;
	
	/**
	 * Listener for the start-date picker that onCreateDialog builds for dialog id 1.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new AddRecordDateListener(this);
	
	/**
	 * Listener for the end-date picker built for dialog id 2.
	 */
	private DatePickerDialog.OnDateSetListener endDateListener = new AddRecordDateSetListener(this);

	/**
	 * Receives the Messages that onResponse builds, so network outcomes are handled there and not
	 * in the callback itself.
	 */
	private Handler handler = new AddRecordHandler(this);

	/**
	 * Must run after setContentView and after app is assigned, since it reads app.codeTables. Only
	 * the name adapter for the current recordMode is built; the others stay null.
	 */
	private void initViews() {
		backButton = (Button)findViewById(R.id.btn_back);
		saveButton = (Button)findViewById(R.id.btn_save);

		customerNumberLayout = (LinearLayout)findViewById(R.id.customer_number_layout);
		custIdEdit = (EditText)findViewById(R.id.custid_name);
		customerNameLabel = (TextView)findViewById(R.id.customer_name_text);
		
		customerNameEdit = (TextView)findViewById(R.id.edit_customer_name);
		customerNameEdit.setOnClickListener(this);
		customerNameEdit.requestFocus();
		fundTypeEdit = (TextView)findViewById(R.id.edit_fundtype);
		// Shows the first fund type, matching the default fundTypeIndex of 1.
		fundTypeEdit.setText(fundTypes[0]);
		fundTypeEdit.setOnClickListener(this);
		startDateEdit = (TextView)findViewById(R.id.start_date_edit);
		startDateEdit.setOnClickListener(this);
		endDateEdit = (TextView)findViewById(R.id.end_date_edit);
		endDateEdit.setOnClickListener(this);
		visitAimEdit = (TextView)findViewById(R.id.visitaim_edit);
		// Each code-table field starts on entry 0, matching its index field's default of 0.
		visitAimEdit.setText(app.codeTables.marketingCategories[0]);
		visitAimEdit.setOnClickListener(this);
		visitWayEdit = (TextView)findViewById(R.id.visitway_edit);
		visitWayEdit.setText(app.codeTables.visitTypes[0]);
		visitWayEdit.setOnClickListener(this);
		visitEffectEdit = (TextView)findViewById(R.id.visiteffect_edit);
		visitEffectEdit.setText(app.codeTables.effectStatuses[0]);
		visitEffectEdit.setOnClickListener(this);
		visitCostEdit = (EditText)findViewById(R.id.visitcost_edit);
		addressLayout = (LinearLayout)findViewById(R.id.address_ll);
		addressEdit = (EditText)findViewById(R.id.address_edit);
		addressEdit.setOnClickListener(this);
		detailEdit = (EditText)findViewById(R.id.detail_edit);
		
		fundTypeButton = (Button)findViewById(R.id.fundtype_button);
		startDateButton = (Button)findViewById(R.id.start_date_button);
		endDateButton = (Button)findViewById(R.id.end_date_button);
		visitAimButton = (Button)findViewById(R.id.visitaim_button);
		visitWayButton = (Button)findViewById(R.id.visitway_button);
		visitEffectButton = (Button)findViewById(R.id.visiteffect_button);
		
		// recordMode is set here, so every later mode check depends on initViews having run.
		recordMode = getIntent().getIntExtra("flag", 1);
		custIdLabel = (TextView)findViewById(R.id.custid_name_text);
		titleText = (TextView)findViewById(R.id.title_tv);
		fundTypeLayout = (LinearLayout)findViewById(R.id.fundtype_layout);
		
		if (recordMode == flagCustomer) {
			custIdLabel.setText(getText(R.string.customer_number));
			titleText.setText(getText(R.string.general_intent_user));
			customerNumberLayout.setVisibility(View.GONE);

			// Keeps only intent consumers of type 273; positions in customers line up with
			// customerNames, so one picker position indexes both.
			int count = CiticApplication.intentConsumers.size();
			for (int i=0; i<count; i++) {
				if (CiticApplication.intentConsumers.get(i).getConsumerType() == 273) {
					customers.add(CiticApplication.intentConsumers.get(i));
				}
			}
			
			customerNames = new String[customers.size()];
			for (int i=0; i<customers.size(); i++) {
				customerNames[i] = customers.get(i).getName(); 
			}
			customerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, customerNames);
			
		} else if (recordMode == flagAgency) {
			customerNumberLayout.setVisibility(View.GONE);
			custIdLabel.setText(getText(R.string.companycode));
			titleText.setText(getText(R.string.agency_intent_user));
			customerNameLabel.setText("机构名称：");
			
			int count = CiticApplication.intentConsumers.size();
			for (int i=0; i<count; i++) {
				// Same filtering for agencies, with type 293; agencies and agencyNames share
				// positions.
				if (CiticApplication.intentConsumers.get(i).getConsumerType() == 293) {
					agencies.add(CiticApplication.intentConsumers.get(i));
				}
			}
			
			agencyNames = new String[agencies.size()];
			for (int i=0; i<agencies.size(); i++) {
				agencyNames[i] = agencies.get(i).getName();
			}
			agencyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, agencyNames);
			
		} else if (recordMode == flagStock) {
			addressLayout.setVisibility(View.GONE);
			custIdLabel.setText(getText(R.string.service_name));
			titleText.setText(getText(R.string.stock_user));
			// The fund type row is made visible only in stock mode, where fundTypeIndex is sent.
			fundTypeLayout.setVisibility(View.VISIBLE);

			// Stock mode takes every stock consumer unfiltered, so a stockNames position indexes
			// stockConsumers directly.
			int count = CiticApplication.stockConsumers.size();
			stockNames = new String[count];
			for (int i=0; i<stockNames.length; i++) {
				stockNames[i] = CiticApplication.stockConsumers.get(i).getName();
			}
			
			stockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stockNames);
		}
		
		fundTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fundTypes);
		visitAimAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.marketingCategories);
		visitWayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.visitTypes);
		visitEffectAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app.codeTables.effectStatuses);
		
		// One ListView serves every picker; onClick swaps its adapter before showing dialog 3.
		optionList = new ListView(this);
        optionList.setBackgroundColor(Color.WHITE);
        optionList.setItemsCanFocus(false);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        optionList.setClickable(true);
        optionList.setOnItemClickListener(this);
        
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		startDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		fundTypeButton.setOnClickListener(this);
		visitAimButton.setOnClickListener(this);
		visitWayButton.setOnClickListener(this);
		visitEffectButton.setOnClickListener(this);
	}

	/**
	 * 提交添加记录
	 */
	private void submitRecord() {
		String custId = custIdEdit.getText().toString();
		String customerName = customerNameEdit.getText().toString();
		String startDate = startDateEdit.getText().toString();
		String endDate = endDateEdit.getText().toString();
		String cost = visitCostEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String remark = detailEdit.getText().toString();

		// Stays empty when all checks pass; the else-if chain records only the first failing
		// check, so one message is shown per tap.
		String error = "";

		// The service name in custIdEdit is required only in stock mode; this branch shows its
		// toast and returns by itself instead of setting error.
		if (!ValidationUtils.isNotBlank(custId) && recordMode == flagStock) {
			Toast.makeText(this, "请输入服务名称!", Toast.LENGTH_SHORT).show();
			customerNameEdit.requestFocus();
			return;
		} else if (!ValidationUtils.isNotBlank(customerName)) {
			error = recordMode == flagAgency ? "请输入机构名称!" : "请输入客户姓名!";
			customerNameEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(startDate)) {
			error = "请选择开始时间!";
		} else if (!ValidationUtils.isNotBlank(endDate)) {
			error = "请选择结束时间!";
		} else if (!DateUtils.isLessOrEqual(startDate, endDate)) {
			error = "起始时间必须小于等于结束时间!";
		} else if (!ValidationUtils.isNotBlank(cost)) {
			error = "请输入服务花销金额!";
			visitCostEdit.requestFocus();
		} else if (Integer.parseInt(cost) > 200000) {
			error = "服务花销金额不得超过20万元!";
			visitCostEdit.requestFocus();
		} else if (!ValidationUtils.isNotBlank(address) && recordMode != flagStock) {
			if (recordMode != flagStock) {
				error = "请选择服务地点!";
				addressEdit.requestFocus();
			}
		} else if (!ValidationUtils.isNotBlank(remark)) {
			error = "请填写备注!";
			detailEdit.requestFocus();
		}

		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 显示对话框
		showDialog(4);
		String requestUrl = "";
		// 发送请求
		if (recordMode == flagCustomer) {
			// The customer ID comes from the filtered customers list at the picked position; the
			// code arrays use the same indices as the labels shown.
			requestUrl = ServiceRecordApi.buildClientAddUrl(
					customers.get(customerIndex).getCustId(),
					customerName,
					startDate,
					endDate,
					app.codeTables.marketingCategoryCodes[visitAimIndex],
					app.codeTables.visitTypeCodes[visitWayIndex],
					app.codeTables.effectStatusCodes[visitEffectIndex],
					address,
					cost,
					remark);
			
		} else if (recordMode == flagAgency) {
			// Agency mode sends the picked agency's companyId, with the arguments in a different
			// order than the customer call.
			requestUrl = ServiceRecordApi.buildCompanyAddUrl(
					agencies.get(agencyIndex).getCompanyId(),
					app.codeTables.marketingCategoryCodes[visitAimIndex],
					app.codeTables.visitTypeCodes[visitWayIndex],
					startDate,
					endDate,
					app.codeTables.effectStatusCodes[visitEffectIndex],
					address,
					customerName,
					cost,
					remark);
		} else if (recordMode == flagStock) {
			// Stock mode sends the typed service name, the picked consumer's fundid and
			// fundTypeIndex, which counts from 1.
			requestUrl = ServiceRecordApi.buildFundAddUrl(
					custId,
					startDate,
					endDate,
					app.codeTables.marketingCategoryCodes[visitAimIndex],
					app.codeTables.visitTypeCodes[visitWayIndex],
					app.codeTables.effectStatusCodes[visitEffectIndex],
					CiticApplication.stockConsumers.get(stockIndex).getFundid(),
					customerName,
					cost,
					fundTypeIndex,
					remark
			);
		}
		
		// The full address is infoCenterUrl followed by the built path; the activity is passed as
		// listener and recordMode as the request code.
		HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl + requestUrl,
				null, this, recordMode);
		task.start();
	}
	
	@Override
	public void onResponse(int what, int requestCode, Object data) {
		// Turns every outcome into a Message for the handler; codes 258, 259 and 260 are passed on
		// unchanged.
		switch (what) {
			case 258: {
				Message message = new Message();
				message.what = 258;
				handler.sendMessage(message);
				break;
			}
			case 259: {
				Message message = new Message();
				message.what = 259;
				handler.sendMessage(message);
				break;
			}
			case 260: {
				Message message = new Message();
				message.what = 260;
				handler.sendMessage(message);
				break;
			}
			// For 257 the body is checked with ServiceRecordApi.isSuccessful: success posts 282,
			// while failure or an ApiException posts 261 with the text to show in obj. A null body
			// posts nothing.
			case 257:
				if (null != data) {
					try {
						if (ServiceRecordApi.isSuccessful(data.toString())) {
							Message successMessage = new Message();
							successMessage.what = 282;
							handler.sendMessage(successMessage);
						} else {
							Message failMessage = new Message();
							failMessage.what = 261;
							failMessage.obj = "请求失败!";
							handler.sendMessage(failMessage);
						}
					} catch (ApiException e) {
						Message apiErrorMessage = new Message();
						apiErrorMessage.what = 261;
						apiErrorMessage.obj = e.getErrorMessage();
						handler.sendMessage(apiErrorMessage);
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; requestCode is not compared, and the address text is read
        // from the area_city extra.
        if((resultCode == RESULT_OK))
        {
        	addressEdit.setText(data.getStringExtra("area_city"));
        }
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == customerNameEdit) {
            if(recordMode == flagCustomer) {
                // An empty name list shows a toast instead of opening an empty picker.
                if(customers.size() == 0) {
                    Toast.makeText(this, "当前没有普通意向客户!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // pickerMode 5 selects the customer branch in onItemClick.
                pickerMode = flagOther + 1;

                optionList.setAdapter(customerAdapter);
                showDialog(3);
            } else if (recordMode == flagAgency) {
                if (agencies.size() == 0) {
                    Toast.makeText(this, "当前没有机构意向客户!", Toast.LENGTH_SHORT).show();
                    return;
                }

                pickerMode = flagOther + 2;
                optionList.setAdapter(agencyAdapter);
                showDialog(3);
            } else if (recordMode == flagStock) {
                if (CiticApplication.stockConsumers.size() == 0) {
                    Toast.makeText(this, "当前没有存量客户!", Toast.LENGTH_SHORT).show();
                    return;
                }
                pickerMode = flagOther + 3;
                optionList.setAdapter(stockAdapter);
                showDialog(3);
            }
		} else if (v == saveButton) {
			submitRecord();
		} else if ((v == startDateButton) || (v == startDateEdit)) {
			// Dialog ids 1 and 2 map to the start and end DatePickerDialogs in onCreateDialog.
			showDialog(1);
		} else if ((v == endDateButton) || (v == endDateEdit)) {
			showDialog(2);
		} else if ((v == fundTypeButton) || (v == fundTypeEdit)) {
			// The fund type, aim, way and effect pickers all reuse dialog 3 with a different
			// adapter and pickerMode.
			pickerMode = 1;
			optionList.setAdapter(fundTypeAdapter);
            showDialog(3);
		} else if ((v == visitAimButton) || (v == visitAimEdit)) {
			pickerMode = 2;
			optionList.setAdapter(visitAimAdapter);
            showDialog(3);
		} else if ((v == visitWayButton) || (v == visitWayEdit)) {
			pickerMode = 3;
			optionList.setAdapter(visitWayAdapter);
            showDialog(3);
		} else if ((v == visitEffectButton) || (v == visitEffectEdit)) {
			pickerMode = 4;
			optionList.setAdapter(visitEffectAdapter);
            showDialog(3);
		} else if (v == addressEdit) {
			// The chosen area comes back through onActivityResult.
			startActivityForResult(new Intent(this, SelectAreaActivity.class), 1321);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_record);
		// app must be set before initViews, which reads app.codeTables.
		app = (CiticApplication) getApplication();
		initViews();

		// 获得当前时间
		Calendar cal = Calendar.getInstance();// 当前日期
		// These are read after initViews, which is fine because the date pickers are only built
		// later, when showDialog first asks onCreateDialog.
		year = cal.get(Calendar.YEAR); // 获取年
		month = cal.get(Calendar.MONTH); // 获取月份，0表示1月份
		day = cal.get(Calendar.DAY_OF_MONTH); // 获取当前天数
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and then reused, so each date picker keeps the
		// date from its first showing.
		if (id == 1) {
			return new DatePickerDialog(this, startDateListener, year, month, day);
		} else if (id == 2) {
			return new DatePickerDialog(this, endDateListener, year, month, day);
		} else if (id == 3) {
			// Dialog 3 wraps the shared optionList; after it is first created only the adapter
			// that onClick swaps in changes.
			return new AlertDialog.Builder(this).setView(optionList).show();
		} else if (id == 4) {
			return DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.commiting));
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only on rows whose parent is optionList.
        if(view.getParent() == optionList) {
        	if (pickerMode == 1) {
				fundTypeEdit.setText(fundTypes[position]);
				// Stores position plus one: picking the second fund type (position 1) sets
				// fundTypeIndex to 2.
				fundTypeIndex = position + 1;
			} else if (pickerMode == 2) {
				visitAimEdit.setText(app.codeTables.marketingCategories[position]);
				visitAimIndex = position;
			} else if (pickerMode == 3) {
				visitWayEdit.setText(app.codeTables.visitTypes[position]);
				visitWayIndex = position;
			} else if (pickerMode == 4) {
				visitEffectEdit.setText(app.codeTables.effectStatuses[position]);
				visitEffectIndex = position;
			} else if (pickerMode == 5) {
                // The index is stored so submitRecord can read the matching customer's ID; the
                // agency and stock branches below do the same.
                customerIndex = position;
				customerNameEdit.setText(customerNames[position]);
			} else if (pickerMode == 6) {
                agencyIndex = position;
                customerNameEdit.setText(agencyNames[position]);
			} else if (pickerMode == 7) {
				stockIndex = position;
				customerNameEdit.setText(stockNames[position]);
			}

            // Dismisses rather than removes dialog 3, so the same dialog and ListView serve the
            // next pick.
            dismissDialog(3);
        }
    }
}
