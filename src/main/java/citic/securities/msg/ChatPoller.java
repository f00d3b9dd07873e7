/*
 * Entry point of the chat polling pipeline. poll schedules ChatPollTask, which fires the request
 * channel and is rescheduled every five seconds by ChatPollHandler. Channel results reach
 * ChatResultObserver, which saves them in the background through ChatSaveTask and then, through
 * ChatSyncHandler, calls forwardMessages to hand them to the application's MessageCenter. Fields
 * are package-visible because those helper classes read them directly.
 */
package citic.securities.msg;

import android.content.Context;
import android.os.Handler;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.Callback;
import citic.securities.cache.ChatAttachmentCache;
import citic.securities.cache.UserPrefs;
import citic.securities.request.Request;
import citic.securities.request.RequestFactory;
import citic.securities.activity.CiticApplication;

import java.util.ArrayList;
import java.util.Observer;

public class ChatPoller implements Pollable {

    /**
     * Delay of the first run after poll; ChatPollHandler hardcodes the same 5000 ms for every
     * later run.
     */
    private final long pollInterval = 5000;
    private final String simpleName = ChatPoller.class.getSimpleName();

    final Handler pollHandler;
    ChatPollTask pollTask;
    Request channel;

    UserPrefs msgCache;
    private Observer resultObserver;
    Context context;

    public ChatPoller(Context context) {
        resultObserver = new ChatResultObserver(this);
        // The handler uses the constructing thread's looper, so each poll task, including
        // channel.execute, runs on that thread.
        pollHandler = new ChatPollHandler(this);

        this.context = context;
        msgCache = UserPrefs.getInstance(context);
        pollTask = new ChatPollTask(this);

        channel = RequestFactory.create(2);
        // Registered once here, so every result of this channel goes to ChatResultObserver.
        channel.registerObserver(resultObserver);
    }

    /**
     * Only "mht" messages get an attachment cache; other messages are skipped.
     */
    final void cacheMessages(ArrayList<ChatMsgInfo> messages) {
        for(int i = 0, count = messages.size(); i < count; i++) {
            Callback task = null;
            ChatMsgInfo msg = messages.get(i);

            // getUrl must not be null, or equals throws and the rest of the batch is not cached.
            if(msg.getUrl().equals("mht"))
                task = new ChatAttachmentCache();

            if(task == null)
                continue;
            task.setValue(msg);
        }
    }

    @Override
    public void poll() {
        // Calling poll twice queues two tasks, and each then keeps its own five-second loop.
        if(CiticApplication.hasCachedLogin())
            pollHandler.postDelayed(pollTask, pollInterval);
    }

    /**
     * msgManager must be non-null here, or this throws NullPointerException.
     */
    public void forwardMessages(ArrayList<ChatMsgInfo> messages) {
        ((CiticApplication)context.getApplicationContext()).msgManager.onNewMessages(messages);
    }
}
