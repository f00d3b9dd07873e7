/*
 * Marks a product as favourited in the product cache off the UI thread, storing the current time
 * in milliseconds as a decimal string together with the adapter's session ID.
 */
package citic.securities.adapter;

import citic.securities.bean.ProductBean;

class StoreAddThread extends Thread {
	final ProductStoreClickListener listener;
	private final ProductBean product;

	StoreAddThread(ProductStoreClickListener listener, ProductBean product) {
		this.listener = listener;
		this.product = product;
	}

	@Override
	public void run() {

		listener.adapter.productCache.updateStoreStatus(product.getProductId(), 1, ""
				+ System.currentTimeMillis(), listener.adapter.sessionId);
	}
}
