/*
 * Broadcast receiver that, for any intent it is registered for, logs the event and asks the shared
 * SystemHelper singleton to set its alarm using the received context.
 */
package citic.securities.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import citic.securities.api.SystemHelper;
import citic.securities.utils.HttpLog;

public class BootReceiver extends BroadcastReceiver {
	
	private SystemHelper msgService;
	private int[] checkIntervals = { 1, 4, 24, 10000 };

	public BootReceiver() {
		msgService = SystemHelper.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HttpLog.logError("BootReceiver----------","onReceive");
		msgService.setAlarm(context);
	}
}
