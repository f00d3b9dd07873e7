package citic.securities.classroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import citic.securities.AppTest;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.YuangongketangActivity;
import citic.securities.bean.Yuangongketang;

/** Helpers of the classroom, folder and favourites tests. */
abstract class ClassroomBase extends AppTest {

	/** Taps home's Classroom block and waits until a type's files show. */
	static YuangongketangActivity openClassroom(IndexActivity home) throws Exception {
		final YuangongketangActivity room = openBlock(home, YuangongketangActivity.class);
		waitFor(() -> titles(room).size() > 0);
		return room;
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

	/** Taps a row of a list the screen built in code (menus and pickers in dialogs). */
	static void pick(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/** The first AdapterView inside the latest dialog. */
	static AdapterView<?> dialogList() {
		Dialog d = ShadowDialog.getLatestDialog();
		return find(d.getWindow().getDecorView(), AdapterView.class);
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
