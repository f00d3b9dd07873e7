/*
 * Hides the activity's overlayText view by setting it to GONE when run.
 */
package citic.securities.activity;

import android.view.View;

/*
 * 隐藏首字母提示的runnable
 */
class HideLetterHintRunnable implements Runnable{
	final ProductSelectCustomerActivity activity;
	HideLetterHintRunnable(ProductSelectCustomerActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}
}
