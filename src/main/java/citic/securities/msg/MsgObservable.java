package citic.securities.msg;

import java.util.Observable;

/**
 * MsgHub 的数据源：外部调用 notifyObservers(data) 即把数据交给 MsgHub
 */
public class MsgObservable extends Observable {
	final MsgHub hub;

	MsgObservable(MsgHub hub) {
		this.hub = hub;
	}

	/**
	 * Observable only notifies after setChanged, which is protected, so it is set here for every
	 * caller.
	 */
	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
	}
}
