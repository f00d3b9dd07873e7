/*
 * Checks that a background picked in BgSettingsActivity is saved in UserPrefs at once and that the
 * settings screen and home apply it when resumed. background() reads which drawable resource the
 * root layout's background was built from, so it can be compared with R.drawable constants.
 */
package citic.securities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import citic.securities.activity.BgSettingsActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;
import citic.securities.cache.UserPrefs;

public class BackgroundTest extends SettingsBase {

	private static int background(Activity a) {
		return shadowOf(a.findViewById(R.id.layout).getBackground()).getCreatedFromResId();
	}

	/** The chosen background is stored at once and every screen applies it when it comes back. */
	@Test
	public void chosenBackgroundIsAppliedOnResume() throws Exception {
		ActivityController<IndexActivity> home = homeAs(STAFF, false);
		assertEquals(R.drawable.bg_dushi, background(home.get()));
		ActivityController<SetActivity> set = openSettings(home.get());
		assertEquals("都市", ((TextView) set.get().findViewById(R.id.bg_settting_tv)).getText().toString());
		click(set.get(), R.id.set_ll_chatbgpic);
		BgSettingsActivity bg = next(set.get(), BgSettingsActivity.class);
		GridView grid = (GridView) bg.findViewById(R.id.bg_gv);
		assertEquals(7, grid.getCount());
		// Grid position 3 is stored as bg_id 1274 before Save is pressed. The picker's own
		// background and the tapped cell's seclet marker follow at once.
		grid.performItemClick(null, 3, 3);
		assertEquals(1274, UserPrefs.getInstance(bg).getInt("bg_id"));
		assertEquals(R.drawable.bg_wanxia, background(bg));
		ImageView marker = (ImageView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.state_iv);
		assertEquals(R.drawable.seclet, shadowOf(marker.getDrawable()).getCreatedFromResId());
		click(bg, R.id.btn_save);
		assertTrue(bg.isFinishing());

		// Pausing and resuming each screen runs its resume step, which reapplies the stored
		// background and shows its name 晚霞.
		set.pause().resume();
		assertEquals("晚霞", ((TextView) set.get().findViewById(R.id.bg_settting_tv)).getText().toString());
		assertEquals(R.drawable.bg_wanxia, background(set.get()));
		home.pause().resume();
		assertEquals(R.drawable.bg_wanxia, background(home.get()));
	}
}
