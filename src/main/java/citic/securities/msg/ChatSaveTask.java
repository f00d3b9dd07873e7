/*
 * Background job that persists one chat batch: it saves the last message's id as the poll cursor,
 * starts attachment caching, inserts every message into the current user's chat database, then
 * wakes ChatSyncHandler.
 */
package citic.securities.msg;

import android.os.Handler;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.ChatDbHelper;
import citic.securities.cache.UserPrefs;
import citic.securities.activity.CiticApplication;

import java.util.ArrayList;

class ChatSaveTask implements Runnable {
    final ChatResultObserver observer;

    private final ArrayList messages;
    private final int count;
    private final Handler callback;

    ChatSaveTask(ChatResultObserver observer, ArrayList messages, int count, Handler callback) {
        this.observer = observer;

        this.messages = messages;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The last element is taken as the newest, so batches are expected in ascending id order:
        // ids 42 to 45 save 45, and the next poll asks from 46.
        ChatMsgInfo last = (ChatMsgInfo)messages.get(count - 1);
        int msgId = last.getMsg_id();

        UserPrefs prefs = UserPrefs.getInstance(observer.poller.context);
        // The cursor is saved before the inserts, so a failed insert does not make the same
        // messages come back.
        prefs.saveMsgId(msgId);
        observer.poller.cacheMessages(messages);

				ChatDbHelper dbHelper = new ChatDbHelper(observer.poller.context, CiticApplication.getCurrentUser().getStaffid());
         for(ChatMsgInfo msg : (ArrayList<ChatMsgInfo>)messages)
         		dbHelper.insertMessage(msg);

        // Sent only after every insert, so listeners see a stored batch; an exception above skips
        // forwarding entirely.
        callback.sendEmptyMessage(0);
    }
}
