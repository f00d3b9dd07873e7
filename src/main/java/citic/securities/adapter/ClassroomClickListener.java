/*
 * Click listener for a classroom row's check icon: it sends a message with what 1317 and the row
 * position to the adapter's handler.
 */
package citic.securities.adapter;

import android.view.View;

class ClassroomClickListener implements View.OnClickListener {
	final ClassroomAdapter adapter;
	private final int position;

	ClassroomClickListener(final ClassroomAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// obtainMessage(int, Object) boxes the position into an Integer in msg.obj.
		adapter.handler.sendMessage(adapter.handler.obtainMessage(1317, position));
	}
}
