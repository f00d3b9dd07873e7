package citic.securities.records;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.AppTest;
import citic.securities.RealTabs;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.ServiceRecordActivity;

/** Reaches the service records (customer management, second tab) and the work memos the way a CRM manager does. */
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
		RealTabs.NoSandbox.class })
abstract class RecordAppTest extends AppTest {

	/** android.text.format.Time (the calendar) reads Robolectric's clock, which starts in 1970: start it at today. */
	@Before
	public void clockAtToday() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Home grid, Customers block, the service-record tab; waits for the calendar's records. */
	static ServiceRecordActivity openServiceRecords(IndexActivity home) throws Exception {
		CustomerTabActivity tab = openBlock(home, CustomerTabActivity.class);
		click(tab, R.id.tab_ll_servicerecode);
		final ServiceRecordActivity calendar = (ServiceRecordActivity) tab.getLocalActivityManager().getCurrentActivity();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.getField(calendar, "records") != null;
			}
		});
		return calendar;
	}

	/** The calendar cell (1..42) showing the given day of the month shown, or 0. */
	static int cellOf(Activity calendar, int day) {
		for (int i = 1; i <= 42; i++) {
			if (text(calendar, "calendar_item_" + i + "_text").equals(String.valueOf(day))) {
				return i;
			}
		}
		return 0;
	}

	static boolean marked(Activity calendar, int cell) {
		return find(calendar, "calendar_item_" + cell + "_image").getVisibility() == View.VISIBLE;
	}

	static View find(Activity a, String idName) {
		return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
	}

	static String text(Activity a, String idName) {
		return ((TextView) find(a, idName)).getText().toString();
	}

	/** Picks the row showing the label in the option list of the latest dialog. */
	static void pickInDialog(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View decor = dialog.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		ListView list = find(decor, ListView.class);
		for (int i = 0; i < list.getCount(); i++) {
			if (label.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		throw new AssertionError("no option " + label);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits until the view shows. */
	static void waitShown(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, id);
			}
		});
	}

	static ImageView image(Activity a, int id) {
		return (ImageView) a.findViewById(id);
	}
}
