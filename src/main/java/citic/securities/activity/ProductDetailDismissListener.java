/*
 * Negative-button handler for the product-detail login prompt: it only closes the dialog, so the
 * detail screen stays as it was.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class ProductDetailDismissListener implements DialogInterface.OnClickListener{
	
	private final ProductDetailHandler handler;
	
	ProductDetailDismissListener(ProductDetailHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
