/*
 * Drives the customer screens through CustomerAppTest's helpers and checks what the tab host and
 * the customer list show. Each test edits the stub server's JSON in server.seed, either before a
 * screen opens or before a pull to refresh asks the server again. The stock tab counts customers
 * as online/total, lists online customers first and shows chat unread counts. Its list is kept in
 * the database for the day and is fetched in pages. The intent tab lists companies and ordinary
 * clients, and a keyword box filters either tab by name.
 */
package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerAnaActivity;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.DateSelectorActivity;
import citic.securities.activity.R;
import citic.securities.activity.ServiceRecordActivity;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.CiticDatabaseHelper;
import citic.securities.msg.MsgHub;
import citic.securities.utils.PullToRefreshListView;

/** The customer screens' four tabs, the stock and intent lists, the search. */
public class CustomerListTest extends CustomerAppTest {

	@Test
	public void customersOpenWithFourTabs() throws Exception {
		CustomerTabActivity tab = openCustomers();
		assertEquals("tabKehuguanli", tab.getTabHost().getCurrentTabTag());
		click(tab, R.id.tab_ll_servicerecode);
		assertEquals("tabFuwujilu", tab.getTabHost().getCurrentTabTag());
		// Checks the activity actually hosted under each tag, not just that the tag changed.
		assertTrue(tab.getLocalActivityManager().getActivity("tabFuwujilu") instanceof ServiceRecordActivity);
		click(tab, R.id.tab_ll_customerana);
		assertTrue(tab.getLocalActivityManager().getActivity("tabKehufenxi") instanceof CustomerAnaActivity);
		click(tab, R.id.tab_ll_salesana);
		assertTrue(tab.getLocalActivityManager().getActivity("tabYejifenxi") instanceof DateSelectorActivity);
		click(tab, R.id.tab_ll_customermanager);
		// Index 0 is the tab the screen opened on, the customer-management tag checked first.
		assertEquals(0, tab.getTabHost().getCurrentTab());
	}

