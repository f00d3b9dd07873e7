/*
 * Exercises the chat screen's "more" popup for one customer. The first test walks three of its
 * four entries: entry 0 opens the customer's profile, entry 2 leads through the product picker to
 * a product message, and entry 3 starts no activity. The second test polls in twelve messages,
 * opens the history through entry 1, pages through it and clears it, after which the chat itself
 * is empty. more reaches the popup through a private field of the chat activity.
 */
package citic.securities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CustomerDetailActivity;
import citic.securities.activity.CustomerShareProduct;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.LiaotianInfoActivity;
import citic.securities.activity.R;
import citic.securities.bean.ProductBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.msg.ReceiveMsgService;

/** The chat's "more" menu; one customer's history, 10 at a time, and clearing it. */
public class MenuTest extends ChatAppTest {

	/** Taps "more" and answers the popup's list. */
	static ListView more(LiaotianActivity chat) throws Exception {
		click(chat, R.id.bt_more);
		// The popup is held in a private field read by reflection; renaming that field breaks
		// every test using this helper.
		Field f = LiaotianActivity.class.getDeclaredField("popupWindow");
		f.setAccessible(true);
		PopupWindow popup = (PopupWindow) f.get(chat);
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.list_more);
	}

	@Test
	public void moreMenuOpensProfileAndRecommendsAProduct() throws Exception {
		LiaotianActivity chat = openChat(customers(loginAs(MANAGER, true)), PollingTest.rowOf("880001"));
		ListView menu = more(chat);
		assertEquals(4, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), profile.getComponent().getClassName());
		// The profile receives the customer as the serializable extra obj.
		assertEquals("880001", ((StockConsumerBean) profile.getSerializableExtra("obj")).getFundid());

		more(chat).performItemClick(null, 2, 2);
		CustomerShareProduct share = next(chat, CustomerShareProduct.class);
		ListView products = (ListView) share.findViewById(R.id.lv_product);
		// Wait until the product adapter exists and has a row before choosing one.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		click(share, R.id.btn_ok);
		// Pressing OK before a product is chosen gives this toast; the picker is used again below.
		assertEquals("请选择产品记录！", ShadowToast.getTextOfLatestToast());
		products.performItemClick(null, 0, 0);
		ProductBean picked = (ProductBean) products.getAdapter().getItem(0);
		click(share, R.id.btn_ok);
		waitFor(() -> share.isFinishing());
		returnResult(share, chat);
		JSONObject sent = ChatTest.inbox("880001").getJSONObject(0);
		// Type 7 is the product recommendation message, titled with the product's full name.
		assertEquals("7", sent.getString("msg_type"));
		assertEquals(picked.getAllName(), sent.getString("title"));
		int last = ChatTest.rows(chat).getAdapter().getCount() - 1;
		// The chat also adds a local row naming the customer and the product, at the end of the
		// list.
		assertEquals("向用户”王五“推荐了产品”" + picked.getAllName() + "”", ChatTest.row(chat, last).getBody());

		more(chat).performItemClick(null, 3, 3);
		assertEquals(null, shadowOf(chat).getNextStartedActivity());
	}

	static String page(LiaotianInfoActivity history) {
		return ((TextView) history.findViewById(R.id.curPageProgress)).getText().toString();
	}

	static int shown(LiaotianInfoActivity history) {
		return ((ListView) history.findViewById(R.id.my_listview)).getAdapter().getCount();
	}

	@Test
	public void historyPagesByTenAndClears() throws Exception {
		LiaotianActivity chat = openChat(customers(loginAs(MANAGER, true)), PollingTest.rowOf("880001"));
		runService(ReceiveMsgService.class);
		for (int i = 1; i <= 12; i++) {
			customer("880001", "第" + i + "条", null);
		}
		advance(5000);
		waitFor(() -> ChatTest.rows(chat).getAdapter().getCount() == 12);

		more(chat).performItemClick(null, 1, 1);
		LiaotianInfoActivity history = next(chat, LiaotianInfoActivity.class);
		// Twelve messages at ten per page make two pages: the first holds ten and, as item 9
		// shows, ends with the newest, 第12条; the second holds the remaining two.
		assertEquals("1/2", page(history));
		assertEquals(10, shown(history));
		assertEquals("第12条", ((citic.securities.bean.ChatMsgInfo) ((ListView) history.findViewById(R.id.my_listview))
				.getAdapter().getItem(9)).getBody());
		// imageOf comes from the base class; the two arrow buttons must have distinct nonzero
		// images.
		assertNotEquals(0, imageOf(history.findViewById(R.id.page_up)));
		assertNotEquals(imageOf(history.findViewById(R.id.page_up)), imageOf(history.findViewById(R.id.page_down)));
		click(history, R.id.page_up);
		// Paging up from the first page, or down from the last, only shows a toast.
		assertEquals("已是第一页，不能继续上一页", ShadowToast.getTextOfLatestToast());
		click(history, R.id.page_down);
		assertEquals("2/2", page(history));
		assertEquals(2, shown(history));
		click(history, R.id.page_down);
		assertEquals("已是最后一页，不能继续下一页", ShadowToast.getTextOfLatestToast());

		click(history, R.id.bt_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("0/0", page(history));
		assertEquals(0, shown(history));
		assertEquals(View.GONE, history.findViewById(R.id.bt_delete).getVisibility());
		click(history, R.id.bt_return);
		returnResult(history, chat);
		// Returning from the cleared history leaves the chat with no rows.
		assertEquals(0, ChatTest.rows(chat).getAdapter().getCount());
	}
}
