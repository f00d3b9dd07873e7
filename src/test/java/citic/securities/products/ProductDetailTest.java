/*
 * Opens product details from the product center, both from the server and offline, and checks the
 * fields, the attachment list, the new mark and the favourite star in ProductCache. Attachments
 * are downloaded on a click, saved under a name built from the original file name, the index, the
 * product id and the product name, and then opened with an ACTION_VIEW intent. openDetail taps a
 * center row, takes the started detail activity and lets its load settle, and every test calls it
 * after openProducts. The download tests watch the saved file, the progress dialog and the started
 * activities. The server's seed JSON is edited mid-test to withdraw products or attachments, so
 * the next request sees the change.
 */
package citic.securities.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.ProductDetailActivity;
import citic.securities.activity.R;
import citic.securities.cache.ProductCache;
import citic.securities.utils.FileUtils2;

/** A product's detail, its attachments, the detail's favourite star. */
public class ProductDetailTest extends ProductTest {

	/** The saved name of P1's brochure (original name, index, product, file id, product name). */
	static final String BROCHURE = "说明书%%%P1_1_稳健收益1号.pdf";
	/**
	 * Same pattern as BROCHURE for the file at index 2, the risk disclosure.
	 */
	static final String RISKS = "风险揭示书%%%P1_2_稳健收益1号.pdf";

	/** Opens list item `index` of the product center and waits for its detail. */
	static ProductDetailActivity openDetail(ProductCenterActivity center, int index) throws Exception {
		tapRow(list(center), index);
		ProductDetailActivity detail = next(center, ProductDetailActivity.class);
		// settle lets the detail's load finish, so callers can read its views right away.
		settle(detail);
		return detail;
	}

