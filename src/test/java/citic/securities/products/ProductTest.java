package citic.securities.products;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import citic.securities.AppTest;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.R;
import citic.securities.adapter.FunctionBlockAdapter;

/** Helpers of the product tests: from home to the product center, lists, rows and popups. */
abstract class ProductTest extends AppTest {

	/** From the launcher to home without logging in. */
	static IndexActivity offline() {
		LoginActivity login = start();
		click(login, R.id.btn_login_offline);
		return next(login, IndexActivity.class);
	}

	/** Taps home's Products block and waits for the list or a toast. */
	static ProductCenterActivity openProducts(IndexActivity home) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		FunctionBlockAdapter blocks = (FunctionBlockAdapter) grid.getAdapter();
		for (int i = 0; i < blocks.getCount(); i++) {
			if (blocks.getBlock(i).getActivityName().equals(ProductCenterActivity.class.getName())) {
				ShadowToast.reset();
				grid.performItemClick(blocks.getView(i, null, grid), i, i);
				final ProductCenterActivity center = next(home, ProductCenterActivity.class);
				waitFor(() -> list(center).getAdapter() != null || ShadowToast.getLatestToast() != null);
				return center;
			}
		}
		fail("no Products block");
		return null;
	}

	/** Waits until the screen has let go of its loading dialog (262), i.e. its request was answered. */
	static void settle(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).getDialogById(262) == null);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(a instanceof ProductCenterActivity ? R.id.lv_product : R.id.lv_result);
	}

	/** The on-screen row of list item `index` (after the header views). */
	static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The product names the list shows, in order. */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		int count = list.getCount() - list.getHeaderViewsCount();
		for (int i = 0; i < count; i++) {
			names.append(i > 0 ? "," : "").append(((TextView) row(list, i).findViewById(R.id.tv_product_name)).getText());
		}
		return names.toString();
	}

	/** Taps list item `index` as a finger on its row would. */
	static void tapRow(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
	}

	/** Taps the item of the popup's list shown last. */
	static void tapPopup(int listId, int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		list.performItemClick(null, position, position);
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
}
