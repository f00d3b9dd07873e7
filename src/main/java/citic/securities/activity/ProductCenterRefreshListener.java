/*
 * Refresh action: requests product updates from the server since the timestamp stored in
 * UserPrefs, passing 308, the code that the product center handler's cache-merge branch handles.
 */
package citic.securities.activity;

import citic.securities.api.ProductHelper;
import citic.securities.cache.UserPrefs;
import citic.securities.utils.ActionCallback;

class ProductCenterRefreshListener implements ActionCallback{
	
	private final ProductCenterActivity activity;
	
	ProductCenterRefreshListener(ProductCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.requestProducts(ProductHelper.getProductUpdateUrl(UserPrefs.getInstance(activity).getProductTimeStamp()), 308, true);
	}
	
}
