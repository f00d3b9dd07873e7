/*
 * Checks "My favourites", where starred classroom files and starred products share one list,
 * newest first. The helpers star a product or a file through their own screens and wait for the
 * background store to finish. `openFavourites` then waits until the list is filled or the empty
 * text shows. The tests open each kind of row and remove stars in edit mode, with and without
 * confirming.
 */
package citic.securities.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.MyStoreActivity;
import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.ProductDetailActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;
import citic.securities.activity.YuangongketangActivity;
import citic.securities.cache.ProductCache;

/** My favourites: classroom files and products together. */
public class MyStoreTest extends ClassroomBase {

	/** Stars the first product of the product center; returns its name. */
	static String favouriteProduct(IndexActivity home) throws Exception {
		ProductCenterActivity center = openBlock(home, ProductCenterActivity.class);
		final ListView list = (ListView) center.findViewById(R.id.lv_product);
		// Waits until the list holds more than its header rows, meaning at least one product has
		// loaded.
		waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());
		row(list, 0).findViewById(R.id.ll_product_store).performClick();
		final ProductCache cache = new ProductCache(center);
		// The product star is stored in the background; `queryStoredProducts` returns null until
		// STAFF, staff id 1002, has one.
		waitFor(() -> cache.queryStoredProducts("1002") != null);
		String name = cache.queryStoredProducts("1002").get(0).getName();
		cache.close();
		center.finish();
		return name;
	}

	/** Stars a classroom file. */
	static void favouriteFile(IndexActivity home, String title) throws Exception {
		YuangongketangActivity room = openClassroom(home);
		cell(room, title).findViewById(R.id.store_iv).performClick();
		waitFor(() -> file(room, title).getIsStore() == 1);
		room.finish();
	}

	static MyStoreActivity openFavourites(IndexActivity home) throws Exception {
		click(home, R.id.iv_setting);
		SetActivity set = next(home, SetActivity.class);
		click(set, R.id.set_ll_mystore);
		MyStoreActivity store = next(set, MyStoreActivity.class);
		final ListView list = (ListView) store.findViewById(R.id.folder_lv);
		// The screen loads in the background and ends with either a filled adapter or the visible
		// empty text, so either ends the wait.
		waitFor(() -> list.getAdapter() != null || store.findViewById(R.id.result_tv).getVisibility() == View.VISIBLE);
		return store;
	}

	static String name(ListView list, int index) {
		return ((TextView) row(list, index).findViewById(R.id.name_tv)).getText().toString();
	}

	@Test
	public void filesAndProductsNewestFirstOpenAndUnfavourite() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		String product = favouriteProduct(home);
		// Spaces the two stars at least 5 ms apart so the file is clearly the newer one and is
		// listed first.
		Thread.sleep(5);
		favouriteFile(home, "入职指南");
		MyStoreActivity store = openFavourites(home);
		ListView list = (ListView) store.findViewById(R.id.folder_lv);
		assertEquals(2, list.getCount());
		assertEquals("入职指南", name(list, 0));
		assertEquals(product, name(list, 1));
		// a file opens (downloaded first); a product shows its detail
		tapRow(list, 0);
		// A favourite file not yet on the card is downloaded under the user's 1002 folder before
		// the viewer opens it.
		assertEquals(CiticApplication.cacheDir + "1002/document/入职指南_入职指南%%%ygkt_501.pdf", viewer(store).getData().getPath());
		tapRow(list, 1);
		Intent detail = shadowOf(store).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The product detail is opened with isStore 1, so it starts as a starred product.
		assertEquals(1, detail.getIntExtra("isStore", 0));

		click(store, R.id.btn_edit);
		tapRow(list, 0);
		tapRow(list, 1);
		click(store, R.id.btn_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		// Once both rows are removed the empty text shows, and both the file star and the product
		// star are gone from their stores.
		waitFor(() -> store.findViewById(R.id.result_tv).getVisibility() == View.VISIBLE);
		assertFalse(CiticApplication.instance.cacheManager.isStored(CiticApplication.getCurrentUser(), 101, 1));
		ProductCache cache = new ProductCache(store);
		assertNull(cache.queryStoredProducts("1002"));
		cache.close();
	}

	@Test
	public void unfavouriteAsksFirst() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		favouriteFile(home, "合规要点");
		final MyStoreActivity store = openFavourites(home);
		final ListView list = (ListView) store.findViewById(R.id.folder_lv);
		click(store, R.id.btn_edit);
		tapRow(list, 0);
		click(store, R.id.btn_delete);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling leaves the one favourite in place and ends edit mode, hiding the delete
		// button.
		waitFor(() -> store.findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE && list.getCount() == 1);
		assertEquals("合规要点", name(list, 0));
		assertEquals(View.GONE, store.findViewById(R.id.btn_delete).getVisibility());
	}
}
