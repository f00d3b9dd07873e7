/*
 * Waits for ChatSaveTask's signal, then forwards the saved batch to MessageCenter on its own
 * looper thread. Each instance carries one batch, so any message it gets forwards that same list.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ChatSyncHandler extends Handler {
    final ChatResultObserver observer;
    private final ArrayList messages;

    ChatSyncHandler(ChatResultObserver observer, ArrayList messages) {
        this.observer = observer;
        this.messages = messages;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        observer.poller.forwardMessages(messages);
    }
}
