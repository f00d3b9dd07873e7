/*
 * Exercises the staff classroom end to end through its screens: the type catalogue, incremental
 * refresh, download-then-open, offline search, batch download, favourites and the detail screen.
 * Each test logs in, opens the classroom and drives its views, while the static helpers here edit
 * the fake server's seed JSON so that later requests see a file added or withdrawn. Downloads are
 * checked on the card with `saved`, which builds the per-user path a download is written to. Work
 * the app does in the background is awaited with `waitFor` before any assertion on it.
 */
package citic.securities.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.YuangongketangActivity;
import citic.securities.activity.YuangongketangDetailActivity;
import citic.securities.activity.YuangongketangDownloadActivity;
import citic.securities.activity.YuangongketangSearchActivity;
import citic.securities.activity.YuangongketangSearchResultActivity;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;
import citic.securities.view.EditCancel;

/** The catalogue, open or download, search, batch download, favourite, detail. */
public class ClassroomTest extends ClassroomBase {

	/**
	 * The classroom's files as the fake server's seed holds them; the helpers below change this
	 * array in place to alter later server answers.
	 */
	static JSONArray serverFiles() throws Exception {
		return server.seed.getJSONObject("classroom").getJSONArray("items");
	}

	/** The server no longer has a file. */
	static void withdraw(int docId) throws Exception {
		// Rereads the array on every pass, so the loop bound follows a removal; `JSONArray.remove`
		// shifts later entries down one place.
		for (int i = 0; i < serverFiles().length(); i++) {
			if (serverFiles().getJSONObject(i).getInt("docId") == docId) {
				serverFiles().remove(i);
			}
		}
	}

	/** The server publishes 债券基础 under the second type. */
	static void publishBondFile() throws Exception {
		// Its parentId of 2 files it under the second type, matching the `getDocs(..., 2)` and
		// `isStored(..., 202, 2)` checks below; size 1500 is the byte count the server would
		// serve.
		serverFiles().put(new JSONObject().put("docId", 202).put("parentId", 2).put("classSource", "总公司")
				.put("title", "债券基础").put("attachFileId", 602).put("attachFileTitle", "债券基础.pdf").put("size", 1500)
				.put("updated", "20240201090000"));
	}

	static File saved(String dir, String name) {
		// The downloaded file's location: the cache root, the user's staff id, then a kind folder
		// such as document or audio; a name like 入职指南_入职指南%%%ygkt_501.pdf joins the title, the
		// attachment name and the ygkt number.
		return new File(CiticApplication.cacheDir + CiticApplication.getCurrentUser().getStaffid() + "/" + dir + "/" + name);
	}

	@Test
	public void catalogueShowsTypesFilesAndUpdates() throws Exception {
		final YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		LinearLayout types = (LinearLayout) room.findViewById(R.id.type_ll);
		assertEquals(2, types.getChildCount());
		assertEquals("通用课堂", ((Button) types.getChildAt(0)).getText().toString());
		// the first type's files and its sub-folder's; documents and media only
		assertEquals(Arrays.asList("入职指南", "合规要点", "宏观讲座"), titles(room));
		// The second type's files are not on the phone yet, so its list only fills once the server
		// answers.
		types.getChildAt(1).performClick();
		waitFor(() -> titles(room).contains("基金入门"));
		assertEquals(Arrays.asList("基金入门"), titles(room));
		// the server publishes a file; the menu's refresh brings what changed since the last list
		publishBondFile();
		// Menu item 1 is the refresh; the expected order puts the newly published file after the
		// one already shown.
		menu(room, 1);
		waitFor(() -> titles(room).contains("债券基础"));
		assertEquals(Arrays.asList("基金入门", "债券基础"), titles(room));
	}

	@Test
	public void aTypeOpenedAfterARefreshShowsAllItsFiles() throws Exception {
		final YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		publishBondFile();
		menu(room, 1);
		// Waits until the refresh has cached type 2's new file, so the click below starts from a
		// cache holding only that file and must still show the type's full list.
		waitFor(() -> CiticApplication.instance.cacheManager.getDocs(CiticApplication.getCurrentUser(), 2).size() > 0);
		((LinearLayout) room.findViewById(R.id.type_ll)).getChildAt(1).performClick();
		waitFor(() -> titles(room).contains("基金入门"));
		assertEquals(Arrays.asList("基金入门", "债券基础"), titles(room));
	}

	@Test
	public void withoutTheTypeListTheShelfShowsNoOtherStaffsFiles() throws Exception {
		openClassroom(loginAs(STAFF, false));
		// a new process: the types in memory are gone, the cached files stay
		CiticApplication.instance.cacheManager.setTypes(new ArrayList<YuangongketangType>());
		server.route("/portal/getStuffClassType.jspx", r -> {
			throw new IllegalStateException("down");
		});
		ShadowToast.reset();
		// MANAGER logs in on the same device; STAFF's cached files must not reach this shelf.
		YuangongketangActivity room = openBlock(loginAs(MANAGER, true), YuangongketangActivity.class);
		waitFor(() -> ShadowToast.showedToast("网络连接失败"));
		assertEquals(0, titles(room).size());
	}

