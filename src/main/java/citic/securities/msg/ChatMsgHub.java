/*
 * Process-wide singleton that bridges MessageCenter notifications to UI listeners. update may be
 * called from any thread, so it wraps the data in a Message for ChatHubHandler, which delivers it
 * to the listeners on the handler's looper thread.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

import citic.securities.activity.CiticApplication;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ChatMsgHub implements Observer {

	private Handler handler;
	private static ChatMsgHub instance = null;
	/**
	 * Package-visible so ChatHubHandler can iterate it; the list is not synchronized, so changes
	 * belong on the handler's thread.
	 */
	ArrayList<ChatMsgListener> listeners = new ArrayList<ChatMsgListener>();

	private ChatMsgHub() {
		// A manager built later (after a new login) registers this hub itself.
		if (CiticApplication.instance.msgManager != null)
			CiticApplication.instance.msgManager.addObserver(this);
		// The handler binds to the looper of the thread making the first getInstance call, so that
		// thread needs a looper and listeners are called there.
		handler = new ChatHubHandler(this);
	}

	/**
	 * 线程安全
	 */
	synchronized static public ChatMsgHub getInstance() {
		if (instance == null) {
			instance = new ChatMsgHub();
		}
		return instance;
	}

	/**
	 * Duplicates are not checked: a listener added twice is called twice per batch, and one
	 * removeListener drops only one copy.
	 */
	public void addListener(ChatMsgListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChatMsgListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = handler.obtainMessage();
		message.obj = data;
		handler.sendMessage(message);
	}
}
