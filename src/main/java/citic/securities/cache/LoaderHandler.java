/*
 * Dispatches task messages on its Looper thread: code 1 calls finish with data[0], 2 forwards
 * progress, and 3 calls onCancelled; other codes are ignored.
 */
package citic.securities.cache;

import android.os.Handler;
import android.os.Message;


class LoaderHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		TaskMessage resultMessage = (TaskMessage) msg.obj;
		switch (msg.what) {
			case 1:
				// There is only one result
				resultMessage.task.finish(resultMessage.data[0]);
				break;
			case 2:
				resultMessage.task.onProgressUpdate(resultMessage.data);
				break;
			case 3:
				resultMessage.task.onCancelled();
				break;
		}
	}
}
