package citic.securities.classroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import citic.securities.AppTest;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.YuangongketangActivity;
import citic.securities.adapter.FunctionBlockAdapter;
import citic.securities.api.CourseManager;
import citic.securities.bean.Yuangongketang;
import citic.securities.download.DownloadManager;

/** Helpers of the classroom, folder and favourites tests. */
abstract class ClassroomBase extends AppTest {

	/**
	 * Each test has a new Application, while CourseManager and DownloadManager keep what they took
	 * from the first one; the classroom cache is one database for the whole run. Start each test
	 * as a fresh process would.
	 */
	@Before
	public void freshProcess() throws Exception {
		CiticApplication app = CiticApplication.instance;
		Field course = CourseManager.class.getDeclaredField("instance");
		course.setAccessible(true);
		course.set(null, null);
		Field owner = DownloadManager.class.getDeclaredField("app");
		owner.setAccessible(true);
		owner.set(app.dbHelper, app);
		app.dbHelper.downloadList.clear();
		app.dataCache.clearDocs();
	}

	/** Taps home's Classroom block and waits until a type's files show. */
	static YuangongketangActivity openClassroom(IndexActivity home) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		FunctionBlockAdapter blocks = (FunctionBlockAdapter) grid.getAdapter();
		for (int i = 0; i < blocks.getCount(); i++) {
			if (blocks.getBlock(i).getActivityName().equals(YuangongketangActivity.class.getName())) {
				grid.performItemClick(null, i, i);
				final YuangongketangActivity room = next(home, YuangongketangActivity.class);
				waitFor(() -> titles(room).size() > 0);
				return room;
			}
		}
		fail("no Classroom block");
		return null;
	}

	static GridView files(Activity a) {
		return (GridView) a.findViewById(R.id.file_gv);
	}

	/** The titles on the shelf, without the blank cells. */
	static ArrayList<String> titles(Activity a) {
		GridView grid = files(a);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			Yuangongketang y = (Yuangongketang) grid.getAdapter().getItem(i);
			if (y.getDocId() != 1296) {
				titles.add(y.getTitle());
			}
		}
		return titles;
	}

	static int position(Activity a, String title) {
		GridView grid = files(a);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((Yuangongketang) grid.getAdapter().getItem(i)).getTitle())) {
				return i;
			}
		}
		fail("no file " + title);
		return -1;
	}

	static Yuangongketang file(Activity a, String title) {
		return (Yuangongketang) files(a).getAdapter().getItem(position(a, title));
	}

	/** Taps a file on the shelf. */
	static void tap(Activity a, String title) {
		int i = position(a, title);
		files(a).performItemClick(null, i, i);
	}

	/** The cell the adapter draws for a file, as the grid would show it. */
	static View cell(Activity a, String title) {
		GridView grid = files(a);
		return grid.getAdapter().getView(position(a, title), null, grid);
	}

	/** Row `index` of a list, laid out as on a screen. */
	static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(index - list.getFirstVisiblePosition());
	}

	/** Taps row `index` of a list as a finger would. */
	static void tapRow(ListView list, int index) {
		list.performItemClick(row(list, index), index, index);
	}

	/** Taps a row of a list the screen built in code (menus and pickers in dialogs). */
	static void pick(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/** The first AdapterView inside the latest dialog. */
	static AdapterView<?> dialogList() {
		Dialog d = ShadowDialog.getLatestDialog();
		return find(d.getWindow().getDecorView());
	}

	private static AdapterView<?> find(View v) {
		if (v instanceof AdapterView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> found = find(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The menu (搜索, 刷新, 关闭) of the classroom: picks one entry. */
	static void menu(YuangongketangActivity room, int entry) {
		click(room, R.id.btn_menu);
		pick(dialogList(), entry);
	}

	/** Presses a button of the alert dialog shown last. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		advance(0);
	}

	/** Waits for the viewer the app hands a file to, and returns its intent. */
	static Intent viewer(final Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
			fail("not a viewer: " + intent);
		}
		return intent;
	}
}
