package citic.securities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.AboutActivity;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.MyFolderActivity;
import citic.securities.activity.MyStoreActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;
import citic.securities.activity.SetSelfInfo;
import citic.securities.bean.UserBean;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.cache.UserPrefs;
import citic.securities.cache.WorkMemoDao;
import citic.securities.utils.FileUtils2;

public class SettingsTest extends SettingsBase {

	/** Home's setting and avatar buttons open settings and the profile. */
	@Test
	public void homeOpensSettingsAndProfileWhenLoggedIn() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		click(home, R.id.iv_setting);
		next(home, SetActivity.class);
		click(home, R.id.head_iv);
		next(home, SetSelfInfo.class);
	}

	/** Not logged in, both buttons ask to log in first, and the prompt leads to the login screen. */
	@Test
	public void homeAsksForLoginWhenNotLoggedIn() throws Exception {
		IndexActivity home = offline();
		// Both buttons must behave alike: they start no activity and show the same login prompt
		// instead.
		for (int id : new int[] { R.id.iv_setting, R.id.head_iv }) {
			click(home, id);
			assertNull(shadowOf(home).getNextStartedActivity());
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			assertEquals("登录后才能进行操作！\n现在需要登录吗？", shadowOf(prompt).getMessage().toString());
			// The prompt is dismissed so that the next button's click is checked against a prompt
			// of its own.
			prompt.dismiss();
		}
		click(home, R.id.head_iv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the positive button left queued on the main looper, so the start of the
		// login screen is recorded before next() looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		next(home, LoginActivity.class);
		// Going to login also closes home.
		assertTrue(home.isFinishing());
	}

	/** The settings screen links to My folder and My favourites; clear chat is only for CRM users. */
	@Test
	public void settingsLinksToFolderAndFavourites() throws Exception {
		SetActivity set = openSettings(loginAs(STAFF, false)).get();
		// The second argument of loginAs is the crm flag. STAFF without it gets the clear-chat row
		// hidden, while MANAGER with it, below, gets the row shown.
		assertEquals(View.GONE, set.findViewById(R.id.set_ll_clearchat).getVisibility());
		click(set, R.id.set_ll_myfolder);
		next(set, MyFolderActivity.class);
		click(set, R.id.set_ll_mystore);
		next(set, MyStoreActivity.class);
		click(set, R.id.btn_return);
		assertTrue(set.isFinishing());

		SetActivity crm = openSettings(loginAs(MANAGER, true)).get();
		assertEquals(View.VISIBLE, crm.findViewById(R.id.set_ll_clearchat).getVisibility());
	}

	/** The interval dialog stores the index and turns offline messages on, or off with "关闭". */
	@Test
	public void offlineIntervalIsStoredForTheUser() throws Exception {
		SetActivity set = openSettings(loginAs(STAFF, false)).get();
		UserBean user = CiticApplication.getCurrentUser();
		UserPrefs prefs = UserPrefs.getInstance(set);
		// Trace: 2 turns messages on, 3 (the fourth and last of the 4 rows, "关闭") turns them off,
		// and 1 turns them on again. This shows that a later choice overrides an earlier one in
		// the same prefs.
		int[] indexes = { 2, 3, 1 };
		boolean[] enabled = { true, false, true };
		for (int k = 0; k < indexes.length; k++) {
			click(set, R.id.set_ll_outline);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			ListView list = (ListView) shadowOf(dialog).getView();
			assertEquals(4, list.getCount());
			// The view, position and id are all the chosen index.
			list.performItemClick(list.getChildAt(indexes[k]), indexes[k], indexes[k]);
			// Picking a row both closes the dialog and saves the choice, with no OK button.
			assertFalse(dialog.isShowing());
			assertEquals(indexes[k], prefs.getIntervalIndex(user));
			assertEquals(enabled[k], prefs.isMessageEnabled(user));
		}
	}

	/** Clearing the cache removes the user's memos, files and settings, then says so. */
	@Test
	public void clearCacheRemovesTheUsersData() throws Exception {
		SetActivity set = openSettings(loginAs(STAFF, false)).get();
		UserBean user = CiticApplication.getCurrentUser();
		UserPrefs prefs = UserPrefs.getInstance(set);
		// One item of each kind that clearing must remove: the head image id, the product time
		// stamp, a memo under the staff number for "2013-01", and a file under the user's document
		// folder.
		prefs.saveHeadImgId(user, 1284);
		prefs.setProductTimeStamp("20130101");
		WorkMemoItemBean memo = new WorkMemoItemBean();
		memo.setTaskid("77");
		new WorkMemoDao(set).insertWorkMemo(memo, user.getStaff_no(), "2013-01");
		File doc = new File(FileUtils2.getUserRootPath() + "document/a.doc");
		doc.getParentFile().mkdirs();
		doc.createNewFile();

		click(set, R.id.set_ll_clearcache);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(set.getString(R.string.Set_ClearCache_msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The asserts below run only once the completion toast has appeared.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您的缓存清除完毕".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(doc.exists());
		// -1 and "" are what the prefs give once their values are gone.
		assertEquals(-1, prefs.getHeadImgId(user));
		assertEquals("", prefs.getProductTimeStamp());
		assertEquals(0, new WorkMemoDao(set).queryWorkMemos(false, user.getStaff_no(), "2013-01").size());
		// Unlike logout, clearing the cache keeps the cached login.
		assertTrue(CiticApplication.hasCachedLogin());
	}

	/** The about page, and back leaves it. */
	@Test
	public void aboutPage() throws Exception {
		SetActivity set = openSettings(loginAs(STAFF, false)).get();
		click(set, R.id.set_ll_about);
		AboutActivity about = next(set, AboutActivity.class);
		click(about, R.id.btn_back);
		assertTrue(about.isFinishing());
	}

	/** Logging out ends the session on the server, clears the state and returns to login. */
	@Test
	public void logoutReturnsToLoginWithStateCleared() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		final String session = CiticApplication.getSessionId();
		// A session maps to a non-null value only after login. cscgetsessionandkey stores null,
		// and mobilecscmlogin stores the staff record.
		assertTrue(server.sessions.get(session) != null);
		SetActivity set = openSettings(home).get();
		// This row is the logout button.
		click(set, R.id.cm_ll_add_i);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出108宏图?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Done once the logout request has removed the session on the server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.sessions.containsKey(session);
			}
		});
		// settings and home both close, so the login screen is all that is left
		next(set, LoginActivity.class);
		assertTrue(set.isFinishing());
		assertTrue(home.isFinishing());
		assertFalse(CiticApplication.hasCachedLogin());
		assertNull(CiticApplication.getCurrentUser());
		assertEquals("", CiticApplication.getSessionId());
		assertNull(CiticApplication.instance.userInfo);
	}
}
