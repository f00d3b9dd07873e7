/*
 * Delivers each object MsgHub receives to every registered MsgListener, in registration order, on
 * the handler's looper thread.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

class HubHandler extends Handler{
   final MsgHub hub;

   HubHandler(MsgHub msghub) {
       hub = msghub;
   }

	@Override
	public void handleMessage(Message msg) {
	    Iterator i = this.hub.listeners.iterator();
	    while (i.hasNext()) {
	        MsgListener listener = (MsgListener)i.next();
	            listener.onMessage(msg.obj);
	    }
	    super.handleMessage(msg);
	}
}
