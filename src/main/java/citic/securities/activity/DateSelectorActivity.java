/*
 * Lets the user pick a start month and an end month, then opens a sales analysis page for that
 * range in WebViewActivity. A static block fixes the defaults once per class load from
 * Asia/Shanghai time: the end is last month and the start is two months before that. initCalendars
 * seeds the two Calendars from these values, and bindViews shows them as "year年MM月" text. Tapping
 * either input opens a DatePickerDialog seeded from the matching Calendar, with its day column
 * hidden by reflection; separate listener classes receive the pick. The analysis button passes
 * both Calendars to CommonUtils.monthsBetween and shows an alert for the illegal-selection string,
 * or else builds the report URL.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;

/**
 * desc: 日期选择器Activity
 */
public class DateSelectorActivity extends BaseBgActivity implements
		View.OnClickListener {

	/**
	 * 起始日期输入框
	 */
	EditText startDateInput;
	/**
	 * 终止日期输入框
	 */
	EditText endDateInput;
	private Button analysisButton;
	private Button backButton;

	/**
	 * 起始日期
	 */
	Calendar startCalendar;
	/**
	 * 终止日期
	 */
	Calendar endCalendar;

	/**
	 * 终止年（上个月所在的年）
	 */
	public static final int END_YEAR;
	/**
	 * 起始年
	 */
	public static final int START_YEAR;
	/**
	 * 终止月（上个月）
	 */
	public static final int END_MONTH;
	/**
	 * 起始月（终止月往前2个月）
	 */
	public static final int START_MONTH;
	/**
	 * 当前日
	 */
	public static final int CURRENT_DAY;

	/**
	 * Both listeners are created with a reference to this activity when the instance is built,
	 * before onCreate.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerStartListener(
			this);
	private DatePickerDialog.OnDateSetListener endDateListener = new DateSelectorDateSetListener(
			this);

	static {
		// Runs once when the class loads, so the defaults stay fixed for the life of the process
		// even if the month changes. CURRENT_DAY is read before the calendar is shifted. Example:
		// if the current month index is 0 (January), adding -1 gives END_MONTH 11 and END_YEAR one
		// less; a further -2 gives START_MONTH 8 in that same year.
		Calendar calendar = Calendar.getInstance(
				TimeZone.getTimeZone("Asia/Shanghai"), new Locale("zh", "CN"));
		CURRENT_DAY = calendar.get(Calendar.DATE);

		calendar.add(Calendar.MONTH, -1);
		END_MONTH = calendar.get(Calendar.MONTH);
		END_YEAR = calendar.get(Calendar.YEAR);
		// 再往前推2个月
		calendar.add(Calendar.MONTH, -2);
		START_MONTH = calendar.get(Calendar.MONTH);
		START_YEAR = calendar.get(Calendar.YEAR);
	}

	public DateSelectorActivity() {

	}

	/**
	 * month is zero-based, as in Calendar, so 1 is added. The test month < 9 zero-pads indexes 0
	 * to 8: month 2 gives "03月", and month 9 gives "10月".
	 */
	final String formatYearMonth(int year, int month) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(year).append("年");
		if (month < 9) {
			stringbuffer.append("0").append(month + 1).append("月");
		} else {
			stringbuffer.append(month + 1).append("月");
		}
		return stringbuffer.toString();
	}

	/**
	 * 初始化起始和终止日期
	 */
	private void initCalendars() {
		// Each calendar is created only when null, so an existing selection is kept. The day is
		// CURRENT_DAY limited to the month's length, and the picker hides the day anyway.
		if (startCalendar == null) {
			// The day is set to 1 before getActualMaximum so that the maximum is measured for the
			// target month. Setting, say, day 31 on a 30-day month first would roll the date into
			// the next month.
			startCalendar = Calendar.getInstance(
					TimeZone.getTimeZone("Asia/Shanghai"),
					new Locale("zh", "CN"));
			startCalendar.set(START_YEAR, START_MONTH, 1);
			startCalendar.set(Calendar.DATE, Math.min(CURRENT_DAY,
					startCalendar.getActualMaximum(Calendar.DATE)));
		}
		if (endCalendar == null) {
			endCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), new Locale("zh", "CN"));
			endCalendar.set(END_YEAR, END_MONTH, 1);
			endCalendar.set(Calendar.DATE, Math.min(CURRENT_DAY,
					endCalendar.getActualMaximum(Calendar.DATE)));
		}
	}

	/**
	 * Sets the DatePickerDialog widget's day picker invisible.
	 * 
	 * @param datepickerdialog
	 */
	private void hideDayPicker(DatePickerDialog datepickerdialog) {
		// Looks among the dialog class's own declared fields (not inherited ones) for mDatePicker,
		// then among that field type's fields for mDayPicker or mDaySpinner, and sets whichever it
		// finds to GONE. If none of these names exist, the dialog is left unchanged. Only the two
		// reflection exceptions are caught and logged.
		Field afield[] = datepickerdialog.getClass().getDeclaredFields();
		int i = afield.length;
		for (int j = 0; j < i; j++) {
			Field field = afield[j];
			if ("mDatePicker".equals(field.getName())) {
				field.setAccessible(true);
				try {
					DatePicker datepicker = (DatePicker) field
							.get(datepickerdialog);

					Field afield1[] = field.getType().getDeclaredFields();
					int k = afield1.length;

					for (int l = 0; l < k; l++) {
						Field field1 = afield1[l];
						if ("mDayPicker".equals(field1.getName())
								|| "mDaySpinner".equals(field1.getName())) {
							field1.setAccessible(true);
							// The found field is assumed to hold a View; its visibility is the
							// only thing changed.
							Object obj = field1.get(datepicker);
							((View) obj).setVisibility(View.GONE);
						}
					}

				} catch (IllegalArgumentException e) {
					HttpLog.logError("debug-exception", e.getMessage());
				} catch (IllegalAccessException e) {
					HttpLog.logError("debug-exception", e.getMessage());
				}
			}
		}
	}

	
	private void bindViews() {
		startDateInput = (EditText) findViewById(R.id.et_starting_date);
		endDateInput = (EditText) findViewById(R.id.et_terminal_date);
		analysisButton = (Button) findViewById(R.id.btn_cm_analysis);
		backButton = (Button) findViewById(R.id.btn_back);

		// The text comes from the static constants, not from the Calendars; at creation they hold
		// the same year and month.
		startDateInput.setText(formatYearMonth(START_YEAR, START_MONTH));
		endDateInput.setText(formatYearMonth(END_YEAR, END_MONTH));
	}

	private void setListeners() {
		startDateInput.setOnClickListener(this);
		endDateInput.setOnClickListener(this);
		analysisButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Creates a DatePickerDialog set to the given date.
	 * 
	 * @param ondatesetlistener
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public Dialog createDatePickerDialog(
			DatePickerDialog.OnDateSetListener ondatesetlistener, int year, int month,
			int day) {
		// The title is cleared, and touches outside the dialog do not dismiss it.
		DatePickerDialog datepickerdialog = new DatePickerDialog(this,
				ondatesetlistener, year, month, day);
		datepickerdialog.setTitle("");
		datepickerdialog.setCanceledOnTouchOutside(false);
		return datepickerdialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_back:
			finish();
			break;
			
		case R.id.et_starting_date:
			// The arguments 1, 2 and 5 are the values of Calendar.YEAR, MONTH and DATE, so the
			// dialog opens on the stored start date.
			DatePickerDialog dpdialog = (DatePickerDialog) createDatePickerDialog(startDateListener, startCalendar.get(1),
					startCalendar.get(2), startCalendar.get(5));
			hideDayPicker(dpdialog);
			dpdialog.show();
			break;
		case R.id.et_terminal_date:
			DatePickerDialog datePickerDialog = (DatePickerDialog) createDatePickerDialog(endDateListener, endCalendar.get(1),
					endCalendar.get(2), endCalendar.get(5));
			hideDayPicker(datePickerDialog);
			datePickerDialog.show();
			break;
		case R.id.btn_cm_analysis:
			// monthsBetween returns either the illegal-selection marker, or a value that is passed
			// on unchanged as the recmonths query parameter.
			String country = CommonUtils.monthsBetween(startCalendar, endCalendar);
			if (country == "citic.securities.t.illegalSelection") {
				// According to its message, the alert covers a start later than the end or a range
				// longer than 6 months.
				AlertDialog alertdialog = DialogUtils
						.createConfirmDialog(this, "非法选择",
								"起始时间晚于结束时间，或查询时间段大于6个月"
								, "确定")
						.create();
				alertdialog.setCanceledOnTouchOutside(false);
				alertdialog.show();
			} else {
				// The URL is websiteUrl plus the report path, followed by the staff id, recmonths
				// and session id. getCurrentUser must return a user here.
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("TITLE", "业绩分析");
				StringBuilder stringbuilder = (new StringBuilder(
						String.valueOf(CiticApplication.websiteUrl)))
						.append("amcharts/web_cscstaffasslist.jsp?staffid=")
						.append(CiticApplication.getCurrentUser().getStaffid())
						.append("&recmonths=")
						.append(country)
						.append("&sessionid=");
				intent.putExtra("URL", stringbuilder
						.append(CiticApplication.getSessionId()).toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_date_selector);
		// initCalendars must run before the listeners are set, because the input clicks read
		// startCalendar and endCalendar.
		initCalendars();
		bindViews();
		setListeners();
	}

}
