/*
 * Drives the app under Robolectric to check that clearing chat history from settings removes every
 * stored chat message, the picture saved from an MHT message and the unread total. The manager
 * test first fills the store through the polling service with one plain message and one MHT
 * message from two customers, and confirms both arrived before clearing. postMht sends the MHT
 * through the test server's customer stub. The staff test only checks that the clear entry is
 * hidden.
 */
package citic.securities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;
import citic.securities.cache.ChatDbHelper;
import citic.securities.msg.ReceiveMsgService;

/** Clear all chat records from settings (and the attachments cached while polling). */
public class ClearTest extends ChatAppTest {

	/**
	 * A multipart/related body with CRLF line ends: an HTML part whose img points at cid:0, and a
	 * base64 image part with Content-ID <0>; its 12 base64 characters with one pad give 8 bytes,
	 * the size asserted for the saved picture.
	 */
	static final String MHT = "MIME-Version: 1.0\r\nContent-Type: multipart/related; boundary=\"b1\"\r\n\r\n"
			+ "--b1\r\nContent-Type: text/html; charset=utf-8\r\n\r\n<p>看图</p><img src=\"cid:0\">\r\n"
			+ "--b1\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\nContent-ID: <0>\r\n\r\n"
			+ "iVBORw0KGgo=\r\n--b1--\r\n";

	@Test
	public void settingsClearsEveryChatRecord() throws Exception {
		// The picture is written under external storage, so the state must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexActivity home = loginAs(MANAGER, true);
		runService(ReceiveMsgService.class);
		customer("880001", "你好", null);
		postMht("880002");
		advance(5000);
		waitFor(() -> CiticApplication.instance.msgManager.getTotalUnread() == 2);
		ChatDbHelper store = new ChatDbHelper(home, "1001");
		// Conversations are keyed by "f" plus the fund id.
		assertEquals(1, store.countMessages("f880002"));
		org.json.JSONArray sent = server.seed.getJSONObject("chat").getJSONArray("messages");
		// The MHT was posted last, so the last seeded message gives its id, which names the
		// picture file.
		int mhtId = sent.getJSONObject(sent.length() - 1).getInt("msg_id");
		File picture = new File(Environment.getExternalStorageDirectory(), "citic/1001/" + mhtId + "_0");
		waitFor(() -> picture.exists());
		assertEquals(8, picture.length());

		click(home, R.id.iv_setting);
		SetActivity settings = next(home, SetActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.set_ll_clearchat).getVisibility());
		click(settings, R.id.set_ll_clearchat);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle the main looper so the work queued by the confirm button finishes before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, store.countMessages("f880001"));
		assertEquals(0, store.countMessages("f880002"));
		assertFalse(picture.exists());
		assertEquals(0, CiticApplication.instance.msgManager.getTotalUnread());
	}

	static void postMht(String fundid) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.httpPort
				+ "/stub/customer?fundid=" + fundid + "&url=mht&body=" + java.net.URLEncoder.encode(MHT, "UTF-8")).openConnection();
		assertTrue(c.getResponseCode() == 200);
	}

	@Test
	public void ordinaryStaffHasNoClearChat() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		click(home, R.id.iv_setting);
		SetActivity settings = next(home, SetActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.set_ll_clearchat).getVisibility());
	}
}
