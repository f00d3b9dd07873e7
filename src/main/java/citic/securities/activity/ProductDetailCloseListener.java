/*
 * Click handler that closes the product detail screen by finishing its activity, returning to the
 * screen that opened it.
 */
package citic.securities.activity;

import android.view.View;

class ProductDetailCloseListener implements View.OnClickListener{
	
	private final ProductDetailActivity activity;
	
	ProductDetailCloseListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
