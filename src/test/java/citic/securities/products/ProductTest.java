package citic.securities.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import citic.securities.AppTest;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.R;

/** Helpers of the product tests: from home to the product center, lists, rows and popups. */
abstract class ProductTest extends AppTest {

	/** Taps home's Products block and waits for the list or a toast. */
	static ProductCenterActivity openProducts(IndexActivity home) throws Exception {
		ShadowToast.reset();
		final ProductCenterActivity center = openBlock(home, ProductCenterActivity.class);
		waitFor(() -> list(center).getAdapter() != null || ShadowToast.getLatestToast() != null);
		return center;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(a instanceof ProductCenterActivity ? R.id.lv_product : R.id.lv_result);
	}

	/** The product names the list shows, in order. */
	static String names(ListView list) {
		return names(list, R.id.tv_product_name);
	}

	/** The texts of view `id` in the list's rows, in order. */
	static String names(ListView list, int id) {
		StringBuilder names = new StringBuilder();
		int count = list.getCount() - list.getHeaderViewsCount();
		for (int i = 0; i < count; i++) {
			names.append(i > 0 ? "," : "").append(((TextView) row(list, i).findViewById(id)).getText());
		}
		return names.toString();
	}

	/** Taps the item of the popup's list shown last. */
	static void tapPopup(int listId, int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		list.performItemClick(null, position, position);
	}
}
