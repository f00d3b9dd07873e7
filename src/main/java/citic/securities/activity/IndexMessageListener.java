package citic.securities.activity;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.msg.ChatMsgListener;

import java.util.ArrayList;

/**
 * Chat message listener for the home screen. It ignores the delivered messages and only asks the
 * menu adapter to redraw its items.
 */
class IndexMessageListener implements ChatMsgListener {
	final IndexActivity activity;
	
	IndexMessageListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChatMessages(ArrayList<ChatMsgInfo> messages) {
		activity.menuAdapter.notifyDataSetChanged();
	}
}
