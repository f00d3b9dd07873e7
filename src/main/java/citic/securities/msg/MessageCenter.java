/*
 * Observable store of unread chat counts keyed by sender id, loaded from and written back to an
 * UnreadMsgCache. New batches raise counts, while marking one sender read or clearing all removes
 * entries. Each change notifies observers, among them ChatMsgHub, which relays it to the chat
 * listeners on its handler thread.
 */
package citic.securities.msg;

import android.content.Context;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.cache.Callback;
import citic.securities.cache.UnreadMsgCache;
import citic.securities.activity.CiticApplication;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;

public class MessageCenter extends Observable {

    private Map<String, Integer> unreadCounts;
    private Callback cache;
    private Context context;

    public MessageCenter(Context context) {
        this.context = context;
        cache = new UnreadMsgCache(context);
        // getValue must return a non-null map, since every method below dereferences it.
        unreadCounts = (Map<String,Integer>)cache.getValue();
        // 重新登录后新建的消息中心也要交给聊天消息分发
        addObserver(ChatMsgHub.getInstance());
    }

    public int getTotalUnread() {
        int total = 0;
        // Sums all senders, so {f01=2, f07=3} gives 5.
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    public int getUnreadCount(String key) {
        if (unreadCounts.containsKey(key)) {
            return unreadCounts.get(key);
        }

        return 0;
    }

    public void clearUnread() {
        // The staff id goes to the cache's execute before the map is emptied; observers receive a
        // null argument.
        cache.execute(new Object[]{CiticApplication.getCurrentUser().getStaffid()});
        unreadCounts.clear();
        setChanged();
        notifyObservers();
    }

    public void markRead(String key) {
    	HttpLog.logInfo("msgdev", "MessageCenter--readMsg----"+unreadCounts);
        if (unreadCounts.containsKey(key)) {
            unreadCounts.remove(key);
            // onResult receives only the removed key; nothing is notified when the key had no
            // count.
            cache.onResult(key);
            setChanged();
            notifyObservers();
        }
    }

    public void onNewMessages(ArrayList<ChatMsgInfo> messages) {
        for (ChatMsgInfo ims : messages) {
            // A sender already counted always increments, so the filter below only decides whether
            // a new entry starts: f12 twice gives f12=2, while o0000 or c5 adds nothing.
            if (unreadCounts.containsKey(ims.getFrom_id())) {
                int currentCount = unreadCounts.get(ims.getFrom_id());
                unreadCounts.put(ims.getFrom_id(), ++currentCount);
            } else {
                String from_id = ims.getFrom_id();

                if(from_id.equals("o0000") || !from_id.startsWith("f"))
                    continue;
                unreadCounts.put(ims.getFrom_id(), 1);
            }
        }
        // The whole map is written back after each batch, and observers receive the batch itself,
        // unlike the null of the other notifications.
        cache.setValue(unreadCounts);
        setChanged();
        notifyObservers(messages);
    }

}
