package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class CustomerAnaHandler extends Handler {
	final CustomerAnaActivity activity;
	
	CustomerAnaHandler(CustomerAnaActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The base handler runs first; then the message object is compared with the tab tag tabKehufenxi.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ("tabKehufenxi".equals(msg.obj)) {
			activity.setupAdapter();
		}
	}

}
