/*
 * Posts message 1327 to the adapter's handler when share is tapped without a cached login; if
 * there is no handler, the tap does nothing.
 */
package citic.securities.adapter;

import android.os.Message;
import android.view.View;

/**
 * Listener for user not logon
 * 
 */
class ProductLoginClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	ProductLoginClickListener(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.handler != null) {
			Message m = Message.obtain(adapter.handler, 1327);
			adapter.handler.sendMessage(m);
		}
	}
}