	@Test
	public void detailFromTheServerClearsTheNewMark() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductCache cache = new ProductCache(center);
		// MANAGER's rows are stored under user "1001". P1 is still marked new before its detail
		// opens, and the check at the end expects 0 after the server load.
		assertEquals(1, cache.queryProductState("P1", "1001").getIsNew());
		// Row 1 of the center's default order is 稳健收益1号, which is P1.
		ProductDetailActivity detail = openDetail(center, 1);

		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_main).getVisibility());
		assertEquals("稳健收益1号", text(detail, R.id.tv_product_name));
		assertEquals("4.5%-5.5%", text(detail, R.id.tv_product_yield));
		assertEquals("6(月)", text(detail, R.id.tv_product_lifetime));
		assertEquals("50000(元)", text(detail, R.id.tv_product_investthreshold));
		String page = shadowOf((WebView) detail.findViewById(R.id.wv_product_desc)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<p>按月付息，到期还本</p>"));
		// the icon (file 0) is not an attachment to show
		ListView attachments = (ListView) detail.findViewById(R.id.lv_product_attach);
		// P1 has three files, but file 0 is the icon, so only two rows appear.
		assertEquals(2, attachments.getCount());
		assertEquals("说明书.pdf", ((TextView) row(attachments, 0).findViewById(R.id.tv_attach_name)).getText().toString());
		assertEquals("风险揭示书.pdf", ((TextView) row(attachments, 1).findViewById(R.id.tv_attach_name)).getText().toString());
		assertEquals(0, cache.queryProductState("P1", "1001").getIsNew());
		cache.close();
	}

	@Test
	public void attachmentNameWithAnUnderscoreShows() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		// The saved-name pattern uses "_" between its fields, so this gives the first attachment
		// an original name that itself contains "_" and checks that the row still shows it whole.
		server.seed.getJSONArray("products").getJSONObject(0).getJSONArray("attatch").getJSONObject(1).put("fileName", "说明书_新版.pdf");
		ProductDetailActivity detail = openDetail(center, 1);
		ListView attachments = (ListView) detail.findViewById(R.id.lv_product_attach);
		assertEquals(2, attachments.getCount());
		assertEquals("说明书_新版.pdf", text(row(attachments, 0), R.id.tv_attach_name));
		assertEquals("风险揭示书.pdf", text(row(attachments, 1), R.id.tv_attach_name));
	}

	@Test
	public void withdrawnProductFailsAndOfflineNeedsLoginForStar() throws Exception {
		ProductCenterActivity center = openProducts(offline());
		// Withdrawing P1 on the server makes its detail request fail even offline: a failure
		// toast, and the main layout is hidden.
		server.seed.getJSONArray("products").getJSONObject(0).put("delFlg", "删除");
		ProductDetailActivity detail = openDetail(center, 1);
		assertEquals(detail.getString(R.string.toast_request_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_main).getVisibility());

		// Row 2 is 短期宝, which has no files.
		ProductDetailActivity other = openDetail(center, 2);
		assertEquals("短期宝", text(other, R.id.tv_product_name));
		// no files at all: the attachment bar is off; the star asks for a login
		assertFalse(other.findViewById(R.id.ll_prodetail_attach).isClickable());
		click(other, R.id.ll_prodetail_fav);
		advance(10);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录后才能进行操作！\n现在需要登录吗？", shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void starFavouritesAndUnfavourites() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(STAFF, false));
		ProductDetailActivity detail = openDetail(center, 1);
		ProductCache cache = new ProductCache(detail);
		click(detail, R.id.ll_prodetail_fav);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// STAFF's rows are stored under user "1002"; each click on the star flips isStore between
		// 1 and 0 and shows its toast.
		assertEquals(1, cache.queryProductState("P1", "1002").getIsStore());
		click(detail, R.id.ll_prodetail_fav);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cache.queryProductState("P1", "1002").getIsStore());
		cache.close();
	}

	@Test
	public void attachmentDownloadsThenOpensInAViewer() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductDetailActivity detail = openDetail(center, 1);
		ListView attachments = (ListView) detail.findViewById(R.id.lv_product_attach);
		attachments.performItemClick(row(attachments, 0), 0, 0);
		// The viewer intent appears only once the download has finished.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

		File saved = new File(FileUtils2.getFileTypeDir(BROCHURE), BROCHURE);
		// The saved file goes under the logged-in user's id and a document folder chosen from the
		// file name.
		assertTrue(saved.getPath(), saved.getPath().contains("/1001/document/"));
		assertTrue(saved.length() >= 4096);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(saved.getPath(), viewer.getData().getPath());
		// The progress dialog must be closed once the viewer starts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// once saved it opens at once, even with the server's copy gone
		server.seed.getJSONArray("products").getJSONObject(0).getJSONArray("attatch").remove(1);
		attachments.performItemClick(row(attachments, 0), 0, 0);
		// No wait is needed here: the saved file is found locally and the viewer starts within the
		// click.
		assertEquals(saved.getPath(), shadowOf(detail).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void cancelledDownloadLeavesNoFileAndFailedOneSaysSo() throws Exception {
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductDetailActivity detail = openDetail(center, 1);
		ListView attachments = (ListView) detail.findViewById(R.id.lv_product_attach);
		File brochure = new File(FileUtils2.getFileTypeDir(BROCHURE), BROCHURE);
		attachments.performItemClick(row(attachments, 0), 0, 0);
		// getNextStartedActivity takes the viewer intent out of the queue, so the later null
		// checks see only activities started after this point.
		waitFor(() -> shadowOf(detail).getNextStartedActivity() != null);
		assertTrue(brochure.exists());

		// the second file: the server holds its answer while the user cancels the progress dialog
		File saved = new File(FileUtils2.getFileTypeDir(RISKS), RISKS);
		// The answer is held back while this block keeps the server's monitor, so the dialog stays
		// at 0% until it is cancelled.
		synchronized (server) {
			attachments.performItemClick(row(attachments, 1), 1, 1);
			// The progress message is the percentage padded with four spaces on each side.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& "    0%    ".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
			ShadowDialog.getLatestDialog().cancel();
			advance(10);
		}
		((Thread) ReflectionHelpers.getField(detail, "downloader")).join(10000);
		advance(10);
		assertFalse(saved.exists());
		assertNull(shadowOf(detail).getNextStartedActivity());
		// the file saved before stays
		assertTrue(brochure.exists());

		// the attachment is gone from the server: the download fails and nothing is left
		server.seed.getJSONArray("products").getJSONObject(0).getJSONArray("attatch").remove(2);
		ShadowToast.reset();
		attachments.performItemClick(row(attachments, 1), 1, 1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
		Dialog progress = ShadowDialog.getLatestDialog();
		// A failed download must still close its progress dialog.
		assertFalse(progress.isShowing());
		assertFalse(saved.exists());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
