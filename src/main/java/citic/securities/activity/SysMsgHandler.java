/*
 * On code 1306, reads a row number from msg.obj and toggles that row's selection on the message
 * screen.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息通知界面Handler,切换勾选状态 (1306 带行号)
 *
 */
class SysMsgHandler extends Handler{
	final SysMsgActivity activity;
	SysMsgHandler(SysMsgActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1306:
			// msg.obj must be an Integer, because unboxing null throws.
			int num = (Integer) msg.obj;
			activity.toggleSelection(num);
			break;
		}
	}
}
