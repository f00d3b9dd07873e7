/*
 * Receives each chat batch on ChatMsgHub's handler thread; it may be null.
 */
package citic.securities.msg;

import citic.securities.bean.ChatMsgInfo;

import java.util.ArrayList;

public interface ChatMsgListener {
	void onChatMessages(ArrayList<ChatMsgInfo> messages);
}
