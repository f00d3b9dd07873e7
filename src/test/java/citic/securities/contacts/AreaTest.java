package citic.securities.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import citic.securities.AppTest;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.adapter.FunctionBlockAdapter;

/** Helpers of the contacts and outlets tests. */
abstract class AreaTest extends AppTest {

	/** Taps home's function block that opens the given activity. */
	static void openBlock(IndexActivity home, Class<?> screen) {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		FunctionBlockAdapter blocks = (FunctionBlockAdapter) grid.getAdapter();
		for (int i = 0; i < blocks.getCount(); i++) {
			if (blocks.getBlock(i).getActivityName().equals(screen.getName())) {
				grid.performItemClick(blocks.getView(i, null, grid), i, i);
				return;
			}
		}
		fail("no block for " + screen.getSimpleName());
	}

	/** Waits until the screen has removed its loading dialog (262). */
	static void loaded(final Activity screen) throws Exception {
		waitFor(() -> shadowOf(screen).getDialogById(262) == null);
	}

	/** Presses 呼叫 on the latest call dialog: `from` hands the number to the phone. */
	static void dial(Activity from, String number) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(number, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 10, 60, 2000, 2000 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
	}

	/** The on-screen row of list item `index` (after the header views). */
	static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps list item `index` as a finger on its row would. */
	static void tapRow(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
	}

	/** The button with this text inside root. */
	static Button button(View root, String text) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = button(((ViewGroup) root).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
