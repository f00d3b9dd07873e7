/*
 * Opens the two analysis tabs of customer management, checks the URL each hands the shared web
 * view screen, and fetches that URL to confirm what the page shows. The sales tab builds its month
 * list from the current month in Asia/Shanghai, so the test derives the expected months the same
 * way, counting back from last month, and seeds a sales record for the newest. pickMonth drives
 * the date dialog a month field opens; customerAnalysis reaches the customer analysis list through
 * the tab host's local activity manager and returns the web view it opens.
 */
package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerAnaActivity;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.DateSelectorActivity;
import citic.securities.activity.R;
import citic.securities.activity.WebViewActivity;

/** The customer and sales analyses in the shared web view. */
public class AnalysisTest extends CustomerAppTest {

	/**
	 * Calendar months count from zero, hence the +1; Locale.US keeps the digits ASCII, giving six
	 * characters such as year then 01 for January.
	 */
	static String month(Calendar c) {
		return String.format(Locale.US, "%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** Picks year/month in the date dialog the field opens. */
	static void pickMonth(DateSelectorActivity a, int field, Calendar c) {
		click(a, field);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The day is fixed at 1 so any month length is accepted; only year and month reach the
		// field.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the field shows the chosen month before the next click.
		advance(0);
	}

	/** The customer analysis tab: taps its row `row` and returns the web view that opens. */
	static WebViewActivity customerAnalysis(int row) throws Exception {
		CustomerTabActivity tab = openCustomers();
		click(tab, R.id.tab_ll_customerana);
		// The tab host keeps the analysis list under the key tabKehufenxi.
		CustomerAnaActivity ana = (CustomerAnaActivity) tab.getLocalActivityManager().getActivity("tabKehufenxi");
		ListView rows = (ListView) ana.findViewById(R.id.ana_c_rv);
		// Rows need building before getChildAt can return the tapped one.
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(row), row, row);
		return next(ana, WebViewActivity.class);
	}

	@Test
	public void customerAnalysisShowsTheCustomersPage() throws Exception {
		WebViewActivity web = customerAnalysis(1);
		assertEquals("客户分析", text(web, R.id.tv_title));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// Row 1 is the customer with fund 880002; the URL adds the manager's staff id and the
		// current session id.
		assertEquals(CiticApplication.websiteUrl + "amcharts/cscclientdetail.jsp?staffid=1001&fundid=880002&sessionid="
				+ CiticApplication.getSessionId(), url);
		String page = fetch(url);
		// The page is the failure message, so a mismatch shows what was served.
		assertTrue(page, page.contains("赵六") && page.contains("880002"));
	}

	@Test
	public void salesAnalysisChecksTheMonthRange() throws Exception {
		CustomerTabActivity tab = openCustomers();
		click(tab, R.id.tab_ll_salesana);
		DateSelectorActivity dates = (DateSelectorActivity) tab.getLocalActivityManager().getActivity("tabYejifenxi");
		// The default range ends last month and starts two months earlier: three months.
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		end.add(Calendar.MONTH, -1);
		Calendar start = (Calendar) end.clone();
		start.add(Calendar.MONTH, -2);
		Calendar middle = (Calendar) end.clone();
		middle.add(Calendar.MONTH, -1);
		// Only the end month has a sales record, so the page shows 30.0 for it and 0.0 for the
		// start month.
		server.seed.getJSONArray("salesRecords").put(new JSONObject().put("staffid", "1001").put("month", month(end))
				.put("amount", 30));

		// the default: the last three months, newest first
		click(dates, R.id.btn_cm_analysis);
		WebViewActivity web = next(dates, WebViewActivity.class);
		assertEquals("业绩分析", text(web, R.id.tv_title));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("amcharts/web_cscstaffasslist.jsp?staffid=1001&recmonths=" + month(end) + ","
				+ month(middle) + "," + month(start) + "&sessionid="));
		String page = fetch(url);
		assertTrue(page, page.contains(month(end) + "</td><td>30.0") && page.contains(month(start) + "</td><td>0.0"));

		// a start after the end is refused
		Calendar later = (Calendar) end.clone();
		// A start one month after the end is refused with the 非法选择 alert and nothing is started.
		later.add(Calendar.MONTH, 1);
		pickMonth(dates, R.id.et_starting_date, later);
		click(dates, R.id.btn_cm_analysis);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("非法选择", shadowOf(alert).getTitle().toString());
		assertEquals(null, shadowOf(dates).getNextStartedActivity());

		// seven months is too many, six are fine
		Calendar seven = (Calendar) end.clone();
		// Six months back from the end spans seven months counted inclusively, which is refused.
		seven.add(Calendar.MONTH, -6);
		pickMonth(dates, R.id.et_starting_date, seven);
		click(dates, R.id.btn_cm_analysis);
		// A new alert instance shows that this second refusal raised its own dialog.
		assertFalse(alert == ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(dates).getNextStartedActivity());
		// One month later gives six months, which is accepted.
		seven.add(Calendar.MONTH, 1);
		pickMonth(dates, R.id.et_starting_date, seven);
		click(dates, R.id.btn_cm_analysis);
		Intent six = shadowOf(dates).getNextStartedActivity();
		// Counts the comma-separated months in the URL's recmonths value.
		assertEquals(6, six.getStringExtra("URL").split("recmonths=")[1].split("&")[0].split(",").length);
	}

	@Test
	public void webViewFollowsLinksAndDropsItsDialogWhenLoaded() throws Exception {
		WebViewActivity web = customerAnalysis(0);
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// Robolectric's removeDialog only forgets the dialog, so the record is what is checked
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The loading dialog, recorded under id 262, survives 60 percent progress and is dropped
		// at 100.
		assertTrue(shadowOf(web).getDialogById(262) != null);
		shadow.getWebChromeClient().onProgressChanged(view, 60);
		assertTrue(shadowOf(web).getDialogById(262) != null);
		shadow.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(null, shadowOf(web).getDialogById(262));

		String link = CiticApplication.websiteUrl + "amcharts/cscclientdetail.jsp?staffid=1001&fundid=880002";
		// Returning true means the web view screen loads the link itself in the same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
		assertEquals(link, shadow.getLastLoadedUrl());
	}
}
