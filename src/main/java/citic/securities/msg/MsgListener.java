/*
 * Receives each object relayed by MsgHub, on its handler thread; the type is whatever the sender
 * passed.
 */
package citic.securities.msg;

public interface MsgListener {
	void onMessage(Object msg);
}
