package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import citic.securities.AppTest;
import citic.securities.RealTabs;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;

/** Opens customer management the way a CRM manager does: login, home grid, the Customers block. */
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
		RealTabs.TabActivities.class })
abstract class CustomerAppTest extends AppTest {

	/** The customer screens' controller, to take it through the stop and restart a device gives it. */
	static ActivityController<CustomerTabActivity> tabs;

	/** Login as the CRM manager and open customer management; waits for both lists and the online state. */
	static CustomerTabActivity openCustomers() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		tapBlock(home, CustomerTabActivity.class.getName());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CustomerTabActivity.class.getName(), intent.getComponent().getClassName());
		tabs = Robolectric.buildActivity(CustomerTabActivity.class, intent).setup();
		waitLoaded();
		return tabs.get();
	}

	/** Until the stock list is stored, the intent lists have come (the company list perhaps empty) and the online state is known. */
	static void waitLoaded() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CustomerListActivity.requestStates[0] == CustomerListActivity.STATE_READY
						&& (CustomerListActivity.requestStates[3] == CustomerListActivity.STATE_READY
								|| CustomerListActivity.requestStates[3] == CustomerListActivity.STATE_EMPTY)
						&& CustomerListActivity.requestStates[4] == CustomerListActivity.STATE_READY;
			}
		});
	}

	static CustomerListActivity list(CustomerTabActivity tab) {
		return (CustomerListActivity) tab.getLocalActivityManager().getActivity("tabKehuguanli");
	}

	static ListView listView(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.customer_lv);
		shadowOf(lv).populateItems();
		return lv;
	}

	/** The names the customer list now shows, in order. */
	static String names(Activity a) {
		ListView lv = listView(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof citic.securities.bean.StockConsumerBean) {
				b.append(((citic.securities.bean.StockConsumerBean) item).getName()).append(' ');
			} else if (item instanceof citic.securities.bean.IntentConsumerBean) {
				b.append(((citic.securities.bean.IntentConsumerBean) item).getName()).append(' ');
			}
		}
		return b.toString().trim();
	}

	/** Waits until the list's count line reads `count`. */
	static void waitCount(final Activity list, final String count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(list, R.id.user_count_tv).equals(count);
			}
		});
	}

	/** Waits until the screen closes (a form saved, a product sent, a customer deleted). */
	static void waitFinishing(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** What the stand-in serves at a URL the app hands its web view. */
	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
