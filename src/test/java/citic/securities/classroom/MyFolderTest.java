/*
 * Checks the "My folder" screens, which list the files downloads left in the user's cache folder,
 * grouped by kind. `put` writes a file of a given size and modification time straight into that
 * folder. `openDocuments` goes from settings to the documents kind. Together they show which names
 * count as downloads, how they are ordered and labelled, and how deletion is confirmed.
 */
package citic.securities.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.MyFolderActivity;
import citic.securities.activity.MyFolderFileListActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;

/** My folder: the files downloads left on the card. */
public class MyFolderTest extends ClassroomBase {

	/** A file as a download leaves it in the user's folder, modified at `time`. */
	static File put(String dir, String name, int size, long time) throws Exception {
		// Uses the same per-user path a download writes to, cacheDir plus staff id plus the kind
		// folder.
		File f = new File(CiticApplication.cacheDir + CiticApplication.getCurrentUser().getStaffid() + "/" + dir, name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		// The modification time fixes the list order, since the documents list is checked newest
		// first.
		f.setLastModified(time);
		return f;
	}

	static MyFolderFileListActivity openDocuments(IndexActivity home) {
		click(home, R.id.iv_setting);
		SetActivity set = next(home, SetActivity.class);
		click(set, R.id.set_ll_myfolder);
		MyFolderActivity folder = next(set, MyFolderActivity.class);
		ListView kinds = (ListView) folder.findViewById(R.id.folder_lv);
		// Every test puts exactly one picture, so the first kind row reads 图片 (1) before the
		// documents kind at row 1 is opened.
		assertEquals("图片 (1)", ((TextView) row(kinds, 0).findViewById(R.id.name_tv)).getText().toString());
		tapRow(kinds, 1);
		return next(folder, MyFolderFileListActivity.class);
	}

	@Test
	public void documentsOpenAndDeleteAfterConfirming() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		// External storage is reported as mounted before the folder screens read the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File course = put("document", "入职指南_入职指南%%%ygkt_501.pdf", 3000, 1704070000000L);
		File attach = put("document", "年报%%%3_57_基金.doc", 2048, 1704080000000L);
		// 笔记.pdf has no %%% part, so it is not counted as a download and stays out of the list;
		// only two rows appear.
		File own = put("document", "笔记.pdf", 100, 1704090000000L);
		put("picture", "合影%%%ygkt_9.jpg", 10, 1704090000000L);
		MyFolderFileListActivity docs = openDocuments(home);
		ListView list = (ListView) docs.findViewById(R.id.folder_lv);
		// downloads only, newest first, with where they came from
		assertEquals(2, list.getCount());
		// 年报 is newer than the course file, so it comes first; its label is the text before %%%
		// plus the extension, and its source comes from the part after %%%.
		assertEquals("年报.doc", text(row(list, 0), R.id.name_tv));
		assertEquals("来源：【 产品中心】基金", text(row(list, 0), R.id.from_tv));
		assertEquals("来源：【员工课堂】", text(row(list, 1), R.id.from_tv));
		tapRow(list, 1);
		assertEquals(course.getPath(), viewer(docs).getData().getPath());

		click(docs, R.id.btn_edit);
		tapRow(list, 1);
		click(docs, R.id.btn_delete);
		// Confirming deletes only the ticked course file; the screen then leaves edit mode and
		// shows the edit button again.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(course.exists());
		assertTrue(attach.exists() && own.exists());
		assertEquals(1, list.getCount());
		assertEquals(View.VISIBLE, docs.findViewById(R.id.btn_edit).getVisibility());
	}

	@Test
	public void productNameWithAnUnderscoreStillShows() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		put("document", "年报%%%3_57_基金_A.doc", 2048, 1704080000000L);
		put("picture", "合影%%%ygkt_9.jpg", 10, 1704090000000L);
		ListView list = (ListView) openDocuments(home).findViewById(R.id.folder_lv);
		// With an extra _A after the product name, the display name is still the text before %%%
		// with the extension.
		assertEquals("年报.doc", text(row(list, 0), R.id.name_tv));
	}

	@Test
	public void deleteCanBeCancelledAndNeedsATick() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File course = put("document", "入职指南_入职指南%%%ygkt_501.pdf", 3000, 1704070000000L);
		put("picture", "合影%%%ygkt_9.jpg", 10, 1704090000000L);
		MyFolderFileListActivity docs = openDocuments(home);
		ListView list = (ListView) docs.findViewById(R.id.folder_lv);
		click(docs, R.id.btn_edit);
		tapRow(list, 0);
		click(docs, R.id.btn_delete);
		// The negative button cancels, so the ticked file stays on the card.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(course.exists());
		// nothing ticked: delete only leaves edit mode, asking nothing
		click(docs, R.id.btn_edit);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(docs, R.id.btn_delete);
		// With nothing ticked, no new dialog is created, so the latest dialog is still the earlier
		// one.
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(course.exists());
		assertEquals(View.GONE, docs.findViewById(R.id.btn_delete).getVisibility());
	}
}
