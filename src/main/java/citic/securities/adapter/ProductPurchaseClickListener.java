/*
 * Opens ProductSelectCustomerActivity for a product and passes the product bean, serialized, under
 * "productBean". Login and the "售罄" status are checked again at click time because they may have
 * changed since the row was bound. A sold-out product makes the tap do nothing, and a missing
 * login posts 1327 to the adapter's handler, as ProductLoginClickListener does.
 */
package citic.securities.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import citic.securities.bean.ProductBean;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.ProductSelectCustomerActivity;

/**
 * Listener for product purchase
 * 
 */
class ProductPurchaseClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	private final ProductBean product;

	ProductPurchaseClickListener(ProductAdapter adapter, ProductBean product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {

		if (CiticApplication.hasCachedLogin()) {
			// check status if 售罄
			if (!product.getProductStatus().equals("售罄")) {

				Intent intent = new Intent(adapter.context,
						ProductSelectCustomerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("productBean", product);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
			}
		} else {
			if (adapter.handler != null) {
				Message m = Message.obtain(adapter.handler, 1327);
				adapter.handler.sendMessage(m);
			}
		}
	}
}
