/*
 * Turns each successful system-message result into a notification on MsgHub's shared observable;
 * failed results are dropped.
 */
package citic.securities.msg;

import citic.securities.request.RequestResult;

import java.util.Observable;
import java.util.Observer;

class SysMsgObserver implements Observer {
    final SysMsgPoller poller;

    SysMsgObserver(SysMsgPoller poller) {
        this.poller = poller;
    }

    @Override
    public void update(Observable observable, Object data) {
        RequestResult result = (RequestResult)data;
        if(result.isSuccess()) {
            // The payload is passed unchanged, so MsgListeners get whatever getData returns.
            MsgHub.getInstance().getObservable().notifyObservers(result.getData());
        }
    }
}
