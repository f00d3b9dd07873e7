/*
 * Drives the app's start-up screens under Robolectric: the splash timer, login with its field
 * checks, remembered accounts and CRM option, the guide pages, the home grid, the index quotes and
 * leaving home. Each test gets its activity through the AppTest helpers (launch, start, loginAs,
 * offline), acts on views, keys or lifecycle calls, then checks the next started activity, toasts,
 * dialogs, the static state in CiticApplication and the test server's seed and sessions. Delayed
 * work is moved on with advance, and background requests are awaited with waitFor polling a
 * condition.
 */
package citic.securities.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.AppTest;
import citic.securities.bean.UserBean;
import citic.securities.msg.ChatMsgHub;

/** The app's start: splash, login, guide and home. */
public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginAfterTwoSeconds() {
		SlpashActivity splash = launch(SlpashActivity.class, null);
		// 1900 ms is just short of the two seconds in the test's name, so nothing may be started
		// yet; the next 200 ms bring the total to 2100 ms, past the mark.
		advance(1900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		advance(200);
		next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstLoginShowsGuideThenLaterLoginsGoHome() throws Exception {
		LoginActivity login = start();
		submitLogin(login, MANAGER, true);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		GuidePageActivity guide = next(login, GuidePageActivity.class);
		assertEquals(1, CiticApplication.getCurrentUser().getIscrmuser());
		assertEquals("A001", CiticApplication.getCurrentUser().getStaff_no());
		assertTrue(CiticApplication.hasCachedLogin());
		// The device token is registered in the background under key c1001 in the server seed, so
		// the test polls for it instead of asserting at once.
		waitFor(() -> server.seed.getJSONObject("deviceTokens").has("c1001"));
		guide.startbutton(null);
		next(guide, IndexActivity.class);

		// STAFF's first login still reaches the guide after MANAGER has seen it, and only STAFF's
		// second login goes home, so the guide follows each account's first login.
		LoginActivity again = start();
		submitLogin(again, STAFF, false);
		next(again, GuidePageActivity.class);
		LoginActivity third = start();
		submitLogin(third, STAFF, false);
		next(third, IndexActivity.class);
		assertEquals(0, CiticApplication.getCurrentUser().getIscrmuser());
	}

	@Test
	public void loginChecksItsFieldsAndThePassword() throws Exception {
		LoginActivity login = start();
		// The checks come one at a time in this order: empty account, then empty password, then an
		// empty CRM password once ll_is_manager has been clicked.
		click(login, R.id.btn_login_online);
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_account, "zhangsan");
		click(login, R.id.btn_login_online);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "123456");
		click(login, R.id.ll_is_manager);
		click(login, R.id.btn_login_online);
		assertEquals("CRM密码不能为空", ShadowToast.getTextOfLatestToast());
		click(login, R.id.ib_crm_del);

		// The array holds account, password and an empty third entry; with the wrong password the
		// login fails and nothing is cached.
		submitLogin(login, new String[] { "zhangsan", "wrong", "" }, false);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(CiticApplication.hasCachedLogin());
	}

	@Test
	public void wrongCrmPasswordOffersTheStaffLogin() throws Exception {
		final LoginActivity login = start();
		type(login, R.id.et_account, MANAGER[0]);
		type(login, R.id.et_password, MANAGER[1]);
		click(login, R.id.ll_is_manager);
		type(login, R.id.et_crm_pwd, "000000");
		click(login, R.id.btn_login_online);
		// String.valueOf turns a null message into the text null, so the poll keeps returning
		// false until the dialog with the expected prefix appears.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("crm密码输入错误"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the offer logs in without CRM, which is why the user ends with iscrmuser 0.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(0, CiticApplication.getCurrentUser().getIscrmuser());
	}

	@Test
	public void rememberedAccountFillsTheFieldsAndCanBeDeleted() throws Exception {
		LoginActivity first = start();
		submitLogin(first, STAFF, false);

		LoginActivity login = start();
		// The STAFF login just made is remembered as the only entry.
		assertEquals(1, login.users.size());
		click(login, R.id.btn_select);
		// The ListView only serves as the parent for getView, so the row is built and clicked
		// straight from the adapter without opening the popup.
		ListView list = new ListView(login);
		View row = login.optionsAdapter.getView(0, null, list);
		((TextView) row.findViewById(R.id.tv_account)).performClick();
		// advance(0) runs the work the click posted to the main thread before the fields are read.
		advance(0);
		assertEquals(STAFF[0], ((EditText) login.findViewById(R.id.et_account)).getText().toString());
		assertEquals(STAFF[1], ((EditText) login.findViewById(R.id.et_password)).getText().toString());

		// With the password cleared, focus leaving the account field refills it from the
		// remembered entry for that account.
		type(login, R.id.et_password, "");
		login.onFocusChange(login.findViewById(R.id.et_account), false);
		assertEquals(STAFF[1], ((EditText) login.findViewById(R.id.et_password)).getText().toString());

		// The delete icon empties both the users list and the adapter, and a freshly started login
		// screen also has no entry, so the deletion is stored.
		row.findViewById(R.id.iv_account_del).performClick();
		advance(0);
		assertEquals(0, login.users.size());
		assertEquals(0, login.optionsAdapter.getCount());
		assertEquals(0, start().users.size());
	}

	@Test
	public void sixAccountsLeaveTheFiveNewestAndARepeatLoginBecomesNewest() throws Exception {
		// u1 repeats, so six distinct accounts log in: newest first that is u6, u5, u1 (moved up
		// by its second login), u4, u3, u2, and only five are kept, so u2 is dropped.
		String[] accounts = { "u1", "u2", "u3", "u4", "u1", "u5", "u6" };
		// Seeds six staff records, u1 to u6, all with password pw and staffid 2001 to 2006.
		for (int i = 1; i <= 6; i++) {
			server.seed.getJSONArray("staff").put(new JSONObject().put("userid", "u" + i).put("password", "pw")
					.put("staffid", "200" + i).put("staffname", "员工" + i));
		}
		for (String account : accounts) {
			submitLogin(start(), new String[] { account, "pw", "" }, false);
		}
		List<String> remembered = new ArrayList<String>();
		for (UserBean user : start().users) {
			remembered.add(user.getAccount());
		}
		assertEquals(Arrays.asList("u6", "u5", "u1", "u4", "u3"), remembered);
	}

	@Test
	public void offlineHomeShowsOnlyProductsAndOutlets() throws Exception {
		IndexActivity home = offline();
		// Offline, the grid offers only two blocks; any other action such as the settings icon
		// asks for a login instead.
		assertEquals(List.of(ProductCenterActivity.class.getName(), OutletsActivity.class.getName()), openAll(home));
		click(home, R.id.iv_setting);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("登录后才能进行操作！\n现在需要登录吗？", shadowOf((AlertDialog) prompt).getMessage().toString());
	}

	@Test
	public void debugModeSwitchesTheServerEnvironment() throws Exception {
		// debugMode is static, so the finally block restores it and later tests start with it off.
		CiticApplication.debugMode = true;
		try {
			LoginActivity login = start();
			View change = login.findViewById(R.id.btn_change_ip);
			assertEquals(View.VISIBLE, change.getVisibility());
			change.performClick();
			ListView environments = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
			// A ListView creates its child views only after measure and layout; without them
			// getChildAt would return null.
			environments.measure(0, 0);
			environments.layout(0, 0, 480, 800);
			// Position 1 switches infoCenterUrl to the test host, and position 0 brings back the
			// other host together with websiteUrl.
			environments.performItemClick(environments.getChildAt(1), 1, 1);
			assertEquals("https://testinfocenter.brokerage.example", CiticApplication.infoCenterUrl);
			environments.performItemClick(environments.getChildAt(0), 0, 0);
			assertEquals("https://infocenter.brokerage.example", CiticApplication.infoCenterUrl);
			assertEquals("http://www.brokerage.example/portal/", CiticApplication.websiteUrl);
		} finally {
			CiticApplication.debugMode = false;
		}
	}

	@Test
	public void guideOpensHomeAtItsLastPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class);
		GuidePageActivity guide = launch(GuidePageActivity.class, intent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Pages 1 to 3 start nothing; only page 4, the fifth, opens home and finishes the guide.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		pager.setCurrentItem(3);
		assertNull(shadowOf(guide).peekNextStartedActivity());
		pager.setCurrentItem(4);
		next(guide, IndexActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void homeGridOpensEachBlockPerUserType() throws Exception {
		// The manager's grid has six blocks, including the customers tab; the staff grid has five,
		// without it, in the same order otherwise.
		IndexActivity crm = loginAs(MANAGER, true);
		assertEquals(List.of(ContactsActivity.class.getName(), CustomerTabActivity.class.getName(),
				ProductCenterActivity.class.getName(), YuangongketangActivity.class.getName(),
				OutletsActivity.class.getName(), ConferenceActivity.class.getName()), openAll(crm));
		IndexActivity staff = loginAs(STAFF, false);
		assertEquals(List.of(ContactsActivity.class.getName(), ProductCenterActivity.class.getName(),
				YuangongketangActivity.class.getName(), OutletsActivity.class.getName(),
				ConferenceActivity.class.getName()), openAll(staff));
	}

	@Test
	public void homeShowsTheIndexQuotesRedOrGreen() throws Exception {
		final IndexActivity home = loginAs(STAFF, false);
		// The Shenzhen index text is the last quote checked, so it being non-empty means the quote
		// request has been applied.
		waitFor(() -> ((TextView) home.findViewById(R.id.tv_shenzheng)).getText().length() > 0);
		TextView sh = (TextView) home.findViewById(R.id.tv_shangzheng_1);
		TextView sz = (TextView) home.findViewById(R.id.tv_shenzheng_1);
		assertEquals("3021.5", ((TextView) home.findViewById(R.id.tv_shangzheng)).getText().toString());
		// A positive change (21.5) is drawn in red and a negative one (-100.0) in green.
		assertEquals("21.5", sh.getText().toString());
		assertEquals("-100.0", sz.getText().toString());
		assertEquals(home.getResources().getColor(R.color.red), sh.getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.green), sz.getCurrentTextColor());
	}

	@Test
	public void exitFromHomeLogsOut() throws Exception {
		final IndexActivity home = loginAs(STAFF, false);
		final String session = CiticApplication.getSessionId();
		// The login's session id must exist on the server before exit, so its removal later proves
		// the logout request.
		assertNotNull(server.sessions.get(session));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出108宏图?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.sessions.containsKey(session));
		assertTrue(home.isFinishing());
		assertFalse(CiticApplication.hasCachedLogin());
		assertNull(CiticApplication.getCurrentUser());
		// the closed home leaves the chat hub
		List<?> listeners = ReflectionHelpers.getField(ChatMsgHub.getInstance(), "listeners");
		int before = listeners.size();
		controllerOf(home).destroy();
		assertEquals(before - 1, listeners.size());
	}

	@Test
	public void backKeyOnHomeAsksAndCancelKeepsHomeOpen() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		// A full down and up pair is sent through dispatchKeyEvent so the key reaches the activity
		// as a real press would.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertFalse(home.isFinishing());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// advance(0) lets the dismissal run before the dialog's state is checked.
		advance(0);
		assertFalse(confirm.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void homeKeyPostsTheBackgroundNotificationAndReturnClearsIt() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// userLeaving stands for the home key; it posts notification id 1, and returning through
		// pause and resume cancels it.
		controllerOf(home).userLeaving();
		assertEquals("108宏图正在后台运行……", shadowOf(nm).getNotification(1).tickerText.toString());
		controllerOf(home).pause().resume();
		assertNull(shadowOf(nm).getNotification(1));
	}

	/** Clicks every home block and returns the screens they start, in grid order. */
	private static List<String> openAll(IndexActivity home) {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		List<String> opened = new ArrayList<String>();
		// performItemClick passes position and id both as i; getNextStartedActivity consumes each
		// intent, so every pass reads the one its own click started.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
			opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		return opened;
	}
}
