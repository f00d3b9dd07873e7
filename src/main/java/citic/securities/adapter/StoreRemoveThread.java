/*
 * Clears a product's favourite status in the product cache off the UI thread, passing status 0, an
 * empty time and the adapter's session ID.
 */
package citic.securities.adapter;

import citic.securities.bean.ProductBean;

class StoreRemoveThread extends Thread {
	final ProductStoreClickListener listener;
	private final ProductBean product;

	StoreRemoveThread(ProductStoreClickListener listener, ProductBean product) {
		this.listener = listener;
		this.product = product;
	}

	@Override
	public void run() {

		listener.adapter.productCache.updateStoreStatus(product.getProductId(), 0, "", listener.adapter.sessionId);
		super.run();
	}
}
