package citic.securities.msg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 接收消息的后台服务：instanceType 1 (首页) 开始轮询聊天消息 (5 秒) 和客户在线状态 (15 分钟)；
 * instanceType 2 (客户列表) 立即重新取一次在线状态
 */
public class ReceiveMsgService extends Service {

	private ChatPoller chatPoller;
	private SysMsgPoller sysMsgPoller;

	@Override
	public void onCreate() {
		super.onCreate();
		chatPoller = new ChatPoller(this);
		sysMsgPoller = new SysMsgPoller(this);
	}

	/**
	 * A poller already running is stopped first, so a repeated start never runs it twice.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int instanceType = intent == null ? 1 : intent.getIntExtra("instanceType", 1);
		if (instanceType == 1) {
			chatPoller.pollHandler.removeCallbacksAndMessages(null);
			chatPoller.poll();
		}
		sysMsgPoller.pollHandler.removeCallbacksAndMessages(null);
		sysMsgPoller.poll();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
