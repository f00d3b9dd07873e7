/*
 * Tests the meeting home and MP3 recording, using MediaAppTest's fake microphone (a loud 440 Hz
 * tone read in real time), its MP3 length provider and its media store. conference grants or
 * denies the microphone permission, then logs in as a manager and opens ConferenceActivity. menu
 * picks a row of the record button's popup. record runs the recorder for real time, stops it,
 * waits for the recording thread to end, and returns the naming screen. Because the microphone
 * delivers samples in real time, recordings need real sleeps, while the two-hour limit is driven
 * by advancing the clock.
 */
package citic.securities.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.ConferenceActivity;
import citic.securities.activity.EditRecordName;
import citic.securities.activity.R;
import citic.securities.activity.RecordActivity;
import citic.securities.utils.DateUtils;

/** The meeting home, recording a meeting as MP3. */
public class RecordingTest extends MediaAppTest {

	static ConferenceActivity conference(boolean microphoneAllowed) throws Exception {
		if (microphoneAllowed) {
			// The permission is set before the screen opens; without it the record row only shows
			// a toast.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		} else {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		}
		ConferenceActivity conference = openBlock(loginAs(MANAGER, true), ConferenceActivity.class);
		advance(0);
		return conference;
	}

	/** The meeting menu's row: 0 record, 1 pick a recording to upload. */
	static void menu(ConferenceActivity conference, int row) {
		click(conference, R.id.btn_record);
		// The record button opens a popup window whose content is the menu ListView.
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		rows.performItemClick(null, row, row);
	}

	/** From home to a stopped recording of about a second, on the naming screen. */
	static EditRecordName recordOneSecond() throws Exception {
		return record(next(menuOpened(), RecordActivity.class), 1200);
	}

	/** Records for `millis` and stops: the naming screen. */
	static EditRecordName record(RecordActivity rec, long millis) throws Exception {
		click(rec, R.id.img_start);
		// A real sleep: the recording thread reads the fake microphone at real-time speed.
		Thread.sleep(millis);
		clickText(rec, "停止");
		// Waits for the recording thread to end so the MP3 file is complete before the naming
		// screen reads it.
		waitForRecorder();
		return next(rec, EditRecordName.class);
	}

	@Test
	public void meetingMenuRecordsAndStopsIntoAnMp3() throws Exception {
		ConferenceActivity conference = conference(true);
		assertTrue(conference.findViewById(R.id.btn_record).isEnabled());
		menu(conference, 0);
		RecordActivity rec = next(conference, RecordActivity.class);
		click(rec, R.id.img_start);
		assertEquals("暂停", ((TextView) rec.findViewById(R.id.tv_start)).getText().toString());
		Thread.sleep(1200);
		advance(0);
		// the microphone's tone is loud: the meter shows its highest level
		assertEquals(R.drawable.amp6, imageOf(rec.findViewById(R.id.image_voice)));
		click(rec, R.id.img_start);
		assertEquals("继续", ((TextView) rec.findViewById(R.id.tv_start)).getText().toString());
		// Two seconds paused; none of it should reach the file.
		Thread.sleep(2000);
		click(rec, R.id.img_start);
		assertEquals("暂停", ((TextView) rec.findViewById(R.id.tv_start)).getText().toString());
		Thread.sleep(1200);
		clickText(rec, "停止");
		waitForRecorder();
		Intent named = shadowOf(rec).peekNextStartedActivity();
		assertTrue(rec.isFinishing());
		File mp3 = new File(named.getStringExtra("PATH"));
		// The file name is 14 digits followed by .mp3.
		assertTrue(mp3.getName().matches("\\d{14}\\.mp3"));
		byte[] data = Files.readAllBytes(mp3.toPath());
		// LAME's MPEG 2.5 frames (8 kHz): frame sync 0xFFE, then audio, well over a second of it
		assertEquals(0xFF, data[0] & 0xFF);
		assertEquals(0xE0, data[1] & 0xE0);
		// 32 kbit/s is 4 bytes a millisecond; the microphone is read half a second at a time: both parts, not the pause
		assertTrue("length " + data.length, data.length > 7200 && data.length < 16000);
		EditRecordName edit = next(rec, EditRecordName.class);
		// The naming screen's duration is bytes / 4 ms, the same length the player provider
		// reports for this file.
		assertEquals(DateUtils.formatDuration(data.length / 4), ((TextView) edit.findViewById(R.id.tv_alltime)).getText().toString());
	}

	@Test
	public void withoutTheMicrophonePermissionRecordOnlyTellsSo() throws Exception {
		ConferenceActivity conference = conference(false);
		assertTrue(conference.findViewById(R.id.btn_record).isEnabled());
		menu(conference, 0);
		// Without the permission, only the toast appears and no recording screen starts.
		assertEquals("没有录音权限", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(conference).getNextStartedActivity());
	}

	@Test
	public void backWhileRecordingAsksThenDiscardsTheFile() throws Exception {
		RecordActivity rec = next(menuOpened(), RecordActivity.class);
		click(rec, R.id.img_start);
		Thread.sleep(600);
		rec.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃当前录音？", shadowOf(ask).getMessage().toString());
		// Declining keeps the recording screen open and recording.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(rec.isFinishing());
		rec.onBackPressed();
		// Confirming discards the recording: the screen finishes and no file is left on storage.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRecorder();
		assertTrue(rec.isFinishing());
		assertEquals(0, Environment.getExternalStorageDirectory().listFiles().length);
		// not recording: back just leaves
		RecordActivity idle = launch(RecordActivity.class, new Intent(rec, RecordActivity.class));
		idle.onBackPressed();
		assertTrue(idle.isFinishing());
	}

	@Test
	public void recordingStopsByItselfAfterTwoHours() throws Exception {
		// shown marks the window visible so the screen's timers run.
		RecordActivity rec = shown(next(menuOpened(), RecordActivity.class));
		click(rec, R.id.img_start);
		// 7199 s is one second under the two-hour limit of 7200 s; the next 2 s cross it and the
		// recording stops by itself.
		advance(7199 * 1000L);
		assertFalse(rec.isFinishing());
		advance(2000);
		assertTrue(rec.isFinishing());
		waitForRecorder();
		// An automatic stop still leads to the naming screen.
		next(rec, EditRecordName.class);
	}

	static ConferenceActivity menuOpened() throws Exception {
		ConferenceActivity conference = conference(true);
		menu(conference, 0);
		return conference;
	}
}
