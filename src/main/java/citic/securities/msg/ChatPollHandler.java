/*
 * Keeps the chat poll loop going: each message reschedules the poller's ChatPollTask five seconds
 * later, so every successful run queues the next one.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

class ChatPollHandler extends Handler {
    final ChatPoller poller;

    ChatPollHandler(ChatPoller poller) {
        this.poller = poller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.postDelayed(poller.pollTask, 5000L);
    }
}
