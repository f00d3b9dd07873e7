package citic.securities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.R;
import citic.securities.activity.SetActivity;

public class UpdateTest extends SettingsBase {

	/** Asks for the version and waits for the answer's dialog. */
	private static AlertDialog checkVersion(final SetActivity set) throws Exception {
		// The dialog shown before the click is remembered, so a stale dialog is never taken for
		// the answer.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(set, R.id.set_ll_versionupdate);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog is a subclass of AlertDialog, so the progress shown while asking
				// must be excluded.
				return d != before && d != null && d.isShowing() && !(d instanceof ProgressDialog);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The same version says so, and nothing is downloaded. */
	@Test
	public void sameVersionIsLatest() throws Exception {
		SetActivity set = openSettings(loginAs(STAFF, false)).get();
		AlertDialog dialog = checkVersion(set);
		assertEquals("已是最新版本", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	/** A newer version is downloaded with progress from the address given and handed to the installer. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Version 1.2 is seeded so that the check reports a newer one.
		server.seed.getJSONObject("appVersions").put("ht_gphone", "1.2");
		final SetActivity set = openSettings(loginAs(STAFF, false)).get();
		AlertDialog offer = checkVersion(set);
		assertEquals("检测到新版本", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place, so getNextStartedActivity below can still take
				// it.
				return shadowOf(set).peekNextStartedActivity() != null;
			}
		});
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress message ends at 100% with the padding as shown, once the whole file has
		// arrived.
		assertEquals("    100%    ", shadowOf((ProgressDialog) progress).getMessage().toString());
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("ht_gphone.apk", apk.getName());
		ZipFile zip = new ZipFile(apk);
		// The APK's assets/version.txt must name 1.2, which proves the file matches the version
		// offered.
		Scanner version = new Scanner(zip.getInputStream(zip.getEntry("assets/version.txt")), "UTF-8");
		assertEquals("ht_gphone 1.2", version.nextLine());
		zip.close();
	}

	/** An APK withdrawn between the check and the download ends in the failure toast, with no installer. */
	@Test
	public void withdrawnApkFailsTheDownload() throws Exception {
		server.seed.getJSONObject("appVersions").put("ht_gphone", "1.2");
		final SetActivity set = openSettings(loginAs(STAFF, false)).get();
		AlertDialog offer = checkVersion(set);
		// The version is removed after the offer but before OK, so the check succeeds and the
		// download fails.
		server.seed.getJSONObject("appVersions").remove("ht_gphone");
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "下载失败！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(set).getNextStartedActivity());
	}
}