	@Test
	public void refreshFailureKeepsTheShelfAndSaysSo() throws Exception {
		final YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		// Only the update request fails; the shelf must keep the three files it was already
		// showing.
		server.route("/portal/getStuffClassUpdate.jspx", r -> {
			throw new IllegalStateException("down");
		});
		menu(room, 1);
		waitFor(() -> ShadowToast.showedToast("网络连接失败"));
		assertEquals(Arrays.asList("入职指南", "合规要点", "宏观讲座"), titles(room));
	}

	@Test
	public void fileDownloadsOnceThenOpensFromTheCard() throws Exception {
		final YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		tap(room, "入职指南");
		Intent view = viewer(room);
		File pdf = saved("document", "入职指南_入职指南%%%ygkt_501.pdf");
		// 3000 is the attachment's size on the server, so a full download is checked by length.
		assertEquals(3000, pdf.length());
		assertEquals(pdf.getPath(), view.getData().getPath());
		assertEquals("application/pdf", view.getType());
		// saved: it opens without the server
		withdraw(101);
		tap(room, "入职指南");
		assertEquals(pdf.getPath(), viewer(room).getData().getPath());
		// gone from the server: the download fails and leaves nothing
		withdraw(103);
		tap(room, "宏观讲座");
		waitFor(() -> ShadowToast.showedToast("下载失败！"));
		// A failed download must leave no partial file and start no viewer; `viewer` has already
		// taken the earlier started activities off the queue.
		assertFalse(saved("audio", "宏观讲座_宏观讲座%%%ygkt_503.mp3").exists());
		assertEquals(null, shadowOf(room).getNextStartedActivity());
	}

	@Test
	public void searchFindsCachedFilesByKeywordTypeAndSource() throws Exception {
		YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		menu(room, 0);
		YuangongketangSearchActivity search = next(room, YuangongketangSearchActivity.class);
		((EditCancel) search.findViewById(R.id.keyword_et)).setText("要点");
		click(search, R.id.search_btn);
		YuangongketangSearchResultActivity found = next(search, YuangongketangSearchResultActivity.class);
		assertEquals(Arrays.asList("合规要点"), titles(found));
		// The result count is shown as text, here the single match for 要点.
		assertEquals("1", ((TextView) found.findViewById(R.id.result_num_tv)).getText().toString());
		// type 通用课堂 (with its sub-folder) and source 外部机构, no keyword
		((EditCancel) search.findViewById(R.id.keyword_et)).setText("");
		click(search, R.id.kechengleibie_btn);
		// Dialog position 1 is the 通用课堂 type and, below, position 3 is the 外部机构 source, as the
		// comment above states.
		pick(dialogList(), 1);
		click(search, R.id.tigonglaiyuan_btn);
		pick(dialogList(), 3);
		click(search, R.id.search_btn);
		found = next(search, YuangongketangSearchResultActivity.class);
		assertEquals(Arrays.asList("宏观讲座"), titles(found));
		// a found file opens like one on the shelf
		found.onItemClick(files(found), null, 0, 0);
		assertEquals(saved("audio", "宏观讲座_宏观讲座%%%ygkt_503.mp3").getPath(), viewer(found).getData().getPath());
	}

	@Test
	public void searchIsOfflineAndKeepsKeywordsShort() throws Exception {
		YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		menu(room, 0);
		YuangongketangSearchActivity search = next(room, YuangongketangSearchActivity.class);
		EditCancel keyword = (EditCancel) search.findViewById(R.id.keyword_et);
		keyword.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
		// Forty characters are typed and 38 kept, so the keyword field is capped at 38.
		assertEquals(38, keyword.getText().length());
		// 产品课堂 was never opened here: its files are not on the phone
		keyword.setText("");
		click(search, R.id.kechengleibie_btn);
		// Position 2 picks 产品课堂, a type never opened in this test, so the offline search has none
		// of its files and shows the no-result text.
		pick(dialogList(), 2);
		click(search, R.id.search_btn);
		YuangongketangSearchResultActivity found = next(search, YuangongketangSearchResultActivity.class);
		assertEquals(View.VISIBLE, found.findViewById(R.id.result_tv).getVisibility());
		assertEquals(View.GONE, files(found).getVisibility());
	}

