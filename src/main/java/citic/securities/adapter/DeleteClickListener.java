package citic.securities.adapter;

import android.view.View;

/**
 * Listener for delete operation
 * 
 */
class DeleteClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	private final int position;

	/**
	 * Posts code 1268 with the row position boxed into obj. The position is fixed when the row is
	 * bound.
	 */
	DeleteClickListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Send message to handler to deal with
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				1268, position));

	}
}
