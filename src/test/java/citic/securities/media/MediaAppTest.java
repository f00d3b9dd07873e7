package citic.securities.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.AppTest;

/** What the phone gives the recording screens (microphone, media store, player), and shared steps. */
public abstract class MediaAppTest extends AppTest {

	/** The microphone: a 440 Hz tone, delivered in real time (8 kHz mono). */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		long sample;

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			for (int i = 0; i < size; i++, sample++) {
				data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
			}
			try {
				Thread.sleep(size / 8);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}

	/** The media store: every file on the card, as MediaStore.Audio.Media.DATA. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Audio.Media.DATA });
			File[] files = Environment.getExternalStorageDirectory().listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						c.addRow(new Object[] { f.getAbsolutePath() });
					}
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phone() {
		ShadowAudioRecord.setSource(new Microphone());
		// the player knows an MP3 file's length from its size: 32 kbit/s is 4 bytes a millisecond
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				File f = new File((String) ReflectionHelpers.getField(source, "dataSource"));
				return new ShadowMediaPlayer.MediaInfo((int) (f.length() / 4), 0);
			}
		});
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The microphone goes away after each test, so that a recording a failed test left running ends. */
	@After
	public void unplugMicrophone() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		waitForRecorder();
	}

	/** The window manager tells the screen its window is visible (Robolectric does not), so timers run. */
	static <T extends Activity> T shown(T a) {
		ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		advance(0);
		return a;
	}

	/** Clicks the view that shows the given text (buttons bound only by android:onClick). */
	static void clickText(Activity a, String text) {
		clickText(a.getWindow().getDecorView(), text);
	}

	/** Waits until no recording thread is left writing its file. */
	static void waitForRecorder() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t.getClass().getName().equals("citic.securities.utils.RecordThread")) {
						return false;
					}
				}
				return true;
			}
		});
	}

	static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
