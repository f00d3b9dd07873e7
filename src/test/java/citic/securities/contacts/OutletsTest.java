/*
 * Drives the branch-locator screens: an offline start or a manager login opens the Outlets block,
 * and the tests then read the "my branch" header, the city's branch list, the city picker's round
 * trip and the intent that opens the map. pickCity is the shared step, also used by the map test;
 * it only works after the caller has clicked a city control, because it takes the next started
 * screen as the picker. The server seed is changed mid-test (a staff branch code, an added branch)
 * to show when the app asks the server again and when it answers from its local store.
 */
package citic.securities.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.IndexActivity;
import citic.securities.activity.OutletsActivity;
import citic.securities.activity.OutletsMapActivity;
import citic.securities.activity.OutletsSelectCityActivity;
import citic.securities.activity.R;
import citic.securities.bean.BranchBean;
import citic.securities.cache.OutletDao;

/** My branch, branches of another city. */
public class OutletsTest extends AreaTest {

	/** Offline from the login screen to home's Outlets block. */
	static OutletsActivity openOffline() {
		// Shared with the map test, which starts from the same offline branch list.
		return openBlock(offline(), OutletsActivity.class);
	}

	/** Picks a city on the city screen `from` opened and hands the choice back. */
	static void pickCity(Activity from, String city) throws Exception {
		// The picker is whatever screen `from` started last, so the city control must have been
		// clicked just before this call.
		final OutletsSelectCityActivity cities = next(from, OutletsSelectCityActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.lv_city);
		// The city rows arrive asynchronously; reading rows before an adapter is set would see
		// nothing.
		waitFor(() -> list.getAdapter() != null);
		// Each row whose name matches is tapped; with no match nothing is tapped and the
		// isFinishing check below fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i), R.id.tv_item_city).equals(city)) {
				tapRow(list, i);
			}
		}
		// Checking that the picker closed here makes a wrong city name fail at this point rather
		// than at a later, less clear assertion.
		assertTrue(cities.isFinishing());
		returnResult(cities, from);
	}

	@Test
	public void myBranchFromMyBranchCodeAndCallIt() throws Exception {
		// The manager's staff record carries branch code 0101, which the map intent below must
		// contain.
		IndexActivity home = loginAs(MANAGER, true);
		final OutletsActivity outlets = openBlock(home, OutletsActivity.class);
		final View mine = outlets.findViewById(R.id.ll_my_outlets);
		// The header stays hidden until the branch request answers, so its fields are read only
		// once it is visible.
		waitFor(() -> mine.getVisibility() == View.VISIBLE);
		assertEquals("北京朝阳门营业部", text(mine, R.id.tv_my_name));
		assertEquals("北京市朝阳区朝阳门外大街1号", text(mine, R.id.tv_my_address));
		assertEquals("010-60000001", text(mine, R.id.tv_my_phone));
		assertEquals("北京", text(outlets.getWindow().getDecorView(), R.id.tv_city));

		click(outlets, R.id.ll_my_outlets_call);
		dial(outlets, "010-60000001");

		click(outlets, R.id.ll_my_outlets_loaction);
		// The started intent is read straight after the click, so it is the one the location row
		// produced.
		Intent map = shadowOf(outlets).getNextStartedActivity();
		assertEquals(OutletsMapActivity.class.getName(), map.getComponent().getClassName());
		// Only the user's own branch goes to the map: one entry, code 0101.
		ArrayList<?> shown = (ArrayList<?>) map.getSerializableExtra("branchList");
		assertEquals(1, shown.size());
		assertEquals("0101", ((BranchBean) shown.get(0)).getYybdm());
	}

	@Test
	public void headOfficeWhenOfflineAndUnknownBranchCode() throws Exception {
		final OutletsActivity outlets = openOffline();
		final ListView list = (ListView) outlets.findViewById(R.id.lv_outlets);
		// The count includes one header view (as the subtraction in the last test shows), so three
		// rows means two branches.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("证券公司总部", text(outlets.getWindow().getDecorView(), R.id.tv_my_name));
		assertEquals("010-95500", text(outlets.getWindow().getDecorView(), R.id.tv_my_phone));
		assertEquals("北京", text(outlets.getWindow().getDecorView(), R.id.tv_city));
		assertEquals("北京中关村营业部", text(row(list, 1), R.id.tv_name));

		// a branch code the server does not know: the request fails with a toast
		server.seed.getJSONArray("staff").getJSONObject(0).put("yybdm", "9999");
		IndexActivity home = loginAs(MANAGER, true);
		final OutletsActivity mine = openBlock(home, OutletsActivity.class);
		// Lets the branch request fail before the toast is read.
		settle(mine);
		assertEquals(mine.getString(R.string.toast_request_failed), ShadowToast.getTextOfLatestToast());
		// A failed branch request leaves the header hidden rather than filling it with head
		// office.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_my_outlets).getVisibility());
	}

	@Test
	public void branchesOfAnotherCityCachedRefreshedCalledAndMapped() throws Exception {
		final OutletsActivity outlets = openOffline();
		final ListView list = (ListView) outlets.findViewById(R.id.lv_outlets);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// the city list comes from coinfo.json, without 青海
		click(outlets, R.id.ll_city);
		OutletsSelectCityActivity cities = next(outlets, OutletsSelectCityActivity.class);
		final ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
		waitFor(() -> cityList.getAdapter() != null);
		// Two cities are offered; row 1 is the one picked below.
		assertEquals(2, cityList.getAdapter().getCount());
		assertEquals("上海", text(row(cityList, 1), R.id.tv_item_city));
		tapRow(cityList, 1);
		// Delivers the picker's choice back to the Outlets screen, which relabels the city and
		// reloads the list.
		returnResult(cities, outlets);
		assertEquals("上海", text(outlets.getWindow().getDecorView(), R.id.tv_city));
		// Choosing another city hides the header that showed head office.
		assertEquals(View.GONE, outlets.findViewById(R.id.ll_my_outlets).getVisibility());
		// The list reloads asynchronously, so the test waits for the first 上海 branch.
		waitFor(() -> text(row(list, 0), R.id.tv_name).equals("上海陆家嘴营业部"));
		assertEquals(3, list.getAdapter().getCount());
		// The fetched branches are also stored locally under the city name, two rows.
		assertEquals(2, new OutletDao(outlets).getOutletsByArea("上海").size());

		// a branch without a phone shows 无; the other's phone opens the call dialog
		assertEquals("无", text(row(list, 1), R.id.tv_phone));
		// Row 0 is the branch with a phone, 021-60000001.
		row(list, 0).findViewById(R.id.ll_outlets_call).performClick();
		dial(outlets, "021-60000001");
		row(list, 0).findViewById(R.id.ll_outlets_loaction).performClick();
		Intent map = shadowOf(outlets).getNextStartedActivity();
		assertEquals("上海", map.getStringExtra("city"));
		// The map gets the city name and only the tapped branch.
		assertEquals(1, ((ArrayList<?>) map.getSerializableExtra("branchList")).size());

		// a new branch on the server: the cached city does not show it, pull-to-refresh does
		server.seed.getJSONArray("branches").put(new JSONObject(server.seed.getJSONArray("branches").getJSONObject(2).toString())
				.put("branchid", 6).put("branchName", "上海静安营业部").put("yybdm", "0203"));
		// The copied branch keeps branch 2's city, so it belongs to 上海; picking the city again is
		// answered from the two stored rows.
		click(outlets, R.id.ll_city);
		pickCity(outlets, "上海");
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Pull-to-refresh asks the server again; four adapter rows means the header plus three
		// branches.
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("上海静安营业部", text(row(list, 2), R.id.tv_name));
		// The refresh also rewrites the local store, now three rows for 上海.
		assertEquals(3, new OutletDao(outlets).getOutletsByArea("上海").size());
	}
}
