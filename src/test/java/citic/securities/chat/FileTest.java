/*
 * Checks sending a document in a chat by picking it through My folder and its file list, which
 * then hand their results back to the chat. The first test writes a ten-byte document, sends it
 * twice, and checks that the server keeps one file whose id is the url of both file messages, with
 * the row marked sent. The second makes the upload endpoint throw and checks that the file list
 * shows the failure toast, drops its dialog and stays open.
 */
package citic.securities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.MyFolderActivity;
import citic.securities.activity.MyFolderFileListActivity;
import citic.securities.activity.R;

/** Send a file in chat: My folder in select mode, md5compare, cscsendfiles, the file message. */
public class FileTest extends ChatAppTest {

	/** Attach → My folder → 文档 → the first file; the picked file comes back to the chat. */
	static void sendFirstDocument(LiaotianActivity chat) throws Exception {
		click(chat, R.id.chat_fujian);
		MyFolderActivity folder = next(chat, MyFolderActivity.class);
		((ListView) folder.findViewById(R.id.folder_lv)).performItemClick(null, 1, 1);
		MyFolderFileListActivity files = next(folder, MyFolderFileListActivity.class);
		((ListView) files.findViewById(R.id.folder_lv)).performItemClick(null, 0, 0);
		// The file list finishes on its own once the picked file is handled; results are then
		// passed inner to outer, file list to folder, then folder to chat.
		waitFor(() -> files.isFinishing());
		returnResult(files, folder);
		assertTrue(folder.isFinishing());
		returnResult(folder, chat);
	}

	/** A chat with 880001, and one document in the staff member's folder holding data. */
	LiaotianActivity chatWithDocument(byte[] data) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LiaotianActivity chat = openChat(customers(loginAs(MANAGER, true)), PollingTest.rowOf("880001"));
		// The message title asserted below is 季度报告.doc, so the part from %%% up to the extension
		// is left out of it; cacheDir is joined without a separator, so it must end with one.
		File doc = new File(CiticApplication.cacheDir + "1001/document/季度报告%%%P1_57_稳健收益1号.doc");
		doc.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(doc);
		out.write(data);
		// Closed before returning so every byte is on disk when the chat sends the file.
		out.close();
		return chat;
	}

	@Test
	public void fileIsUploadedOnceThenSentByReference() throws Exception {
		// Ten bytes including NUL, high bytes and CRLF; the body asserted below is this count, 10.
		LiaotianActivity chat = chatWithDocument(new byte[] { 'D', 'O', 'C', 0, (byte) 0xff, (byte) 0x80, (byte) 0xe4, '\r', '\n', 1 });

		sendFirstDocument(chat);
		waitFor(() -> ChatTest.inbox("880001").length() == 1);
		JSONObject sent = ChatTest.inbox("880001").getJSONObject(0);
		assertEquals("6", sent.getString("msg_type"));
		assertEquals("季度报告.doc", sent.getString("title"));
		assertEquals("10", sent.getString("body"));
		String fileId = sent.getString("url");
		JSONArray held = server.seed.getJSONObject("chat").getJSONArray("files");
		assertEquals(1, held.length());
		assertEquals(fileId, held.getJSONObject(0).getString("file_id"));
		assertEquals("季度报告.doc", held.getJSONObject(0).getString("file_name"));
		// Status 2 is the one the row draws as 发送成功！.
		waitFor(() -> ChatTest.row(chat, 0).getChat_msg_status() == 2);
		TextView status = (TextView) ChatTest.rows(chat).getAdapter().getView(0, null, ChatTest.rows(chat))
				.findViewById(R.id.tv_sendstatus);
		assertEquals("发送成功！", status.getText().toString());

		// the same file again: the server has it, so only its md5 goes up and the same id comes back
		sendFirstDocument(chat);
		waitFor(() -> ChatTest.inbox("880001").length() == 2);
		assertEquals(fileId, ChatTest.inbox("880001").getJSONObject(1).getString("url"));
		// held is still the seed's array, so a length of 1 shows the second send stored no new
		// file.
		assertEquals(1, held.length());
		assertEquals(2, ChatTest.rows(chat).getAdapter().getCount());
	}

	@Test
	public void failedUploadDropsTheDialogAndSaysSo() throws Exception {
		LiaotianActivity chat = chatWithDocument(new byte[] { 'D', 'O', 'C' });
		server.route("/infoserver/cscsendfiles", r -> {
			throw new IllegalStateException("down");
		});

		click(chat, R.id.chat_fujian);
		MyFolderActivity folder = next(chat, MyFolderActivity.class);
		((ListView) folder.findViewById(R.id.folder_lv)).performItemClick(null, 1, 1);
		MyFolderFileListActivity files = next(folder, MyFolderFileListActivity.class);
		((ListView) files.findViewById(R.id.folder_lv)).performItemClick(null, 0, 0);
		waitFor(() -> ShadowToast.showedToast(files.getString(R.string.upload_file_failed)));
		// The dialog the file list shows under this id must be gone after the failure.
		assertNull(shadowOf(files).getDialogById(262));
		assertFalse(files.isFinishing());
	}
}
