package citic.securities.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.ProductDetailActivity;
import citic.securities.activity.ProductSelectCustomerActivity;
import citic.securities.activity.R;

/** Recommending a product to several customers: in-app message to stock customers, SMS to intent ones. */
public class ProductRecommendTest extends ProductTest {

	/** The detail of list item `index`, then its share button, then the customer list. */
	static ProductSelectCustomerActivity openSelect(ProductCenterActivity center, int index) throws Exception {
		// The detail must be fully shown before the share tap, so openDetail comes first; settle
		// then lets the selection screen load its customers.
		ProductDetailActivity detail = ProductDetailTest.openDetail(center, index);
		click(detail, R.id.ll_prodetail_share);
		ProductSelectCustomerActivity select = next(detail, ProductSelectCustomerActivity.class);
		settle(select);
		return select;
	}

	static ListView customers(ProductSelectCustomerActivity select) {
		return (ListView) select.findViewById(R.id.lv_customer);
	}

	static String names(ProductSelectCustomerActivity select) {
		return names(customers(select), R.id.tv_name);
	}

	/** The phone's SMS service, which Robolectric lacks; before sending, only its binder and preferred subscription are asked. */
	@SuppressWarnings("unchecked")
	static void phoneCanSendSms() throws Exception {
		// ISms is a hidden platform interface, so it can only be reached by name through
		// reflection.
		Class<? extends IInterface> isms = (Class<? extends IInterface>) Class.forName("com.android.internal.telephony.ISms");
		Binder binder = new Binder();
		// The proxy answers 1 for int methods and false for boolean ones, and returns the same
		// Binder for anything else. asBinder therefore yields a real binder, and a subscription
		// query gets 1.
		Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] { isms }, (proxy, method, args) ->
				method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : binder);
		// The service is registered under the name "isms", so SmsManager can look it up through
		// the service manager.
		ShadowServiceManager.addBinderService("isms", isms, (IInterface) service);
	}

	static void tick(ProductSelectCustomerActivity select, int index) {
		// Passes the row's own view with position and id both set to index, as a real tap on that
		// row would.
		customers(select).performItemClick(row(customers(select), index), index, index);
	}

	@Test
	public void stockCustomersGetAnInAppMessage() throws Exception {
		ProductSelectCustomerActivity select = openSelect(openProducts(loginAs(MANAGER, true)), 1);
		assertEquals("王五,赵六", names(select));
		// the letter bar: Z jumps to 赵六 and shows a hint for 1.5 s
		View letters = select.findViewById(R.id.lv_letter);
		// The bar is given a 30×540 size by hand because nothing has laid it out, and a touch
		// needs bounds to map to a letter.
		letters.layout(0, 0, 30, 540);
		// y = 530 lies in the bottom 10 pixels of the 540-pixel bar, which is where the test
		// expects the letter z.
		MotionEvent z = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 530, 0);
		letters.dispatchTouchEvent(z);
		// overlayText is read by reflection because the activity does not expose it.
		TextView hint = ReflectionHelpers.getField(select, "overlayText");
		assertEquals("z", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Selection position 1 is the second row, the customer filed under z.
		assertEquals(1, customers(select).getSelectedItemPosition());
		// Moves the clock past the hint's 1.5 s so the hide can run.
		advance(1500);
		assertEquals(View.GONE, hint.getVisibility());
		tick(select, 0);
		tick(select, 1);
		JSONArray messages = server.seed.getJSONObject("chat").getJSONArray("messages");
		// The new message is expected at this index, at the end of the seed's array.
		int before = messages.length();
		click(select, R.id.btn_ok);
		settle(select);
		assertEquals("推荐成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(ProductCenterActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertTrue(select.isFinishing());

		// Reads the message the confirm appended, found at the count taken before the click.
		JSONObject sent = messages.getJSONObject(before);
		assertEquals("7", sent.getString("msg_type"));
		assertEquals("f880001,f880002", sent.getString("thread_members"));
		assertTrue(sent.getString("url"), sent.getString("url").endsWith("/portal/productList.json?productId=P1"));
		assertEquals("稳健收益1号", sent.getString("title"));
		assertEquals("您的客户经理向你推荐产品'稳健收益1号'", sent.getString("body"));
	}

	@Test
	public void intentCustomersGetAnSms() throws Exception {
		ProductSelectCustomerActivity select = openSelect(openProducts(loginAs(MANAGER, true)), 1);
		click(select, R.id.tv_y_bar);
		settle(select);
		assertTrue(names(select), names(select).contains("孙七"));
		// The intent list's order is not fixed here, so the row showing the wanted customer is
		// chosen as 0 or 1.
		tick(select, names(select).startsWith("孙七") ? 0 : 1);
		TelephonyManager phone = (TelephonyManager) select.getSystemService(Context.TELEPHONY_SERVICE);
		// A ready SIM and the stub service must both be in place before OK, or no SMS goes out.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		phoneCanSendSms();
		click(select, R.id.btn_ok);

		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13700000001", sms.getDestinationAddress());
		// The parts are joined back into one text so the prefix check does not depend on how the
		// message was split.
		String text = String.join("", sms.getParts());
		assertTrue(text, text.startsWith("稳健收益1号-产品类型：理财产品；产品预期收益：4.5%-5.5%；产品风险等级：低风险；"));
		assertEquals("推荐成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(ProductCenterActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCustomerSixCustomersNoSimAndWhoMayNotRecommend() throws Exception {
		// Four extra stock customers for staff 1001 bring the list to six rows, one more than the
		// cap.
		for (String name : new String[] { "钱一", "孙二", "李三", "周四" }) {
			server.seed.getJSONArray("stockCustomers").put(new JSONObject().put("staffid", "1001")
					.put("fundid", "88" + name.hashCode()).put("fullname", name).put("level", ""));
		}
		ProductCenterActivity center = openProducts(loginAs(MANAGER, true));
		ProductSelectCustomerActivity select = openSelect(center, 1);
		// OK with nothing ticked only shows a toast.
		click(select, R.id.btn_ok);
		assertEquals("选择要推荐的客户", ShadowToast.getTextOfLatestToast());
		// at most five customers
		for (int i = 0; i < 6; i++) {
			tick(select, i);
		}
		assertEquals("最多可选择5名客户!", ShadowToast.getTextOfLatestToast());
		// The sixth tap is refused, so row 5's checkbox stays clear.
		assertFalse(((CheckBox) row(customers(select), 5).findViewById(R.id.cb_choose)).isChecked());
		// Taps each of the five ticked rows a second time before switching to the intent tab.
		for (int i = 0; i < 5; i++) {
			tick(select, i);
		}

		click(select, R.id.tv_y_bar);
		settle(select);
		tick(select, 0);
		TelephonyManager phone = (TelephonyManager) select.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// Clears the earlier SMS record so the null check below reflects only this click.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		click(select, R.id.btn_ok);
		assertEquals("无SIM卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		// With no SIM the screen neither sends nor leaves.
		assertNull(shadowOf(select).getNextStartedActivity());

		// a sold-out product can't be recommended
		ProductDetailActivity soldOut = ProductDetailTest.openDetail(center, 2);
		click(soldOut, R.id.ll_prodetail_share);
		// Share on the sold-out product at list index 2 starts nothing.
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void ordinaryStaffCannotRecommend() throws Exception {
		// STAFF logs in with false as the second argument; share on the same product then starts
		// no selection screen.
		ProductDetailActivity detail = ProductDetailTest.openDetail(openProducts(loginAs(STAFF, false)), 1);
		click(detail, R.id.ll_prodetail_share);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
