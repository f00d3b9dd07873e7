/*
 * Singleton relay for system messages. It shares one MsgObservable, observes it, and reposts each
 * notification through HubHandler so MsgListeners receive the data on the handler's looper thread.
 * SysMsgObserver pushes results in through getObservable.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MsgHub implements Observer {

	private Handler handler;
	/**
	 * Static, so it is created once and survives across hub lookups.
	 */
	private static MsgObservable observable;
	private static MsgHub instance = null;
	ArrayList<MsgListener> listeners = new ArrayList<MsgListener>();

	private MsgHub() {
		if (observable == null)
			observable = new MsgObservable(this);
		observable.addObserver(this);
		// The handler binds to the looper of the thread making the first getInstance call, so that
		// thread needs a looper.
		handler = new HubHandler(this);
	}

	/**
	 * 线程安全
	 */
	synchronized static public MsgHub getInstance() {
		if (instance == null) {
			instance = new MsgHub();
		}
		return instance;
	}

	/**
	 * Duplicates are not checked: a listener added twice gets each message twice.
	 */
	public void addListener(MsgListener listener) {
		listeners.add(listener);
	}

	public MsgObservable getObservable() {
		return observable;
	}

	public void removeListener(MsgListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = handler.obtainMessage();
		message.obj = data;
		handler.sendMessage(message);
	}
}