	@Test
	public void batchDownloadQueuesTheFilesNotYetSaved() throws Exception {
		final YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		tap(room, "入职指南");
		// Opening 入职指南 saves it, so the batch chooser offers only the two files not yet on the
		// card; `viewer` also clears the started viewer intent.
		viewer(room);
		click(room, R.id.btn_download);
		YuangongketangDownloadActivity choose = next(room, YuangongketangDownloadActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.ygkt_lv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("合规要点", ((Yuangongketang) list.getAdapter().getItem(0)).getTitle());
		click(choose, R.id.btn_select_all);
		click(choose, R.id.btn_download);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals(2, ((java.util.List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("downloadList")).size());
		// The chooser's result is fed back to the classroom by hand, with the same intent and list
		// the chooser set.
		shadowOf(room).receiveResult(choose.getIntent(), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		waitFor(() -> saved("document", "合规要点_合规要点%%%ygkt_502.ppt").exists()
				&& saved("audio", "宏观讲座_宏观讲座%%%ygkt_503.mp3").exists());
		waitFor(() -> ShadowToast.showedToast("\"合规要点.ppt\"下载成功") && ShadowToast.showedToast("\"宏观讲座.mp3\"下载成功"));
		// 4000 is the audio file's size on the server, so the batch download wrote it in full.
		assertEquals(4000, saved("audio", "宏观讲座_宏观讲座%%%ygkt_503.mp3").length());
		// all saved now: nothing left to choose
		click(room, R.id.btn_download);
		choose = next(room, YuangongketangDownloadActivity.class);
		// With every file saved, the chooser shows its empty-state layout rather than a list.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.result_ll).getVisibility());
	}

	@Test
	public void favouriteStarIsKept() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		YuangongketangActivity room = openClassroom(home);
		cell(room, "入职指南").findViewById(R.id.store_iv).performClick();
		// The star is written in the background, so the test waits for the row's flag before
		// finishing the screen.
		waitFor(() -> file(room, "入职指南").getIsStore() == 1);
		room.finish();
		YuangongketangActivity again = openClassroom(home);
		assertEquals(1, file(again, "入职指南").getIsStore());
		assertEquals(0, file(again, "合规要点").getIsStore());
		cell(again, "入职指南").findViewById(R.id.store_iv).performClick();
		waitFor(() -> file(again, "入职指南").getIsStore() == 0);
		// Stars are keyed by docId and parent id, here 101 under type 1.
		assertFalse(CiticApplication.instance.cacheManager.isStored(CiticApplication.getCurrentUser(), 101, 1));
	}

	@Test
	public void aFileStarredAfterARefreshStaysStarredWhenItsTypeLoads() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		final YuangongketangActivity room = openClassroom(home);
		publishBondFile();
		menu(room, 1);
		waitFor(() -> CiticApplication.instance.cacheManager.getDocs(CiticApplication.getCurrentUser(), 2).size() > 0);
		menu(room, 0);
		YuangongketangSearchActivity search = next(room, YuangongketangSearchActivity.class);
		((EditCancel) search.findViewById(R.id.keyword_et)).setText("债券");
		click(search, R.id.search_btn);
		YuangongketangSearchResultActivity found = next(search, YuangongketangSearchResultActivity.class);
		// The star is set on a search result, before type 2's full list has ever been loaded into
		// this screen.
		cell(found, "债券基础").findViewById(R.id.store_iv).performClick();
		waitFor(() -> CiticApplication.instance.cacheManager.isStored(CiticApplication.getCurrentUser(), 202, 2));
		found.finish();
		search.finish();
		// the type's whole list stores 债券基础 again
		((LinearLayout) room.findViewById(R.id.type_ll)).getChildAt(1).performClick();
		waitFor(() -> titles(room).contains("基金入门"));
		// a thread stores the list; the file keeps its star
		waitFor(() -> file(room, "债券基础").getIsStore() == 1);
		room.finish();
		final ListView list = (ListView) MyStoreTest.openFavourites(home).findViewById(R.id.folder_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		// The favourites screen shows the starred file by its title.
		assertEquals("债券基础", MyStoreTest.name(list, 0));
	}

	@Test
	public void detailDownloadsOpensAndFavourites() throws Exception {
		YuangongketangActivity room = openClassroom(loginAs(STAFF, false));
		int i = position(room, "合规要点");
		// A long press opens the detail screen rather than the file.
		files(room).getOnItemLongClickListener().onItemLongClick(files(room), null, i, i);
		YuangongketangDetailActivity detail = next(room, YuangongketangDetailActivity.class);
		assertEquals(saved("document", "合规要点_合规要点%%%ygkt_502.ppt").getPath(), viewer(detail).getData().getPath());
		// The detail download uses the same title_attachment%%%ygkt name as the shelf, not the
		// bare attachment name.
		assertFalse(saved("document", "合规要点.ppt").exists());
		click(detail, R.id.btn_collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// 合规要点 is stored under docId 102 and parent id 11, the sub-folder of the first type.
		assertTrue(CiticApplication.instance.cacheManager.isStored(CiticApplication.getCurrentUser(), 102, 11));
		click(detail, R.id.btn_collect);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(CiticApplication.instance.cacheManager.isStored(CiticApplication.getCurrentUser(), 102, 11));
	}
}
