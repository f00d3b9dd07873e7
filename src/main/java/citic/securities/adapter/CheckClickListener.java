/*
 * Sends message 1306 to the owning SystemMsgAdapter's handler when a row's check image is tapped.
 * The row position is boxed into the message's obj.
 */
package citic.securities.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener{
	final SystemMsgAdapter adapter;
	private final int position;

	CheckClickListener( SystemMsgAdapter systemMsgAdapter , int position) {
		this.adapter = systemMsgAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendMessage(adapter.handler.obtainMessage(1306, position));
	}
	
}
