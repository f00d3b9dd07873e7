/*
 * Closes the product-detail login prompt when it is cancelled, leaving the user on the detail
 * screen without logging in.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class ProductDetailCancelListener implements DialogInterface.OnCancelListener{
	
	private final ProductDetailHandler handler;
	
	ProductDetailCancelListener(ProductDetailHandler handler){
		this.handler=handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
}
