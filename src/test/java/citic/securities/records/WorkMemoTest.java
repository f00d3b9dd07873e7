/*
 * Robolectric tests of the work-memo feature: the home ticker that takes the quotes panel's place,
 * the month-by-month memo list with its assigned and automatic tabs, cache versus server loading,
 * the detail screen, and the feedback form. Each test logs in, then walks the screens in user
 * order: home, the list (openMemos), a row's detail (tap then next), and the editor (openFeedback
 * then submit). The fake server's seed JSON supplies the memos and also receives feedback. Tests
 * edit it to stage server-side changes and read it back to check what the app sent.
 */
package citic.securities.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.ChildMemoInfo;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.WorkingMemoActivity;
import citic.securities.activity.WorkingMemoEdit;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.cache.WorkMemoDao;
import citic.securities.utils.DateUtils;

public class WorkMemoTest extends RecordAppTest {

	/**
	 * T1 to T3 are titles of assigned memos and A1, A2 texts of automatic ones as the seeded
	 * server returns them. Rows are matched against these exact strings.
	 */
	static final String T1 = "回访重点客户", T2 = "整理客户资料", T3 = "季度策略会", A1 = "王五 客户生日", A2 = "资产大幅减少，请回访";

	/** The list asks the server on its first visit in the process: every test starts with that first visit. */
	@Before
	public void firstVisit() {
		// Written by reflection on the activity's static field, so each test's first list visit
		// counts as the first one again and goes to the server.
		ReflectionHelpers.setStaticField(WorkingMemoActivity.class, "firstLoad", true);
	}

	/** This month's assigned memos replace the quotes on home, then the automatic ones at the next poll. */
	@Test
	public void homeTickerRotatesTheMonthsMemos() throws Exception {
		final IndexActivity home = loginAs(MANAGER, true);
		// The memo panel takes the place of the quotes panel (hangqing_ll) while memos show, so
		// the two are checked as opposites.
		waitShown(home, R.id.work_memo_ll);
		assertFalse(shown(home, R.id.hangqing_ll));
		// Only this month's assigned memos reach the two lines. T3 belongs to next month and never
		// shows here.
		assertEquals(T1, text(home, R.id.tv_memocontent1));
		assertEquals(T2, text(home, R.id.tv_memocontent2));
		// next month's memo is cached but not shown
		WorkMemoDao cache = new WorkMemoDao(home);
		// Three assigned memos are cached for A001 from this month's first day on, T3 among them,
		// though the ticker showed only two.
		assertEquals(3, cache.queryWorkMemos(false, "A001", DateUtils.firstDayOfMonth()).size());
		// after 5 s the quotes come back
		advance(5000);
		assertTrue(shown(home, R.id.hangqing_ll));
		assertFalse(shown(home, R.id.work_memo_ll));
		// the poll after 15 s finds no new assigned memo and asks for the automatic ones
		advance(10000);
		waitShown(home, R.id.work_memo_ll);
		assertEquals(A1, text(home, R.id.tv_memocontent1));
		assertEquals(A2, text(home, R.id.tv_memocontent2));
		// Both automatic memos are now in the cache as well.
		assertEquals(2, cache.queryWorkAutos(true, "A001", DateUtils.firstDayOfMonth()).size());
		advance(5000);
		assertTrue(shown(home, R.id.hangqing_ll));
	}

