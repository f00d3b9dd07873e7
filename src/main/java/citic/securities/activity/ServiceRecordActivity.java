/*
 * Shows a month calendar of 42 day cells, six rows of seven, that marks days having service
 * records and opens the matching records when a marked day is tapped. onCreate binds the views and
 * then calls initDate. initDate works out today's date and a query window that runs from the first
 * day five months back up to today, then draws the current month. An HttpRequestTask then requests
 * records for that window. onResponse parses the reply into the records fields and posts to the
 * handler, which the application also holds. showMonth uses the stored day strings to place
 * markers, onClick filters records by a cell's tag, and the arrow layouts step the month and
 * redraw.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import citic.securities.bean.ServiceRecordBean;
import citic.securities.api.ServiceRecordApi;
import citic.securities.net.ApiException;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;

import java.util.ArrayList;
import java.util.Vector;

public class ServiceRecordActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener {
	private Button btnBack;

	private RelativeLayout dayItem1;
	private RelativeLayout dayItem2;
	private RelativeLayout dayItem3;
	private RelativeLayout dayItem4;
	private RelativeLayout dayItem5;
	private RelativeLayout dayItem6;
	private RelativeLayout dayItem7;
	private RelativeLayout dayItem8;
	private RelativeLayout dayItem9;
	private RelativeLayout dayItem10;
	private RelativeLayout dayItem11;
	private RelativeLayout dayItem12;
	private RelativeLayout dayItem13;
	private RelativeLayout dayItem14;
	private RelativeLayout dayItem15;
	private RelativeLayout dayItem16;
	private RelativeLayout dayItem17;

	private RelativeLayout dayItem18;
	private RelativeLayout dayItem19;
	private RelativeLayout dayItem20;
	private RelativeLayout dayItem21;
	private RelativeLayout dayItem22;
	private RelativeLayout dayItem23;
	private RelativeLayout dayItem24;
	private RelativeLayout dayItem25;
	private RelativeLayout dayItem26;
	private RelativeLayout dayItem27;
	private RelativeLayout dayItem28;
	private RelativeLayout dayItem29;
	private RelativeLayout dayItem30;
	private RelativeLayout dayItem31;
	private RelativeLayout dayItem32;
	private RelativeLayout dayItem33;
	private RelativeLayout dayItem34;
	private RelativeLayout dayItem35;

	private RelativeLayout dayItem36;
	private RelativeLayout dayItem37;
	private RelativeLayout dayItem38;
	private RelativeLayout dayItem39;
	private RelativeLayout dayItem40;
	private RelativeLayout dayItem41;
	private RelativeLayout dayItem42;

	/**
	 * The array is built while the named fields are still null, so every slot starts null and only
	 * initViews fills it. Index i pairs with dayItemIds[i], and dayTexts and dayMarkers use the
	 * same index for the same cell.
	 */
	private RelativeLayout[] dayItems = { dayItem1, dayItem2, dayItem3, dayItem4, dayItem5, dayItem6, dayItem7, dayItem8, dayItem9, dayItem10, dayItem11, dayItem12, dayItem13, dayItem14, dayItem15, dayItem16, dayItem17, dayItem18, dayItem19, dayItem20, dayItem21, dayItem22, dayItem23, dayItem24, dayItem25, dayItem26, dayItem27, dayItem28, dayItem29, dayItem30, dayItem31, dayItem32, dayItem33, dayItem34, dayItem35, dayItem36, dayItem37, dayItem38, dayItem39, dayItem40, dayItem41, dayItem42 };

	private int[] dayItemIds = { R.id.calendar_item_1, R.id.calendar_item_2, R.id.calendar_item_3, R.id.calendar_item_4, R.id.calendar_item_5, R.id.calendar_item_6, R.id.calendar_item_7, R.id.calendar_item_8, R.id.calendar_item_9, R.id.calendar_item_10, R.id.calendar_item_11, R.id.calendar_item_12, R.id.calendar_item_13, R.id.calendar_item_14, R.id.calendar_item_15, R.id.calendar_item_16, R.id.calendar_item_17, R.id.calendar_item_18, R.id.calendar_item_19, R.id.calendar_item_20, R.id.calendar_item_21, R.id.calendar_item_22, R.id.calendar_item_23, R.id.calendar_item_24, R.id.calendar_item_25, R.id.calendar_item_26, R.id.calendar_item_27, R.id.calendar_item_28, R.id.calendar_item_29, R.id.calendar_item_30, R.id.calendar_item_31, R.id.calendar_item_32, R.id.calendar_item_33, R.id.calendar_item_34, R.id.calendar_item_35, R.id.calendar_item_36, R.id.calendar_item_37, R.id.calendar_item_38, R.id.calendar_item_39, R.id.calendar_item_40, R.id.calendar_item_41, R.id.calendar_item_42 };

	private TextView dayText1;
	private TextView dayText2;
	private TextView dayText3;
	private TextView dayText4;
	private TextView dayText5;
	private TextView dayText6;
	private TextView dayText7;
	private TextView dayText8;
	private TextView dayText9;
	private TextView dayText10;
	private TextView dayText11;
	private TextView dayText12;
	private TextView dayText13;
	private TextView dayText14;
	private TextView dayText15;
	private TextView dayText16;
	private TextView dayText17;

	private TextView dayText18;
	private TextView dayText19;
	private TextView dayText20;
	private TextView dayText21;
	private TextView dayText22;
	private TextView dayText23;
	private TextView dayText24;
	private TextView dayText25;

	private TextView dayText26;
	private TextView dayText27;
	private TextView dayText28;
	private TextView dayText29;
	private TextView dayText30;
	private TextView dayText31;
	private TextView dayText32;
	private TextView dayText33;
	private TextView dayText34;
	private TextView dayText35;

	private TextView dayText36;
	private TextView dayText37;
	private TextView dayText38;
	private TextView dayText39;
	private TextView dayText40;
	private TextView dayText41;
	private TextView dayText42;

	private TextView[] dayTexts = { dayText1, dayText2, dayText3, dayText4, dayText5, dayText6, dayText7, dayText8, dayText9, dayText10, dayText11, dayText12, dayText13, dayText14, dayText15, dayText16, dayText17, dayText18, dayText19, dayText20, dayText21, dayText22, dayText23, dayText24, dayText25, dayText26, dayText27, dayText28, dayText29, dayText30, dayText31, dayText32, dayText33, dayText34, dayText35, dayText36, dayText37, dayText38, dayText39, dayText40, dayText41, dayText42 };

	private int[] dayTextIds = { R.id.calendar_item_1_text, R.id.calendar_item_2_text, R.id.calendar_item_3_text, R.id.calendar_item_4_text, R.id.calendar_item_5_text, R.id.calendar_item_6_text, R.id.calendar_item_7_text, R.id.calendar_item_8_text, R.id.calendar_item_9_text, R.id.calendar_item_10_text, R.id.calendar_item_11_text, R.id.calendar_item_12_text, R.id.calendar_item_13_text, R.id.calendar_item_14_text, R.id.calendar_item_15_text, R.id.calendar_item_16_text, R.id.calendar_item_17_text, R.id.calendar_item_18_text, R.id.calendar_item_19_text, R.id.calendar_item_20_text, R.id.calendar_item_21_text, R.id.calendar_item_22_text, R.id.calendar_item_23_text, R.id.calendar_item_24_text, R.id.calendar_item_25_text, R.id.calendar_item_26_text, R.id.calendar_item_27_text, R.id.calendar_item_28_text, R.id.calendar_item_29_text, R.id.calendar_item_30_text, R.id.calendar_item_31_text, R.id.calendar_item_32_text, R.id.calendar_item_33_text, R.id.calendar_item_34_text, R.id.calendar_item_35_text, R.id.calendar_item_36_text, R.id.calendar_item_37_text, R.id.calendar_item_38_text, R.id.calendar_item_39_text, R.id.calendar_item_40_text, R.id.calendar_item_41_text,
	        R.id.calendar_item_42_text };

	private ImageView dayMarker1;
	private ImageView dayMarker2;
	private ImageView dayMarker3;
	private ImageView dayMarker4;
	private ImageView dayMarker5;
	private ImageView dayMarker6;
	private ImageView dayMarker7;
	private ImageView dayMarker8;
	private ImageView dayMarker9;
	private ImageView dayMarker10;
	private ImageView dayMarker11;
	private ImageView dayMarker12;
	private ImageView dayMarker13;
	private ImageView dayMarker14;
	private ImageView dayMarker15;
	private ImageView dayMarker16;
	private ImageView dayMarker17;

	private ImageView dayMarker18;
	private ImageView dayMarker19;
	private ImageView dayMarker20;
	private ImageView dayMarker21;
	private ImageView dayMarker22;
	private ImageView dayMarker23;
	private ImageView dayMarker24;
	private ImageView dayMarker25;

	private ImageView dayMarker26;
	private ImageView dayMarker27;
	private ImageView dayMarker28;
	private ImageView dayMarker29;
	private ImageView dayMarker30;
	private ImageView dayMarker31;
	private ImageView dayMarker32;
	private ImageView dayMarker33;

	private ImageView dayMarker34;
	private ImageView dayMarker35;
	private ImageView dayMarker36;
	private ImageView dayMarker37;
	private ImageView dayMarker38;
	private ImageView dayMarker39;
	private ImageView dayMarker40;
	private ImageView dayMarker41;
	private ImageView dayMarker42;

	private ImageView[] dayMarkers = { dayMarker1, dayMarker2, dayMarker3, dayMarker4, dayMarker5, dayMarker6, dayMarker7, dayMarker8, dayMarker9, dayMarker10, dayMarker11, dayMarker12, dayMarker13, dayMarker14, dayMarker15, dayMarker16, dayMarker17, dayMarker18, dayMarker19, dayMarker20, dayMarker21, dayMarker22, dayMarker23, dayMarker24, dayMarker25, dayMarker26, dayMarker27, dayMarker28, dayMarker29, dayMarker30, dayMarker31, dayMarker32, dayMarker33, dayMarker34, dayMarker35, dayMarker36, dayMarker37, dayMarker38, dayMarker39, dayMarker40, dayMarker41, dayMarker42 };

	private int[] dayMarkerIds = { R.id.calendar_item_1_image, R.id.calendar_item_2_image, R.id.calendar_item_3_image, R.id.calendar_item_4_image, R.id.calendar_item_5_image, R.id.calendar_item_6_image, R.id.calendar_item_7_image, R.id.calendar_item_8_image, R.id.calendar_item_9_image, R.id.calendar_item_10_image, R.id.calendar_item_11_image, R.id.calendar_item_12_image, R.id.calendar_item_13_image, R.id.calendar_item_14_image, R.id.calendar_item_15_image, R.id.calendar_item_16_image, R.id.calendar_item_17_image, R.id.calendar_item_18_image, R.id.calendar_item_19_image, R.id.calendar_item_20_image, R.id.calendar_item_21_image, R.id.calendar_item_22_image, R.id.calendar_item_23_image, R.id.calendar_item_24_image, R.id.calendar_item_25_image, R.id.calendar_item_26_image, R.id.calendar_item_27_image, R.id.calendar_item_28_image, R.id.calendar_item_29_image, R.id.calendar_item_30_image, R.id.calendar_item_31_image, R.id.calendar_item_32_image,
	        R.id.calendar_item_33_image, R.id.calendar_item_34_image, R.id.calendar_item_35_image, R.id.calendar_item_36_image, R.id.calendar_item_37_image, R.id.calendar_item_38_image, R.id.calendar_item_39_image, R.id.calendar_item_40_image, R.id.calendar_item_41_image, R.id.calendar_item_42_image };

	private Button btnAdd;
	private Button btnSearch;

	private TextView yearText;
	private TextView monthText;

	/**
	 * Indexed by month - 1, so showMonth needs a month from 1 to 12; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] monthNames = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	/**
	 * Today's date, with a 1-based month, set once in initDate; showMonth compares against it to
	 * decide the today highlight.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	/**
	 * The month being displayed; onClick moves it and passes it back into showMonth.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	/**
	 * Query window strings in yyyyMMdd form, built by initDate before the request in onCreate
	 * reads them.
	 */
	String startDate;
	String endDate;

	private CiticApplication app;
	// 日历第一排，当月只需五排时隐藏
	private LinearLayout calendarRows;

	private View calendarRowsLine;

	private LinearLayout btnLeftLayout;
	private LinearLayout btnRightLayout;

	/**
	 * Filled together by onResponse from the parse result and read by showMonth and onClick; both
	 * stay null until a successful reply arrives.
	 */
	private Vector<String> recordDates;
	private ArrayList<ServiceRecordBean> records;

	/**
	 * Also stored on the application in onCreate, so messages posted there from elsewhere arrive
	 * at this screen's handler.
	 */
	private Handler handler = new ServiceRecordHandler(this);

	/**
	 * 得到某年某月的最大天数
	 * 
	 * @param year
	 * @param month
	 * @return int
	 */
	private int daysInMonth(int year, int month) {
		// Month numbers outside 1 to 12 fall to the default branch and yield 0.
		int ret = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			ret = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			ret = 30;
			break;
		case 2:
			// 闰年判断
			if (((year % 4 == 0) && (year % 100 != 0)) || ((year % 4 == 0) && (year % 400 == 0))) {
				ret = 29; // 闰年2月29天
			} else {
				ret = 28; // 非闰年2月28天
			}
			break;
		default:
			ret = 0;
			break;
		}

		return ret;
	}

	/**
	 * 初始化组件，设置其属性
	 */
	private void initViews() {

		btnBack = (Button) findViewById(R.id.btn_back);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnSearch = (Button) findViewById(R.id.btn_search);

		btnBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		calendarRows = (LinearLayout) findViewById(R.id.calendar_rows_1);
		calendarRowsLine = (View) findViewById(R.id.calendar_rows_1_line);
		yearText = (TextView) findViewById(R.id.calendar_year);
		monthText = (TextView) findViewById(R.id.calendar_month);
		btnLeftLayout = (LinearLayout) findViewById(R.id.btn_left_layout);
		btnRightLayout = (LinearLayout) findViewById(R.id.btn_right_layout);

		btnLeftLayout.setOnClickListener(this);
		btnRightLayout.setOnClickListener(this);

		// Fills the shared-index arrays; this must run before showMonth, which dereferences every
		// slot.
		for (int i = 0; i < 42; i++) {
			dayItems[i] = (RelativeLayout) findViewById(dayItemIds[i]);
			dayTexts[i] = (TextView) findViewById(dayTextIds[i]);
			dayMarkers[i] = (ImageView) findViewById(dayMarkerIds[i]);
		}
	}

	/**
	 * 
	 * 显示选中的某年某月的日历
	 * 
	 * @param year
	 * @param month
	 * @param selDay
	 */
	void showMonth(int year, int month, int selDay) {
		int label = 0;
		yearText.setText(String.valueOf(year));
		monthText.setText(monthNames[month - 1]);
		// Clears all 42 cells from the previous month so stale numbers, markers, tags and
		// highlights do not remain, and shows the optional first row again before deciding whether
		// to hide it.
		for (int i = 0; i < 42; i++) {
			dayItems[i].setTag("");
			dayItems[i].setBackgroundDrawable(null);
			dayItems[i].setOnClickListener(this);

			dayTexts[i].setTag("");
			dayTexts[i].setText("");
			dayMarkers[i].setVisibility(View.INVISIBLE);
			calendarRows.setVisibility(View.VISIBLE);
			calendarRowsLine.setVisibility(View.VISIBLE);
		}

		int days = 0;
		// Counts days from the start of 1900 to the first of the requested month, using the same
		// leap rule as daysInMonth.
		for (int i = 1900; i < year; i++) {
			if (((i % 4 == 0) && (i % 100 != 0)) || ((i % 4 == 0) && (i % 400 == 0))) {
				days += 366;
			} else {
				days += 365;
			}
		}
		for (int i = 1; i < month; i++) {
			days += daysInMonth(year, i);// 累加各月的天数
		}

		// Because the first day of 1900 was a Monday, this gives the column of day 1 with 0 as
		// Sunday. For January 1901, days is 365 and (366) % 7 is 2, a Tuesday.
		int weekday = (days + 1) % 7;

		int maxDays = daysInMonth(year, month);

		// Five rows hold 35 cells, so the extra row is needed only when weekday + maxDays exceeds
		// 35. A month of 28 or 29 days always fits; 30 days needs a sixth row only when starting
		// at column 6; 31 days needs one when starting at column 5 or 6.
		if (maxDays < 30) {
			calendarRows.setVisibility(View.GONE);
			calendarRowsLine.setVisibility(View.GONE);
		}

		if (maxDays == 30 && weekday != 6) {
			calendarRows.setVisibility(View.GONE);
			calendarRowsLine.setVisibility(View.GONE);
		}

		if (maxDays == 31 && weekday != 5 && weekday != 6) {
			calendarRows.setVisibility(View.GONE);
			calendarRowsLine.setVisibility(View.GONE);
		}

		// Works on a copy so matched dates can be removed without altering the stored recordDates.
		Vector<String> _tempRecordDates = new Vector<String>();
		if (this.recordDates != null) {
			for (int i = 0; i < this.recordDates.size(); i++) {
				_tempRecordDates.add(this.recordDates.get(i));
			}
		}

		for (int i = 0; i < maxDays; i++) {
			String date = "";

			if (i + 1 < 10) {
				date += "0" + (i + 1);
			} else {
				date += (i + 1);
			}

			// Builds yyyy-MM-dd with two-digit month and day, for example month 3 and day 5 give
			// year + "-03-05". Stored record dates must use this exact form to match.
			String tempMonth = month < 10 ? "0" + month : month + "";

			String tempTargetDay = year + "-" + tempMonth + "-" + date;

			// 第一排隐藏时从第二排开始排列
			if (calendarRowsLine.getVisibility() == View.GONE) {
				// With the first row gone, cells 0 to 6 are hidden, so days are shifted by one row
				// of 7. A 30-day month starting at column 2 then places its last day at 2 + 29 + 7
				// = 38.
				label = weekday + i + 7;
			} else {
				label = weekday + i;
			}

			dayTexts[label].setText((i + 1) + "");

			// Only a matching day gets a marker and a non-empty tag, which is what onClick later
			// reads. The match is removed so later days need not scan it again.
			for (int j = 0; j < _tempRecordDates.size(); j++) {
				if (_tempRecordDates.get(j).equals(tempTargetDay)) {
					dayMarkers[label].setVisibility(View.VISIBLE);
					dayItems[label].setTag(tempTargetDay);
					_tempRecordDates.remove(j);
					break;
				}
			}

			// This compares the selected fields rather than the year and month arguments, which
			// are the same values at every call in this class. Since selectedDay stays at today,
			// the highlight appears only on today's cell in the current month.
			if (i == selDay - 1) {
				if (selectedYear == currentYear && selectedMonth == currentMonth) {
					dayItems[label].setBackgroundResource(R.drawable.today);
				}
			}
		}
	}

	/**
	 * 初始化当前时间及查询起止日期，并显示当月日历
	 */
	private void initDate() {
		Time time = new Time();
		time.setToNow();

		currentYear = time.year;
		currentMonth = time.month + 1;
		currentDay = time.monthDay;

		// Goes back five months, so the window covers six calendar months. Current month 2 gives
		// -3, which wraps to 9 of the previous year, so startDate ends in "0901".
		int tempStartMonth = currentMonth - 5;
		int startYear = currentYear;
		if (tempStartMonth < 1) {
			tempStartMonth = tempStartMonth + 12;
			startYear = startYear - 1;
		}

		String startMonthStr = "";
		String endMonthStr = "";

		if (tempStartMonth < 10) {
			startMonthStr = "0" + tempStartMonth;
		} else {
			startMonthStr = tempStartMonth + "";
		}

		if (currentMonth < 10) {
			endMonthStr = "0" + currentMonth;
		} else {
			endMonthStr = currentMonth + "";
		}

		// startDate always uses day 01, while endDate uses today's zero-padded day.
		startDate = startYear + startMonthStr + "01";
		String tempDay = (currentDay < 10) ? "0" + currentDay : currentDay + "";
		endDate = currentYear + endMonthStr + tempDay;

		selectedYear = time.year;
		selectedMonth = time.month + 1;
		selectedDay = time.monthDay;

		showMonth(selectedYear, selectedMonth, selectedDay);

	}

	@Override
	public void onResponse(int what, int requestCode, Object obj) {

		switch (what) {

		// 获取到返回值
		case 257:
			// A null payload sends nothing to the handler.
			if (obj != null) {
				String backXml = obj.toString();

				try {
					// The parse result holds the record list at index 0 and the date strings at
					// index 1. Both fields are assigned before 278 is posted, so whatever handles
					// that message sees them together.
					Object[] results = ServiceRecordApi.parseServiceRecords(backXml);
					records = (ArrayList<ServiceRecordBean>) results[0];
					recordDates = (Vector<String>) results[1];

					Message msg = new Message();
					msg.what = 278;
					handler.sendMessage(msg);
				} catch (ApiException apiException) {
					Message msg = new Message();
					msg.what = 261;
					msg.obj = apiException.getErrorMessage();
					handler.sendMessage(msg);
				}
			}

			break;

		// 其余状态原样转发给handler
		case 258:

			Message msg2 = new Message();
			msg2.what = 258;
			handler.sendMessage(msg2);

			break;
		case 259:

			Message msg1 = new Message();
			msg1.what = 259;
			handler.sendMessage(msg1);

			break;
		case 260:

			msg1 = new Message();
			msg1.what = 260;
			handler.sendMessage(msg1);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onBackgroundApplied() {
		super.onBackgroundApplied();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// The arrows wrap across years, so stepping back from month 1 gives month 12 of the year
		// before. selectedDay is kept, so the today highlight returns only when the current month
		// is shown again.
		if (view == btnLeftLayout) {
			selectedMonth--;

			if (selectedMonth < 1) {
				selectedMonth = 12;
				selectedYear--;
			}

			showMonth(selectedYear, selectedMonth, selectedDay);

		} else if (view == btnRightLayout) {
			selectedMonth++;
			if (selectedMonth > 12) {
				selectedMonth = 1;
				selectedYear++;
			}

			showMonth(selectedYear, selectedMonth, selectedDay);

		} else if (view == btnBack) {
			this.finish();

		} else if (view == btnAdd) {
			Intent addIntent = new Intent(ServiceRecordActivity.this, ServiceRecordAddActivity.class);
			startActivity(addIntent);
		} else if (view == btnSearch) {
			Intent searchIntent = new Intent(ServiceRecordActivity.this, ServiceRecordSearchActivity.class);
			startActivity(searchIntent);
		} else {
			// Any other view is treated as a day cell. Cells without a record date keep the empty
			// tag set by showMonth and are ignored.
			Object _tempDate = view.getTag();

			if (_tempDate == null || "".equals(_tempDate.toString())) {
				return;
			}

			String date = view.getTag().toString();
			ArrayList<ServiceRecordBean> temp = new ArrayList<ServiceRecordBean>();
			// Collects every record whose creation time starts with the yyyy-MM-dd tag; if none
			// match, nothing opens.
			for (int i = 0; i < this.records.size(); i++) {
				if (records.get(i).getCreatetime().startsWith(date)) {
					temp.add(records.get(i));
				}
			}

			if (temp.size() < 1) {
				return;
			}

			Intent intent = new Intent(ServiceRecordActivity.this, ServiceRecordListActivity.class);
			intent.putExtra("list", temp);
			// Reads month and day from the fixed positions of yyyy-MM-dd; parsing drops the zero
			// padding, so "-03-05" becomes "3月5日".
			int month = Integer.parseInt(date.substring(5, 7));
			int day = Integer.parseInt(date.substring(8, 10));
			intent.putExtra("time", month + "月" + day + "日");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicerecord);
		app = (CiticApplication) getApplication();
		// Must be set before the request starts so results have somewhere to go. initViews must
		// run before initDate, because initDate draws through showMonth.
		app.serviceRecordHandler = this.handler;
		// 初始化页面
		initViews();
		// 初始化日期
		initDate();

		// The query uses the window just built by initDate, and this activity, as the
		// ResponseListener, receives the outcome in onResponse.
		HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl + ServiceRecordApi.buildCompanyQueryUrl("all", startDate, endDate), null, this, 1);
		task.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the application's handler only while it still belongs to this instance, so a
		// handler registered later by another instance is left in place.
		if (app.serviceRecordHandler == handler) {
			app.serviceRecordHandler = null;
		}
		super.onDestroy();
	}
}
