/*
 * Click handler that finishes the product search result screen, returning the user to the screen
 * that opened it.
 */
package citic.securities.activity;

import android.view.View;

class ProductSearchResultCloseListener implements View.OnClickListener{
	
	private final ProductSearchResultActivity activity;
	
	ProductSearchResultCloseListener(ProductSearchResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
