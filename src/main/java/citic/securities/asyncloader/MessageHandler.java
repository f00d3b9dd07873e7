/*
 * Dispatches TaskMessage payloads on the handler's looper thread: what 1 finishes with the first
 * param, 2 reports progress with all params, and 3 cancels; other codes are ignored.
 */
package citic.securities.asyncloader;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	public void handleMessage(Message msg) {
		TaskMessage taskmessage = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			taskmessage.task.finish(taskmessage.params[0]);
			break;
		case 2:
			taskmessage.task.onProgressUpdate(taskmessage.params);
			break;
		case 3:
			taskmessage.task.onCancelled();
			break;
		}
	}
}
