/*
 * Pages a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a position
 * and returns that same view as the page key. isViewFromObject can therefore match by identity,
 * and destroyItem removes that same view again.
 */
package citic.securities.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class FacePagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public FacePagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * The view to remove is looked up by position rather than taken from object; both are the same
	 * view because instantiateItem returns it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
