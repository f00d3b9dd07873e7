/*
 * Robolectric tests of the service-record calendar and its screens, all run against the shared
 * fake server seed, whose serviceRecords object holds company, client and fundid sections. Each
 * test opens the calendar through openServiceRecords, then either reads the marked day cells month
 * by month, or adds, searches, views and deletes records through the screens the calendar starts.
 * The helpers follow the screen order: form opens the add screen for one customer type, dates and
 * place fill it through pickers and nested list screens, and save waits for the success toast.
 * Picking a customer by name needs CiticApplication's static customer lists filled first, so
 * customersLoaded must run before any form picks a name. The seed is read back after each save or
 * delete to check what the server stored.
 */
package citic.securities.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.AddRecordActivity;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.activity.SelectAreaActivity;
import citic.securities.activity.SelectCityActivity;
import citic.securities.activity.ServiceRecordAddActivity;
import citic.securities.activity.ServiceRecordDetailActivity;
import citic.securities.activity.ServiceRecordSearchActivity;
import citic.securities.bean.City;
import citic.securities.bean.Location;
import citic.securities.bean.Province;
import citic.securities.activity.ServiceRecordActivity;
import citic.securities.activity.ServiceRecordListActivity;

public class ServiceRecordTest extends RecordAppTest {

	/**
	 * Indexed by Calendar.MONTH, which runs from 0 to 11, to match the month label.
	 */
	static final String[] MONTHS = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	/** Six months of records, the days marked, the arrows, a marked day opens its records. */
	@Test
	public void calendarMarksRecordDaysAndOpensADay() throws Exception {
		// two more visits: on the first of the month five months back, on the 28th six months back
		JSONArray company = server.seed.getJSONObject("serviceRecords").getJSONArray("company");
		// back 5 puts a visit on the 1st and back 6 puts one on the 28th, one on each side of the
		// calendar's six-month query window.
		for (int back = 5; back <= 6; back++) {
			Calendar c = Calendar.getInstance();
			// The day is pinned to the 1st before the month shift, so the shift depends only on
			// the month count; the day is set afterwards.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -back);
			c.set(Calendar.DAY_OF_MONTH, back == 5 ? 1 : 28);
			// The first company record is copied through a toString round trip, giving a separate
			// object that differs only in createtime.
			company.put(new JSONObject(company.getJSONObject(0).toString())
					.put("createtime", new SimpleDateFormat("yyyy-MM-dd 09:00:00").format(c.getTime())));
		}
		ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		Calendar today = Calendar.getInstance();
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(calendar, R.id.calendar_year));
		assertEquals(MONTHS[today.get(Calendar.MONTH)], text(calendar, R.id.calendar_month));
		// today: the manager's client and fund records (the other staff member's is not his)
		int cell = cellOf(calendar, today.get(Calendar.DAY_OF_MONTH));
		assertTrue(marked(calendar, cell));
		// Only today is marked in the current month.
		assertEquals(1, markedCells(calendar));
		// Taps the cell's whole layout, whose id is calendar_item_N.
		find(calendar, "calendar_item_" + cell).performClick();
		ServiceRecordListActivity list = next(calendar, ServiceRecordListActivity.class);
		// Calendar.MONTH is zero-based, so 1 is added: a MONTH of 2 gives a title starting "3月".
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日服务记录",
				text(list, R.id.title_tv));
		ListView rows = (ListView) list.findViewById(R.id.service_record_list_view);
		assertEquals(2, rows.getCount());

		// last month: the company visit on the 15th
		click(calendar, R.id.btn_left_layout);
		// The local calendar steps back with the arrow; the year is checked too because going back
		// from January also changes the year.
		today.add(Calendar.MONTH, -1);
		assertEquals(MONTHS[today.get(Calendar.MONTH)], text(calendar, R.id.calendar_month));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(calendar, R.id.calendar_year));
		assertEquals(1, markedCells(calendar));
		assertTrue(marked(calendar, cellOf(calendar, 15)));
		find(calendar, "calendar_item_" + cellOf(calendar, 15)).performClick();
		list = next(calendar, ServiceRecordListActivity.class);
		rows = (ListView) list.findViewById(R.id.service_record_list_view);
		assertEquals(1, rows.getCount());
		assertEquals("周八", text(rows.getAdapter().getView(0, null, rows), R.id.cust_name));

		// the calendar asks for six months: the first of five months back is there, six months back is not
		for (int i = 2; i <= 5; i++) {
			// Together with the earlier click this makes five months back, where the seeded 1st is
			// marked.
			click(calendar, R.id.btn_left_layout);
		}
		assertTrue(marked(calendar, cellOf(calendar, 1)));
		assertEquals(1, markedCells(calendar));
		// Six months back shows no mark even though a record dated the 28th was seeded there.
		click(calendar, R.id.btn_left_layout);
		assertEquals(0, markedCells(calendar));
		// Five forward clicks return to last month.
		for (int i = 6; i > 1; i--) {
			click(calendar, R.id.btn_right_layout);
		}

		// next month has nothing yet; an unmarked day opens nothing
		click(calendar, R.id.btn_right_layout);
		// The second click lands on next month, which holds no records.
		click(calendar, R.id.btn_right_layout);
		assertEquals(0, markedCells(calendar));
		find(calendar, "calendar_item_" + cellOf(calendar, 1)).performClick();
		// Tapping an unmarked day starts no activity.
		assertEquals(null, org.robolectric.Shadows.shadowOf(calendar).getNextStartedActivity());
	}

	/** A record for each customer type, with dates, aim, way, effect, place, cost and remark; the calendar re-queries. */
	@Test
	public void addsARecordForEachCustomerType() throws Exception {
		final ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		// The customer pickers below need the customer lists loaded before a name can be chosen.
		customersLoaded();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		// Dates are formatted as yyyyMMdd so they can be compared with the integer fields the
		// server stores, for example "20240105" against 20240105.
		String start = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
		String end = new SimpleDateFormat("yyyyMMdd").format(new Date());

		// common intent customer, placed in 广东省深圳市 through the province and city lists
		AddRecordActivity add = form(calendar, R.id.general_intent_user_layout);
		assertEquals("普通意向客户", text(add, R.id.title_tv));
		click(add, R.id.edit_customer_name);
		// pickInDialog matches a row by its item's string form and taps it.
		pickInDialog("孙七");
		dates(add, day, Calendar.getInstance());
		click(add, R.id.visitaim_button);
		pickInDialog("资讯服务");
		click(add, R.id.visitway_button);
		pickInDialog("电话");
		click(add, R.id.visiteffect_button);
		pickInDialog("达到效果");
		place(add, "广东省", "深圳市");
		assertEquals("广东省深圳市", text(add, R.id.address_edit));
		type(add, R.id.visitcost_edit, "300");
		type(add, R.id.detail_edit, "介绍基金定投");
		save(add);
		// A save appends to the section, so the newest record is last.
		JSONObject row = last("client");
		assertEquals("101", row.getString("custid"));
		assertEquals("孙七", row.getString("interviewee"));
		assertEquals(Integer.parseInt(start), row.getInt("visitbegindate"));
		assertEquals(Integer.parseInt(end), row.getInt("visitenddate"));
		assertEquals(2, row.getInt("visitaim"));
		assertEquals(2, row.getInt("visitway"));
		assertEquals(1, row.getInt("visiteffect"));
		assertEquals("广东省深圳市", row.getString("visitplace"));
		assertEquals(300, row.getInt("visitcost"));
		assertEquals("介绍基金定投", row.getString("remark"));
		// message 302 made the calendar ask again: today now holds three records
		waitFor(new Callable<Boolean>() {
			// The records list is read by reflection and polled, because the calendar's second
			// query is answered asynchronously.
			public Boolean call() {
				return ((java.util.List<?>) ReflectionHelpers.getField(calendar, "records")).size() == 4;
			}
		});

		// institutional intent customer
		add = form(calendar, R.id.agency_intent_user_layout);
		// The institutional form relabels the name field.
		assertEquals("机构名称：", text(add, R.id.customer_name_text));
		click(add, R.id.edit_customer_name);
		pickInDialog("远景科技有限公司");
		dates(add, day, Calendar.getInstance());
		place(add, "上海市", "上海市");
		type(add, R.id.visitcost_edit, "0");
		type(add, R.id.detail_edit, "年度回访");
		save(add);
		row = last("company");
		// No aim, way or effect was picked on this form, so the stored codes are whatever the form
		// holds without a choice.
		assertEquals(5001, row.getInt("companycode"));
		assertEquals("远景科技有限公司", row.getString("interviewee"));
		assertEquals(1, row.getInt("visitaim"));
		assertEquals(1, row.getInt("visitway"));
		assertEquals(0, row.getInt("visiteffect"));

		// stock customer: a service name and the channel instead of a place
		add = form(calendar, R.id.stock_user_layout);
		// The stock form hides the place and shows the fund type instead.
		assertEquals(View.GONE, add.findViewById(R.id.address_ll).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.fundtype_layout).getVisibility());
		type(add, R.id.custid_name, "季度回访");
		click(add, R.id.edit_customer_name);
		pickInDialog("赵六");
		click(add, R.id.fundtype_button);
		pickInDialog("融资融券");
		dates(add, day, Calendar.getInstance());
		type(add, R.id.visitcost_edit, "50");
		type(add, R.id.detail_edit, "讲解两融规则");
		save(add);
		row = last("fundid");
		assertEquals("季度回访", row.getString("servicename"));
		assertEquals(880002, row.getInt("fundid"));
		assertEquals("赵六", row.getString("custname"));
		assertEquals(2, row.getInt("fundtype"));
		// The cost comes back as a string with two decimals.
		assertEquals("50.00", row.getString("cost"));
		assertEquals("讲解两融规则", row.getString("servicedetail"));
	}

	/** Rules: each field is checked in turn, and a refusal by the server is shown while the form stays. */
	@Test
	public void addFormChecksItsFieldsAndShowsRefusals() throws Exception {
		ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		customersLoaded();
		AddRecordActivity add = form(calendar, R.id.general_intent_user_layout);
		// The save checks run in a fixed order: name, start date, start not after end, cost
		// present, cost at most 200000, place, then remark. Each step fills one field so the next
		// message shows.
		assertRefused(add, "请输入客户姓名!");
		click(add, R.id.edit_customer_name);
		pickInDialog("孙七");
		assertRefused(add, "请选择开始时间!");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		dates(add, tomorrow, Calendar.getInstance());
		assertRefused(add, "起始时间必须小于等于结束时间!");
		dates(add, Calendar.getInstance(), tomorrow);
		assertRefused(add, "请输入服务花销金额!");
		// 200001 is refused and 200000 passes on to the next check, so the limit includes 200000
		// itself.
		type(add, R.id.visitcost_edit, "200001");
		assertRefused(add, "服务花销金额不得超过20万元!");
		type(add, R.id.visitcost_edit, "200000");
		assertRefused(add, "请选择服务地点!");
		place(add, "北京市", "北京市");
		assertRefused(add, "请填写备注!");
		type(add, R.id.detail_edit, "回访");
		// meanwhile the customer was removed on another device
		server.list("intentClients").remove(0);
		ShadowToast.reset();
		click(add, R.id.btn_save);
		waitForToast();
		assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The refused save leaves the client section at its single seeded record.
		assertEquals(1, server.seed.getJSONObject("serviceRecords").getJSONArray("client").length());

		add = form(calendar, R.id.agency_intent_user_layout);
		// Each customer type checks its own name field first.
		assertRefused(add, "请输入机构名称!");
		add = form(calendar, R.id.stock_user_layout);
		assertRefused(add, "请输入服务名称!");
	}

	static void assertRefused(AddRecordActivity add, String message) {
		// Resets the toast record so the latest toast comes from this click; the check reads it
		// straight after the click, without waiting.
		ShadowToast.reset();
		click(add, R.id.btn_save);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** Records by type and date range; a start after the end or a missing date is refused. */
	@Test
	public void searchesByTypeAndDateRange() throws Exception {
		ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		click(calendar, R.id.btn_search);
		ServiceRecordSearchActivity search = next(calendar, ServiceRecordSearchActivity.class);
		assertEquals("不限", text(search, R.id.edit_service_type));
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		monthAgo.set(Calendar.DAY_OF_MONTH, 1);

		ShadowToast.reset();
		click(search, R.id.search_btn);
		assertEquals("请选择开始时间!", ShadowToast.getTextOfLatestToast());
		click(search, R.id.end_date_button);
		// The end is set to last month and the start to today, so the start comes after the end.
		setDate(monthAgo);
		click(search, R.id.start_date_button);
		setDate(Calendar.getInstance());
		click(search, R.id.search_btn);
		assertEquals("起始时间必须小于等于结束时间!", ShadowToast.getTextOfLatestToast());
		// The refusal starts no list screen.
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// all types since the first of last month: the company visit, the client and the fund record
		click(search, R.id.start_date_button);
		setDate(monthAgo);
		click(search, R.id.end_date_button);
		setDate(Calendar.getInstance());
		// All types since the first of last month give three records.
		assertEquals(3, found(search).getCount());
		// stock customers only
		click(search, R.id.service_type_button);
		pickInDialog("存量客户");
		ListView rows = found(search);
		assertEquals(1, rows.getCount());
		assertEquals("王五", text(rows.getAdapter().getView(0, null, rows), R.id.cust_name));
		// institutional customers today: none
		click(search, R.id.service_type_button);
		pickInDialog("机构意向客户");
		click(search, R.id.start_date_button);
		setDate(Calendar.getInstance());
		// The empty result is reported by a toast on the list screen, so the test waits for it
		// after the list opens.
		ShadowToast.reset();
		click(search, R.id.search_btn);
		final ServiceRecordListActivity list = next(search, ServiceRecordListActivity.class);
		waitForToast();
		assertEquals("没有搜索到服务记录!", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the search and waits for its list. */
	static ListView found(ServiceRecordSearchActivity search) throws Exception {
		click(search, R.id.search_btn);
		final ServiceRecordListActivity list = next(search, ServiceRecordListActivity.class);
		// Waits for the result count row, which appears once the answer is in, then checks that
		// its text matches the row count.
		waitShown(list, R.id.result_num_ll);
		ListView rows = (ListView) list.findViewById(R.id.service_record_list_view);
		assertEquals("搜索到" + rows.getCount() + "条服务记录", text(list, R.id.keyword));
		return rows;
	}

	/** A record's detail; deleting drops it from the list, the last one closes the list, the calendar asks again. */
	@Test
	public void viewsAndDeletesRecords() throws Exception {
		final ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		final int today = cellOf(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		find(calendar, "calendar_item_" + today).performClick();
		ServiceRecordListActivity list = next(calendar, ServiceRecordListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.service_record_list_view);
		// The first row of today's list is the client record.
		assertEquals("孙七", text(rows.getAdapter().getView(0, null, rows), R.id.cust_name));
		assertEquals("产品营销", text(rows.getAdapter().getView(0, null, rows), R.id.visitaim_text));
		assertEquals("电话", text(rows.getAdapter().getView(0, null, rows), R.id.visitway_text));

		rows.performItemClick(null, 0, 0);
		ServiceRecordDetailActivity detail = next(list, ServiceRecordDetailActivity.class);
		assertEquals("普通意向客户", text(detail, R.id.service_type_text));
		assertEquals("孙七", text(detail, R.id.customer_name_text));
		assertEquals("产品营销", text(detail, R.id.service_purpose_text));
		assertEquals("电话", text(detail, R.id.service_mode_text));
		assertEquals("达到效果", text(detail, R.id.service_effect_text));
		assertEquals("100元", text(detail, R.id.cost_text));
		assertEquals("北京市", text(detail, R.id.service_address_text));
		assertEquals("介绍理财产品", text(detail, R.id.service_detail_text));
		assertFalse(shown(detail, R.id.fundtype_layout));
		delete(detail);
		// The delete removed the client section's only record.
		assertEquals(0, server.seed.getJSONObject("serviceRecords").getJSONArray("client").length());
		// Hands the detail's result back to the list, which drops the row and stays open while one
		// record remains.
		returnResult(detail, list);
		assertFalse(list.isFinishing());
		assertEquals(1, rows.getCount());

		rows.performItemClick(null, 0, 0);
		detail = next(list, ServiceRecordDetailActivity.class);
		assertEquals("存量用户", text(detail, R.id.service_type_text));
		assertEquals("王五", text(detail, R.id.customer_name_text));
		assertEquals("股票基金", text(detail, R.id.fundtype_text));
		assertEquals("12元", text(detail, R.id.cost_text));
		assertFalse(shown(detail, R.id.address_layout));
		delete(detail);
		returnResult(detail, list);
		// Deleting the last row closes the list.
		assertTrue(list.isFinishing());
		// the calendar asked again: nothing left today
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The calendar queries again after deletes; the poll waits until today's cell
				// loses its mark.
				return !marked(calendar, today);
			}
		});
	}

	/** Confirms the detail's delete and waits for the answer. */
	static void delete(ServiceRecordDetailActivity detail) throws Exception {
		click(detail, R.id.btn_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog must carry this message before its neutral button, the one that
		// confirms here, is tapped.
		assertEquals("是否删除该记录？", shadowOf(confirm).getMessage().toString());
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitForToast();
	}

	/** Error path: a record already gone from the server is refused and the detail stays. */
	@Test
	public void deletingARecordGoneFromTheServerIsRefused() throws Exception {
		ServiceRecordActivity calendar = openServiceRecords(loginAs(MANAGER, true));
		find(calendar, "calendar_item_" + cellOf(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).performClick();
		ServiceRecordListActivity list = next(calendar, ServiceRecordListActivity.class);
		((ListView) list.findViewById(R.id.service_record_list_view)).performItemClick(null, 1, 1);
		ServiceRecordDetailActivity detail = next(list, ServiceRecordDetailActivity.class);
		// The fund record is removed from the server after its detail has opened, so the delete
		// request finds nothing.
		server.seed.getJSONObject("serviceRecords").getJSONArray("fundid").remove(0);
		delete(detail);
		assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the detail open.
		assertFalse(detail.isFinishing());
	}

	/** The customer tab has fetched the lists the form picks from (the seed's 赵六, 孙七 and 远景科技). */
	static void customersLoaded() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String names = "";
				for (Object c : CiticApplication.stockConsumers) {
					// Names are joined with a trailing comma, so each check below ends at the end
					// of a name.
					names += ((citic.securities.bean.StockConsumerBean) c).getName() + ",";
				}
				for (Object c : CiticApplication.intentConsumers) {
					names += ((citic.securities.bean.IntentConsumerBean) c).getName() + ",";
				}
				// All three names the tests pick must be present in the loaded lists.
				return names.contains("赵六,") && names.contains("孙七,") && names.contains("远景科技有限公司,");
			}
		});
	}

	/** From the calendar's add button and the customer type to the form. */
	static AddRecordActivity form(ServiceRecordActivity calendar, int typeLayout) {
		click(calendar, R.id.btn_add);
		ServiceRecordAddActivity types = next(calendar, ServiceRecordAddActivity.class);
		click(types, typeLayout);
		return next(types, AddRecordActivity.class);
	}

	/** Sets the start and end dates through the form's date pickers. */
	static void dates(AddRecordActivity add, Calendar start, Calendar end) {
		click(add, R.id.start_date_button);
		setDate(start);
		click(add, R.id.end_date_button);
		setDate(end);
	}

	static void setDate(Calendar date) {
		// The latest dialog is the picker that the preceding button click opened.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the date-set callback runs before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The place through the province and the city lists. */
	static void place(AddRecordActivity add, String province, String city) {
		click(add, R.id.address_edit);
		SelectAreaActivity area = next(add, SelectAreaActivity.class);
		// The position is looked up in the same Location data the list shows, so it matches the
		// tapped row.
		java.util.List<Province> provinces = Location.getInstance(area).getProvinceList();
		int p = indexOf(provinces, province);
		((ListView) area.findViewById(R.id.area_lv)).performItemClick(null, p, 0);
		SelectCityActivity cities = next(area, SelectCityActivity.class);
		assertEquals(province, text(cities, R.id.title_tv));
		((ListView) cities.findViewById(R.id.area_lv)).performItemClick(null,
				indexOf(Location.getInstance(cities).getCityList(provinces.get(p).get_id()), city), 0);
		// Picking a city finishes the city screen; its result then goes to the area screen, which
		// finishes too and passes the place on to the form.
		assertTrue(cities.isFinishing());
		returnResult(cities, area);
		assertTrue(area.isFinishing());
		returnResult(area, add);
	}

	static void save(final AddRecordActivity add) throws Exception {
		ShadowToast.reset();
		click(add, R.id.btn_save);
		waitForToast();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	/**
	 * Returns the newest record of the section, since saves append.
	 */
	static JSONObject last(String section) throws Exception {
		JSONArray rows = server.seed.getJSONObject("serviceRecords").getJSONArray(section);
		return rows.getJSONObject(rows.length() - 1);
	}

	static int indexOf(java.util.List<?> places, String name) {
		for (int i = 0; i < places.size(); i++) {
			Object p = places.get(i);
			// Any entry that is not a Province is cast to City.
			String n = p instanceof Province ? ((Province) p).get_name() : ((City) p).get_name();
			if (name.equals(n)) {
				return i;
			}
		}
		// A missing name fails the test with that name instead of returning an index.
		throw new AssertionError("no place " + name);
	}

	static int markedCells(ServiceRecordActivity calendar) {
		int n = 0;
		// Counts the marked cells among all 42, a grid of six weeks of seven days.
		for (int i = 1; i <= 42; i++) {
			n += marked(calendar, i) ? 1 : 0;
		}
		return n;
	}
}
