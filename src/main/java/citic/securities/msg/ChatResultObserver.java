/*
 * Receives each result of the chat request channel; for a successful, non-empty batch it queues a
 * ChatSaveTask on the RequestManager with a ChatSyncHandler to call once saving is done.
 */
package citic.securities.msg;

import android.os.Handler;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.net.RequestManager;
import citic.securities.request.RequestResult;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

class ChatResultObserver implements Observer {
    final ChatPoller poller;

    ChatResultObserver(ChatPoller poller) {
        this.poller = poller;
    }

    @Override
    public void update(Observable observable, Object data) {
        RequestResult result = (RequestResult)data;

         if(result.isSuccess()) {
             ArrayList<ChatMsgInfo> messages = (ArrayList<ChatMsgInfo>)result.getData();
             // The handler binds to the looper of the thread running update, which must have one;
             // forwardMessages later runs there.
             Handler callback = new ChatSyncHandler(this, messages);
             int count = messages.size();

             // Empty batches are dropped, which also keeps ChatSaveTask from reading index count -
             // 1 = -1.
             if(count > 0)
        				RequestManager.getInstance().execute(new ChatSaveTask(this, messages, count, callback), null);
         }
    }
}
