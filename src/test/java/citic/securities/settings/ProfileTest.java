/*
 * Tests the profile screen SetSelfInfo: staff info fetched once and kept on
 * CiticApplication.instance.userInfo, a refused fetch, and the three ways to set an avatar. Avatar
 * tests drive the result chain by hand: a dialog button starts an activity for result, the test
 * answers it with receiveResult, then checks the next started activity (the crop) or the per-user
 * head image id in UserPrefs. MediaScanner is registered under MediaStore.AUTHORITY in the camera
 * test, so media calls there reach it.
 */
package citic.securities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;
import citic.securities.activity.SetSelfInfo;
import citic.securities.activity.SystemHeadImgActivity;
import citic.securities.cache.UserPrefs;
import citic.securities.utils.FileUtils2;

public class ProfileTest extends SettingsBase {

	/** Home's avatar opens the profile; waits for the staff info. */
	private static SetSelfInfo openProfile(IndexActivity home) throws Exception {
		click(home, R.id.head_iv);
		SetSelfInfo self = next(home, SetSelfInfo.class);
		// userInfo is set once the profile has the server's reply, even a refused one, so this
		// wait ends in both cases.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CiticApplication.instance.userInfo != null;
			}
		});
		return self;
	}

	/** The profile comes from cscgetstaffinfo and is kept for the run. */
	@Test
	public void profileShowsOwnStaffInfoAndKeepsIt() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		SetSelfInfo self = openProfile(home);
		assertEquals("A001", text(self, R.id.set_si_tv_no));
		assertEquals("张三", text(self, R.id.set_si_tv_name));
		assertEquals("男", text(self, R.id.set_si_tv_sex));
		assertEquals("13800000001", text(self, R.id.set_si_tv_phone));
		assertEquals("zhangsan@example.com", text(self, R.id.set_si_tv_email));
		assertEquals("证券投资咨询", text(self, R.id.set_si_tv_zzzsname));
		assertEquals("S0101", text(self, R.id.set_si_tv_zzzsno));

		// opened again from settings, the kept profile shows without asking the server
		server.seed.getJSONObject("staffProfiles").getJSONObject("1001").put("email", "new@example.com");
		SetActivity set = openSettings(home).get();
		click(set, R.id.set_ll_selfinfo);
		SetSelfInfo again = next(set, SetSelfInfo.class);
		assertEquals("zhangsan@example.com", text(again, R.id.set_si_tv_email));
	}

	/** An expired session is refused, and the screen stays empty. */
	@Test
	public void refusedProfileLeavesTheScreenEmpty() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		// With the server's sessions cleared, the staff-info request is refused as an expired
		// session.
		server.sessions.clear();
		SetSelfInfo self = openProfile(home);
		assertEquals("", text(self, R.id.set_si_tv_name));
		// userInfo exists all the same, but holds no staff number.
		assertNull(CiticApplication.instance.userInfo.getStaffNo());
	}

	/** A built-in avatar is chosen in SystemHeadImgActivity, kept per user and shown on home. */
	@Test
	public void builtInAvatarIsShownOnHome() throws Exception {
		ActivityController<IndexActivity> homeController = homeAs(STAFF, false);
		IndexActivity home = homeController.get();
		SetSelfInfo self = openProfile(home);
		click(self, R.id.set_si_ll_updatepic);
		// The avatar row opens a dialog with 系统头像, 相机拍照 and 本地上传 buttons, and a choice closes it.
		Dialog photo = ShadowDialog.getLatestDialog();
		button(photo, "系统头像").performClick();
		assertFalse(photo.isShowing());
		IntentForResult pick = shadowOf(self).peekNextStartedActivityForResult();
		// The built-in picker is started for result under request code 1280. The later
		// receiveResult answers this same intent.
		assertEquals(1280, pick.requestCode);
		SystemHeadImgActivity heads = next(self, SystemHeadImgActivity.class);
		GridView grid = (GridView) heads.findViewById(R.id.bg_gv);
		assertEquals(6, grid.getCount());
		// Position 2 is stored as head image id 1284 for the current user when OK is pressed,
		// before the profile gets the result.
		grid.performItemClick(null, 2, 2);
		click(heads, R.id.btn_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(heads).getResultCode());
		assertEquals(1284, UserPrefs.getInstance(home).getHeadImgId(CiticApplication.getCurrentUser()));
		// RESULT_OK makes the profile load head3 from the stored id.
		shadowOf(self).receiveResult(pick.intent, Activity.RESULT_OK, null);
		ImageView avatar = (ImageView) self.findViewById(R.id.set_si_iv_updatepic);
		assertEquals(R.drawable.head3, shadowOf(avatar.getDrawable()).getCreatedFromResId());

		// back on home the avatar follows
		homeController.pause().resume();
		ImageView headIv = (ImageView) home.findViewById(R.id.head_iv);
		assertEquals(R.drawable.head3, shadowOf(headIv.getDrawable()).getCreatedFromResId());
	}

	/** The phone's media scanner, which Android asks about a camera intent's file:// output; it answers with the file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Wraps the given path as a file URI under EXTRA_STREAM. The remaining methods return null
		 * or 0, since only call is used.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A camera photo is cropped, stored under the user's head image and shown in place of the built-in one. */
	@Test
	public void cameraPhotoIsCroppedAndStored() throws Exception {
		// Registered before login so any media-store call from the profile reaches MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		IndexActivity home = loginAs(STAFF, false);
		SetSelfInfo self = openProfile(home);
		click(self, R.id.set_si_ll_updatepic);
		button(ShadowDialog.getLatestDialog(), "相机拍照").performClick();
		IntentForResult camera = shadowOf(self).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1279, camera.requestCode);
		// the camera app writes its photo where it was asked to
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a few bytes to the EXTRA_OUTPUT path, so the photo file exists when the result
		// comes back.
		FileOutputStream photo = new FileOutputStream(out.getPath());
		photo.write(new byte[] { 1, 2, 3 });
		photo.close();
		shadowOf(self).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// A camera success starts the crop under request code 1309, on the very Uri the camera
		// wrote.
		IntentForResult crop = shadowOf(self).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(1309, crop.requestCode);
		assertEquals(out, crop.intent.getData());
		// The crop's reply carries a 150×150 bitmap in "data", the size the crop asks for (outputX
		// 150 in the gallery test).
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
		shadowOf(self).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

		File stored = new File(FileUtils2.getHeadImgPath(CiticApplication.getCurrentUser()));
		assertTrue(stored.isFile());
		// The photo is written to the user's head image path, and the per-user id reads -2.
		assertEquals(-2, UserPrefs.getInstance(home).getHeadImgId(CiticApplication.getCurrentUser()));
		// the screen restarts itself to show the new avatar
		assertTrue(self.isFinishing());
		SetSelfInfo restarted = next(self, SetSelfInfo.class);
		ImageView avatar = (ImageView) restarted.findViewById(R.id.set_si_iv_updatepic);
		// The restarted screen decodes its avatar from the stored file's path.
		assertEquals(stored.getPath(), shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromPath());
		// with a photo as avatar, no built-in image is marked and OK waits for a choice
		click(restarted, R.id.set_si_ll_updatepic);
		button(ShadowDialog.getLatestDialog(), "系统头像").performClick();
		SystemHeadImgActivity heads = next(restarted, SystemHeadImgActivity.class);
		assertFalse(heads.findViewById(R.id.btn_ok).isEnabled());
	}

	/** A gallery picture goes to the crop; a cancelled crop keeps the old avatar. */
	@Test
	public void galleryPictureGoesToCrop() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		SetSelfInfo self = openProfile(home);
		click(self, R.id.set_si_ll_updatepic);
		button(ShadowDialog.getLatestDialog(), "本地上传").performClick();
		IntentForResult pick = shadowOf(self).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// Creates an empty file in the app cache dir for the pick result to point at.
		File picture = new File(CiticApplication.cacheDir, "gallery.jpg");
		picture.getParentFile().mkdirs();
		new FileOutputStream(picture).close();
		shadowOf(self).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(self).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));

		// A cancelled crop neither restarts the screen nor changes the stored id, which stays -1.
		shadowOf(self).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		assertFalse(self.isFinishing());
		assertEquals(-1, UserPrefs.getInstance(home).getHeadImgId(CiticApplication.getCurrentUser()));
		// a picture that is not there is not cropped
		shadowOf(self).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(CiticApplication.cacheDir, "none.jpg"))));
		// peek leaves the entry in place. The newest started activity must not be a crop for the
		// missing file.
		IntentForResult last = shadowOf(self).peekNextStartedActivityForResult();
		assertFalse("com.android.camera.action.CROP".equals(last.intent.getAction()));
	}
}
