/*
 * Closes the overflow menu window on any touch of the view it is attached to, and returns true so
 * the touch is consumed and goes no further.
 */
package citic.securities.activity;

import android.view.MotionEvent;
import android.view.View;

class ProductCenterTouchListener implements View.OnTouchListener{
	
	private final ProductCenterActivity activity;
	
	ProductCenterTouchListener(ProductCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.moreWindow.dismiss();
		return true;
	}
	
}
