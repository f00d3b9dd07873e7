/*
 * Tests recommending a product from a customer's card. The path goes from a list row's picture to
 * ChatMessageActivity, then through its recommend row to CustomerShareProduct. For a stock
 * customer the recommendation is posted as a chat message, which the stub server stores under
 * chat.messages. For an intent customer it goes out as an SMS instead, so smsService must register
 * a fake SMS service before the screens open. products and choose are shared steps that reach the
 * loaded product list and pick a row.
 */
package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.ChatMessageActivity;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerShareProduct;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.R;

/** Recommending a product from a customer's card. */
public class ShareProductTest extends CustomerAppTest {

	/** The recommend screen from the card of the list row at position, its products loaded. */
	static CustomerShareProduct products(CustomerListActivity list, int position) throws Exception {
		ListView lv = listView(list);
		// Clicking the row's picture, not the row itself, opens the customer's card.
		lv.getChildAt(position).findViewById(R.id.cm_picture_iv).performClick();
		ChatMessageActivity card = next(list, ChatMessageActivity.class);
		click(card, R.id.cm_ll_tjcp);
		final CustomerShareProduct share = next(card, CustomerShareProduct.class);
		// Products arrive asynchronously, so the wait lasts until the adapter has at least one
		// row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView products = (ListView) share.findViewById(R.id.lv_product);
				return products.getAdapter() != null && products.getAdapter().getCount() > 0;
			}
		});
		return share;
	}

	static void choose(CustomerShareProduct share, int position) {
		ListView products = (ListView) share.findViewById(R.id.lv_product);
		// Makes the ListView create its child views, without which getChildAt(position) has no
		// view to click.
		shadowOf(products).populateItems();
		products.performItemClick(products.getChildAt(position), position, position);
	}

	@Test
	public void stockCustomerGetsTheProductInApp() throws Exception {
		CustomerListActivity list = list(openCustomers());
		final CustomerShareProduct share = products(list, 1);
		ListView products = (ListView) share.findViewById(R.id.lv_product);
		assertEquals("sold-out 短期宝 is left out", 2, products.getAdapter().getCount());

		// OK with nothing chosen only shows a toast; nothing is sent.
		click(share, R.id.btn_ok);
		assertEquals("请选择产品记录！", ShadowToast.getTextOfLatestToast());
		choose(share, 1);
		click(share, R.id.btn_ok);
		waitFinishing(share);
		assertEquals("推荐成功！", ShadowToast.getTextOfLatestToast());
		// After success the screen finishes and goes back to the customer tabs.
		Intent back = shadowOf(share).getNextStartedActivity();
		assertEquals(CustomerTabActivity.class.getName(), back.getComponent().getClassName());

		JSONArray messages = server.seed.getJSONObject("chat").getJSONArray("messages");
		JSONObject m = messages.getJSONObject(messages.length() - 1);
		// Type "7" is the product message; the recipient f880001 is the fund id of the customer on
		// row 1, with the "f" prefix.
		assertEquals("7", m.getString("msg_type"));
		assertTrue(m.toString(), m.toString().contains("f880001"));
		// Row 1 of the product list is product P2, named 成长精选基金.
		assertTrue(m.getString("url").endsWith("productList.json?productId=P2"));
		assertEquals("成长精选基金", m.getString("title"));
	}

	@Test
	public void stockCustomerFoundBySearchIsRecommendedByFundId() throws Exception {
		CustomerListActivity list = list(openCustomers());
		((EditText) list.findViewById(R.id.keyword_et).findViewById(R.id.et)).setText("王");
		// After filtering by 王, row 1 is 王五; the share screen gets flag true and his fund id
		// 880001 through its intent.
		Intent shared = products(list, 1).getIntent();
		assertTrue(shared.getBooleanExtra("flag", false));
		assertEquals("880001", shared.getStringExtra("fundid"));
	}

	/** Robolectric's phone has no SMS service; this one answers subscription 1 and nothing else. */
	static void smsService() throws Exception {
		// The proxy implements the hidden ISms interface loaded by name: the preferred
		// subscription is 1, asBinder returns a plain Binder so the service can be registered, and
		// every other call returns false, 0, 0L or null by its return type.
		final Class<?> isms = Class.forName("com.android.internal.telephony.ISms");
		final android.os.Binder binder = new android.os.Binder();
		Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] { isms }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("getPreferredSmsSubscription")) {
					return 1;
				}
				if (m.getName().equals("asBinder")) {
					return binder;
				}
				Class<?> r = m.getReturnType();
				return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : null;
			}
		});
		// addBinderService is looked up by reflection, with IInterface also loaded by name, and
		// registered under the name "isms".
		Method add = ShadowServiceManager.class.getMethod("addBinderService", String.class, Class.class,
				Class.forName("android.os.IInterface"));
		add.invoke(null, "isms", isms, service);
	}

	@Test
	public void intentCustomerGetsTheProductBySms() throws Exception {
		// Registered before the screens open, so that SmsManager.getDefault() finds a service.
		smsService();
		CustomerListActivity list = list(openCustomers());
		click(list, R.id.tv_y_bar);
		CustomerShareProduct share = products(list, 1);
		choose(share, 0);
		click(share, R.id.btn_ok);
		// The shadow records the last multipart send: the intent client's phone number and text
		// starting with the chosen product's name and type.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
		assertEquals("13700000001", sent.getDestinationAddress());
		assertTrue(sent.getParts().get(0).startsWith("稳健收益1号-产品类型：理财产品"));
		assertEquals("推荐成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// No chat message is stored: intent customers are reached only by SMS.
		assertEquals(0, server.seed.getJSONObject("chat").getJSONArray("messages").length());
	}
}
