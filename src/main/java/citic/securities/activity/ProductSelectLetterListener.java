/*
 * When a letter in the side index is tapped, scrolls the customer list to the first row mapped to
 * that letter and shows that row's letter in overlayText. It then schedules selectListener to run
 * 1500 ms later, replacing any pending run.
 */
package citic.securities.activity;

import android.view.View;

import citic.securities.view.LinkClickListener;

/**
 * 客户列表首字母快速定位监听器
 * 点击客户列表右侧首字母，根据map对应，定位到有该首字母的第一个条目
 *
 */
class ProductSelectLetterListener implements LinkClickListener {
	final ProductSelectCustomerActivity activity;
	ProductSelectLetterListener(ProductSelectCustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLinkClicked(String link) {
		// The background colour changes even when the letter is not found.
		activity.letterListView.setBackgroundColor(activity.getResources().getColor(R.color.graywhite30));
		// The key is lowercased, so the map must hold lowercase letters. An unknown letter, a null
		// map or a null letters array leaves the list where it is.
		if(activity.letterIndexMap != null && activity.letterIndexMap.get(link.toLowerCase()) != null && activity.letters!= null){
			int id = activity.letterIndexMap.get(link.toLowerCase());
			activity.customerListView.setSelection(id);
			activity.overlayText.setText(activity.letters[id]);
			activity.overlayText.setVisibility(View.VISIBLE);
			// Removing before posting keeps a single pending callback, so quick taps restart the
			// 1500 ms delay.
			activity.uiHandler.removeCallbacks(activity.selectListener);
			activity.uiHandler.postDelayed(activity.selectListener, 1500);
		}
	}
}
