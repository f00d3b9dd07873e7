/*
 * Negative-button handler for the product-center login prompt: it only closes the dialog and
 * leaves the user on the product list.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class ProductCenterDismissListener implements DialogInterface.OnClickListener{
	
	private final ProductCenterHandler handler;
	
	ProductCenterDismissListener(ProductCenterHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