	/** Home, the memo button, the list loaded. */
	static WorkingMemoActivity openMemos(IndexActivity home) throws Exception {
		// Clicks the view whose text is 工作备忘 anywhere in home's window.
		clickText(home.getWindow().getDecorView(), "工作备忘");
		final WorkingMemoActivity memos = next(home, WorkingMemoActivity.class);
		// Waits for at least one row, so callers get the loaded list rather than the empty one
		// shown before the reply.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(memos).size() > 0;
			}
		});
		return memos;
	}

	/** The texts of the list's rows. */
	static List<String> rows(WorkingMemoActivity memos) {
		ListView list = (ListView) memos.findViewById(R.id.listview_reminds);
		List<String> texts = new ArrayList<String>();
		// Starts at the header count so only data rows are collected. Each row view is built fresh
		// from the adapter, so rows that are not laid out on screen still count.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), R.id.tv_memocontent));
		}
		return texts;
	}

	/** Waits until the list shows `count` rows. */
	static void waitRows(final WorkingMemoActivity memos, final int count) throws Exception {
		// Waits for an exact count, which suits reloads where the list shrinks: after one of four
		// memos is completed, waitRows(memos, 3).
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(memos).size() == count;
			}
		});
	}

	/** Taps the row showing the text. */
	static void tap(WorkingMemoActivity memos, String label) {
		ListView list = (ListView) memos.findViewById(R.id.listview_reminds);
		// indexOf gives the data-row index. The header count is added back because
		// performItemClick takes the list's own position. The assertion message names a label that
		// is not in the list.
		int i = rows(memos).indexOf(label);
		assertTrue(label, i >= 0);
		list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
	}

	/** Picks a tab in the title's popup. */
	static void tab(WorkingMemoActivity memos, String label) {
		// Clicking the title opens a popup kept in the activity's popupWindow field. It must be
		// showing for clickText to find the tab label, and a choice closes it.
		memos.findViewById(R.id.tv_title).performClick();
		PopupWindow popup = ReflectionHelpers.getField(memos, "popupWindow");
		assertTrue(popup.isShowing());
		clickText(popup.getContentView(), label);
		assertFalse(popup.isShowing());
	}

	/**
	 * Moves to the 1st, then by `ahead` months. Calendar.MONTH counts from 0, hence the +1, so
	 * ahead = 1 in December gives the following year with 1月.
	 */
	static String month(int ahead) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, ahead);
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	/** This month's memos of both kinds, sorted; the assigned and automatic tabs; the arrows stay within this and next month. */
	@Test
	public void browsesMemosByMonthAndType() throws Exception {
		WorkingMemoActivity memos = openMemos(loginAs(MANAGER, true));
		assertEquals(month(0), text(memos, R.id.tv_title_time));
		List<String> all = rows(memos);
		// Four rows are this month's two assigned and two automatic memos.
		assertEquals(4, all.size());
		assertTrue(all.containsAll(java.util.Arrays.asList(T2, A1)));
		// begun before today, by begin date, after those beginning today
		assertEquals(java.util.Arrays.asList(T1, A2), all.subList(2, 4));

		// The chosen tab's label also becomes the title. 指派 keeps the assigned memos, 自动 the
		// automatic ones, and 全部 all four.
		tab(memos, "指派");
		assertEquals("指派", text(memos, R.id.tv_title));
		assertEquals(2, rows(memos).size());
		assertTrue(rows(memos).containsAll(java.util.Arrays.asList(T1, T2)));
		tab(memos, "自动");
		assertEquals(2, rows(memos).size());
		assertTrue(rows(memos).containsAll(java.util.Arrays.asList(A1, A2)));
		tab(memos, "全部");
		assertEquals(4, rows(memos).size());

		// next month holds the strategy meeting; a second tap stays there, as the list holds no later month
		click(memos, R.id.img_next);
		assertEquals(month(1), text(memos, R.id.tv_title_time));
		// T1 shows in both months, so a memo spanning months appears in each one it covers.
		assertTrue(rows(memos).containsAll(java.util.Arrays.asList(T1, T3)));
		click(memos, R.id.img_next);
		assertEquals(month(1), text(memos, R.id.tv_title_time));
		// Two taps back from next month: the first returns to this month and the second is held
		// there.
		click(memos, R.id.img_last);
		click(memos, R.id.img_last);
		assertEquals(month(0), text(memos, R.id.tv_title_time));
		assertFalse(rows(memos).contains(T3));
	}

	/** Later visits read the workmemo table; pulling the list down asks the server again. */
	@Test
	public void laterVisitsReadTheCacheUntilPulledDown() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		WorkingMemoActivity memos = openMemos(home);
		assertEquals(4, rows(memos).size());
		// Ends the first visit, after which the first-load flag is spent.
		memos.finish();
		// a new assignment arrives on the server
		Calendar today = Calendar.getInstance();
		// Adds T4 to the server's manual memos for staff 1001, beginning and ending today, with no
		// sub-tasks.
		server.seed.getJSONObject("workMemos").getJSONArray("manual").put(new JSONObject().put("staffid", "1001")
				.put("taskid", "T4").put("taskname", "新客户开户").put("taskaim", "开户").put("taskexec", "上门")
				.put("taskdetail", "协助开户").put("begindate", DateUtils.todayDate()).put("enddate", DateUtils.todayDate())
				.put("accounttype", "普通账户").put("children", new JSONArray()));
		final WorkingMemoActivity again = openMemos(home);
		// Still four rows, even after 500 ms more, so this visit did not ask the server.
		waitRows(again, 4);
		advance(500);
		assertFalse(rows(again).contains("新客户开户"));
		// The pull gesture on the list sends a fresh server request.
		pull((ListView) again.findViewById(R.id.listview_reminds));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(again).contains("新客户开户");
			}
		});
		// ending today, it sorts first
		assertEquals("新客户开户", rows(again).get(0));
	}

	/** An assigned memo's detail and sub-tasks, a sub-task dials its customer; an automatic memo shows the customer. */
	@Test
	public void detailShowsSubTasksAndDialsAContact() throws Exception {
		WorkingMemoActivity memos = openMemos(loginAs(MANAGER, true));
		tap(memos, T1);
		final ChildMemoInfo detail = next(memos, ChildMemoInfo.class);
		assertEquals(T1, text(detail, R.id.tv_title));
		assertEquals("T1", text(detail, R.id.tv_taskid));
		assertEquals("提升客户满意度", text(detail, R.id.tv_taskaim));
		assertEquals("电话回访", text(detail, R.id.tv_taskexec));
		// For this assigned memo both the expired mark and the customer-name row, which automatic
		// memos use, are hidden.
		assertFalse(shown(detail, R.id.img_child_old));
		assertFalse(shown(detail, R.id.ll_kehuxingming));
		// Sub-tasks arrive in a separate step, so the test waits for their section.
		waitShown(detail, R.id.linear_child);
		ListView children = (ListView) detail.findViewById(R.id.listview_child);
		assertEquals(2, children.getCount());
		// Row 1 is the second sub-task. Each label is its Chinese caption, e.g. 手机号码：, followed by
		// the value.
		View row = children.getAdapter().getView(1, null, children);
		assertEquals("赵六", text(row, R.id.tv_name));
		assertEquals("执行方式：上门拜访", text(row, R.id.tv_type));
		assertEquals("手机号码：13900000002", text(row, R.id.tv_tel));
		assertEquals("账户类型：信用账户", text(row, R.id.tv_account));
		// A tap on a sub-task starts ACTION_DIAL with a tel: URI, which opens the dialer without
		// placing the call.
		children.performItemClick(row, 1, 1);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		detail.finish();
		tap(memos, A1);
		ChildMemoInfo auto = next(memos, ChildMemoInfo.class);
		// Automatic memos get a fixed title and customer fields in place of sub-tasks.
		assertEquals("自动任务", text(auto, R.id.tv_title));
		assertEquals("王五", text(auto, R.id.tv_kehuxingming));
		assertEquals("880001", text(auto, R.id.tv_zijinzhanghao));
		assertEquals("13900000001", text(auto, R.id.tv_shoujihao));
		assertEquals("wangwu@example.com", text(auto, R.id.tv_youxiang));
		assertFalse(shown(auto, R.id.linear_child));
	}

	/** Rules: a memo that ended yesterday carries the expired mark; sub-tasks the server refuses are toasted. */
	@Test
	public void expiredMarkAndRefusedSubTasks() throws Exception {
		loginAs(MANAGER, true);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// A memo built by hand, T9, which the seeded server does not hold.
		WorkMemoItemBean gone = new WorkMemoItemBean("旧任务", "", "", "1");
		gone.setTaskid("T9");
		gone.setBegindate("20200101");
		// Ended yesterday, written in the yyyyMMdd form the bean's dates use.
		gone.setEnddate(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()));
		// Toasts are cleared so waitForToast sees only this screen's.
		ShadowToast.reset();
		ChildMemoInfo detail = launch(ChildMemoInfo.class, detailIntent(gone));
		assertTrue(shown(detail, R.id.img_child_old));
		// Asking the server for T9's sub-tasks yields the 任务不存在 toast, and the sub-task section
		// stays hidden.
		waitForToast();
		assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(detail, R.id.linear_child));

		gone.setEnddate(DateUtils.todayDate());
		// With today as end date and havedetails "0", the expired mark is gone.
		gone.setHavedetails("0");
		assertFalse(shown(launch(ChildMemoInfo.class, detailIntent(gone)), R.id.img_child_old));
	}

	/**
	 * Puts the item and its automatic flag under the extras ITEM and ISAUTO, so a detail can be
	 * opened for a memo the list never showed.
	 */
	static Intent detailIntent(WorkMemoItem item) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChildMemoInfo.class)
				.putExtra("ISAUTO", item.isAutotask()).putExtra("ITEM", item);
	}

	/** Feedback on an assigned and on an automatic memo; each closes its detail and leaves the reloaded list. */
	@Test
	public void feedbackCompletesMemosAndTheListReloads() throws Exception {
		final WorkingMemoActivity memos = openMemos(loginAs(MANAGER, true));
		tap(memos, T2);
		ChildMemoInfo detail = next(memos, ChildMemoInfo.class);
		WorkingMemoEdit edit = openFeedback(detail);
		assertEquals(T2, text(edit, R.id.top_title));
		assertEquals("T2", text(edit, R.id.et_taskid));
		// row4 is hidden for an assigned memo. For the automatic memo below, row5 and row6 hide
		// instead.
		assertFalse(shown(edit, R.id.row4));
		type(edit, R.id.et_cost, "120");
		((Spinner) edit.findViewById(R.id.et_effect)).setSelection(1);
		type(edit, R.id.et_tel, "13912345678");
		type(edit, R.id.et_email, "abc@example.com");
		// The note holds & and a space to check they reach the server unchanged. The automatic
		// note below does the same for + and #.
		type(edit, R.id.et_note, "利率&汇率 讲解");
		submit(edit);
		assertTrue(edit.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Index 1 of the manual array is T2's record (index 0 is T1). Its feedback object is what
		// the app sent.
		JSONObject feedback = memo("manual", 1).getJSONObject("feedback");
		// The typed "120" arrives as the number 120.0, and spinner position 1 as effective "1".
		assertEquals(120.0, feedback.getDouble("cost"), 0);
		assertEquals("1", feedback.getString("effective"));
		assertEquals("13912345678", feedback.getString("mobileno"));
		assertEquals("abc@example.com", feedback.getString("email"));
		assertEquals("利率&汇率 讲解", feedback.getString("remark"));
		// Handing the editor's result to the detail makes the detail finish. Handing the detail's
		// result to the list makes the list reload without T2.
		returnResult(edit, detail);
		assertTrue(detail.isFinishing());
		returnResult(detail, memos);
		waitRows(memos, 3);
		assertFalse(rows(memos).contains(T2));

		tap(memos, A2);
		detail = next(memos, ChildMemoInfo.class);
		edit = openFeedback(detail);
		assertEquals("赵六", text(edit, R.id.top_title));
		assertEquals("880002", text(edit, R.id.et_fundid));
		assertFalse(shown(edit, R.id.row5));
		assertFalse(shown(edit, R.id.row6));
		type(edit, R.id.et_cost, "0");
		type(edit, R.id.et_note, "A+B #2");
		submit(edit);
		assertTrue(edit.isFinishing());
		assertEquals(0.0, memo("auto", 1).getJSONObject("feedback").getDouble("cost"), 0);
		assertEquals("A+B #2", memo("auto", 1).getJSONObject("feedback").getString("remark"));
		returnResult(edit, detail);
		returnResult(detail, memos);
		waitRows(memos, 2);
		// With T2 and A2 completed, A1 and then T1 remain.
		assertEquals(java.util.Arrays.asList(A1, T1), rows(memos));
	}

	static WorkingMemoEdit openFeedback(ChildMemoInfo detail) {
		// The 反馈 button on the detail opens the editor.
		clickText(detail.getWindow().getDecorView(), "反馈");
		return next(detail, WorkingMemoEdit.class);
	}

	static void submit(WorkingMemoEdit edit) throws Exception {
		// Reset first so waitForToast waits for this submit's reply, not an older toast.
		ShadowToast.reset();
		clickText(edit.getWindow().getDecorView(), "提交");
		waitForToast();
	}

	static JSONObject memo(String type, int i) throws Exception {
		// Reads straight from the fake server's seed: type "manual" or "auto", i the index within
		// it.
		return server.seed.getJSONObject("workMemos").getJSONArray(type).getJSONObject(i);
	}

	/** Rules: cost, e-mail and phone are checked before sending; a memo completed meanwhile is refused; back asks first. */
	@Test
	public void feedbackChecksItsFieldsAndShowsRefusals() throws Exception {
		WorkingMemoActivity memos = openMemos(loginAs(MANAGER, true));
		tap(memos, T1);
		WorkingMemoEdit edit = openFeedback(next(memos, ChildMemoInfo.class));
		// Checks run on submit in the order cost, e-mail, phone, and stop at the first failure.
		// Once cost is valid, the next message concerns the e-mail.
		assertChecked(edit, "请填写费用");
		type(edit, R.id.et_cost, ".5");
		assertChecked(edit, "费用必须是数字");
		// The bound is 210000: 210001 is refused and 210000 passes.
		type(edit, R.id.et_cost, "210001");
		assertChecked(edit, "费用超210000元，请填重新填写！");
		type(edit, R.id.et_cost, "210000");
		assertChecked(edit, "请检查邮箱格式是否正确！");
		// An upper-case letter in the domain is refused, while a multi-part domain such as
		// example.com.cn passes.
		type(edit, R.id.et_email, "abc@Example.com");
		assertChecked(edit, "请检查邮箱格式是否正确！");
		type(edit, R.id.et_email, "abc@example.com.cn");
		assertChecked(edit, "请检查手机号码是否正确！");
		// Ten digits fail; the eleven below pass.
		type(edit, R.id.et_tel, "1391234567");
		assertChecked(edit, "请检查手机号码是否正确！");
		type(edit, R.id.et_tel, "13912345678");
		// completed on another device meanwhile
		memo("manual", 0).put("feedback", new JSONObject());
		submit(edit);
		assertEquals("该任务已反馈", ShadowToast.getTextOfLatestToast());
		// After the refusal the editor stays open with its fields.
		assertFalse(edit.isFinishing());

		// 返回 asks for confirmation before leaving. Idling the main looper after the positive
		// button lets the dismissal and finish run.
		clickText(edit.getWindow().getDecorView(), "返回");
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("返回后将自动清除所填内容！确定返回吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());
	}

	/**
	 * Expects the toast without waiting, since these checks come before any request. The editor
	 * must stay open.
	 */
	static void assertChecked(WorkingMemoEdit edit, String message) {
		ShadowToast.reset();
		clickText(edit.getWindow().getDecorView(), "提交");
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}
}
