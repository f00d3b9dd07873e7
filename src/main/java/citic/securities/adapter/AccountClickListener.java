/*
 * Posts message 263 with the tapped row's position in arg1 to the adapter's handler; UserAdapter
 * creates a new one for each row it binds.
 */
package citic.securities.adapter;

import android.os.Message;
import android.view.View;

/**
 * Listener for user item click
 * 
 */
class AccountClickListener implements View.OnClickListener {
	final UserAdapter adapter;
	private final int position;

	AccountClickListener(UserAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = adapter.handler.obtainMessage();
		msg.what = 263;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
