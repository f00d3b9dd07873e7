/*
 * Collects a customer type and a date range, then opens ServiceRecordListActivity with them. The
 * type comes from a dialog list built over typeLabels, and selectedType indexes both typeLabels
 * and typeCodes. The dates come from two DatePickerDialogs whose listeners are separate classes
 * built with this activity, and startSearch reads the dates back from the text views. The search
 * is only launched once both dates are filled and the start is not after the end.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.utils.DateUtils;
import citic.securities.utils.ValidationUtils;

import java.util.Calendar;

/**
 * 服务记录搜索
 *
 */
public class ServiceRecordSearchActivity extends BaseBgActivity implements OnClickListener, OnItemClickListener {

	private Button btnBack;
	private Button btnServiceType;
	private Button btnStartDate;
	private Button btnEndDate;

	TextView txtStartDate;
	TextView txtEndDate;

	private TextView txtServiceType;

	private Button btnSearch;

	private ArrayAdapter<String> typeAdapter;
	private ListView typeListView;

	/**
	 * Parallel arrays: the label at index i is shown and the code at the same index is sent, so
	 * "存量客户" at index 3 sends "fundid".
	 */
	private String[] typeLabels = { "不限", "普通意向客户", "机构意向客户", "存量客户" };
	private String[] typeCodes = { "all", "client", "company", "fundid" };

	/**
	 * Starts at 0, so the screen first shows "不限" and would search with "all".
	 */
	private int selectedType = 0;

	/**
	 * Set to today in onCreate; month is the zero-based Calendar.MONTH value, which is the form
	 * DatePickerDialog takes.
	 */
	int year;
	int month;
	int dayOfMonth;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they must stay distinct.
	 */
	private final int startDateDialogId = 1;
	private final int endDateDialogId = 2;
	private final int typeDialogId = 3;

	private void initViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		txtServiceType = (TextView) findViewById(R.id.edit_service_type);
		txtServiceType.setOnClickListener(this);
		txtServiceType.setText(typeLabels[selectedType]);
		txtStartDate = (TextView) findViewById(R.id.start_date_edit);
		txtStartDate.setOnClickListener(this);
		txtEndDate = (TextView) findViewById(R.id.end_date_edit);
		txtEndDate.setOnClickListener(this);

		btnServiceType = (Button) findViewById(R.id.service_type_button);
		btnStartDate = (Button) findViewById(R.id.start_date_button);
		btnEndDate = (Button) findViewById(R.id.end_date_button);

		btnServiceType.setOnClickListener(this);
		btnStartDate.setOnClickListener(this);
		btnEndDate.setOnClickListener(this);

		btnSearch = (Button) findViewById(R.id.search_btn);

		btnSearch.setOnClickListener(this);

		typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				typeLabels);

		// Built in code rather than from the layout and used as the content of the type dialog;
		// onItemClick recognises its clicks by comparing the row's parent with it.
		typeListView = new ListView(this);
		typeListView.setBackgroundColor(Color.WHITE);
		typeListView.setItemsCanFocus(false);
		typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		typeListView.setClickable(true);
		typeListView.setOnItemClickListener(this);
		typeListView.setAdapter(typeAdapter);
	}

	/**
	 * Field initializers run when the activity is constructed, so both listeners exist before any
	 * dialog can be created.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new ServiceRecordStartDateListener(
			this);
	private DatePickerDialog.OnDateSetListener endDateListener = new ServiceRecordEndDateListener(
			this);

	private void startSearch() {
		String begindate = txtStartDate.getText().toString();
		String enddate = txtEndDate.getText().toString();
		// Checks run in order: missing start, missing end, then DateUtils.isLessOrEqual, so equal
		// dates pass; each failure shows its own toast.
		if (!ValidationUtils.isNotBlank(begindate)) {
			Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_LONG).show();
		} else if (!ValidationUtils.isNotBlank(enddate)) {
			Toast.makeText(this, "请选择截止时间!", Toast.LENGTH_LONG).show();
		} else if (DateUtils.isLessOrEqual(begindate, enddate)) {
			Intent intent = new Intent(this, ServiceRecordListActivity.class);
			// The list screen gets the code at selectedType, not the label shown.
			intent.putExtra("clienttype", typeCodes[selectedType]);
			intent.putExtra("begindate", begindate);
			intent.putExtra("enddate", enddate);
			startActivity(intent);
		} else {
			Toast.makeText(this, "起始时间必须小于等于结束时间!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			this.finish();
		} else if (v == btnServiceType || v == txtServiceType) {
			showDialog(typeDialogId);
		} else if (v == btnStartDate || v == txtStartDate) {
			showDialog(startDateDialogId);
		} else if (v == btnEndDate || v == txtEndDate) {
			showDialog(endDateDialogId);
		} else if (v == btnSearch) {
			startSearch();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_record_search);
		initViews();
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == startDateDialogId) {
			// Managed dialogs are created once per id and then reused, so each picker opens on
			// year, month and dayOfMonth only the first time it is created.
			return new DatePickerDialog(this, startDateListener, year, month, dayOfMonth);
		} else if (id == endDateDialogId) {
			return new DatePickerDialog(this, endDateListener, year, month, dayOfMonth);
		} else if (id == typeDialogId) {
			return new AlertDialog.Builder(this).setView(typeListView).show();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows of the type list count; the chosen index updates both the text and
		// selectedType before the managed type dialog is dismissed.
		if (view.getParent() == typeListView) {
			txtServiceType.setText(typeLabels[position]);
			selectedType = position;
			dismissDialog(typeDialogId);
		}
	}

}
