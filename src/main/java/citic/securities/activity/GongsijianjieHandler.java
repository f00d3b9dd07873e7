/*
 * Handler bound to GongsijianjieActivity that passes every message to the base Handler and adds no
 * handling of its own.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class GongsijianjieHandler extends Handler {
	final GongsijianjieActivity activity;
	
	GongsijianjieHandler(GongsijianjieActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
	}
}
