/*
 * On each broadcast, asks the system to start CiticMsgService. If the service is already running,
 * it gets another start command instead of a new instance.
 */
package citic.securities.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定时任务 (SystemHelper.setAlarm) 的接收者：每次到时启动一轮系统消息请求
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, CiticMsgService.class));
	}
}
