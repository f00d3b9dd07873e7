/*
 * Reschedules SysMsgPollTask fifteen minutes after each run, keeping the system-message loop
 * alive; 900000 ms equals SysMsgPoller's interval constant.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

class SysMsgPollHandler extends Handler {
    final SysMsgPoller poller;

    SysMsgPollHandler(SysMsgPoller poller) {
        this.poller = poller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.postDelayed(poller.pollTask, 900000L);
    }
}
