/*
 * Posts message 1270 with the row position as obj to the store adapter's handler when a row's
 * check box is tapped.
 */
package citic.securities.adapter;

import android.view.View;

/**
 * Listener for store checkbox click
 * 
 */
class StoreCheckClickListener implements View.OnClickListener {
	final StoreAdapter adapter;
	private final int position;

	StoreCheckClickListener(StoreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				1270, position));
	}
}
