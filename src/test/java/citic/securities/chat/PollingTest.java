/*
 * Follows customer messages and online status from the polling service to home, the customer list
 * and an open chat. The unread test checks the home badge and the customer's row, that opening the
 * chat shows stored messages and zeroes its count, and that later messages reach the open chat or
 * the other customer's count. The re-login test exits home, logs in again in the same process and
 * checks a new message still reaches the new home. The status test moves one customer online and
 * back offline and follows the list's count and order and the chat's head image.
 */
package citic.securities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.R;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.bean.StockConsumerBean;
import citic.securities.msg.ReceiveMsgService;

/** Chat messages polled every 5 s; customers' online status. */
public class PollingTest extends ChatAppTest {

	static int unread() {
		return CiticApplication.instance.msgManager.getTotalUnread();
	}

	static ListView chatList(LiaotianActivity chat) {
		return (ListView) chat.findViewById(R.id.my_listview);
	}

	@Test
	public void customerMessagesArePolledCountedAndShown() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		runService(ReceiveMsgService.class);
		customer("880001", "在吗？", null);
		customer("880001", "想问一下产品", null);
		advance(5000);
		waitFor(() -> unread() == 2);
		// the Customers block on home shows the total
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		// Child 1 of home's grid is the customers block; its badge shows the total unread.
		TextView badge = (TextView) grid.getChildAt(1).findViewById(R.id.total_unread_msg_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		CustomerListActivity list = customers(home);
		ListView rows = (ListView) list.findViewById(R.id.customer_lv);
		int row = rowOf("880001");
		// The adapter's positions run one ahead of the stockConsumers index, hence row + 1;
		// getView with no convertView builds a fresh row.
		TextView rowBadge = (TextView) rows.getAdapter().getView(row + 1, null, rows).findViewById(R.id.unread_num);
		assertEquals("2", rowBadge.getText().toString());

		// opening the chat shows the stored messages and clears the count
		LiaotianActivity chat = openChat(list, row);
		assertEquals(0, unread());
		assertEquals(2, chatList(chat).getAdapter().getCount());
		assertEquals("想问一下产品", ((ChatMsgInfo) chatList(chat).getAdapter().getItem(1)).getBody());

		// a message while the chat is open shows there and is read at once; only newer ids are asked for
		customer("880001", "还在吗", null);
		customer("880002", "赵六来了", null);
		advance(5000);
		waitFor(() -> chatList(chat).getAdapter().getCount() == 3);
		assertEquals("还在吗", ((ChatMsgInfo) chatList(chat).getAdapter().getItem(2)).getBody());
		// The open chat's message is read at once, so only the other customer's message stays
		// unread.
		assertEquals(1, unread());
		assertEquals(1, CiticApplication.instance.msgManager.getUnreadCount("f880002"));
		advance(5000);
		// One more tick and a little more time still leave three rows and one unread, so the
		// messages already fetched did not come back.
		advance(100);
		assertEquals(3, chatList(chat).getAdapter().getCount());
		assertEquals(1, unread());
	}

	@Test
	public void messagesReachHomeAfterLoggingInAgain() throws Exception {
		IndexActivity first = loginAs(MANAGER, true);
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());
		// Services started by the first login are dropped so later service checks only see the
		// second login's.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		// the same process, a new login: its message center must reach the new home
		IndexActivity home = loginAs(MANAGER, true);
		runService(ReceiveMsgService.class);
		customer("880002", "您好", null);
		advance(5000);
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		waitFor(() -> grid.getChildAt(1).findViewById(R.id.total_unread_msg_num).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.total_unread_msg_num)).getText().toString());
	}

	/**
	 * Index of the customer in stockConsumers by fund id, failing with the fund id as message when
	 * none matches.
	 */
	static int rowOf(String fundid) {
		for (int i = 0; i < CiticApplication.stockConsumers.size(); i++) {
			if (CiticApplication.stockConsumers.get(i).getFundid().equals(fundid)) {
				return i;
			}
		}
		throw new AssertionError(fundid);
	}

	@Test
	public void onlineStatusFollowsTheCustomers() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		runService(ReceiveMsgService.class);
		CustomerListActivity list = customers(home);
		TextView count = (TextView) list.findViewById(R.id.user_count_tv);
		// The count reads online/total: neither of the two customers is online yet.
		assertEquals("存量用户（0/2）", count.getText().toString());

		// 赵六 comes online; the list's start of the service asks again at once
		customer("880002", null, "1");
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Runs the list's restart of the service by hand, instanceType 2 against home's 1, with
		// start id 2, so status is asked again without waiting for a tick.
		assertEquals(2, again.getIntExtra("instanceType", 0));
		org.robolectric.Robolectric.buildService(ReceiveMsgService.class, again).create().startCommand(0, 2);
		waitFor(() -> "存量用户（1/2）".equals(count.getText().toString()));
		StockConsumerBean first = CiticApplication.stockConsumers.get(0);
		// Once online, the customer comes first in stockConsumers, so row 0 below is that
		// customer.
		assertEquals("880002", first.getFundid());
		assertEquals(1, first.getStatus());

		// in the chat the customer's rows show the online head
		LiaotianActivity chat = openChat(list, 0);
		customer("880002", "我在线", null);
		advance(5000);
		waitFor(() -> chatList(chat).getAdapter().getCount() == 1);
		View received = chatList(chat).getAdapter().getView(0, null, chatList(chat));
		ImageView head = (ImageView) received.findViewById(R.id.iv_userhead);
		// R.drawable.men is the head the received row shows for this online customer.
		assertEquals(R.drawable.men, shadowOf(head.getDrawable()).getCreatedFromResId());

		// 15 minutes later the poller finds 赵六 gone
		customer("880002", null, "0");
		// Status back to offline; fifteen minutes of clock pass before the count drops back.
		advance(15 * 60 * 1000);
		waitFor(() -> "存量用户（0/2）".equals(count.getText().toString()));
		assertEquals(false, CiticApplication.onlineUsers.contains("880002"));
	}
}
