/*
 * Fans out each batch of chat messages that ChatMsgHub.update posts to every registered
 * ChatMsgListener, in registration order, on this handler's looper thread.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

import citic.securities.bean.ChatMsgInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ChatHubHandler extends Handler {
	final ChatMsgHub hub;

	ChatHubHandler(ChatMsgHub msghub) {
		hub = msghub;
	}

	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		ArrayList<ChatMsgInfo> messages = (ArrayList<ChatMsgInfo>) msg.obj;
		Iterator<ChatMsgListener> i = this.hub.listeners.iterator();
		// Listeners must not add or remove themselves inside onChatMessages, or this iterator
		// throws ConcurrentModificationException.
		while (i.hasNext()) {
			ChatMsgListener listener = i.next();
			listener.onChatMessages(messages);
		}
		super.handleMessage(msg);
	}
}
