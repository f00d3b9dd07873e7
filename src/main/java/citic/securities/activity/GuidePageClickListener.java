/*
 * Click listener for the guide pages that calls the activity's enterMain on any click.
 */
package citic.securities.activity;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener {
	final GuidePageActivity activity;
	
	GuidePageClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.enterMain();
	}

}
