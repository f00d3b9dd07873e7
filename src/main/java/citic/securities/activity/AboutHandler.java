/*
 * Holds an AboutActivity reference and passes every message straight to the base Handler.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {
	final AboutActivity activity;
	
	AboutHandler(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
