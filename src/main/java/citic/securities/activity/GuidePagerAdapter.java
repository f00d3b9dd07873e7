/*
 * Pager adapter that serves the guide activity's prebuilt pages list. The list size sets the page
 * count, and pages are added to and removed from the pager by position.
 */
package citic.securities.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	final GuidePageActivity activity;
	
	GuidePagerAdapter(GuidePageActivity activity) {
		this.activity = activity;
	}
	
	// 判断页面视图是否与对象对应
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as the key, so an identity comparison
		// matches a page to its key.
		return view == object;
	}
	
	// 将页面加入容器并返回该页面
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(activity.pages.get(position));
		return activity.pages.get(position);
	}
	
	// 页面个数
	@Override
	public int getCount() {
		return activity.pages.size();
	}
	
	// 将页面从容器中移除
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(activity.pages.get(position));
	}
	
}
