/*
 * Drives the recording editor and the file picker through uploads to the server, and checks the
 * files on disk, the toasts and the playback page that opens afterwards. A new recording comes
 * from RecordingTest and is edited in EditRecordName, which reads its file path from the "PATH"
 * extra. An existing file is chosen in SelectRecord, which is reached through the conference
 * screen's menu. After an upload, waitForUpload waits for either a started activity or a toast,
 * and playbackPage then checks the started WebViewActivity intent and fetches the page's HTML.
 * Cancelling goes through a keep-or-delete dialog, which either renames the file or deletes it and
 * broadcasts a media-scanner intent.
 */
package citic.securities.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.EditRecordName;
import citic.securities.activity.R;
import citic.securities.activity.RecordActivity;
import citic.securities.activity.SelectRecord;
import citic.securities.activity.WebViewActivity;

/** Reviewing, keeping and uploading a new recording; uploading an existing one. */
public class UploadTest extends MediaAppTest {

	static String path(Activity edit) {
		// The recorder hands the editor the recorded file's path in the "PATH" extra, and the
		// tests watch that file being renamed or deleted.
		return edit.getIntent().getStringExtra("PATH");
	}

	/** Waits for the upload's answer: the playback page opened, or a toast. */
	static void waitForUpload(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A successful upload opens the playback page, and a failed one only shows a
				// toast, so either signal ends the wait. peekNextStartedActivity leaves the intent
				// in the queue, so playbackPage can read it afterwards.
				return shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
			}
		});
	}

	/** The playback page the app opened after an upload, as the stand-in serves it. */
	static String playbackPage(Activity from, String title) throws Exception {
		Intent page = shadowOf(from).peekNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("TITLE"));
		// The page URL must be the site URL followed by the application's playPath; the fetch
		// below reads that same URL.
		assertEquals(CiticApplication.websiteUrl + CiticApplication.instance.playPath, page.getStringExtra("URL"));
		assertTrue(page.getBooleanExtra("ISRECORD", false));
		// next takes the started WebViewActivity, and its web view must have loaded the same URL
		// the intent carried.
		WebViewActivity web = next(from, WebViewActivity.class);
		assertEquals(page.getStringExtra("URL"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		return new String(fetch(page.getStringExtra("URL")), StandardCharsets.UTF_8);
	}

	@Test
	public void newRecordingPlaysThenUploadsUnderItsNameAndShowsOnThePlaybackPage() throws Exception {
		EditRecordName edit = RecordingTest.recordOneSecond();
		click(edit, R.id.bt_play);
		advance(500);
		// After 500 ms of clock time, playback must have moved the seek bar to at least 400.
		assertTrue(((SeekBar) edit.findViewById(R.id.seekBar_record)).getProgress() >= 400);
		// The second click on the same button stops playback before the upload.
		click(edit, R.id.bt_play);

		// a blank name uploads nothing
		clickText(edit, "上传");
		// A blank name stops the upload with a toast. The toast is reset next so that the later
		// success check cannot match an old toast.
		assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		type(edit, R.id.et_recordname, "晨会纪要");
		File recorded = new File(path(edit));
		// The bytes are read before uploading, because a successful upload renames the file and
		// this path stops existing.
		byte[] audio = Files.readAllBytes(recorded.toPath());
		clickText(edit, "上传");
		waitForUpload(edit);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertFalse(recorded.exists());
		// The kept file takes the typed name plus ".mp3" in the recording's own folder.
		File named = new File(recorded.getParent(), "晨会纪要.mp3");
		assertTrue(named.exists());
		assertTrue(edit.isFinishing());

		String html = playbackPage(edit, "浏览");
		assertTrue(html, html.contains("<h3>晨会纪要</h3>") && html.contains("张三"));
		// The server must serve back exactly the bytes that were recorded, as its first stored
		// recording.
		assertArrayEquals(audio, fetch(CiticApplication.websiteUrl + "recordfile?id=1"));
	}

	/** Cancel (or Back) asks whether to keep the file; either way the recorder comes back. */
	static void cancel(EditRecordName edit, boolean keep) {
		edit.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is a LinearLayout whose first child is the keep checkbox.
		CheckBox save = (CheckBox) ((LinearLayout) shadowOf(ask).getView()).getChildAt(0);
		save.setChecked(keep);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// advance(0) runs the work the positive button posted, so the dialog's result is visible
		// before finishing is checked.
		advance(0);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void cancelKeepsUnderTheNameOrDeletesAndRescans() throws Exception {
		EditRecordName edit = RecordingTest.recordOneSecond();
		File first = new File(path(edit));
		type(edit, R.id.et_recordname, "周例会");
		cancel(edit, true);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(first.exists());
		assertTrue(new File(first.getParent(), "周例会.mp3").exists());
		// Cancelling returns to a new RecordActivity, which the next recording starts from.
		RecordActivity again = next(edit, RecordActivity.class);

		// kept without a name, it stays under its own (time) name
		edit = RecordingTest.record(again, 600);
		File second = new File(path(edit));
		cancel(edit, true);
		assertTrue(second.exists());
		again = next(edit, RecordActivity.class);

		// not kept: deleted, and the media store is told to rescan the file
		edit = RecordingTest.record(again, 600);
		File third = new File(path(edit));
		assertTrue(third.exists());
		cancel(edit, false);
		assertFalse(third.exists());
		// The last broadcast the application sent must be the scan request for the deleted file's
		// URI.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(third), scan.getData());
		next(edit, RecordActivity.class);
	}

	@Test
	public void existingRecordingIsPickedFromTheMediaListAndUploaded() throws Exception {
		File card = Environment.getExternalStorageDirectory();
		byte[] audio = new byte[8000];
		audio[0] = (byte) 0xFF;
		Files.write(new File(card, "周会.mp3").toPath(), audio);
		Files.write(new File(card, "空.mp3").toPath(), new byte[0]);
		Files.write(new File(card, "memo.wav").toPath(), audio);
		SelectRecord select = pick();
		ListView list = (ListView) select.findViewById(R.id.listView1);
		// Only the two .mp3 files are listed, the zero-byte one included; memo.wav is left out.
		assertEquals(2, list.getAdapter().getCount());

		clickText(select, "上传");
		assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		// Rows are found by name because the list order is not fixed by this test.
		int row = row(list, "周会.mp3");
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(((CheckedTextView) list.getChildAt(row).findViewById(R.id.checked_record)).isChecked());
		clickText(select, "上传");
		waitForUpload(select);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		String html = playbackPage(select, "晨会浏览");
		// The page shows the title without its ".mp3" extension.
		assertTrue(html, html.contains("<h3>周会</h3>") && html.contains("00:00:02"));
		assertArrayEquals(audio, fetch(CiticApplication.websiteUrl + "recordfile?id=1"));
	}

	@Test
	public void emptyRecordingIsRefusedByTheServer() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "空.mp3").toPath(), new byte[0]);
		SelectRecord select = pick();
		ListView list = (ListView) select.findViewById(R.id.listView1);
		int row = row(list, "空.mp3");
		list.performItemClick(list.getChildAt(row), row, row);
		ShadowToast.reset();
		clickText(select, "上传");
		waitForUpload(select);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).peekNextStartedActivity());
		assertFalse(select.isFinishing());
		// The refused upload must leave the server with no stored recordings.
		assertEquals(0, server.seed.getJSONArray("recordings").length());
	}

	static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items print as file paths, so a row matches when its path ends in "/" plus
			// the file name. The slash keeps "会.mp3" from matching "周会.mp3".
			if (list.getAdapter().getItem(i).toString().endsWith("/" + name)) {
				return i;
			}
		}
		// Fails the test when no row has that name, instead of returning an index.
		throw new AssertionError("no row " + name);
	}

	static SelectRecord pick() throws Exception {
		citic.securities.activity.ConferenceActivity conference = RecordingTest.conference(true);
		// Item 1 of the conference screen's menu is the one that opens SelectRecord.
		RecordingTest.menu(conference, 1);
		return next(conference, SelectRecord.class);
	}
}
