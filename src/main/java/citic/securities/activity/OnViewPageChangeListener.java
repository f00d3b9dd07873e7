/*
 * Keeps LiaotianActivity's smiley page in step with its ViewPager: each selected page is stored in
 * currentFacePage, which onItemClick uses to index smileys, and the dot indicator is moved to that
 * page.
 */
package citic.securities.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class OnViewPageChangeListener implements OnPageChangeListener {
	final LiaotianActivity activity;

	OnViewPageChangeListener(LiaotianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.currentFacePage = arg0;
		activity.dotIndicator.setSelectedIndex(arg0);
		activity.dotIndicator.invalidate();
	}
}
