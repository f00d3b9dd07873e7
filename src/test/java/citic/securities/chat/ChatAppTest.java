package citic.securities.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.ListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import citic.securities.AppTest;
import citic.securities.RealTabs;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.R;

/** Chat as a CRM manager reaches it: home, the Customers block, a stock customer's row. */
@org.robolectric.annotation.Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
		RealTabs.RealTabSpec.class, RealTabs.TabActivities.class })
abstract class ChatAppTest extends AppTest {

	/** From home to the customer list, its stock list loaded. */
	static CustomerListActivity customers(IndexActivity home) throws Exception {
		CustomerTabActivity tab = openBlock(home, CustomerTabActivity.class);
		final CustomerListActivity list = (CustomerListActivity) tab.getLocalActivityManager().getActivity("tabKehuguanli");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CustomerListActivity.requestStates[0] == CustomerListActivity.STATE_READY
						&& CustomerListActivity.requestStates[4] == CustomerListActivity.STATE_READY;
			}
		});
		return list;
	}

	/** Taps the stock customer in row `row` (0 = first customer, under the list's header) and waits for the chat session. */
	static LiaotianActivity openChat(CustomerListActivity list, int row) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.customer_lv);
		org.robolectric.shadows.ShadowToast.reset();
		lv.performItemClick(null, row + 1, row + 1);
		final LiaotianActivity chat = next(list, LiaotianActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return sessionReady(chat) || org.robolectric.shadows.ShadowToast.getLatestToast() != null;
			}
		});
		return chat;
	}

	static boolean sessionReady(LiaotianActivity chat) throws Exception {
		java.lang.reflect.Field f = LiaotianActivity.class.getDeclaredField("sessionReady");
		f.setAccessible(true);
		return f.getBoolean(chat);
	}

	/** Runs the service the app last asked for, the way the system would. */
	static <T extends Service> T runService(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		if (intent == null) {
			throw new AssertionError("not started: " + type.getSimpleName());
		}
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** The stand-in's own customer side: posts body (when not null) as customer fundid, sets online ("1"/"0"/null). */
	static JSONObject customer(String fundid, String body, String online) throws Exception {
		String q = "fundid=" + fundid + (body == null ? "" : "&body=" + URLEncoder.encode(body, "UTF-8"))
				+ (online == null ? "" : "&online=" + online);
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort + "/stub/customer?" + q)
				.openConnection();
		InputStream in = c.getInputStream();
		try {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
