/*
 * Checks the batch download screen, opened from the product center's "more" menu, which saves
 * product details for offline use and marks the downloaded rows in the center. openDownload taps
 * item 1 of that popup and takes the started ProductDetailDownloadActivity. Choosing rows and
 * pressing download shows a success toast and finishes the screen. Pausing and resuming the center
 * then shows a download mark on the downloaded rows, read through downloadMark. A downloaded
 * detail still opens after the server drops the product, and once everything is downloaded the
 * screen offers nothing.
 */
package citic.securities.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.ProductDetailActivity;
import citic.securities.activity.ProductDetailDownloadActivity;
import citic.securities.activity.R;

/** Batch download of product details for offline use. */
public class ProductDownloadTest extends ProductTest {

	/** The product center's "more" menu, item 批量下载. */
	static ProductDetailDownloadActivity openDownload(ProductCenterActivity center) {
		click(center, R.id.btn_more);
		tapPopup(R.id.list_more, 1);
		return next(center, ProductDetailDownloadActivity.class);
	}

	static String names(ProductDetailDownloadActivity a) {
		// Row names here come from each row's tv_name view, unlike the center list.
		return names((ListView) a.findViewById(R.id.lv_product), R.id.tv_name);
	}

	static boolean downloadMark(ProductCenterActivity center, int index) {
		return row(list(center), index).findViewById(R.id.iv_download).getVisibility() == View.VISIBLE;
	}

	@Test
	public void downloadedProductsAreReadFromTheCache() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductDetailDownloadActivity download = openDownload(center);
		// sold-out products are not offered
		assertEquals("稳健收益1号,成长精选基金", names(download));
		ListView list = (ListView) download.findViewById(R.id.lv_product);
		// Row 0 of this screen is 稳健收益1号, which is row 1 in the center's order, so that row gets
		// the mark.
		list.performItemClick(row(list, 0), 0, 0);
		click(download, R.id.btn_download);
		settle(download);
		assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(download.isFinishing());

		// Pausing and resuming makes the center reload, so it picks up the new download marks.
		controllerOf(center).pause().resume();
		advance(10);
		assertEquals("成长精选基金,稳健收益1号,短期宝", names(list(center)));
		assertFalse(downloadMark(center, 0));
		assertTrue(downloadMark(center, 1));

		// the server no longer has it; the downloaded detail still opens
		server.seed.getJSONArray("products").remove(0);
		tapRow(list(center), 1);
		ProductDetailActivity detail = next(center, ProductDetailActivity.class);
		advance(10);
		assertEquals("稳健收益1号", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_product_attach)).getCount());
	}

	@Test
	public void nothingChosenOrNothingLeftToDownload() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductDetailDownloadActivity download = openDownload(center);
		click(download, R.id.btn_download);
		assertEquals("请选择要下载的产品", ShadowToast.getTextOfLatestToast());
		click(download, R.id.btn_select_all);
		// Selecting all and then cancelling the selection leaves nothing chosen, so the download
		// is refused again.
		click(download, R.id.btn_select_cancel);
		click(download, R.id.btn_download);
		assertEquals("请选择要下载的产品", ShadowToast.getTextOfLatestToast());

		click(download, R.id.btn_select_all);
		click(download, R.id.btn_download);
		settle(download);
		assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
		controllerOf(center).pause().resume();
		advance(10);
		// With every offered product already downloaded, the screen shows the no-data toast and
		// disables its download button.
		download = openDownload(center);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		assertFalse(download.findViewById(R.id.btn_download).isEnabled());
	}
}
