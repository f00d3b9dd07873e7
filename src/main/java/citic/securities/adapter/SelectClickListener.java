package citic.securities.adapter;

import android.view.View;

/**
 * Listener for select checkbox click
 * 
 */
class SelectClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	private final int position;

	/**
	 * Posts code 1267 with the row position boxed into obj. The position is fixed when the row is
	 * bound.
	 */
	SelectClickListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Send message to handler to deal with
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				1267, position));
	}
}
