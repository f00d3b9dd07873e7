package citic.securities.activity;

import android.support.v4.view.ViewPager;

/**
 * This leaves the guide as soon as the last page is selected.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Creates an instance of the <code>GuidePageChangeListener</code> class.
     *
     * @param guidepageactivity
     *            the {@link GuidePageActivity} instance.
     */
    public GuidePageChangeListener(GuidePageActivity guidepageactivity) {
        activity = guidepageactivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        System.out.println((new StringBuilder("position-->")).append(position).toString());
        // The fifth, blank page (index 4) calls enterMain, so swiping past page 4 leaves the guide.
        if (position == activity.pages.size() - 1) {
            activity.enterMain();
        }
    }

    final GuidePageActivity activity;
}
