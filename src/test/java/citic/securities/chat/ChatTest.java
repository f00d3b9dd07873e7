/*
 * Chats as the CRM manager with stock customer 880001: each test logs in, opens the customer list
 * and that customer's row, then works the chat screen's input, buttons and message rows. Outcomes
 * are checked in the UI (toasts, adapter rows, each ChatMsgInfo's status) and on the server
 * through inbox, which reads what the customer has received over HTTP. Status 2 is awaited after a
 * delivery and status 1 after a failed send.
 */
package citic.securities.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.LiaotianInfoActivity;
import citic.securities.activity.R;
import citic.securities.bean.ChatMsgInfo;

/** Chat with a stock customer. */
public class ChatTest extends ChatAppTest {

	/**
	 * With body and online both null only fundid is sent, so the call reads the inbox without
	 * posting or changing anything.
	 */
	static JSONArray inbox(String fundid) throws Exception {
		return customer(fundid, null, null).getJSONArray("inbox");
	}

	static void send(LiaotianActivity chat, String text) {
		EditText input = (EditText) chat.findViewById(R.id.et_input);
		// the user taps the input field
		shadowOf(chat).setCurrentFocus(input);
		input.setText(text);
		click(chat, R.id.btn_send);
	}

	static ListView rows(LiaotianActivity chat) {
		return (ListView) chat.findViewById(R.id.my_listview);
	}

	static ChatMsgInfo row(LiaotianActivity chat, int i) {
		return (ChatMsgInfo) rows(chat).getAdapter().getItem(i);
	}

	@Test
	public void managerSendsTextAndEmoji() throws Exception {
		CustomerListActivity list = customers(loginAs(MANAGER, true));
		// rowOf gives the customer's row index, and openChat adds one for the list header.
		LiaotianActivity chat = openChat(list, PollingTest.rowOf("880001"));
		assertEquals("会话初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());

		send(chat, "您好，王五");
		// Delivery is awaited on both ends: the server inbox holds the message and the first row
		// has reached status 2.
		waitFor(() -> inbox("880001").length() == 1 && row(chat, 0).getChat_msg_status() == 2);
		JSONObject text = inbox("880001").getJSONObject(0);
		assertEquals("您好，王五", text.getString("body"));
		// The url field carries the message kind, txt for plain text and mht for a message with a
		// picture.
		assertEquals("txt", text.getString("url"));
		assertEquals("c1001", text.getString("from_id"));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

		// the smiley and attachment buttons each show an image of their own
		assertNotEquals(0, imageOf(chat.findViewById(R.id.chat_biaoqing)));
		assertNotEquals(imageOf(chat.findViewById(R.id.chat_biaoqing)), imageOf(chat.findViewById(R.id.chat_fujian)));
		// a smiley from the panel goes out as an mht message with the picture inside
		click(chat, R.id.chat_biaoqing);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.face_panel).getVisibility());
		// Idling the main looper lets the ViewPager build its pages before getChildAt(0) reads the
		// first one.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView page = (GridView) ((android.support.v4.view.ViewPager) chat.findViewById(R.id.app_panel_flipper))
				.getChildAt(0).findViewById(R.id.smiley_panel_grid);
		// Position 3 is the fourth smiley on the first page, which matches the smiley_04 picture
		// compared below.
		page.performItemClick(null, 3, 3);
		EditText input = (EditText) chat.findViewById(R.id.et_input);
		assertEquals("<微笑>", input.getText().toString());
		click(chat, R.id.btn_send);
		waitFor(() -> inbox("880001").length() == 2);
		JSONObject mht = inbox("880001").getJSONObject(1);
		assertEquals("mht", mht.getString("url"));
		assertTrue(mht.getString("body").contains("Content-ID: <0>"));
		// The body is parsed as a MIME message; its second part, index 1, must hold the very bytes
		// of the smiley drawable.
		MimeMultipart parts = (MimeMultipart) new MimeMessage(null, new ByteArrayInputStream(mht.getString("body").getBytes("UTF-8"))).getContent();
		assertArrayEquals(chat.getResources().openRawResource(R.drawable.smiley_04).readAllBytes(), parts.getBodyPart(1).getInputStream().readAllBytes());
		assertEquals(2, rows(chat).getAdapter().getCount());
	}

	@Test
	public void failedMessageIsResentByATap() throws Exception {
		CustomerListActivity list = customers(loginAs(MANAGER, true));
		LiaotianActivity chat = openChat(list, PollingTest.rowOf("880001"));
		// the server forgets the chat session (e.g. it restarted): the send fails
		server.seed.getJSONObject("chat").put("threads", new JSONObject());
		send(chat, "收到请回复");
		waitFor(() -> row(chat, 0).getChat_msg_status() == 1);
		assertEquals("会话不存在，请重新打开聊天", ShadowToast.getTextOfLatestToast());
		// The status view is built from the adapter to show that a failed row displays its resend
		// marker.
		View status = rows(chat).getAdapter().getView(0, null, rows(chat)).findViewById(R.id.tv_sendstatus);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(0, inbox("880001").length());

		// in the history screen the failed message is only shown: a tap there sends nothing
		MenuTest.more(chat).performItemClick(null, 1, 1);
		LiaotianInfoActivity history = next(chat, LiaotianInfoActivity.class);
		ListView old = (ListView) history.findViewById(R.id.my_listview);
		old.getAdapter().getView(0, null, old).findViewById(R.id.tv_sendstatus).performClick();
		assertEquals(0, inbox("880001").length());
		click(history, R.id.bt_return);

		// reopened, the chat shows the failed message from its store; a tap on it resends
		click(chat, R.id.bt_return);
		assertTrue(chat.isFinishing());
		LiaotianActivity again = openChat(list, PollingTest.rowOf("880001"));
		// The failed message is read back from the store, and resending it updates that row in
		// place, so the count stays at one.
		assertEquals(1, rows(again).getAdapter().getCount());
		rows(again).getAdapter().getView(0, null, rows(again)).findViewById(R.id.tv_sendstatus).performClick();
		waitFor(() -> row(again, 0).getChat_msg_status() == 2);
		assertEquals("收到请回复", inbox("880001").getJSONObject(0).getString("body"));
		assertEquals(1, rows(again).getAdapter().getCount());
	}

	@Test
	public void nothingIsSentWithoutSessionOrText() throws Exception {
		CustomerListActivity list = customers(loginAs(MANAGER, true));
		LiaotianActivity chat = openChat(list, PollingTest.rowOf("880001"));
		// Text made only of spaces counts as empty and adds no row.
		send(chat, "   ");
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(chat).getAdapter().getCount());

		// the login session expired on the server: the chat session is refused and sending blocked
		click(chat, R.id.bt_return);
		// Removing the login session makes the server refuse the chat session; the toast reset
		// ensures the toast checked next comes from reopening the chat.
		server.sessions.remove(CiticApplication.getSessionId());
		ShadowToast.reset();
		LiaotianActivity refused = openChat(list, PollingTest.rowOf("880001"));
		assertEquals("会话已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// Sending is blocked because the session never became ready, so again no row is added.
		send(refused, "你好");
		assertEquals("会话未初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(refused).getAdapter().getCount());
	}
}
