/*
 * Closes the product-center login prompt when it is cancelled (for example with Back), so no login
 * starts and the list stays open.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class ProductCenterCancelListener implements DialogInterface.OnCancelListener{
	
	private final ProductCenterHandler handler;
	
	ProductCenterCancelListener(ProductCenterHandler handler){
		this.handler=handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
}
