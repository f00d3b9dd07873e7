package citic.securities.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.R;
import citic.securities.asyncloader.ImageLoader;
import citic.securities.cache.ProductCache;
import citic.securities.cache.UserPrefs;

/** The product center and favourites in its rows. */
public class ProductCenterTest extends ProductTest {

	/** Each test is a new run of the app: its once-per-run update is due. */
	@Before
	public void newRun() {
		CiticApplication.productUpdatePending = true;
	}

	/** Waits until the second row's icon is the product's file 0, not the default. */
	static void waitForIcon(ProductCenterActivity center) throws Exception {
		waitFor(() -> shadowOf(((ImageView) row(list(center), 1).findViewById(R.id.iv_product_img)).getDrawable())
				.getCreatedFromResId() != R.drawable.icon_product_default);
	}

	@Test
	public void browseTabsCategoriesAndRefresh() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		// 置顶 first, then 热销, then the rest
		assertEquals("成长精选基金,稳健收益1号,短期宝", names(list(center)));
		assertEquals("【3】", text(center, R.id.tv_num));
		// each row's icon is the product's file 0
		waitForIcon(center);

		click(center, R.id.btn_shouwan);
		assertEquals("短期宝", names(list(center)));
		click(center, R.id.btn_yushou);
		assertEquals("成长精选基金", names(list(center)));
		click(center, R.id.btn_rexiao);
		assertEquals("稳健收益1号,成长精选基金,短期宝", names(list(center)));

		// the category menu comes from the server: 理财产品 > 集合理财
		click(center, R.id.ll_menu);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		tapPopup(R.id.lv_parent, 1);
		tapPopup(R.id.lv_child, 1);
		advance(10);
		assertEquals("集合理财", text(center, R.id.tv_category));
		assertEquals("稳健收益1号", names(list(center)));
		assertEquals("【1】", text(center, R.id.tv_num));

		// the back office adds a product and withdraws another; pulling the list fetches the change
		JSONArray products = server.seed.getJSONArray("products");
		products.put(new JSONObject(products.getJSONObject(1).toString()).put("productId", "P4")
				.put("allName", "新品理财").put("sortFlg", "普通").put("timeStamp", "20240301090000"));
		products.getJSONObject(2).put("delFlg", "删除").put("timeStamp", "20240301090000");
		pull(list(center));
		settle(center);
		// the list keeps its 热销 tab
		assertEquals("稳健收益1号,成长精选基金,新品理财", names(list(center)));
		assertEquals("20240301090000", UserPrefs.getInstance(center).getProductTimeStamp());
	}

	@Test
	public void updateRunsOncePerRunFromTheCache() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		ProductCenterActivity center = openProducts(home);
		click(center, R.id.btn_back);
		assertTrue(center.isFinishing());
		server.seed.getJSONArray("products").getJSONObject(0).put("allName", "稳健收益2号").put("timeStamp", "20240201000000");

		// same run: the list comes from the cache only
		center = openProducts(home);
		assertEquals("成长精选基金,稳健收益1号,短期宝", names(list(center)));
		click(center, R.id.btn_back);

		// the next run fetches what changed since the stored time stamp
		CiticApplication.productUpdatePending = true;
		final ProductCenterActivity next = openProducts(home);
		waitFor(() -> names(list(next)).equals("成长精选基金,稳健收益2号,短期宝"));
		assertFalse(CiticApplication.productUpdatePending);
	}

	@Test
	public void iconsShowWhenStorageIsNearlyFull() throws Exception {
		// mounted storage with 400 KiB free: the icon is not cached, but still shows
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		waitForIcon(center);
	}

	@Test
	public void favouriteAndUnfavouriteARow() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(STAFF, false));
		ListView list = list(center);
		final ProductCache cache = new ProductCache(center);
		row(list, 1).findViewById(R.id.ll_product_store).performClick();
		advance(10);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> cache.queryStoredProducts("1002") != null);
		assertEquals("稳健收益1号", cache.queryStoredProducts("1002").get(0).getName());

		row(list, 1).findViewById(R.id.ll_product_store).performClick();
		advance(10);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		waitFor(() -> cache.queryStoredProducts("1002") == null);
		cache.close();
		// an ordinary staff member can't recommend from a row
		assertFalse(row(list, 1).findViewById(R.id.ll_product_share).isEnabled());
	}

	@Test
	public void offlineListNeedsLoginToFavourite() throws Exception {
		ProductCenterActivity center = openProducts(offline());
		ListView list = list(center);
		assertEquals("成长精选基金,稳健收益1号,短期宝", names(list));
		ProductCache cache = new ProductCache(center);
		assertEquals(3, cache.queryProducts(null, "LXCODE_00000").size());
		cache.close();

		row(list, 0).findViewById(R.id.ll_product_store).performClick();
		advance(10);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录后才能进行操作！\n现在需要登录吗？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
		assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		assertTrue(center.isFinishing());
	}

	@Test
	public void unchangedUpdateKeepsTheListAndEmptyFirstLoadFails() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		ProductCenterActivity center = openProducts(home);
		pull(list(center));
		settle(center);
		assertEquals("成长精选基金,稳健收益1号,短期宝", names(list(center)));
		click(center, R.id.btn_back);

		// with nothing cached and nothing on sale, the first load is a failed request
		new ProductCache(home).deleteProductsForUser("1001");
		JSONArray products = server.seed.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			products.getJSONObject(i).put("delFlg", "删除");
		}
		ShadowToast.reset();
		center = openProducts(home);
		assertEquals(center.getString(R.string.toast_request_failed), ShadowToast.getTextOfLatestToast());
		assertNull(new ProductCache(center).queryProducts(null, "1001"));
	}
}