	@Test
	public void stockCustomersOnlineFirstWithUnreadCounts() throws Exception {
		((JSONArray) server.seed.getJSONObject("chat").get("online")).put("880002");
		final CustomerListActivity list = list(openCustomers());
		assertEquals("存量用户（1/2）", text(list, R.id.user_count_tv));
		assertEquals("赵六 王五", names(list));

		// a chat message from 王五 shows as his unread count
		ChatMsgInfo m = new ChatMsgInfo();
		// The sender id is the fund id with an "f" prefix; 880001 is 王五, as the online push below
		// confirms.
		m.setFrom_id("f880001");
		ArrayList<ChatMsgInfo> msgs = new ArrayList<ChatMsgInfo>();
		msgs.add(m);
		CiticApplication.instance.msgManager.onNewMessages(msgs);
		advance(0);
		// Child 2 is 王五, the second customer in the order asserted above; the adapter holds one
		// row besides the customers (see the count minus one in the search test).
		View row = listView(list).getChildAt(2);
		assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.unread_num)).getText().toString());

		// the periodic online-state push: now only 王五 is online, and he comes first
		HashMap<String, Object> push = new HashMap<String, Object>();
		// The push lists who is online now, replacing the earlier set: only 880001, so 王五 moves
		// ahead of 赵六.
		push.put("userstatus", new ArrayList<String>(Arrays.asList("880001")));
		push.put("onlinecount", 1);
		MsgHub.getInstance().getObservable().notifyObservers(push);
		advance(0);
		// Still one of two online, but the other customer, so only the order changes.
		assertEquals("存量用户（1/2）", text(list, R.id.user_count_tv));
		assertEquals("王五 赵六", names(list));

		// pull to refresh asks the server again who is online
		((JSONArray) server.seed.getJSONObject("chat").get("online")).put("880001");
		pull((PullToRefreshListView) list.findViewById(R.id.customer_lv));
		waitCount(list, "存量用户（2/2）");
	}

	@Test
	public void stockListIsCachedUntilTheDayChanges() throws Exception {
		openCustomers();
		// A third customer is added on the server after the list has already been stored.
		server.seed.getJSONArray("stockCustomers").put(new JSONObject().put("staffid", "1001").put("fundid", "880003")
				.put("fullname", "钱九").put("level", "1"));
		// a new process the same day: the list comes from the database, not the server
		freshProcess();
		CustomerListActivity list = list(openCustomers());
		// Still 2 customers and none online: on the same day the list is read from the database
		// and the server's new row is not seen.
		assertEquals("存量用户（0/2）", text(list, R.id.user_count_tv));

		// after midnight the cache is dropped and the list fetched again
		SQLiteDatabase db = new CiticDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Moving the stored update time back to an earlier day makes the next open treat the cache
		// as stale.
		db.execSQL("UPDATE last_update_time_of_stock_customer SET last_update_time = ?", new Object[] { "2013-01-05 10:00:00.000" });
		db.close();
		freshProcess();
		list = list(openCustomers());
		// The refetch now includes 钱九, so the total is 3.
		assertEquals("存量用户（0/3）", text(list, R.id.user_count_tv));
	}

	@Test
	public void stockListComesInPagesOf200() throws Exception {
		JSONArray stock = server.seed.getJSONArray("stockCustomers");
		// 250 extra customers with fund ids 710000 to 710249, which cannot clash with the two
		// seeded ones; with those two the total is 252, more than one page of 200.
		for (int i = 0; i < 250; i++) {
			stock.put(new JSONObject().put("staffid", "1001").put("fundid", "7" + (10000 + i)).put("fullname", "客户" + i)
					.put("level", ""));
		}
		CustomerListActivity list = list(openCustomers());
		// 252 means every page was fetched and merged into the application-wide list, not just the
		// first 200.
		assertEquals(252, CiticApplication.stockConsumers.size());
		assertEquals("存量用户（0/252）", text(list, R.id.user_count_tv));
	}

	@Test
	public void intentTabListsBothKindsAndOffersAdd() throws Exception {
		final CustomerListActivity list = list(openCustomers());
		// The add button is hidden on the stock tab and shown only on the intent tab.
		assertEquals(View.GONE, list.findViewById(R.id.cm_add).getVisibility());
		click(list, R.id.tv_y_bar);
		assertEquals(View.VISIBLE, list.findViewById(R.id.cm_add).getVisibility());
		// Companies (机构) and ordinary clients are counted separately in the header.
		assertEquals("意向用户【1（机构）+1（普通）】", text(list, R.id.user_count_tv));
		assertEquals("孙七 远景科技有限公司", names(list));

		// pull to refresh asks for both intent lists again
		server.seed.getJSONArray("intentCompanies").put(new JSONObject(server.seed.getJSONArray("intentCompanies")
				.getJSONObject(0).toString()).put("companycode", 5002).put("company", "星河实业"));
		// The new company is a copy of the first one with a different code and name; it appearing
		// after the pull shows the refresh reloads the company list too.
		pull((PullToRefreshListView) list.findViewById(R.id.customer_lv));
		waitCount(list, "意向用户【2（机构）+1（普通）】");
		assertEquals("孙七 远景科技有限公司 星河实业", names(list));
		// Switching back to the stock tab hides the add button again.
		click(list, R.id.tv_c_bar);
		assertEquals(View.GONE, list.findViewById(R.id.cm_add).getVisibility());
	}

	@Test
	public void searchFindsCustomersByName() throws Exception {
		CustomerListActivity list = list(openCustomers());
		EditText box = (EditText) list.findViewById(R.id.keyword_et).findViewById(R.id.et);
		View clear = list.findViewById(R.id.keyword_et).findViewById(R.id.imgb_cancel);
		// imageOf returns a nonzero image for the clear button, so it has an image set.
		assertNotEquals(0, imageOf(clear));
		// the clear button shows only while there is something to clear
		assertEquals(View.GONE, clear.getVisibility());
		// Setting the text filters at once, with no submit, matching any part of the name.
		box.setText("王");
		assertEquals(View.VISIBLE, clear.getVisibility());
		assertEquals("王五", names(list));
		box.setText("");
		// An empty keyword restores both stock customers; one is subtracted for the adapter's
		// extra row.
		assertEquals(2, listView(list).getAdapter().getCount() - 1);
		click(list, R.id.tv_y_bar);
		// On the intent tab the keyword matches company names as well.
		box.setText("科技");
		assertEquals("远景科技有限公司", names(list));
	}

	@Test
	public void searchOnAnEmptyTabShowsNoRows() throws Exception {
		// Both intent lists are empty, so the filter runs over nothing and must produce no
		// customer rows.
		server.seed.put("intentClients", new JSONArray()).put("intentCompanies", new JSONArray());
		CustomerListActivity list = list(openCustomers());
		click(list, R.id.tv_y_bar);
		((EditText) list.findViewById(R.id.keyword_et).findViewById(R.id.et)).setText("孙");
		assertEquals("", names(list));
	}
}
