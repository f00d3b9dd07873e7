/*
 * Any message sent to this handler opens LoginActivity and finishes the splash screen, whatever
 * its code.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SlpashActivity activity;
	SplashHandler(SlpashActivity activity){
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
        super.handleMessage(msg);
    }
}
