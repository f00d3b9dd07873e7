/*
 * Runs on its looper's thread and passes each message's RequestResult to the owner's observers.
 * setChanged must come first, because Observable.notifyObservers does nothing unless the object is
 * marked changed.
 */
package citic.securities.request;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final BaseRequest owner;

	ResultHandler(BaseRequest owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.setChanged();
		owner.notifyObservers(msg.obj);
	}
}
