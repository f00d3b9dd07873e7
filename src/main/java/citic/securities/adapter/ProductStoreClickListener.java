package citic.securities.adapter;

import android.os.Message;
import android.view.View;

import citic.securities.bean.ProductBean;
import citic.securities.activity.CiticApplication;

/**
 * Listener for store product
 * 
 */
class ProductStoreClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	private final ProductBean product;
	private final int position;

	ProductStoreClickListener(ProductAdapter adapter, ProductBean product, int position) {
		this.adapter = adapter;
		this.product = product;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// if user has cached login information, then create new thread to
		// update the store status of the product
		if (CiticApplication.hasCachedLogin()) {
			// The flag on the shared bean flips first so that a redraw shows the new state at
			// once, while the cache write runs on its own thread. Code 305 follows a removal and
			// 306 an addition, each with the position in obj.
			if (product.getIsStore() == 1) {
				product.setIsStore(0);
				// Remove flag in cache
				new StoreRemoveThread(this, product).start();
				if (adapter.handler != null) {

					Message m = new Message();
					m.what = 305;
					m.obj = position;
					adapter.handler.sendMessage(m);
				}

			} else {
				product.setIsStore(1);
				new StoreAddThread(this, product).start();

				if (adapter.handler != null) {
					Message m = new Message();
					m.what = 306;
					m.obj = position;
					adapter.handler.sendMessage(m);

				}
			}
		}
		// if not, need login necessarily.
		else {
			if (adapter.handler != null) {
				Message m = Message.obtain(adapter.handler, 1327);
				adapter.handler.sendMessage(m);
			}
		}
	}

}
